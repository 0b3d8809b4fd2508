/*
 * Shows the detail page for one scheduled lesson, taken from a serialized ScheduleLessonInfo in
 * the launching intent along with a term id. onCreate checks the intent, binds the views, adjusts
 * the status bar and builds a presenter that starts loading. Results come back through
 * onLoadedSuccess or onLoadFailed. These fill the detail layout, build up to five resource tabs
 * over a ViewPager, and hide the loading overlay. Actions in the detail layout go through
 * MyOnLessonActionListener, either to presenter status checks or straight to the contract's start*
 * methods, which open exam, sign-in, teacher and statistics screens. The tab strip and the pager
 * are kept in step in both directions, and every resume after the first triggers a presenter
 * refresh.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.exam.view.StudentExamStartActivity;
import com.baidu.eduai.colleges.home.exam.view.TeacherExamPageListActivity;
import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.model.SubjectResType;
import com.baidu.eduai.colleges.home.model.SubjectResTypeList;
import com.baidu.eduai.colleges.home.signin.view.FaceSigninActivity;
import com.baidu.eduai.colleges.home.signin.view.FragmentSwitcher;
import com.baidu.eduai.colleges.home.signin.view.TeacherSigninActivity;
import com.baidu.eduai.colleges.home.timetable.TimetableLessonDeatilContract;
import com.baidu.eduai.colleges.home.timetable.adapter.LessonDetailResPagerAdapter;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableLableLayout;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableLessonDetailLayout;
import com.baidu.eduai.colleges.home.timetable.presenter.TimetableLessonDeatilPresenter;
import com.baidu.eduai.colleges.home.timetable.utils.TimetableUtils;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.statistics.adapter.ShowType;
import com.baidu.eduai.colleges.statistics.view.StatisticsTabsActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.widgets.LectureDetailTabLayout;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息详情
 */

public class TimetableLessonDetailActivity extends LessonDetailBaseActivity implements View.OnClickListener, TimetableLessonDeatilContract.View, LectureDetailTabLayout.TabSelectedListener{
    /**
     * Intent extra keys read back in parseIntent; the term key is the same string that
     * TimetableTeacherInfoActivity uses for its own term extra.
     */
    private static final String BUNDLE_KEY_TERM_ID = "bundle_key_term_id";

    private static final String BUNDLE_KEY_COURSE_DATA = "bundle_key_course_data";

    /**
     * Term id from the intent, 0 when the extra is absent; it is only passed on when the teacher
     * page is opened.
     */
    private long mTermId;

    /**
     * Role reported by the most recent successful load; it is overwritten on every success, pull
     * refresh included.
     */
    private int mRole;

    /**
     * Lesson from the intent, non-null once parseIntent returns true; initView and every launch
     * method dereference it, so they may only run after a successful parse.
     */
    private ScheduleLessonInfo mLessonBean;

    private View mTopPlaceHolder;

    private TextView mTitleTv;

    private CommonErrorView mErrorView;

    private TimetableLessonDetailLayout mDetailLayout;

    private View mResContainer;

    private View mTabDivider;

    private LectureDetailTabLayout mTabView;

    private ViewPager mViewPager;

    /**
     * Null until the first full load that has resources; getCurrentScrollable returns null while
     * it is unset.
     */
    private LessonDetailResPagerAdapter mPagerAdapter;

    /**
     * Request code for the subject intro editor, matched in onActivityResult; it differs from the
     * teacher page's 0x1000.
     */
    private static final int REQUEST_MODIFY_SUBJECT_INTRO_CODE = 0x1001;

    /**
     * Set at the end of onCreate so that the onResume right after creation skips a refresh, since
     * initData has already started a load; onResume then clears it so later resumes do refresh.
     */
    private boolean mIsFirstCreate = false;

    private TimetableLessonDeatilContract.Presenter mPresenter;

