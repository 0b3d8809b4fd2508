/*
 * Shows a university weekly timetable and the title-bar controls around it. On creation the views
 * are bound, the status bar is adjusted for the API level, and a TimetablePagePresenter is
 * created; it starts loading only when the user's educational service is open and the account is
 * verified. The presenter reports back through the TimetableContract.View callbacks: loading,
 * success with lessons per week, failure, and week changes. Title-bar taps open one of two
 * floating panels, a week list or a "more" panel, and the "more" panel can open a term picker.
 * closeFloatView dismisses all three panels when the tab is hidden, the app goes to the
 * background, or the page is reset on resume.
 */
package com.baidu.eduai.colleges.home.timetable.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.ScheduleLessonInfo;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableContract;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableAnimUtils;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableErrorView;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableMainMoreView;
import com.baidu.eduai.colleges.home.timetable.layout.TimetableMainWeekListView;
import com.baidu.eduai.colleges.home.timetable.presenter.TimetablePagePresenter;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.EducationalAccountWebViewActivity;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.statistics.view.StatisticsOverViewActivity;
import com.baidu.eduai.colleges.trace.EventTraceLog;
import com.baidu.eduai.colleges.util.AppPrefsUtil;
import com.baidu.eduai.colleges.util.ShowDialogUtil;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.app.ActivityLifecycleManager;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.pickerview.OptionsPickerView;
import com.baidu.eduai.pickerview.listener.OnDismissListener;
import com.baidu.eduai.pickerview.listener.OnOptionsSelectListener;
import com.baidu.eduai.timetable.OnSubjectBindViewListener;
import com.baidu.eduai.timetable.OnSubjectItemClickListener;
import com.baidu.eduai.timetable.SubjectBean;
import com.baidu.eduai.timetable.TimetableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@GoTravel(pagerId = "204", value = "entrance")
public class UniversityTimetableFragment extends BizEntranceFragment implements View.OnClickListener, OnSubjectItemClickListener, OnSubjectBindViewListener, TimetableContract.View {
    private Context mContext;
    private View mRootView;

    // 状态栏占位视图
    private View mStatusPlaceHolderView;

    // 标题栏
    private View mTitlebarStat;
    private View mTitlebarMove;
    private TextView mTitlebarWeek;
    private View mTitlebarWeekAs;
    private TextView mTitlebarTerm;
    private View mTitlebarWeekContainer;

    private FrameLayout mContentGroup;
    private TimetableErrorView mErrorView;
    private TimetableMainWeekListView mWeekListView;
    private TimetableMainMoreView mMoreView;
    private TimetableContract.Presenter mPresenter;

    /**
     * Set true in onCreateView and cleared at the end of the first onResume, so the reset in
     * onResume skips the resume that directly follows creation, since initData has already started
     * that load.
     */
    private boolean mIsFirstCreate = false;

    /**
     * Tracks tab visibility through onShow/onHide; showGuide reads it to decide whether the guide
     * dialog can appear now.
     */
    private boolean isShowCurrentTab = false;
    /**
     * Set when the guide was due while the tab was hidden; onShow consumes it and shows the guide
     * once the tab becomes visible.
     */
    private boolean mWhenVisibaleShowGuide = false;

    private TimetableView mTimetableView;
    private OptionsPickerView mOptionPicker;

