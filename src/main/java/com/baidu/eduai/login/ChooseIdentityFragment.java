/*
 * Shows the signed-in user's avatar and name above four identity buttons. Tapping a button posts
 * the matching phase id to the server; on success the phase is recorded on the cached user and the
 * personal info page opens. The phase travels as a JSON detail field, signed together with the
 * common params. Logout clears the session through UserContext, opens the welcome screen and
 * finishes the host activity.
 */
package com.baidu.eduai.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.PhaseInfo;
import com.baidu.model.UserInfo;
import com.baidu.net.LoginInterface;
import com.baidu.util.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 描述：选择身份页面
 */
public class ChooseIdentityFragment extends BackHandledFragment implements View.OnClickListener {

    View mRootView;

    View mPrimaryTeacherBg;

    View mMiddleTeacherBg;

    View mHighTeacherBg;

    View mUniversityTeacherBg;

    View mLogoutTv;

    ImageView mUserPhotoIv;

    TextView mUserName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_choose_identity, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs only once the activity exists, because it uses mActivity for the keyboard
        // service and for Glide.
        initView();
    }

    private void initView() {
        mPrimaryTeacherBg = mRootView.findViewById(R.id.btn_primary_teacher_bg);
        mPrimaryTeacherBg.setOnClickListener(this);
        mMiddleTeacherBg = mRootView.findViewById(R.id.btn_middle_teacher_bg);
        mMiddleTeacherBg.setOnClickListener(this);
        mHighTeacherBg = mRootView.findViewById(R.id.btn_high_teacher_bg);
        mHighTeacherBg.setOnClickListener(this);
        mUniversityTeacherBg = mRootView.findViewById(R.id.btn_university_teacher_bg);
        mUniversityTeacherBg.setOnClickListener(this);

        mLogoutTv = mRootView.findViewById(R.id.title_logout);
        mLogoutTv.setOnClickListener(this);
        // Hides the soft keyboard for this window as soon as the page is built.
        hideIputKeyboard();

        mUserPhotoIv = (ImageView) mRootView.findViewById(R.id.user_photo_iv);
        // The cached user may be null or lack an avatar or nickname; in that case each part is
        // skipped and the layout defaults stay.
        UserInfo user = UserContext.getUserContext().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            // Loads the avatar as a bitmap, caches it at every disk level, and rounds it with
            // GlideRoundTransform given 30.
            Glide.with(mActivity)
                    .load(user.avatar)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(mActivity, 30)})
                    .into(mUserPhotoIv);
        }
        mUserName = (TextView) mRootView.findViewById(R.id.user_name);
        if (user != null && !TextUtils.isEmpty(user.nickName)) {
            // The nickname is inserted into the choose_identity_remind_suffix format string.
            mUserName.setText(String.format(getString(R.string.choose_identity_remind_suffix), user.nickName));
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // All four identity buttons share one handler; the clicked view id alone picks the phase.
        if (viewId == R.id.btn_primary_teacher_bg || viewId == R.id.btn_middle_teacher_bg
                || viewId == R.id.btn_high_teacher_bg || viewId == R.id.btn_university_teacher_bg) {
            setUserPhaseInfo(viewId);

        } else if (viewId == R.id.title_logout) {
            // The session is cleared first, then the welcome screen starts and this activity is
            // finished, so Back does not return here.
            UserContext.getUserContext().logOut();
            openWelcomePage();
            mActivity.finish();
        }
    }

    private void openWelcomePage() {
        Intent intent = new Intent(mActivity, WelcomeActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Uses the root view's application window token, so it must run after onCreateView has set
     * mRootView.
     */
    public void hideIputKeyboard() {
        InputMethodManager mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.hideSoftInputFromWindow(mRootView.getApplicationWindowToken(), 0);
    }

    private void openLoginPage() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    /**
     * phase is final so the success callback can write it onto the cached user without fetching
     * the user again.
     */
    private void setUserPhaseInfo(final int id) {
        final String phase = getPhaseId(id);

        Map<String, String> headerMap = new HashMap<>(2);
        headerMap.put("User-Token", UserContext.userToken);
        headerMap.put("User-Baidu", UserContext.bduss);

        // The common V2 params and detail, a Gson JSON object holding only the phase, are signed
        // together; api_sign is added afterwards.
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.putAll(ParamsUtils.getEduAiV2CommonParams(mActivity, CommonParam.getCUID(mActivity)));

        PhaseInfo phaseInfo = new PhaseInfo();
        phaseInfo.phase = String.valueOf(phase);
        Gson gson = new Gson();
        String jsonString = gson.toJson(phaseInfo);
        paramMap.put("detail", jsonString);

        // sign
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<Boolean>> call = loginInterface.setUserInfo(headerMap, ParamsUtils.getJsonRequestBody(paramMap));
        // On success the cached UserInfo is updated in place and stored back, then the personal
        // info page opens; server errors and network failures each show a fixed toast.
        call.enqueue(new DataResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Boolean>> call, DataResponseInfo<Boolean> dataRsp) {
                super.onSuccess(call, dataRsp);
                UserInfo userInfo = UserContext.getUserContext().getUserInfo();
                userInfo.phase = phase;
                UserContext.getUserContext().setUserInfo(userInfo);
                // jump to supplement personal info page
                UserContext.getUserContext().openPersonalInfoPage();
            }

            @Override
            public void onError(Call<DataResponseInfo<Boolean>> call, DataResponseInfo<Boolean> errorRsp) {
                super.onError(call, errorRsp);
                Toast.makeText(mActivity, R.string.login_server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Boolean>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps the button id to a phase id: primary gives 8, middle 9, high 31, and any other id,
     * including the university button, falls through to 99.
     */
    private String getPhaseId(int id) {
        return id == R.id.btn_primary_teacher_bg ? "8"
                : id == R.id.btn_middle_teacher_bg ? "9"
                : id == R.id.btn_high_teacher_bg ? "31" : "99";
    }

    // 不处理返回键
    @Override
    protected boolean onBackPressed(){
        return false;
    }
}