    /**
     * A null context is silently ignored; a null lessonInfo still starts the page, but parseIntent
     * then rejects it and the page finishes.
     */
    public static void startDetail(Context context, ScheduleLessonInfo lessonInfo, long termId) {
        if (context != null) {
            Intent intent = new Intent(context, TimetableLessonDetailActivity.class);
            intent.putExtra(BUNDLE_KEY_COURSE_DATA,lessonInfo);
            intent.putExtra(BUNDLE_KEY_TERM_ID, termId);
            context.startActivity(intent);
        }
    }

    /**
     * Only delegates, so extras on a new intent are never parsed and the page keeps the lesson it
     * was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The order matters: initView needs mLessonBean from parseIntent, compatStatusBar needs
     * mTopPlaceHolder from initView, and initData needs mErrorView. On a parse failure no view is
     * bound and the page finishes.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isInitSuccess = parseIntent();
        if (!isInitSuccess) {
            // 参数非法
            finish();
        } else {
            initView();
            compatStatusBar();
            initData();

            mIsFirstCreate = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume in which initData never ran, leaving no presenter to
        // refresh.
        if (!mIsFirstCreate) {
            if (mPresenter != null) {
                mPresenter.refresh();
            }
        }

        mIsFirstCreate = false;
    }

    /**
     * The instanceof test also rejects null, so a missing or wrongly typed lesson extra shows a
     * toast and returns false. The term id is read only when the lesson is valid, and it defaults
     * to 0.
     */
    private boolean parseIntent() {
        boolean isSuccess = true;
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra(BUNDLE_KEY_COURSE_DATA);
        if (serializable == null || !(serializable instanceof ScheduleLessonInfo)) {
            Toast.makeText(TimetableLessonDetailActivity.this, "参数非法", Toast.LENGTH_LONG).show();
            isSuccess = false;
        } else {
            // 参数合法
            mTermId = intent.getLongExtra(BUNDLE_KEY_TERM_ID, 0);

            mLessonBean = (ScheduleLessonInfo) serializable;
        }

        return isSuccess;
    }

    /**
     * The loading overlay is shown before start() so it stays up until onLoadedSuccess hides it or
     * onLoadFailed turns it into the network error view.
     */
    private void initData() {
        //拉取数据
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mPresenter = new TimetableLessonDeatilPresenter(this, TimetableLessonDetailActivity.this, mLessonBean);
        mPresenter.start();
    }

    /**
     * 添加资源tab信息
     * @param serverLessonPageDetail 课程详情数据
     */
    private void addResTypes(final LessonPageDetail serverLessonPageDetail) {
        // Called only for full loads, never for pull refreshes, so the resource pager is rebuilt
        // only then.
        SubjectResTypeList typeList = serverLessonPageDetail.resourceTypes;
        // A missing list or hasRes false hides both the pager and its container, and no adapter is
        // built.
        if (typeList == null || !typeList.hasRes) {
            // 没有获取到资源列表，或者有资源不存在，则隐藏资源节点
            mViewPager.setVisibility(View.GONE);
            mResContainer.setVisibility(View.GONE);
            viewLayoutMeasure();
        } else {
            mResContainer.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            List<SubjectResType> serverSubjectResTypes = typeList.typeList;
            // When hasRes is true but the type list is null or empty, one placeholder type with id
            // -1 and no name is added, so the pager still shows one page.
            if (serverSubjectResTypes == null || serverSubjectResTypes.isEmpty()) {
                serverSubjectResTypes = new ArrayList<SubjectResType>();
                SubjectResType subjectResType = new SubjectResType();
                subjectResType.id = -1;
                serverSubjectResTypes.add(subjectResType);
            }

            // A single type, the placeholder included, needs no tab strip, so the strip and its
            // divider are hidden; with two to five types both are shown.
            if (serverSubjectResTypes.size() == 1) {
                mTabDivider.setVisibility(View.GONE);
                mTabView.setVisibility(View.GONE);
            } else {
                mTabDivider.setVisibility(View.VISIBLE);
                mTabView.setVisibility(View.VISIBLE);
            }

            setResourceAdapter(serverSubjectResTypes);
        }

        // Runs the base class's viewLayoutMeasure after the visibility changes above, so the
        // layout reflects which sections are shown.
        viewLayoutMeasure();
    }

