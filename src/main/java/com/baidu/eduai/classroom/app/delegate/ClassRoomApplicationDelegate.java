/*
 * Sets up classroom login when the application is created. It then registers, under the classroom
 * business id, a provider that answers requests for the user's default page, token and id. The
 * provider reads the stored user and session from the classroom login repository on every call, so
 * each answer reflects whatever is stored at that moment. Missing data gives an empty string, or
 * page "302" for the default page.
 */
package com.baidu.eduai.classroom.app.delegate;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.classroom.login.LoginManager;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.frame.app.delegate.ApplicationDelegate;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.IGetUserInfo;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.logger.Logger;

public class ClassRoomApplicationDelegate extends ApplicationDelegate {
    private static final String TAG = "CR-Application";

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Logger.t(TAG).normalLog("--->>ClassRoomApplicationDelegate##onCreate");
        initLogin(application.getApplicationContext());
    }

    /**
     * 用户相关信息
     */
    private void initLogin(Context appContext) {
        // init is given the application context before registerSelf runs, so the manager is set up
        // before it registers itself.
        LoginManager.getInstance().init(appContext);
        LoginManager.getInstance().registerSelf();

        LoginWrapper.getInstance().registerGetUserInfo(BizType.CLASSROOM.getId(), new IGetUserInfo.IGetClassRoomUserInfo() {
            @Override
            public String getDefaultPageId() {
                ClassRoomUserInfo userInfo = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
                if (userInfo != null && userInfo.userInfo != null) {
                    // A user with a class starts on "301" and any other user on "302"; the main
                    // activity delegate's trace ties "301" to the pending-task tab event and "302"
                    // to the classroom tab event.
                    return userInfo.userInfo.hasClass ? "301" : "302";
                }
                return "302";
            }

            @Override
            public String getUserToken() {
                ClassRoomSessionInfo sessionInfo = ClassRoomLoginDataRepository.getInstance().getStoreSessionInfo();
                if (sessionInfo == null) {
                    // When no session is stored, the method returns an empty token instead of
                    // dereferencing null.
                    return "";
                }
                return sessionInfo.token;
            }

            @Override
            public String getUserBDUSS() {
                // This provider has no BDUSS value to give, so it always returns an empty string.
                return "";
            }

            @Override
            public String getUserId() {
                ClassRoomUserInfo userInfo = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
                // A missing user, missing nested info or empty id all give an empty string.
                if (userInfo == null || userInfo.userInfo == null || TextUtils.isEmpty(userInfo.userInfo.id)) {
                    return "";
                }
                return userInfo.userInfo.id;
            }
        });
    }
}
