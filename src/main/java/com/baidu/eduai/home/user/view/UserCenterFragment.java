/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens or actions.
 * After the host activity is created, the views are looked up once, older platforms get a layout
 * adjustment, an app-state listener is added and the fragment registers with LoginWrapper for
 * user-info callbacks; onDestroy removes both registrations. updateUserInfo redraws the profile
 * from UserContext. It runs on resume when the current page id matches, when the fragment is shown
 * again, and on each login callback. The foreground listener and onHiddenChanged share
 * mNeedUpdateUserInfo, so a sync skipped while another page was current runs on the next reveal.
 */
package com.baidu.eduai.home.user.view;

import android.app.ActivityManager;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.app.ActivityLifecycleManager;
import com.baidu.eduai.app.BizEntranceFragment;
import com.baidu.eduai.app.BusinessContextManager;
import com.baidu.eduai.app.BusinessInfo;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.university.view.UniversityInterestWebActivity;
import com.baidu.eduai.login.LoginWrapper;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.login.UserGuideActivity;
import com.baidu.eduai.login.WelcomeActivity;
import com.baidu.eduai.reader.wk.utils.NetUtil;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.search.view.MyCollectionActivity;
import com.baidu.eduai.update.BaiduUpdate;
import com.baidu.eduai.util.BaiduChannel;
import com.baidu.eduai.util.GlideRoundTransform;
import com.baidu.model.UserInfo;
import com.baidu.skeleton.utils.AppUtil;
import com.baidu.skeleton.widget.dialog.BaiduAiDialog;
import com.baidu.ufosdk.UfoSDK;
import com.baidu.util.UserInfoUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Acts both as the click handler for every tappable row and as the login layer's user-info
 * listener, so the same instance reacts to taps and refreshes itself.
 */
public class UserCenterFragment extends BizEntranceFragment implements View.OnClickListener, LoginWrapper.IUserInfoListener {
    /**
     * Set in onAttach and used for resources, Glide, activity starts and the logout broadcast;
     * anything reading it before onAttach would get null.
     */
    private Context mContext;
    private View mRootView;
    private ImageView mUserPhotoIv;
    private RelativeLayout mUserHeadContainer;
    private TextView mUserNickNameTv;
    private TextView mUserVerifyView;
    private View mUserInfoDetailIv;
    private TextView mAppVersion;
    private View mBindAccountContainer;
    private TextView mUserBindInfoTv;
    /**
     * Snapshot taken by the last updateUserInfo call; the bind-row branch of onClick reads this
     * copy rather than asking UserContext again.
     */
    private UserInfo mUserInfo;
    private TextView mUserSchoolTv;
    private TextView mUserSubjectTv;
    private View mMyOfflineContainer;
    private View mUserOfflineDetailIv;
    private View mCollectionContainer;
    private View mUserCollectionDetailIv;
    private View mFeedBackContainer;
    private View mFeedBackIv;
    private View mVersionContainer;
    private TextView mCheckUpdateTv;
    private View mLearningGeneContainer;
    private LinearLayout mTopbarContainer;
    private View mPlaceHolderView;

    /**
     * A new dialog replaces this on every logout tap, and both button callbacks dismiss whatever
     * instance the field holds at that moment.
     */
    private BaiduAiDialog mLogoutDialog;
    /**
     * Written by the app-state listener and read and cleared in onHiddenChanged; volatile makes a
     * write from one thread visible to a read on another.
     */
    private volatile boolean mNeedUpdateUserInfo;
    /**
     * Kept in a field so onDestroy can remove the same instance that handleBackToForeground added.
     */
    private ActivityLifecycleManager.AppStateListener mAppStateListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored because initViews looks up every child through mRootView later, in
        // onActivityCreated.
        mRootView = inflater.inflate(R.layout.ea_user_center_page_layout, null, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before compat and before the listener registration: compat touches
        // the top bar and header views, and a login callback reaches updateUserInfo, which needs
        // the text views already found.
        initViews();
        compat();
        handleBackToForeground();
        LoginWrapper.getInstance().registerUserInfoListener(this);
    }