    /**
     * Reads mLessonBean for the title and the detail layout, so it must run after parseIntent
     * succeeds.
     */
    private void initView() {
        mTopPlaceHolder = findViewById(R.id.ea_status_place_holder_view);

        findViewById(R.id.ea_timetable_title_top_back).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.ea_timetable_title_top_title);
        mTitleTv.setText(mLessonBean.couseFullName);

        mErrorView = (CommonErrorView) findViewById(R.id.ea_timetable_lesson_info_error_view);
        mErrorView.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.VISIBLE);
                mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
                // Retry restarts the full load, not a refresh; mPresenter is assigned in initData
                // right after initView, so it is set before any click can arrive.
                mPresenter.start();
            }
        });

        mDetailLayout = (TimetableLessonDetailLayout) findViewById(R.id.ea_timetable_lesson_detail_layout);
        mDetailLayout.setLessonInfo(mLessonBean);
        mDetailLayout.setOnLessonDetailAction(new MyOnLessonActionListener());

        mResContainer = findViewById(R.id.ea_timetable_lesson_res_container);
        mTabDivider = findViewById(R.id.ea_timetable_lesson_res_divider);
        mTabView = (LectureDetailTabLayout) findViewById(R.id.ea_timetable_course_detail_tab);
        mTabView.setOnTabSelectedListener(this);
        mViewPager = (ViewPager) findViewById(R.id.ea_timetable_course_detail_view_pager);
        // Keeps one page on each side of the current page alive in the ViewPager.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new MyPagerSelectedListener());
    }

    /**
     * Delegates to the presenter; mPresenter exists only after a successful onCreate.
     */
    @Override
    public void onRefresh() {
        // 刷新数据
        mPresenter.refresh();
    }

    /**
     * Casts the current page's fragment to SubjectDocFragment, so every page the adapter returns
     * must be of that type or a ClassCastException follows. Returns null before any adapter has
     * been built.
     */
    @Override
    public Scrollable getCurrentScrollable() {
        Scrollable scrollable = null;
        if (mPagerAdapter != null) {
            Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
            SubjectDocFragment subjectDocFragment = (SubjectDocFragment) fragment;
            scrollable = subjectDocFragment.getScrollable();
        }
        return scrollable;
    }

    @Override
    public void onTabSelected(TabInfo.TabItemInfo tabItemInfo) {
        // The tab index equals the pager position, because setResourceAdapter gives the i-th tab
        // index i.
        mViewPager.setCurrentItem(tabItemInfo.getIndex());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ea_timetable_title_top_back) {
            finish();
        }
    }

    /**
     * Left empty because the presenter is built in initData; a presenter passed in here is
     * ignored.
     */
    @Override
    public void setPresenter(TimetableLessonDeatilContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setAppraises(ArrayList<TimetableLableLayout.Lable> lables) {
        mDetailLayout.updateAppraises(lables);
    }

    /**
     * The refresh indicator always ends. Only a full load shows the network error overlay, so a
     * failed pull refresh keeps the content already on screen.
     */
    @Override
    public void onLoadFailed(boolean isPullRefreshStyle) {
        refreshCompletion();
        if (!isPullRefreshStyle) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorType(CommonErrorView.ErrorType.NET_ERROR_TYPE);
        }
    }

    /**
     * The intro and the test and sign status are updated on every success. The resource tabs are
     * rebuilt only on full loads, so a pull refresh keeps the existing pager and its fragments.
     */
    @Override
    public void onLoadedSuccess(LessonPageDetail lessonPageDetail, boolean isPullRefreshStyle) {
        mRole = lessonPageDetail.role;
        mDetailLayout.updateSubjectintro(lessonPageDetail.subjectIntroduce);
        if (!isPullRefreshStyle) {
            addResTypes(lessonPageDetail);
        }

        mDetailLayout.updateTestAndSign(lessonPageDetail.role,
                lessonPageDetail.curTimeSeconds, lessonPageDetail.examStatus, lessonPageDetail.signStatus);

        refreshCompletion();
        if (!isPullRefreshStyle) {
            // On full loads the overlay is hidden 500 ms later rather than at once; a pull refresh
            // never showed it.
            mErrorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mErrorView.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    public void startTeacherCreateTest() {
        // Opens the teacher's exam list for this lesson, using the subject, lesson and course ids
        // of mLessonBean.
        TeacherExamPageListActivity.statSelf(TimetableLessonDetailActivity.this, mLessonBean.teacherSubjectId, mLessonBean.lessonId, mLessonBean.couseId);
    }

    @Override
    public void startTeacherCreateSignIn() {
        // Numeric ids are turned into decimal strings by concatenation, for example a lessonId of
        // 17 becomes "17". The trailing 0 is passed as is.
        TeacherSigninActivity.startSelf(TimetableLessonDetailActivity.this,
                mLessonBean.couseId+"", mLessonBean.lessonId+"", mLessonBean.teacherId+"",
                mLessonBean.classRoomFullName, 0);
    }

    @Override
    public void startStudentTestPage(long examId) {
        StudentExamStartActivity.statSelf(TimetableLessonDetailActivity.this, examId+"" );
    }

    @Override
    public void startStudentFaceSignIn(LessonPageDetail.SignStatus signStatus) {
        // Opens face sign-in in sign-in mode when the presenter reports a registered face, and in
        // registration mode otherwise. The user id and name come from UserContext, and signStatus
        // must be non-null because its location, id and range are read.
        FaceSigninActivity.startSelf(TimetableLessonDetailActivity.this, mPresenter.faceIsReg() ? FragmentSwitcher.STATE_ENTER_SIGNIN : FragmentSwitcher.STATE_ENTER_REG,
                signStatus.latitude, signStatus.longitude, UserInfoUtil.getEdusUserId(UserContext.getUserContext().getUserInfo())+"", signStatus.signId+"", UserInfoUtil.getEdusUserName(UserContext.getUserContext().getUserInfo()),
                mLessonBean.couseFullName, TimetableUtils.getCourseInfo(mLessonBean), "", "", signStatus.signRange1, 0);
    }

    /**
     * 添加资源列表和对应的适配器
     * @param stypes 资源类型列表
     */
    public void setResourceAdapter(List<SubjectResType> stypes) {
        // Returns without touching the current adapter. addResTypes always passes at least one
        // entry, so this path is not reached from there.
        if (stypes == null || stypes.isEmpty()) {
            // 服务器给的资源类型的列表非法
            return ;
        }

        // 最多显示5个tab
        List<SubjectResType> resTypes = new ArrayList<SubjectResType>();
        // Caps the tabs at five in server order; for example, seven types keep indices 0 to 4 and
        // drop the last two.
        if (stypes.size() > 5) {
            resTypes.clear();
            for (int i = 0; i < 5; i++) {
                resTypes.add(stypes.get(i));
            }
        } else {
            resTypes.addAll(stypes);
        }

        // The old adapter's clear() runs before it is replaced by a new adapter bound to this
        // lesson's subject id.
        if (mPagerAdapter != null) {
            mPagerAdapter.clear();
        }
        mPagerAdapter = new LessonDetailResPagerAdapter(getSupportFragmentManager(), resTypes, mLessonBean.subjectId);
        mViewPager.setAdapter(mPagerAdapter);

        TabInfo tabInfo = new TabInfo();
        // The capacity of 3 is only a starting size; the list grows to hold up to five tabs.
        tabInfo.mTabItemsInfo = new ArrayList<TabInfo.TabItemInfo>(3);
        for (int i = 0; i < resTypes.size(); i++) {
            TabInfo.TabItemInfo tabItemInfo = new TabInfo.TabItemInfo();
            tabItemInfo.setName(resTypes.get(i).name);
            // Tab ids run "tab0", "tab1" and so on, and each index equals the page position used
            // by onTabSelected.
            tabItemInfo.setId("tab" + i);
            tabItemInfo.setIndex(i);
            tabInfo.mTabItemsInfo.add(tabItemInfo);
        }

        mTabView.setData(tabInfo);
        // Highlights the first tab to match the new adapter, which starts at page 0.
        mTabView.setSelectedTab(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MODIFY_SUBJECT_INTRO_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String intro = data.getStringExtra("bundle_key_subject_intro");
                        long subjectId = data.getLongExtra("bundle_key_subject_id", 0);
                        if (subjectId == mLessonBean.subjectId) {
                            // 修改成功，更新学科介绍
                            mDetailLayout.updateSubjectintro(intro);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Below API 21 the placeholder is hidden and the status bar is left alone. From 21 the content
     * is drawn under a transparent status bar; from 23 the light status bar flag darkens the
     * icons. On 21 and 22 the placeholder gets a translucent black background instead, because
     * that flag needs API 23.
     */
    private void compatStatusBar() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            mTopPlaceHolder.setVisibility(View.GONE);
            return;
        } else {

            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (android.os.Build.VERSION.SDK_INT < 23) {
                mTopPlaceHolder.setBackground(new ColorDrawable(0x32000000));
            }
        }
    }

    /**
     * Syncs the tab highlight when the user swipes pages; together with onTabSelected this keeps
     * the tabs and the pager in step both ways.
     */
    class MyPagerSelectedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (mTabView != null) {
                mTabView.setSelectedTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Receives actions from the detail layout. Teacher actions always go through presenter checks;
     * student actions open their screen directly when the layout says no check is needed, and
     * otherwise ask the presenter first.
     */
    class MyOnLessonActionListener implements TimetableLessonDetailLayout.OnLessonDetailAction {

        @Override
        public void onModifySubjectIntro(String oldSubjectintro) {
            EventTraceLog.onSubjectDescClick();
            // The edited intro returns through onActivityResult under
            // REQUEST_MODIFY_SUBJECT_INTRO_CODE.
            ModifySubjectIntroActivity.startModify(TimetableLessonDetailActivity.this, REQUEST_MODIFY_SUBJECT_INTRO_CODE, mLessonBean.subjectId, oldSubjectintro);
        }

        @Override
        public void addAppraise(String appraiseId) {
            mPresenter.addAppraise(appraiseId);
        }

        @Override
        public void requestLayoutMeasure() {
            viewLayoutMeasure();
        }

        @Override
        public void refreshData() {
            mPresenter.refresh();
        }

        @Override
        public void onOpenTeacherPage() {
            EventTraceLog.onSubjectTeacherClick();
            // Passes the term id from the intent, which is 0 when the extra was absent.
            TimetableTeacherInfoActivity.startTeacherInfo(TimetableLessonDetailActivity.this, mTermId, mLessonBean.teacherId);
        }

        @Override
        public void startTeacherSignIn() {
            // The presenter checks the teacher's sign-in status rather than opening the sign-in
            // page here.
            mPresenter.checkTeacherSignStatus();
        }

        @Override
        public void startStudentSignIn(boolean isNeedCheckStatus, LessonPageDetail.SignStatus signStatus) {
            if (!isNeedCheckStatus) {
                // 已存在进行中的签到，则直接拉取activity
                startStudentFaceSignIn(signStatus);
            } else {
                // 检查签到状态
                mPresenter.checkStudentSignStatus();
            }
        }

        @Override
        public void startTeacherCreateTest() {
            // The presenter checks test status using the lesson's start time before any test page
            // opens.
            mPresenter.checkTeacherTestStatus(mLessonBean.startTime);
        }

        @Override
        public void startStudentTest(boolean isNeedCheckStatus, long examId) {
            if (!isNeedCheckStatus) {
                // 直接进入考试页
                startStudentTestPage(examId);
            } else {
                // 检查学生的考试状态
                mPresenter.checkStudentTestStatus();
            }
        }

        @Override
        public void startStatisticsPage(boolean role, boolean isShowSignOrExam) {
            // A role of true opens the teacher statistics view and false the student view; the
            // null argument is passed through as is.
            StatisticsTabsActivity.startSelf(TimetableLessonDetailActivity.this, mLessonBean.couseId+"", mLessonBean.couseFullName, role ? ShowType.SHOW_TYPE_TEACHER : ShowType.SHOW_TYPE_STUDENT,
                    null, isShowSignOrExam);
        }
    }
}
