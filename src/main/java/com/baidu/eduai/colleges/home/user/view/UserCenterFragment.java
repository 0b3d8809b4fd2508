/*
 * Shows the signed-in user's profile page as a fragment. It inflates a fixed layout and binds
 * views and click handlers once the host activity exists. Name, school, subject, bind status and
 * avatar are filled from UserContext when the fragment resumes on its own page, is unhidden, or
 * LoginWrapper reports user info. Clicks open editing, offline docs, identity choice, collections,
 * FAQ feedback, a manual update check, web pages, or a logout confirmation. An app-state callback
 * either syncs user info at once or sets mNeedUpdateUserInfo so the sync runs when the fragment is
 * next shown.
 */
package com.baidu.eduai.colleges.home.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.baidu.eduai.colleges.home.university.view.UniversityInterestWebActivity;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.ChooseIdentityActivity;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.login.view.UserGuideActivity;
import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.colleges.search.view.MyCollectionActivity;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.frame.util.AppUtil;
import com.baidu.eduai.frame.util.BaiduChannel;
import com.baidu.eduai.frame.widgets.dialog.BaiduAiDialog;
import com.baidu.eduai.k12.util.GlideRoundTransform;
import com.baidu.eduai.reader.wk.utils.NetUtil;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.update.BaiduUpdate;
import com.baidu.ufosdk.UfoSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 个人中心Fragment
 */