    /**
     * Below API 21 (Lollipop) the top bar gets match-parent/wrap-content params and no background,
     * the header takes its own background image and the placeholder is removed; on API 21 and
     * later the inflated layout is left as is.
     */
    private void compat() {
        //5.0以下
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTopbarContainer.setLayoutParams(params);
            mTopbarContainer.setBackground(null);

            mUserHeadContainer.setBackgroundResource(R.drawable.user_center_top_bg);
            mPlaceHolderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        String pageId = businessInfo != null ? businessInfo.getPageId() : null;
        // Refreshes only when the business context reports one of these two page ids; a null
        // BusinessInfo skips the refresh.
        if (businessInfo != null && ("102".equals(pageId) || "203".equals(pageId))) {
            updateUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On reveal the screen is first redrawn from the cached user info; then, if the app
        // returned to the foreground while another page was current, one forced sync is started
        // and the flag is cleared so it is not repeated.
        if (!hidden) {
            updateUserInfo();

            if (mNeedUpdateUserInfo) {
                mNeedUpdateUserInfo = false;
                UserContext.getUserContext().syncUserInfo(true);
            }
        }
    }

    private void initViews() {
        mTopbarContainer = (LinearLayout) mRootView.findViewById(R.id.ea_topbar_container);
        mPlaceHolderView = mRootView.findViewById(R.id.ea_place_holder);
        mUserInfoDetailIv = mRootView.findViewById(R.id.user_info_detail_entry_iv);

        mUserHeadContainer = (RelativeLayout) mRootView.findViewById(R.id.user_info_title_area);
        mUserHeadContainer.setOnClickListener(this);

        //登出
        View logout = mRootView.findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);

        // isUserAMonkey is true when the UI is being driven by the platform's monkey test tool;
        // this only writes a log line and changes nothing else.
        if (ActivityManager.isUserAMonkey()) {
            Log.e("SOS", "suspicious monkey");
        }

        //app 版 本号
        mAppVersion = (TextView) mRootView.findViewById(R.id.user_info_version);
        // The version from AppUtil is inserted into the user_info_version string template.
        mAppVersion.setText(String.format(getResources().getString(R.string.user_info_version), AppUtil.version(getActivity())));

        //身份认证
        mUserVerifyView = (TextView) mRootView.findViewById(R.id.user_iden_level);

        mUserNickNameTv = (TextView) mRootView.findViewById(R.id.user_nickname_tv);
        mUserSchoolTv = (TextView) mRootView.findViewById(R.id.user_school_identity_tv);
        mUserSubjectTv = (TextView) mRootView.findViewById(R.id.user_school_subject_tv);

        //我的离线
        mMyOfflineContainer = mRootView.findViewById(R.id.ea_user_my_offline_container);
        mMyOfflineContainer.setOnClickListener(this);

        //绑定账号
        mBindAccountContainer = mRootView.findViewById(R.id.user_info_bind_account_container);
        mUserBindInfoTv = (TextView) mRootView.findViewById(R.id.user_info_bind_account_detail_tv);
        //收藏
        mCollectionContainer = mRootView.findViewById(R.id.ea_user_my_collectin_container);
        mCollectionContainer.setOnClickListener(this);

        //意见反馈
        mFeedBackContainer = mRootView.findViewById(R.id.user_info_feedback_container);
        mFeedBackIv = mRootView.findViewById(R.id.user_info_feedback_detail_iv);
        mFeedBackContainer.setOnClickListener(this);

        //检查更新
        mVersionContainer = mRootView.findViewById(R.id.user_info_version_container);
        mCheckUpdateTv = (TextView) mRootView.findViewById(R.id.user_info_version_remind_tv);
        mVersionContainer.setOnClickListener(this);

        //检查更新文案
        if (BaiduUpdate.getInstance(mContext).isNewVersion()) {
            mCheckUpdateTv.setText("有可用更新");
        }

        //用户头像
        mUserPhotoIv = (ImageView) mRootView.findViewById(R.id.user_portrait_iv);

        mLearningGeneContainer = mRootView.findViewById(R.id.user_info_learning_gene_container);
        mLearningGeneContainer.setOnClickListener(this);
    }

