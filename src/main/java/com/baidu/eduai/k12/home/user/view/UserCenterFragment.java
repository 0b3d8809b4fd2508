/*
 * Drives the user-center tab: the profile header and verification badge, plus entries for offline
 * documents, collections, account binding, feedback, update checks, the protocol page and logout.
 * onActivityCreated looks up the views once, applies a pre-Lollipop layout fallback, registers for
 * login user-info callbacks, removed again in onDestroy, and builds the Retrofit service.
 * updateUserInfo refills the header from the current UserContext user on resume when a user page
 * is current, when the fragment is unhidden, and when login reports new info. onClick dispatches
 * each entry by view id, and the bind entry asks the server for the verify state before choosing
 * which identity page to open.
 */
package com.baidu.eduai.k12.home.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.frame.util.BaiduChannel;
import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.k12.search.view.MyCollectionActivity;
import com.baidu.eduai.frame.util.AppUtil;
import com.baidu.eduai.k12.util.GlideRoundTransform;
import com.baidu.eduai.frame.widgets.dialog.BaiduAiDialog;
import com.baidu.eduai.k12.constant.PageId;
import com.baidu.eduai.k12.login.view.IntentConstants;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.eduai.update.BaiduUpdate;
import com.baidu.ufosdk.UfoSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

import retrofit2.Call;

@GoTravel(pagerId = "102", value = "entrance")
public class UserCenterFragment extends BizEntranceFragment implements View.OnClickListener, LoginWrapper.IUserInfoListener {

    private RelativeLayout mUserHeadContainer;
    private View mRootView;
    private ImageView mUserPhotoIv;
    private TextView mUserNickNameTv;
    private TextView mUserVerifyView;
    private View mMyOfflineContainer;
    private View mBindAccountContainer;
    private TextView mUserBindInfoTv;
    private View mCollectionContainer;
    private View mFeedBackContainer;
    private View mFeedBackIv;
    private View mVersionContainer;
    private TextView mCheckUpdateTv;
    private View mProtocolContainer;
    private TextView mAppVersion;
    /**
     * Captured in onAttach and used for resources, intents, Glide and the updater; it is the host
     * context from attach time.
     */
    private Context mContext;
    private TextView mUserSchoolTv;
    private TextView mUserSubjectTv;

    /**
     * Held in a field so both dialog buttons can dismiss the same dialog; it is assigned from
     * builder.create() before show, so the buttons never see it unset.
     */
    private BaiduAiDialog mLogoutDialog;
    private UserInfo mUserInfo;
    /**
     * Built in onActivityCreated; canUserQuickVerify relies on that having run.
     */
    private LoginInterface mApiService;

    // 顶部占位
    private LinearLayout mTopbarContainer;
    /**
     * Occupies the status bar area under the top bar and is hidden before API 21.
     */
    private View mPlaceHolderView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes of the root are not applied against
        // the container.
        mRootView = inflater.inflate(R.layout.ea_k12_user_center_page_layout, null, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews goes first because compat and every later refresh dereference the view fields
        // it sets.
        initViews();
        compat();
        LoginWrapper.getInstance().registerUserInfoListener(this);
        initApiService();
    }

