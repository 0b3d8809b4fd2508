/*
 * A profile page for the signed-in user, shown as a fragment. onAttach keeps the context,
 * onCreateView inflates the layout and then calls initView and initData in that order, and each
 * onResume fills the views from the user record held by ClassRoomLoginDataRepository. Clicks go to
 * one of two listeners: one opens an edit page, a protocol page or an update check, and the other
 * runs the logout dialog. Every step depends on mContext and on the view fields being set first.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.classroom.home.common.JumpUtil;
import com.baidu.eduai.classroom.home.common.view.ClassRoomUserInfoItemView;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.frame.util.AppPrefsUtil;
import com.baidu.eduai.frame.util.AppUtil;
import com.baidu.eduai.frame.util.BaiduChannel;
import com.baidu.eduai.update.BaiduUpdate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

@GoTravel(value = "entrance", pagerId = "303")
public class MyHomePageFragment extends BizEntranceFragment {

    /**
     * Set in onAttach and used by the listeners, checkUpdate, initData and refreshUserInfo, so
     * none of these may run before the fragment is attached.
     */
    private Context mContext;

    private View mRootView;
    /**
     * 顶部条占位
     */
    private View mStatusBarHolderView;
    /**
     * Only compat touches this container and mUserHeadContainer, and only on devices below
     * Lollipop.
     */
    private LinearLayout mTopbarContainer;
    private RelativeLayout mUserHeadContainer;

    /**
     * 基本信息
     */
    private RoundedImageView mPhotoView;
    /**
     * Shows the real name when one is stored, otherwise the nickname.
     */
    private TextView mNameView;
    private TextView mGradeView;


    /**
     * initData sets the titles of these item views, refreshUserInfo sets their summaries, and a
     * click on any of them opens MyInfoUpdatePageActivity with a matching type constant.
     */
    private ClassRoomUserInfoItemView mRealNameView;
    private ClassRoomUserInfoItemView mSexyView;
    private ClassRoomUserInfoItemView mQQView;

    /**
     * 退出
     */
    private TextView mLogoutView;
    /**
     * 用户协议
     */
    private TextView mUserProcotolView;
    /**
     * 用户 法律免责
     */
    private TextView mUserFView;
    /**
     * 检测版本更新
     */
    private TextView mVersionView;

    /**
     * 检测版本更新
     */
    private TextView mVersionUpdateTipsView;

    /**
     * Opens a confirm dialog. On submit it clears the last login type and the stored login and
     * user data, starts IdentityGuideActivity, dismisses the dialog and finishes the host
     * activity. The guide screen starts before finish, so the user always has a screen to land on.
     */
    private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final LogoutDialogFragment logoutDialogFragment = LogoutDialogFragment.createInstance();

            logoutDialogFragment.setOnLogoutClickListener(new LogoutDialogFragment.OnLogoutClickListener() {

                @Override
                public void onSubmitClick(View view) {

                    AppPrefsUtil.clearLastLoginSuccessType();

                    ClassRoomLoginDataRepository.getInstance().clearLoginAndUserInfo();

                    IdentityGuideActivity.startSelf(mContext);

                    getBusinessContext().getNavigation().dismissDialog(logoutDialogFragment);

                    getActivity().finish();
                }

                @Override
                public void onCancelClick(View view) {
                    // Cancel only closes the dialog and leaves all stored login data as it was.
                    getBusinessContext().getNavigation().dismissDialog(logoutDialogFragment);
                }
            });
            getBusinessContext().getNavigation().showDialog(logoutDialogFragment);
        }
    };

    /**
     * A single listener shared by several views, which picks its branch by comparing references
     * with the fields. For an item view, a branch matches only when the view passed to onClick is
     * that item view itself. A click from any other view does nothing.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mRealNameView) {
                MyInfoUpdatePageActivity.startSelf(mContext, MyInfoUpdatePageActivity.NAME_INFO_TYPE,
                        null);
            } else if (v == mSexyView) {
                MyInfoUpdatePageActivity.startSelf(mContext, MyInfoUpdatePageActivity.SEX_INFO_TYPE,
                        null);
            } else if (v == mQQView) {
                MyInfoUpdatePageActivity.startSelf(mContext, MyInfoUpdatePageActivity.QQ_INFO_TYPE,
                        null);
            } else if (v == mUserProcotolView) {
                JumpUtil.startUserProcotolView(mContext);
            } else if (v == mUserFView) {
                JumpUtil.startUserFView(mContext);
            } else if (v == mVersionView) {
                checkUpdate();
            }
        }
    };

    /**
     * BaiduUpdate is used as a singleton, so the channel code and current version name are written
     * into its fields before manualCheckUpdate reads them. If the package lookup throws
     * NameNotFoundException, only the stack trace is printed, CURRENT_VERSION_NAME keeps any
     * earlier value, and the check still runs.
     */
    private void checkUpdate() {
        BaiduUpdate update = BaiduUpdate.getInstance(mContext);
        update.UPDATE_CHANNEL_CODE = BaiduChannel.getChannel(mContext.getApplicationContext());
        try {
            String packageName = mContext.getApplicationContext().getPackageName();
            String packageVersion =
                    mContext.getApplicationContext().getPackageManager()
                            .getPackageInfo(packageName, 0).versionName;
            // 当前版本
            update.CURRENT_VERSION_NAME = packageVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 手动检查更新
        update.manualCheckUpdate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the framework adds the returned view to the container.
            // initView must come before initData, since initData calls setTitle on views that
            // initView looks up.
            mRootView = inflater.inflate(R.layout.ea_classroom_my_home_layout, container, false);
            initView();
            initData();

        return mRootView;
    }

    private void initView() {
        mStatusBarHolderView = mRootView.findViewById(R.id.ea_place_holder);
        mTopbarContainer = (LinearLayout) mRootView.findViewById(R.id.ea_topbar_container);
        mUserHeadContainer = (RelativeLayout) mRootView.findViewById(R.id.ea_cr_base_info_container);
        mPhotoView = (RoundedImageView) mRootView.findViewById(R.id.ea_cr_photo_view);
        mNameView = (TextView) mRootView.findViewById(R.id.ea_cr_my_home_name);
        mGradeView = (TextView) mRootView.findViewById(R.id.ea_cr_my_home_grade);
        mRealNameView = (ClassRoomUserInfoItemView) mRootView.findViewById(R.id.ea_cr_my_realname_item);
        mSexyView = (ClassRoomUserInfoItemView) mRootView.findViewById(R.id.ea_cr_my_sexy_item);
        mQQView = (ClassRoomUserInfoItemView) mRootView.findViewById(R.id.ea_cr_my_qq_item);
        mLogoutView = (TextView) mRootView.findViewById(R.id.ea_cr_logout);
        mUserProcotolView = (TextView) mRootView.findViewById(R.id.ea_cr_user_protocol);
        mUserFView = (TextView) mRootView.findViewById(R.id.ea_cr_user_f);
        mVersionView = (TextView) mRootView.findViewById(R.id.ea_cr_my_version);
        mVersionUpdateTipsView = (TextView) mRootView.findViewById(R.id.ea_cr_version_update_tips);

        // The logout view has its own listener, while the info items, the protocol links and the
        // version row share mItemClickListener.
        mLogoutView.setOnClickListener(mLogoutClickListener);
        mRealNameView.setItemClickListener(mItemClickListener);
        mSexyView.setItemClickListener(mItemClickListener);
        mQQView.setItemClickListener(mItemClickListener);
        mUserProcotolView.setOnClickListener(mItemClickListener);
        mUserFView.setOnClickListener(mItemClickListener);
        mVersionView.setOnClickListener(mItemClickListener);

        // compat runs last because it needs the container fields found above.
        compat();
    }

    private void initData() {
        mRealNameView.setTitle(mContext.getString(R.string.ea_cr_real_name));
        mSexyView.setTitle(mContext.getString(R.string.ea_cr_sex));
        mQQView.setTitle(mContext.getString(R.string.ea_cr_qq));
    }

    /**
     * Below API 21 the top bar gets new RelativeLayout params of MATCH_PARENT (-1) width and
     * WRAP_CONTENT (-2) height with no rules. Its background is removed, the header container gets
     * its own background drawable, and the status-bar placeholder is hidden with GONE, so it takes
     * no space.
     */
    private void compat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以下
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            mTopbarContainer.setLayoutParams(params);
            mTopbarContainer.setBackground(null);
            mUserHeadContainer.setBackgroundResource(R.drawable.ea_classroom_my_base_info_bg);
            mStatusBarHolderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The refresh runs on every resume, not once at creation, so the page shows what the
        // repository holds each time it comes back to the foreground.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        final ClassRoomUserInfo userInfoModel = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();

        // If there is no stored record or it has no userInfo, nothing is updated and the views
        // keep their earlier or layout text.
        if (userInfoModel != null && userInfoModel.userInfo != null) {

            // The default icon appears while the avatar loads and again if loading fails.
            Glide.with(mContext)
                    .load(userInfoModel.userInfo.avatar)
                    .asBitmap()
                    .placeholder(R.drawable.ea_classroom_my_default_icon)
                    .error(R.drawable.ea_classroom_my_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mPhotoView);

            // Builds a label of the form school-grade-class, for example "No.1 School-Grade
            // 3-Class 2". The class is looked up only inside the grade that matched, so it is
            // appended only when a grade was found.
            StringBuilder gradeSB = new StringBuilder();

            if (!TextUtils.isEmpty(userInfoModel.userInfo.schoolName)) {
                gradeSB.append(userInfoModel.userInfo.schoolName);
            }

            if (!TextUtils.isEmpty(userInfoModel.userInfo.gradeId) && userInfoModel.gradeList != null) {
                boolean foundMatchGrade = false;
                ClassRoomUserInfo.UserGradeInfo matchGrade = null;

                // The first grade whose id equals userInfo.gradeId wins. If none matches, neither
                // grade nor class is appended.
                for (ClassRoomUserInfo.UserGradeInfo gradeInfo : userInfoModel.gradeList) {
                    if (userInfoModel.userInfo.gradeId.equals(gradeInfo.id)) {
                        foundMatchGrade = true;
                        matchGrade = gradeInfo;
                        break;
                    }
                }

                if (foundMatchGrade) {
                    gradeSB.append("-");
                    gradeSB.append(matchGrade.name);

                    if (!TextUtils.isEmpty(userInfoModel.userInfo.classId) && matchGrade.classList != null) {
                        boolean foundMatchClass = false;
                        ClassRoomUserInfo.UserClassInfo matchClass = null;

                        for (ClassRoomUserInfo.UserClassInfo classInfo : matchGrade.classList) {
                            if (userInfoModel.userInfo.classId.equals(classInfo.id)) {
                                foundMatchClass = true;
                                matchClass = classInfo;
                                break;
                            }
                        }

                        if (foundMatchClass) {
                            gradeSB.append("-");
                            gradeSB.append(matchClass.name);
                        }
                    }
                }
            }

            String gradeFullName = gradeSB.toString();
            // When nothing could be appended, for example no school name and no matching grade,
            // the fixed fallback text is shown.
            if (TextUtils.isEmpty(gradeFullName)) {
                gradeFullName = "暂无学校班级信息";
            }

            mGradeView.setText(gradeFullName);

            // A non-empty realName switches three things together: the header name, the real-name
            // summary (or the placeholder string), and the summary colour (ea_333333 or
            // ea_cdcdcd).
            boolean isRealNameUser = !TextUtils.isEmpty(userInfoModel.userInfo.realName);

            ColorStateList colorSummary = mContext.getResources().getColorStateList(isRealNameUser ? R.color.ea_333333 : R.color.ea_cdcdcd);

            mNameView.setText(isRealNameUser ? userInfoModel.userInfo.realName : userInfoModel.userInfo.nickName);
            mRealNameView.setSummary(isRealNameUser ? userInfoModel.userInfo.realName : getString(R.string.ea_cr_please_no_input_text));
            mRealNameView.setSummaryColor(colorSummary);

            // Only the exact string "1" selects the woman label. Any other value, null included,
            // shows the man label.
            mSexyView.setSummary("1".equals(userInfoModel.userInfo.sex) ? mContext.getResources().getString(R.string.ea_cr_woman) : mContext.getResources().getString(R.string.ea_cr_man));

            String qq4Show = userInfoModel.userInfo.qq;

            // Keeps the first three characters and stars the rest. For "12345678" (length 8), the
            // loop adds 8 - 3 = 5 stars and replace(3, 8, "*****") gives "123*****". A value of
            // three characters or fewer, or an empty one, is shown unchanged.
            if (!TextUtils.isEmpty(qq4Show) && qq4Show.length() > 3) {
                StringBuilder modQQSB = new StringBuilder(qq4Show);
                StringBuilder replaceSB = new StringBuilder();
                for (int i = 0; i < qq4Show.length() - 3; i++) {
                    replaceSB.append("*");
                }
                modQQSB.replace(3, qq4Show.length(), replaceSB.toString());
                qq4Show = modQQSB.toString();
            }

            mQQView.setSummary(qq4Show);

            // The version name from AppUtil goes into the format string of the version row.
            mVersionView.setText(String.format(mContext.getString(R.string.ea_cr_my_item_version),
                    AppUtil.version(getActivity())));

            // The tip text comes from the update singleton's isNewVersion result at the time of
            // this refresh.
            mVersionUpdateTipsView.setText(mContext.getString(BaiduUpdate.getInstance(mContext).isNewVersion() ?
                    R.string.ea_cr_my_item_has_new_version : R.string.ea_cr_my_item_new_version));
        }
    }

    /**
     * Only calls the superclass, because this fragment holds no resources of its own to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
