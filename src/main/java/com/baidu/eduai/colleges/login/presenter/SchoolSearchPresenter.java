/*
 * Backs the school search-and-choose screen. It queries schools through the shared
 * SchoolSearchDataRepository, and once the user picks one it posts the cached user profile with
 * that school to the server and then requests the profile again. searchSchool always asks for
 * college-phase schools with org type "university", and the results, or an error view, go straight
 * to ISchoolChooseView. Saving runs updateUserSchoolInfo, then getEditableUserInfoJson, then
 * syncUserInfo, then getServerUserInfo, each step started from the previous one's onSuccess. Any
 * error or failure on either request reports onSetUserSchoolInfoFail. A separate path maps
 * repository SchoolModel lists into the SchoolSearchInfo shape the view takes, reusing one
 * container object.
 */
package com.baidu.eduai.colleges.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.colleges.login.data.SchoolSearchDataRepository;
import com.baidu.eduai.colleges.login.model.EditableUserInfo;
import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.colleges.login.model.SetUserInfoRsp;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.model.UserPhaseType;
import com.baidu.eduai.colleges.login.net.LoginInterface;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
import com.baidu.eduai.colleges.login.view.ISchoolChooseView;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SchoolSearchPresenter implements ISchoolSearchPresenter {
    Context mContext;
    ISchoolChooseView mSchoolChooseView;

    /**
     * The process-wide repository instance, shared with any other user of getInstance.
     */
    SchoolSearchDataRepository mDataRepository;
    /**
     * A single container that assembleSchoolList refills in place; each result set handed to the
     * view is this same object.
     */
    private SchoolSearchInfo mSchoolModelList;

    public SchoolSearchPresenter(Context context, ISchoolChooseView view) {
        mContext = context;
        mSchoolChooseView = view;
        mDataRepository = SchoolSearchDataRepository.getInstance();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void searchSchool(String keyword) {
        // The phase and org type are fixed here, so only the keyword changes from one search to
        // the next.
        querySchoolListByPhase(UserPhaseType.COLLEGE.phaseId, keyword, "university");
    }

    @Override
    public void updateUserSchoolInfo(SchoolSearchInfo.SchoolInfo schoolModel) {
        // Builds the request from the cached user info with the chosen school. Nothing is sent when
        // no user is cached.
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo != null) {
            // Swaps in the chosen school just long enough to build the JSON, then restores it, so
            // the cached profile keeps its old school and only the request carries the new one.
            String oldSchool = userInfo.school;
            userInfo.school = schoolModel.school;
            String userInfoJson = getEditableUserInfoJson(userInfo);
            userInfo.school = oldSchool;
            syncUserInfo(userInfoJson);
        }
    }

    /**
     * Unlike the fill presenter, it turns an empty school, province or city into null, which Gson
     * leaves out of the JSON. It also copies phase with no validity check. For example, an empty
     * city gives JSON with no "city" key at all.
     */
    private String getEditableUserInfoJson(UserInfo userInfo) {
        String userInfoJson;
        EditableUserInfo mEditableUserInfo = new EditableUserInfo();
        if (userInfo == null) {
            userInfoJson = "";
        } else {
            mEditableUserInfo.school = TextUtils.isEmpty(userInfo.school) ? null : userInfo.school;
            mEditableUserInfo.province = TextUtils.isEmpty(userInfo.province) ? null : userInfo.province;
            mEditableUserInfo.city = TextUtils.isEmpty(userInfo.city) ? null : userInfo.city;
            mEditableUserInfo.subject = userInfo.subject;
            mEditableUserInfo.ver = userInfo.ver;
            mEditableUserInfo.grade = userInfo.grade;
            mEditableUserInfo.phase = userInfo.phase;
            Gson gson = new Gson();
            userInfoJson = gson.toJson(mEditableUserInfo);
        }
        return userInfoJson;
    }

    /**
     * 设置用户信息
     */
    public void syncUserInfo(String userInfoJson) {
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        paramMap.put("detail", userInfoJson);
        // Signed after "detail" is added and before "api_sign", the same order the other
        // presenters use.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<SetUserInfoRsp>> call = loginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody
                (paramMap));
        call.enqueue(new DataResponseCallback<SetUserInfoRsp>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> dataRsp) {
                super.onSuccess(call, dataRsp);
                getServerUserInfo(); // 获取用户信息
            }

            @Override
            public void onError(Call<DataResponseInfo<SetUserInfoRsp>> call, DataResponseInfo<SetUserInfoRsp> errorRsp) {
                super.onError(call, errorRsp);
                mSchoolChooseView.onSetUserSchoolInfoFail();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SetUserInfoRsp>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mSchoolChooseView.onSetUserSchoolInfoFail();
            }
        });
    }

    /**
     * Re-reads the profile after a save. Error responses and transport failures report the same
     * view callback as the save step, so the view cannot tell which request failed.
     */
    private void getServerUserInfo() {
        Map<String, String> headerMap = LoginRequestHelper.commonEducationalRequestHeader();

        Map<String, String> paramMap = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                mSchoolChooseView.onSetUserSchoolInfoFail();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                mSchoolChooseView.onSetUserSchoolInfoFail();
            }
        });
    }

    /**
     * The repository takes the callback before the query arguments. The data passed to
     * onLoadedFailed is ignored, and only the error view is shown.
     */
    private void querySchoolListByPhase(String phaseId, String keyword, String orgType) {
        mDataRepository.getSchoolList(new ILoadDataCallback<SchoolSearchInfo>() {
            @Override
            public void onLoadedSuccess(SchoolSearchInfo data) {
                mSchoolChooseView.setSchoolList(data);
            }

            @Override
            public void onLoadedFailed(SchoolSearchInfo data) {
                mSchoolChooseView.showErrorView();
            }
        }, phaseId, keyword, orgType);
    }

    /**
     * Searches across all schools by keyword and converts the SchoolModel results with
     * assembleSchoolList before handing them to the view.
     */
    private void queryAllSchoolList(String keyword) {
        mDataRepository.getAllSchoolList(new ILoadDataCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onLoadedSuccess(ArrayList<SchoolModel> data) {
                mSchoolChooseView.setSchoolList(assembleSchoolList(data));
            }

            @Override
            public void onLoadedFailed(ArrayList<SchoolModel> data) {
                mSchoolChooseView.showErrorView();
            }
        }, keyword);
    }

    /**
     * Maps orgName to school, orgTag to orgType and orgId to schoolId, keeping the input order.
     * For example, two models give a list of two SchoolInfo entries, and an empty input gives an
     * empty list.
     */
    private SchoolSearchInfo assembleSchoolList(ArrayList<SchoolModel> data) {
        if (mSchoolModelList == null) {
            mSchoolModelList = new SchoolSearchInfo();
            mSchoolModelList.mSchoolList = new ArrayList<>();
        } else {
            // Clearing rather than allocating means any earlier result the view still holds now
            // shows the new contents.
            mSchoolModelList.mSchoolList.clear();
        }
        for (SchoolModel item : data) {
            SchoolSearchInfo.SchoolInfo schoolInfo = new SchoolSearchInfo.SchoolInfo();
            schoolInfo.school = item.orgName;
            schoolInfo.orgType = item.orgTag;
            schoolInfo.schoolId = item.orgId;
            mSchoolModelList.mSchoolList.add(schoolInfo);
        }
        return mSchoolModelList;
    }


}