@GoTravel(pagerId = "203", value = "entrance")
public class UserCenterFragment extends BizEntranceFragment implements
                                                            View.OnClickListener, LoginWrapper.IUserInfoListener,
                                                            ActivityLifecycleManager.AppStateListener {

    /**
     * Captured in onAttach and used for Glide, intents, toasts and the updater, so those paths
     * assume the fragment is attached.
     */
    private Context mContext;

    private View mRootView;

    /**
     * Last snapshot read from UserContext by updateUserInfo; null means no user info, and the view
     * code then falls back to empty text.
     */
    private UserInfo mUserInfo;

    private ImageView mUserPhotoIv;

    private RelativeLayout mUserHeadContainer;
    private TextView mUserVerifyView;
    private TextView mUserNickNameTv;
    private TextView mUserSchoolTv;
    private TextView mUserSubjectTv;
    private View mMyOfflineContainer;
    private View mBindAccountContainer;
    private TextView mUserBindInfoTv;

    private View mCollectionContainer;
    private View mFeedBackContainer;
    private View mVersionContainer;

    private View mLearningGeneContainer;

    private View mProtocolContainer;

    /**
     * Built anew on each logout click; both button listeners dismiss through this field, which is
     * assigned before show() so it is set by the time a button fires.
     */
    private BaiduAiDialog mLogoutDialog;

    private TextView mCheckUpdateTv;

    private LinearLayout mTopbarContainer;
    private View mPlaceHolderView;
    /**
     * 回到前台时不在检索页/个人中心，需在下次显示时同步用户信息的标记
     */
    private volatile boolean mNeedUpdateUserInfo;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay.
     */
    public UserCenterFragment() {
    }

    private TextView mAppVersion;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false; the fragment manager adds the
        // returned view to the container itself.
        mRootView = inflater.inflate(R.layout.ea_colleges_user_center_page_layout, null, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews must bind mTopbarContainer, mUserHeadContainer and
        // mPlaceHolderView before compat touches them.
        initViews();
        compat();
        // Both registrations are undone in onDestroy; from here on onStateChanged and
        // onGetUserInfo can fire.
        ActivityLifecycleManager.getInstance().addAppStateListener(this);
        LoginWrapper.getInstance().registerUserInfoListener(this);
    }

    private void compat() {
        // Below Lollipop the top bar becomes full-width wrap-content with no background. The
        // header container draws the top background image itself, and the placeholder is removed
        // from layout with GONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        String pageId = businessInfo.getPageId();
        // Refreshes only when the current business page id is "203", the same id as this class's
        // GoTravel pagerId; otherwise the refresh waits for onHiddenChanged.
        if ("203".equals(pageId)) {
            updateUserInfo();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On being shown the views are always repainted from cached info first. Then, if
        // onStateChanged deferred a sync, the flag is cleared and UserContext is asked to sync.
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
        mRootView.findViewById(R.id.user_info_detail_entry_iv);
        mUserHeadContainer = (RelativeLayout) mRootView.findViewById(R.id.user_info_title_area);
        mUserHeadContainer.setOnClickListener(this);

        View logout = mRootView.findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);

        mAppVersion = (TextView) mRootView.findViewById(R.id.user_info_version);
        // Formats the user_info_version string resource with the version returned by
        // AppUtil.version for the host activity.
        mAppVersion.setText(String.format(getResources().getString(R.string.user_info_version),
                                          AppUtil.version(getActivity())));

        mUserVerifyView = (TextView) mRootView.findViewById(R.id.user_iden_level);
        mUserNickNameTv = (TextView) mRootView.findViewById(R.id.user_nickname_tv);
        mUserSchoolTv = (TextView) mRootView.findViewById(R.id.user_school_identity_tv);
        mUserSubjectTv = (TextView) mRootView.findViewById(R.id.user_school_subject_tv);
        mMyOfflineContainer = mRootView.findViewById(R.id.ea_user_my_offline_container);
        mMyOfflineContainer.setOnClickListener(this);
        mBindAccountContainer = mRootView.findViewById(R.id.user_info_bind_account_container);
        mUserBindInfoTv = (TextView) mRootView.findViewById(R.id.user_info_bind_account_detail_tv);

        mCollectionContainer = mRootView.findViewById(R.id.ea_user_my_collectin_container);
        mCollectionContainer.setOnClickListener(this);

        mFeedBackContainer = mRootView.findViewById(R.id.user_info_feedback_container);
        mFeedBackContainer.setOnClickListener(this);

        mVersionContainer = mRootView.findViewById(R.id.user_info_version_container);
        mCheckUpdateTv = (TextView) mRootView.findViewById(R.id.user_info_version_remind_tv);
        mVersionContainer.setOnClickListener(this);
        // The hint text is replaced only if the updater already reports a new version when the
        // views are built; otherwise the layout's text stays.
        if (BaiduUpdate.getInstance(mContext).isNewVersion()) {
            mCheckUpdateTv.setText("有可用更新");
        }

        mUserPhotoIv = (ImageView) mRootView.findViewById(R.id.user_portrait_iv);

        mLearningGeneContainer = mRootView.findViewById(R.id.user_info_learning_gene_container);
        mLearningGeneContainer.setOnClickListener(this);

        mProtocolContainer = mRootView.findViewById(R.id.user_info_protocol_container);
        mProtocolContainer.setOnClickListener(this);
    }

    private void updateUserInfo() {
        // Re-reads user info on every call. The nickname wins when non-empty: nickName "" with
        // displayName "Lee" shows "Lee". A null userCid or empty subject hides the subject view
        // with GONE.
        mUserInfo = UserContext.getUserContext().getUserInfo();
        if (null != mUserInfo) {
            if (!TextUtils.isEmpty(mUserInfo.nickName)) {
                mUserNickNameTv.setText(mUserInfo.nickName);
            } else {
                mUserNickNameTv.setText(mUserInfo.displayName);
            }

            String subjectInfo = "";
            if (null != mUserInfo.userCid) {
                subjectInfo = mUserInfo.userCid.subject;
            }

            if (!TextUtils.isEmpty(subjectInfo)) {
                mUserSubjectTv.setVisibility(View.VISIBLE);
                mUserSubjectTv.setText(subjectInfo);
            } else {
                mUserSubjectTv.setVisibility(View.GONE);
            }
        } else {
            mUserNickNameTv.setText("");
        }

        // School text stays the empty string when info is null or its school is empty, so a stale
        // value from an earlier user is cleared.
        String schoolInfo = "";
        if (null != mUserInfo && !TextUtils.isEmpty(mUserInfo.school)) {
            schoolInfo = mUserInfo.school;
        }
        mUserSchoolTv.setText(schoolInfo);
        // Bind-detail text is "2" when UserInfoUtil.isEducationalServiceOpen is true for the info,
        // else "1"; the util receives mUserInfo even when it is null.
        mUserBindInfoTv.setText(UserInfoUtil.isEducationalServiceOpen(mUserInfo) ? "2" : "1");

        // The bind container's click listener is set here rather than in initViews, so it only
        // becomes clickable after the first updateUserInfo call.
        mBindAccountContainer.setOnClickListener(this);

        Activity activity = getActivity();
        // The avatar is loaded only for non-null info and a live activity. This skips the Glide
        // request while the host is finishing or destroyed. The load is decoded as a bitmap,
        // caches all disk variants and is rounded by GlideRoundTransform with argument 30.
        if (null != mUserInfo && null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            Glide.with(mContext).load(mUserInfo.avatar)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(mContext, 30))
                    .into(mUserPhotoIv);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; each branch starts one destination or action.
        if (v.getId() == R.id.user_info_title_area) {
            Intent intent = new Intent(getActivity(), UserGuideActivity.class);
            // The header tap opens UserGuideActivity with an action string that selects its
            // personal-info edit page.
            intent.setAction("university_action_open_personal_info_edit_page");
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.btn_logout) {
            //退出登录 弹框dialog
            BaiduAiDialog.Builder builder = new BaiduAiDialog.Builder(getActivity());
            // The negative button only dismisses. The positive one dismisses, logs out through
            // UserContext, broadcasts the logout, starts IdentityGuideActivity and finishes the
            // host activity last. Everything before the finish runs while the activity is still
            // alive.
            builder.setMessage(R.string.logout_dialog_title)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mLogoutDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.logout_dialog_confirm,
                                       new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialogInterface, int i) {
                                               mLogoutDialog.dismiss();
                                               UserContext.getUserContext().logOut();
                                               sendLogoutEvent();
                                               IdentityGuideActivity.startSelf(mContext);
                                               getActivity().finish();
                                           }
                                       });
            mLogoutDialog = builder.create();
            // Outside touches don't cancel the dialog, so the user must pick one of the two
            // buttons.
            mLogoutDialog.setCanceledOnTouchOutside(false);
            mLogoutDialog.show();
        } else if (v.getId() == R.id.ea_user_my_offline_container) {
            DocOfflinePageActivity.startSelf(mContext);
        } else if (v.getId() == R.id.user_info_bind_account_container) {
            ChooseIdentityActivity.startSelf(mContext);

        } else if (v.getId() == R.id.ea_user_my_collectin_container) {
            openCollectionPage();
        } else if (v.getId() == R.id.user_info_feedback_container) {
            Intent intent = UfoSDK.getStartFaqIntent(mContext);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.user_info_version_container) {
            checkUpdate();
        } else if (v.getId() == R.id.user_info_learning_gene_container) {
            // The learning-gene web page opens only when the network is available; otherwise a
            // toast reports the failed connection.
            if(!NetUtil.isNetworkAvailable(mContext)) {
                ShowToastUtil.showToast(mContext, "联网失败，请检查网络是否已连接");
            } else {
                UniversityInterestWebActivity.startSelf(mContext, true, "",
                        "https://learning.example/app?v=2.0#/gene?from=chat");
            }
        } else if (v.getId() == R.id.user_info_protocol_container) {
            String title = mContext.getString(R.string.user_info_protocol);
            // Opens the protocol page in ThirdWebViewActivity, titled from the user_info_protocol
            // string with color "#6b6b6b".
            Intent intent = ThirdWebViewActivity.actionView(mContext, "https://learning.example/wap/ProtocolPage", "", false, title, "#6b6b6b");
            mContext.startActivity(intent);
        }
    }

    void checkUpdate() {
        // Sets the channel code and current version name on the shared updater before
        // manualCheckUpdate. If the package lookup fails, the stack trace is printed and the check
        // runs with whatever CURRENT_VERSION_NAME already held.
        BaiduUpdate updater = BaiduUpdate.getInstance(mContext);
        updater.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(mContext.getApplicationContext());
        try {
            String pkName = mContext.getApplicationContext().getPackageName();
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
        // Undoes the registrations from onActivityCreated so the singletons stop calling back into
        // this fragment after it is destroyed.
        ActivityLifecycleManager.getInstance().removeAppStateListener(this);
        LoginWrapper.getInstance().unregisterUserInfoListener(this);
    }

    private void sendLogoutEvent() {
        // The broadcast is local, so it reaches only receivers in this process registered with
        // LocalBroadcastManager for the same action.
        Intent intent = new Intent("com.baidu.eduai.action.LOGOUT");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void openCollectionPage() {
        Intent intent = new Intent(mContext, MyCollectionActivity.class);
        // The collection page is started with the "COLLECTION" action.
        intent.setAction("COLLECTION");
        mContext.startActivity(intent);
    }

    @Override
    public void onGetUserInfo() {
        // LoginWrapper callback for new user info; repaints every profile view from UserContext.
        updateUserInfo();
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 1 is handled; other states are ignored. If the current page id is "102" or
        // "203", the sync runs now and the flag is cleared. Any other page id, or a null
        // businessInfo, sets the flag so the next onHiddenChanged(false) performs the sync.
        if (state == 1) {
            BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
            String pageId = businessInfo != null ? businessInfo.getPageId() : null;
            // 如果是检索页/个人中心，主动更新一次UserInfo并清空处理标记
            if (businessInfo != null && ("102".equals(pageId) || "203".equals(pageId))) {
                UserContext.getUserContext().syncUserInfo(true);
                mNeedUpdateUserInfo = false;
            } else {
                // 否则置个标记去处理
                mNeedUpdateUserInfo = true;
            }

        }
    }
}