    /**
     * Before API 21 the top bar gets match-width/wrap-height params and no background, the header
     * gets the top background image, and the status placeholder is removed.
     */
    private void compat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTopbarContainer.setLayoutParams(params);
            mTopbarContainer.setBackground(null);
            mUserHeadContainer.setBackgroundResource(R.drawable.user_center_top_bg);
            mPlaceHolderView.setVisibility(View.GONE);
        }
    }

    private void initApiService() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", LoginInterface.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the current business page is one of the two user pages; a null
        // business info skips the refresh.
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        String pageId = businessInfo != null ? businessInfo.getPageId() : null;
        if (businessInfo != null && (PageId.HOME_K12_USER_PAGE_ID.equals(pageId)
                || PageId.HOME_UNIVERSITY_USER_PAGE_ID.equals(pageId))) {
            updateUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment may be shown and hidden rather than resumed, so becoming visible also
        // refreshes the header.
        if (!hidden) {
            updateUserInfo();
        }
    }

    private void initViews() {
        mTopbarContainer = (LinearLayout)mRootView.findViewById(R.id.ea_topbar_container);
        mPlaceHolderView = mRootView.findViewById(R.id.ea_place_holder);

        mRootView.findViewById(R.id.user_info_detail_entry_iv);
        mUserHeadContainer = (RelativeLayout)mRootView.findViewById(R.id.user_info_title_area);
        mUserHeadContainer.setOnClickListener(this);
        View logout = mRootView.findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);

        mAppVersion = (TextView)mRootView.findViewById(R.id.user_info_version);
        // Fills the version format string with the app version from AppUtil.
        mAppVersion.setText(String.format(getResources().getString(R.string.user_info_version), AppUtil.version(getActivity())));
        mUserVerifyView = (TextView)mRootView.findViewById(R.id.user_iden_level);
        mUserNickNameTv = (TextView)mRootView.findViewById(R.id.user_nickname_tv);
        mUserSchoolTv = (TextView)mRootView.findViewById(R.id.user_school_identity_tv);
        mUserSubjectTv = (TextView) mRootView.findViewById(R.id.user_school_subject_tv);

        mMyOfflineContainer = mRootView.findViewById(R.id.ea_user_my_offline_container);
        mMyOfflineContainer.setOnClickListener(this);
        mBindAccountContainer = mRootView.findViewById(R.id.user_info_bind_account_container);
        mUserBindInfoTv = (TextView)mRootView.findViewById(R.id.user_info_bind_account_detail_tv);
        mCollectionContainer = mRootView.findViewById(R.id.ea_user_my_collectin_container);
        mCollectionContainer.setOnClickListener(this);
        mFeedBackContainer = mRootView.findViewById(R.id.user_info_feedback_container);
        mFeedBackIv = mRootView.findViewById(R.id.user_info_feedback_detail_iv);
        mFeedBackContainer.setOnClickListener(this);
        mVersionContainer = mRootView.findViewById(R.id.user_info_version_container);
        mCheckUpdateTv = (TextView)mRootView.findViewById(R.id.user_info_version_remind_tv);
        mVersionContainer.setOnClickListener(this);
        // Changes the update hint text only when the updater already knows of a newer version;
        // otherwise the layout's default text stays.
        if (BaiduUpdate.getInstance(mContext).isNewVersion()) {
            mCheckUpdateTv.setText("有可用更新");
        }

        mUserPhotoIv = (ImageView)mRootView.findViewById(R.id.user_portrait_iv);

        mProtocolContainer = mRootView.findViewById(R.id.user_info_protocol_container);
        mProtocolContainer.setOnClickListener(this);
    }

    private void updateUserInfo() {
        // The name falls back to displayName when nickName is empty, and is cleared when there is
        // no user.
        mUserInfo = UserContext.getUserContext().getUserInfo();
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.nickName)) {
                mUserNickNameTv.setText(mUserInfo.nickName);
            } else {
                mUserNickNameTv.setText(mUserInfo.displayName);
            }
        } else {
            mUserNickNameTv.setText("");
        }

        // update school
        String schoolInfo = "";
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.school)) {
            schoolInfo = mUserInfo.school;
        }
        mUserSchoolTv.setText(schoolInfo);

        // update subject
        String subjectInfo = "";
        // The subject comes from userCid and the view is hidden when there is none, so a user
        // without userCid shows no subject row.
        if (mUserInfo != null && mUserInfo.userCid != null) {
            subjectInfo = mUserInfo.userCid.subject;
        }
        if (!TextUtils.isEmpty(subjectInfo)) {
            mUserSubjectTv.setVisibility(View.VISIBLE);
            mUserSubjectTv.setText(subjectInfo);
        } else {
            mUserSubjectTv.setVisibility(View.GONE);
        }

        // One bind check drives both the bind row and the badge; an account that needs no binding
        // loses the row's click listener, while one that does routes clicks to canUserQuickVerify
        // through onClick.
        boolean isNeedBind = UserInfoUtil.isAccountNeedBind(mUserInfo);
        if (!isNeedBind) {
            mUserBindInfoTv.setText(getString(R.string.user_info_already_verify));

            Drawable drawable= getResources().getDrawable(R.drawable.user_center_already_bind_icon);
            // setCompoundDrawables draws nothing without bounds, so the icon is given its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mUserBindInfoTv.setCompoundDrawablePadding(10);
            mUserBindInfoTv.setCompoundDrawables(drawable, null, null, null);

            mBindAccountContainer.setOnClickListener(null);
        } else {
            mUserBindInfoTv.setText(getString(R.string.user_info_not_verify));
            mBindAccountContainer.setOnClickListener(this);
        }

        if (!isNeedBind) {
            mUserVerifyView.setBackgroundResource(R.drawable.ea_user_iden_ori_bg);
            mUserVerifyView.setText(R.string.ea_user_verify);
            ColorStateList colorList = mContext.getResources().getColorStateList(R.color.ea_9d6f26);
            mUserVerifyView.setTextColor(colorList);
        } else {
            mUserVerifyView.setBackgroundResource(R.drawable.ea_user_no_iden_level);
            mUserVerifyView.setText(R.string.ea_user_no_verify);
            ColorStateList colorList = mContext.getResources().getColorStateList(R.color.white);
            mUserVerifyView.setTextColor(colorList);
        }

        Activity activity = getActivity();
        // Glide refuses loads tied to a destroyed activity, so the avatar is only requested while
        // a user exists and the host activity is alive.
        if (mUserInfo != null
                && !(activity == null || activity.isFinishing() || activity.isDestroyed())) {
            Glide.with(mContext).load(mUserInfo.avatar).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(mContext, 30))
                    .into(mUserPhotoIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_title_area:
                // Tapping the header opens the profile edit page in the guide activity.
                Intent intent = new Intent(getActivity(), UserGuideActivity.class);
                intent.setAction(UserGuideActivity.ACTION_OPEN_PERSONAL_INFO_EDIT_PAGE);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_logout:
                BaiduAiDialog.Builder builder = new BaiduAiDialog.Builder(getActivity());
                // Builds the logout confirmation; touching outside is disabled below, so only the
                // two buttons close it.
                builder.setMessage(R.string.logout_dialog_title)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                mLogoutDialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.logout_dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Dismisses, clears the session, broadcasts the logout action,
                                // opens the identity guide, and finishes the host activity, in
                                // that order.
                                mLogoutDialog.dismiss();
                                // 退出登录操作
                                UserContext.getUserContext().logOut();
                                sendLogoutEvent();

                                IdentityGuideActivity.startSelf(mContext);
                                getActivity().finish();
                            }
                        });
                mLogoutDialog = builder.create();
                mLogoutDialog.setCanceledOnTouchOutside(false);
                mLogoutDialog.show();
                break;
            case R.id.ea_user_my_offline_container:
                // mContext is used as the launch context for the offline page.
                DocOfflinePageActivity.startSelf(mContext);
                break;
            case R.id.user_info_bind_account_container:
                canUserQuickVerify();
                break;
            case R.id.ea_user_my_collectin_container:
                openCollectionPage();
                break;
            case R.id.user_info_feedback_container:
                // Opens the feedback SDK's FAQ screen.
                Intent faqIntent = UfoSDK.getStartFaqIntent(mContext);
                mContext.startActivity(faqIntent);
                break;
            case R.id.user_info_version_container:
                checkUpdate();
                break;
            case R.id.user_info_protocol_container:
                String title = mContext.getString(R.string.user_info_protocol);
                // Opens the protocol page in the in-app web view, titled with the protocol string.
                Intent intentT = ThirdWebViewActivity.actionView(mContext, "https://service.example/wap/ProtocolPage", "", false, title);
                mContext.startActivity(intentT);
                break;
        }
    }

    /**
     * Sets the channel and current version name on the shared updater before a manual check; if
     * the package lookup fails, the version field keeps its old value and the check still runs.
     */
    void checkUpdate() {
        BaiduUpdate updater = BaiduUpdate.getInstance(mContext);
        updater.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(mContext.getApplicationContext());
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            String versionName = mContext.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionName;
            updater.CURRENT_VERSION_NAME = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updater.manualCheckUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the login wrapper stops calling back
        // into a destroyed fragment.
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the logout action.
     */
    private void sendLogoutEvent() {
        Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void openCollectionPage() {
        Intent intent =new Intent(mContext, MyCollectionActivity.class);
        intent.setAction(MyCollectionActivity.INTENT_FROM_COLLECTION);
        mContext.startActivity(intent);
    }

    /**
     * Called by LoginWrapper when user info arrives, so the header follows login changes without
     * waiting for a resume.
     */
    @Override
    public void onGetUserInfo() {
        // 刷新UI
        updateUserInfo();
    }

    /**
     * Signs the common request body and then adds the signature as api_sign, so the signature is
     * computed over the body without itself. A success response opens the quick verify page, an
     * error response opens the full identity page, and a network failure only shows a toast
     * without navigating.
     */
    private void canUserQuickVerify() {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        String signStr = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", signStr);

        Call<DataResponseInfo<ImportVerifyInfo>> call = mApiService.getUserVerifyState(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ImportVerifyInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ImportVerifyInfo>> call, DataResponseInfo<ImportVerifyInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                openQuickIdentityPage();
            }

            @Override
            public void onError(Call<DataResponseInfo<ImportVerifyInfo>> call, DataResponseInfo<ImportVerifyInfo> errorRsp) {
                super.onError(call, errorRsp);
                openVerifyIdentityPage();
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ImportVerifyInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openQuickIdentityPage() {
        // The request callback can arrive after the fragment has left its activity, so a missing
        // activity means no navigation.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserGuideActivity.class);
        intent.setAction(UserGuideActivity.ACTION_OPEN_QUICK_VERIFY_IDENTITY_PAGE);
        intent.putExtra("from", IntentConstants.INTENT_FROM_MAIN);
        getActivity().startActivity(intent);
    }

    private void openVerifyIdentityPage() {
        // Same guard as openQuickIdentityPage; both pages are marked as opened from the main
        // screen through the from extra.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), UserGuideActivity.class);
        intent.setAction(UserGuideActivity.ACTION_OPEN_IDENTITY_PAGE);
        intent.putExtra("from", IntentConstants.INTENT_FROM_MAIN);
        getActivity().startActivity(intent);
    }
}