    /**
     * Does nothing when UserContext has no user info, so whatever was drawn before stays on
     * screen.
     */
    private void updateUserInfo() {
        mUserInfo = UserContext.getUserContext().getUserInfo();
        if (mUserInfo != null) {
            mUserNickNameTv.setText(mUserInfo.nickName);

            String schoolInfo = "";
            if (!TextUtils.isEmpty(mUserInfo.school)) {
                schoolInfo = mUserInfo.school;
            }
            mUserSchoolTv.setText(schoolInfo);

            String subjectInfo = "";
            // The subject row is hidden when userCid is null or its subject is empty, and shown
            // with the text otherwise.
            if (mUserInfo.userCid != null) {
                subjectInfo = mUserInfo.userCid.subject;
            }

            if (!TextUtils.isEmpty(subjectInfo)) {
                mUserSubjectTv.setVisibility(View.VISIBLE);
                mUserSubjectTv.setText(subjectInfo);
            } else {
                mUserSubjectTv.setVisibility(View.GONE);
            }

            // The learning-gene entry is hidden for K12 users and shown for everyone else.
            if (UserInfoUtil.isK12User(mUserInfo)) {
                mLearningGeneContainer.setVisibility(View.GONE);
            } else {
                mLearningGeneContainer.setVisibility(View.VISIBLE);
            }

            //是否绑定过其他账号
            boolean isBind = UserInfoUtil.isAccountNeedBind(mUserInfo);
            // Only the unbound state keeps a click listener on the bind row; the bound state
            // clears it, so onClick's bind branch can run only while binding is still needed.
            if (isBind) {
                mUserBindInfoTv.setText(getString(R.string.user_info_not_verify));
                mBindAccountContainer.setOnClickListener(this);
            } else {
                mUserBindInfoTv.setText(getString(R.string.user_info_already_verify));
                Drawable drawable = getResources().getDrawable(R.drawable.user_center_already_bind_icon);
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
                // first; the icon goes on the left with 10 px of padding.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mUserBindInfoTv.setCompoundDrawablePadding(10);
                mUserBindInfoTv.setCompoundDrawables(drawable, null, null, null);
                mBindAccountContainer.setOnClickListener(null);
            }

            // The badge background, text and text color are switched together between the verified
            // and unverified styles.
            if (UserInfoUtil.isVerify(mUserInfo)) {
                mUserVerifyView.setBackgroundResource(R.drawable.ea_user_iden_ori_bg);
                mUserVerifyView.setText(R.string.ea_user_verify);

                ColorStateList color = mContext.getResources().getColorStateList(R.color.ea_9d6f26);
                mUserVerifyView.setTextColor(color);
            } else {
                mUserVerifyView.setBackgroundResource(R.drawable.ea_user_no_iden_level);
                mUserVerifyView.setText(R.string.ea_user_no_verify);

                ColorStateList color = mContext.getResources().getColorStateList(R.color.white);
                mUserVerifyView.setTextColor(color);
            }

            // The avatar is loaded as a bitmap, both source and transformed images are cached on
            // disk, and GlideRoundTransform is applied with 30 before it is shown in mUserPhotoIv.
            Glide.with(mContext)
                    .load(mUserInfo.avatar)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(mContext, 30))
                    .into(mUserPhotoIv);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one id wired in initViews or updateUserInfo; taps on any other id do
        // nothing.
        int id = v.getId();
        if (id == R.id.user_info_title_area) {
            //进入个人信息修改页面
            Intent intent = new Intent(getActivity(), UserGuideActivity.class);
            intent.setAction("action_open_personal_info_edit_page");
            getActivity().startActivity(intent);
        } else if (id == R.id.btn_logout) {
            BaiduAiDialog.Builder builder = new BaiduAiDialog.Builder(getActivity());
            builder.setMessage(R.string.logout_dialog_title)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mLogoutDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.logout_dialog_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Steps run in order: close the dialog, log out in UserContext, start
                            // WelcomeActivity, finish the host activity, then send the local
                            // logout broadcast through mContext.
                            mLogoutDialog.dismiss();
                            UserContext.getUserContext().logOut();
                            WelcomeActivity.startSelf(mContext);
                            getActivity().finish();
                            //send logout event
                            sendLogoutEvent();
                        }
                    });
            mLogoutDialog = builder.create();
            // Touches outside the dialog do not close it, so logout is confirmed or cancelled
            // through the two buttons.
            mLogoutDialog.setCanceledOnTouchOutside(false);
            mLogoutDialog.show();
        } else if (id == R.id.ea_user_my_offline_container) {
            DocOfflinePageActivity.startSelf(mContext);
        } else if (id == R.id.user_info_bind_account_container) {
            // Users logged in with a Baidu account go to the bind page; everyone else is sent to
            // the login page with the "MAIN" argument.
            if (UserInfoUtil.isBaiduLogin(mUserInfo)) {
                UserContext.getUserContext().openBindPage();
            } else {
                UserContext.getUserContext().openLoginPage("MAIN");
            }
        } else if (id == R.id.ea_user_my_collectin_container) {
            openCollectionPage();
        } else if (id == R.id.user_info_feedback_container) {
            Intent intent = UfoSDK.getStartFaqIntent(mContext);
            mContext.startActivity(intent);
        } else if (id == R.id.user_info_version_container) {
            checkUpdate();
        } else if (id == R.id.user_info_learning_gene_container) {
            // With no network a toast is shown and no page opens; otherwise the learning-gene web
            // page opens.
            if(!NetUtil.isNetworkAvailable(mContext)) {
                ShowToastUtil.showToast(mContext,"联网失败，请检查网络是否已连接");
            } else {
                UniversityInterestWebActivity.startSelf(mContext,true,"","https://learning.example/app?v=2.0#/gene?from=chat");
            }
        }
    }

    /**
     * Fills the shared updater's channel and current version name before the manual check. If the
     * package lookup fails, the trace is printed and the check still runs with whatever
     * CURRENT_VERSION_NAME already held.
     */
    void checkUpdate() {
        BaiduUpdate updater = BaiduUpdate.getInstance(mContext);
        updater.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(mContext.getApplicationContext());

        try {
            String pkName = mContext.getApplicationContext().getPackageName();
            // Flags of 0 request only the basic package info, which is enough for versionName.
            String versionName = mContext.getApplicationContext().getPackageManager()
                    .getPackageInfo(pkName, 0).versionName;

            updater.CURRENT_VERSION_NAME = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        updater.manualCheckUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations made in onActivityCreated, so neither listener keeps
        // calling into a destroyed fragment.
        ActivityLifecycleManager.getInstance().removeAppStateListener(mAppStateListener);
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    private void sendLogoutEvent() {
        // LocalBroadcastManager delivers the logout action only to receivers registered with it
        // inside this process.
        Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Starts MyCollectionActivity with the "COLLECTION" action.
     */
    private void openCollectionPage() {
        Intent intent = new Intent(mContext, MyCollectionActivity.class);
        intent.setAction("COLLECTION");
        mContext.startActivity(intent);
    }

    /**
     * Reacts only to state 1. When the current page id matches, it syncs at once and clears the
     * flag; otherwise it sets the flag and leaves the sync to the next onHiddenChanged reveal.
     */
    private void handleBackToForeground() {
        mAppStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
                // 1: app came back from background to foreground
                if (state == 1) {
                    BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
                    String pageId = businessInfo != null ? businessInfo.getPageId() : null;
                    if (businessInfo != null && ("102".equals(pageId) || "203".equals(pageId))) {
                        UserContext.getUserContext().syncUserInfo(true);
                        mNeedUpdateUserInfo = false;
                    } else {
                        //需要之后更新
                        mNeedUpdateUserInfo = true;
                    }
                }
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(mAppStateListener);
    }

    @Override
    public void onGetUserInfo() {
        updateUserInfo();
    }
}