    /**
     * Actions from the error view: retry reruns the whole presenter load, and bind opens the
     * educational-account web page for the user's organisation.
     */
    private TimetableErrorView.OnErrorActionListener mErrorActionListener = new TimetableErrorView.OnErrorActionListener() {
        @Override
        public void onRetry() {
            mPresenter.start();
        }

        @Override
        public void onBind() {
            UserInfo mUserInfo = UserContext.getUserContext().getUserInfo();
            long orgId = UserInfoUtil.getEdusUserOrgId(mUserInfo);
            String title = getString(R.string.ea_colleges_bind_educational_title);
            // The long org id is turned into a string by concatenation; the remaining arguments
            // are an empty string, the bind title, false and a gray color string.
            EducationalAccountWebViewActivity.startSelf(UniversityTimetableFragment.this.getContext(), orgId + "", "", title, false, "#6b6b6b");
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must be set before the first onResume runs, otherwise onResume would reset to the
        // current term on top of the load that initData starts.
        mIsFirstCreate = true;
        mRootView = inflater.inflate(R.layout.ea_timetable_layout, container, false);
        // Order matters: compat uses mStatusPlaceHolderView, and initData uses mTimetableView and
        // mErrorView, so both need initView to run first.
        initView();
        compat();
        initData();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is already set when initData hands it to
        // the presenter.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onShow() {
        super.onShow();
        isShowCurrentTab = true;
        if (mWhenVisibaleShowGuide) {
            mWhenVisibaleShowGuide = false;
            showGuide();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        isShowCurrentTab = false;
        closeFloatView();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        boolean bindEduService = UserInfoUtil.isEducationalServiceOpen(userInfo);
        boolean isVerified = UserInfoUtil.isEduicationalAccountVerified(userInfo);
        if (!mIsFirstCreate && bindEduService && isVerified) {
            closeFloatView();
            if (mPresenter != null) {
                mPresenter.resetToCurTerm();
            }
        }
        mIsFirstCreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Panels are closed only when the whole app moves to the background, not when another
        // activity of the app covers this one.
        boolean foreground2Background = ActivityLifecycleManager.getInstance().isForeground2Background();
        if (foreground2Background) {
            closeFloatView();
        }
    }

    /**
     * When the service is open but the account is not verified, the no-bind view is shown instead
     * of loading. Any previous lesson data is cleared before the load starts.
     */
    private void initData() {
        mPresenter = new TimetablePagePresenter(mContext, this);
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        boolean bindEduService = UserInfoUtil.isEducationalServiceOpen(UserContext.getUserContext().getUserInfo());
        boolean isAccountVerified = UserInfoUtil.isEduicationalAccountVerified(userInfo);
        if (bindEduService) {
            if (isAccountVerified) {
                mTimetableView.clearData();
                mPresenter.start();
            } else {
                mErrorView.showNoBindView();
            }
        }
    }

    private void initView() {
        mStatusPlaceHolderView = findViewById(R.id.ea_place_holder);
        mErrorView = (TimetableErrorView) mRootView.findViewById(R.id.ea_timetable_error_view);
        mErrorView.setOnRetryListener(mErrorActionListener);
        mErrorView.hideView();
        mTitlebarStat = findViewById(R.id.ea_timetable_titlebar_stat);
        mTitlebarMove = findViewById(R.id.ea_timetable_titlebar_more);
        mTitlebarWeekContainer = findViewById(R.id.ea_timetable_titlebar_week_container);
        mTitlebarWeek = (TextView) findViewById(R.id.ea_timetable_titlebar_week);
        mTitlebarWeekAs = findViewById(R.id.ea_timetable_titlebar_week_indicator);
        mTitlebarTerm = (TextView) findViewById(R.id.ea_timetable_titlebar_term);
        mContentGroup = (FrameLayout) findViewById(R.id.ea_timetable_content);
        mTimetableView = (TimetableView)findViewById(R.id.ea_timetable_view);
        setOnClickListener();
    }

    private void setOnClickListener() {
        mTitlebarStat.setOnClickListener(this);
        mTitlebarMove.setOnClickListener(this);
        mTitlebarWeekContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ea_timetable_titlebar_week_container) {
            if (mPresenter.curWeekValid() && mTimetableView.getCurWeek() != mPresenter.getCurWeek()) {
                mTimetableView.changeWeek(mPresenter.getCurWeek());
            } else {
                showWeekList();
            }
        } else if (view.getId() == R.id.ea_timetable_titlebar_stat) {
            if (!mErrorView.isNoBindViewShow()) {
                EventTraceLog.onSignTestStatClick();
                StatisticsOverViewActivity.startSelf(getContext());
                closeFloatView();
            }
        } else if (view.getId() == R.id.ea_timetable_titlebar_more) {
            if (!mErrorView.isNoBindViewShow()) {
                showMore();
            }
        }
    }

    @Override
    public void onLoading() {
        mTitlebarWeekContainer.setVisibility(View.GONE);
        mErrorView.showLoading();
    }

    @Override
    public void changedWeek(int week) {
        if (mTimetableView != null) {
            mTimetableView.changeWeek(week);
        }
    }

    @Override
    public void onLoadedSuccess(Map<Integer, List<SubjectBean>> lessons, TermInfo selectedTerm, int selectedWeek) {
        showGuide();
        mTitlebarWeekContainer.setVisibility(View.VISIBLE);
        mErrorView.hideView();

        mTimetableView.setDataSource(lessons)
                .setOnSubjectBindViewListener(this)
                .setOnSubjectItemClickListener(this)
                .setCurTerm(selectedTerm.name)
                .setCurWeek(selectedWeek)
                .setMax(true)
                .setTermStartTime(mPresenter.getWeekStartTime() * 1000L)
                .bindTitleView(mTitlebarTerm)
                .showTimetableView();
    }

    /**
     * One-time stat guide. The preference is true while the guide has not yet been shown. It is
     * cleared before the dialog opens so it never repeats. If the tab is hidden, the guide is
     * deferred to onShow.
     */
    private void showGuide() {
        boolean showGuide = AppPrefsUtil.hasShowTimetableGuideStat();
        if (showGuide) {
            if (isShowCurrentTab) {
                AppPrefsUtil.setShowTimetableGuideStat(false);
                ShowDialogUtil.showTimetableStatGuideDialog(getActivity());
            } else {
                mWhenVisibaleShowGuide = true;
            }
        }
    }

    @Override
    public void onItemClick(View v, SubjectBean subjectBean, int curWeek) {
        if (subjectBean != null) {
            SubjectBean.SubjectExtras<ScheduleLessonInfo> subjectExtras = subjectBean.getExtras();
            ScheduleLessonInfo lessonInfo = subjectExtras.getT();
            long termId = subjectBean.getTermId();
            TimetableLessonDetailActivity.startDetail(getActivity(), lessonInfo, termId);
            EventTraceLog.onTimetableLessonClick();
        }
    }

    @Override
    public void setPresenter(TimetableContract.Presenter presenter) {
    }

    @Override
    public void onLoadedFailed() {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        boolean bindEduService = UserInfoUtil.isEducationalServiceOpen(userInfo);
        boolean isVerified = UserInfoUtil.isEduicationalAccountVerified(userInfo);
        if (!bindEduService || !isVerified) {
            mErrorView.showNoBindView();
        } else {
            mErrorView.showErrorView();
        }
    }

    /**
     * Closes the "more" panel first, so at most one panel is open at a time. Does nothing when the
     * presenter has no weeks. The view and its listeners are created once and reused; later calls
     * only toggle it.
     */
    private void showWeekList() {
        dismissMoreView();
        List<WeekInfo> weekListData = mPresenter.getWeekList();
        if (weekListData == null || weekListData.isEmpty()) {
            return;
        }
        if (mWeekListView == null) {
            mWeekListView = new TimetableMainWeekListView(getActivity());
            mWeekListView.setOnDismissListener(new TimetableMainWeekListView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Turns the indicator back from -180 to 0 over 400 ms, undoing the rotation
                    // applied on open.
                    TimetableAnimUtils.rotationX(-180, 0, mTitlebarWeekAs, 400);
                }
            });

            mWeekListView.setOnItemSelectedListener(new TimetableMainWeekListView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WeekInfo weekInfo, int position) {
                    mTimetableView.changeWeek(weekInfo.seq);
                }
            });
        }

        if (mWeekListView.isShowing()) {
            mWeekListView.dismiss();
        } else {
            TimetableAnimUtils.rotationX(0, -180, mTitlebarWeekAs, 400);
            int curWeekNum = mPresenter.getCurWeek();
            // The highlighted position is the displayed week minus one, because week numbers start
            // at 1 and list positions at 0. For example, week 3 maps to index 2. The presenter's
            // current week is passed separately.
            mWeekListView.show(mContentGroup, weekListData, mTimetableView.getCurWeek() - 1, curWeekNum);
        }
    }

    /**
     * Mirrors showWeekList: it closes the week list, builds the panel once and toggles it on each
     * tap.
     */
    private void showMore() {
        dismissWeekListView();
        if (mMoreView == null) {
            mMoreView = new TimetableMainMoreView(getActivity());
            mMoreView.setOnDismissListener(new TimetableMainMoreView.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            mMoreView.setOnItemSelectedListener(new TimetableMainMoreView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position == 0) {
                        boolean ok = showTermPicker();
                        if (ok) {
                            // Position 0 is the term entry. It is marked unfolded only when the
                            // picker actually opened; showTermPicker returns false and shows a
                            // toast when there are no terms.
                            mMoreView.termUnfolding();
                        }
                    }
                }
            });
        }

        if (mMoreView.isShowing()) {
            mMoreView.dismiss();
        } else {
            TermInfo selectedTerm = mPresenter.getSelectedTerm();
            // An empty name is shown when the presenter has no selected term yet.
            String currentTermName = "";
            if (selectedTerm != null) {
                currentTermName = selectedTerm.name;
            }
            mMoreView.show(mContentGroup, currentTermName);
        }
    }

    /**
     * Each dismiss is guarded, so this can be called at any time, including before any panel has
     * been created.
     */
    private void closeFloatView() {
        dismissMoreView();
        dismissWeekListView();
        if (mOptionPicker != null) {
            mOptionPicker.dismiss();
        }
    }

    private void dismissMoreView() {
        if (mMoreView != null && mMoreView.isShowing()) {
            mMoreView.dismiss();
        }
    }

    private void dismissWeekListView() {
        if (mWeekListView != null && mWeekListView.isShowing()) {
            mWeekListView.dismiss();
        }
    }

    /**
     * Builds a fresh picker on each call and stores it in mOptionPicker so closeFloatView can
     * dismiss it. Returns false only when the term list is null or empty.
     */
    private boolean showTermPicker() {
        boolean result = true;
        TermInfo selectedTerm = mPresenter.getSelectedTerm();
        final List<TermInfo> termList = mPresenter.getTermList();
        if (termList != null && !termList.isEmpty()) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (termList != null && termList.size() > options1) {
                        TermInfo termInfo = termList.get(options1);
                        // Lessons are requested only when the picked term differs by termId from
                        // the selected one, or when nothing is selected; re-picking the same term
                        // just closes the panel.
                        if (mPresenter.getSelectedTerm() == null || termInfo.termId != mPresenter.getSelectedTerm().termId) {
                            mPresenter.requestLessons(termInfo, true);
                        }
                        if (mMoreView.isShowing()) {
                            mMoreView.dismiss();
                        }
                    }
                }
            });

            mOptionPicker = builder.setLayoutRes(R.layout.ea_timetable_term_selector_layout, null)
                    .setCancelColor(getResources().getColor(R.color.ea_00bf80))
                    .setSubCalSize(15)
                    .setSubmitColor(getResources().getColor(R.color.ea_00bf80))
                    .setTitleBgColor(0xFFFFFFFF)
                    .setTopBarBottomLineColor(0xFFFFFFFF)
                    .setVisibleItemCount(7)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFFFFFFF)
                    .setTextColorCenter(getResources().getColor(R.color.ea_4d4d4d))
                    .setTextColorOut(getResources().getColor(R.color.ea_c4c4c4))
                    .setContentTextSize(24)
                    .setOutSideCancelable(true)
                    .isDialog(true)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(Object o) {
                            // Folds the term entry back whenever the picker closes, whether by
                            // selection, cancel or an outside tap.
                            mMoreView.termFolding();
                        }
                    })
                    .build();

            // Preselects the selected term by termId and falls back to index 0 when nothing
            // matches. For example, with terms [id 11, id 12] and id 12 selected, the index is 1.
            int selectIndex = 0;
            ArrayList<String> options = new ArrayList<String>();
            for (int i = 0; i < termList.size(); i++)  {
                TermInfo term = termList.get(i);
                options.add(term.name);
                if (selectedTerm != null && term.termId == selectedTerm.termId) {
                    selectIndex = i;
                }
            }

            mOptionPicker.setPicker(options);
            mOptionPicker.setSelectOptions(selectIndex);
            mOptionPicker.show();
        } else {
            ShowToastUtil.showToast(mContext, getString(R.string.ea_timetable_tips_term_list_failed));
            result = false;
        }

        return result;
    }

    private View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    private void compat() {
        // Below API 21 the placeholder is hidden. From API 23 the content is drawn under the
        // status bar and the light-status-bar flag gives dark icons. On 21–22, where that flag is
        // unavailable, the placeholder gets a translucent black background instead.
        if (Build.VERSION.SDK_INT < 21) {
            mStatusPlaceHolderView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(option);
        } else {
            mStatusPlaceHolderView.setBackground(new ColorDrawable(0x32000000));
        }
    }

    @Override
    public void onBindTitleView(TextView titleTextView, int selectedWeek, String curTerm, Map<Integer, List<SubjectBean>> subjectBeans, boolean isCurWeek) {
        mTitlebarWeek.setText("第" + selectedWeek + "周");
        if (mPresenter.curWeekValid() && !isCurWeek) {
            titleTextView.setText("返回本周");
            if (isAdded()) {
                titleTextView.setTextColor(getResources().getColor(R.color.ea_00bf80));
                mTitlebarWeek.setTextColor(getResources().getColor(R.color.ea_00bf80));
            }
        } else {
            titleTextView.setText(curTerm);
            if (isAdded()) {
                titleTextView.setTextColor(getResources().getColor(R.color.ea_4d4d4d));
                mTitlebarWeek.setTextColor(getResources().getColor(R.color.ea_4d4d4d));
            }
        }
    }
}
