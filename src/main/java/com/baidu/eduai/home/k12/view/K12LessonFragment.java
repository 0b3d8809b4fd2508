/*
 * Runs the K12 lesson home page. The page has a search bar, a header naming the school stage and
 * textbook, an expandable list of units with their lessons, and buttons for lesson settings and
 * for resetting the lesson. A K12LessonPresenter made in initData loads data and calls back
 * through the page contract to show loading, errors, the tip text and the list. Each new list gets
 * a fresh adapter, opens the unit the result marks as selected, and keeps at most one unit open.
 * Lesson taps, the reset confirmation and voice search results all go back to the presenter.
 */
package com.baidu.eduai.home.k12.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.app.BizEntranceFragment;
import com.baidu.eduai.app.BusinessInfo;
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.common.view.TopbarSearchView;
import com.baidu.eduai.home.k12.K12LessonPageContract;
import com.baidu.eduai.home.k12.adapter.K12LessonListAdapter;
import com.baidu.eduai.home.k12.presenter.K12LessonPresenter;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.search.view.SearchResultActivity;
import com.baidu.eduai.search.view.VoiceSearchActivity;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.AppPrefsUtil;
import com.baidu.eduai.util.NetUtil;
import com.baidu.eduai.widgets.dialog.SimpleWhiteDialog;

public class K12LessonFragment extends BizEntranceFragment implements K12LessonPageContract.View {
    private TopbarSearchView mTopbarSearchView;
    private TextView mSchoolTipView;
    private TextView mLessonTipView;
    private ImageView mSettingView;
    private ExpandableListView mExpandableListView;

    private K12LessonListAdapter mK12LessonListAdapter;
    private Context mContext;
    private CommonErrorView mErrorView;
    private View mRootView;
    private K12LessonPageContract.Presenter mK12LessonPresenter;

    private View mResetLessonView;

    /**
     * Index of the unit opened by handleGroupClickStatus, or -1 when none is; reset to -1 for each
     * new adapter.
     */
    private int mSelectedGroupIndex = -1;

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSearchPage();
            // Both search listeners log the same search-text trace event.
            TraceLog.getInstance().onSearchTextClick();
        }
    };

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            // Voice search uses request code 100; its result comes back through onActivityResult,
            // which forwards it to the presenter.
            startActivityForResult(intent, 100);
            TraceLog.getInstance().onSearchTextClick();
        }
    };

    private View.OnClickListener mSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The null check covers a tap on settings before initData has built the presenter.
            if (mK12LessonPresenter != null) {
                mK12LessonPresenter.onSettingLessonClick(K12LessonFragment.this);
            }
        }
    };

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the error view, then reruns the presenter's start.
            mErrorView.setVisibility(View.GONE);
            mK12LessonPresenter.start();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_lesson_page_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initData starts the presenter, whose callbacks use the
        // views found there.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mK12LessonPresenter != null) {
            mK12LessonPresenter.destroy();
        }
    }

    private void initView() {
        mErrorView = mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        // Hidden until a loading state or an error shows it.
        mErrorView.setVisibility(View.GONE);
        mTopbarSearchView = mRootView.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);

        mSchoolTipView = mRootView.findViewById(R.id.ea_lesson_material_info);
        mLessonTipView = mRootView.findViewById(R.id.ea_lesson_material_version_info);
        mExpandableListView = mRootView.findViewById(R.id.ea_lesson_list_view);
        mSettingView = mRootView.findViewById(R.id.ea_lesson_setting_iv);
        mSettingView.setOnClickListener(mSettingClickListener);

        mResetLessonView = mRootView.findViewById(R.id.ea_lesson_reset_iv);
        mResetLessonView.setOnClickListener(mResetClickListener);
    }

    private void initData() {
        mTopbarSearchView.setHintText(getString(R.string.ea_home_topbar_search_k12_hint));
        mK12LessonPresenter = new K12LessonPresenter(mContext, this);
        mK12LessonPresenter.start();
    }

    @Override
    public void setPresenter(K12LessonPageContract.Presenter presenter) {
        mK12LessonPresenter = presenter;
    }

    @Override
    public void onRefreshLessonTipView(String stage, String publishTb,
                                       String subjectTb, String latestVersion) {
        // The stage fills the first tip line. The second line joins the publisher and subject text
        // with nothing between, then a dot and the version: "P", "S", "V" give "PS.V".
        StringBuilder lessonTip = new StringBuilder();
        lessonTip.append(publishTb).append(subjectTb).append(".").append(latestVersion);

        mSchoolTipView.setText(stage);
        mLessonTipView.setText(lessonTip.toString());
    }

    @Override
    public void onLessonListFailed() {
        // A list already on screen is kept and a toast reports the failure. Only an empty page
        // gets the full error view: no resources if the network is up, a network error if not.
        if (mK12LessonListAdapter != null && mK12LessonListAdapter.getGroupCount() > 0) {
            mErrorView.setVisibility(View.GONE);
            ShowToastUtil.showToast(mContext, mContext.getString(
                    R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext)
                    ? CommonErrorView.ErrorType.NOT_RES_TYPE
                    : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLessonListLoading() {
        mErrorView.setErrorType(CommonErrorView.ErrorType.CUSTOM_LOADING);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLessonListLoaded() {

    }

    @Override
    public void onRefreshLessonListView(K12LectureInfo k12LectureInfo) {
        // A null result or an empty course list shows the no-resource view and leaves any earlier
        // adapter and listeners in place.
        if (k12LectureInfo == null || k12LectureInfo.courseList == null
                || k12LectureInfo.courseList.isEmpty()) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
            // A new adapter is made for every result, so the selected index is set back to -1 to
            // match it.
            mK12LessonListAdapter = new K12LessonListAdapter(mContext);
            mK12LessonListAdapter.setK12LectureInfo(k12LectureInfo);
            mExpandableListView.setAdapter(mK12LessonListAdapter);
            mSelectedGroupIndex = -1;
            // The unit named by sel is opened at once. getGroupPosition returns -1 when it is not
            // among the courses, and then nothing opens.
            if (k12LectureInfo.sel != null) {
                int defalutPosition = mK12LessonListAdapter.getGroupPosition(k12LectureInfo.sel.unite);
                if (defalutPosition != -1) {
                    handleGroupClickStatus(defalutPosition);
                }
            }

            // Returning true stops the list's own toggle, so handleGroupClickStatus alone decides
            // expand or collapse. These listeners are set again on every new result, replacing the
            // earlier ones.
            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    handleGroupClickStatus(groupPosition);
                    return true;
                }
            });

            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    handleChildClick(groupPosition, childPosition);
                    return true;
                }
            });

            // Collapses every other group whenever one expands, so at most one unit is open. For
            // example, with unit 2 open, expanding unit 4 collapses unit 2.
            mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                public void onGroupExpand(int groupPosition) {
                    for (int i = 0; i < mK12LessonListAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLessonInfoChanged(boolean isChanged) {
        // The reset button is visible only while the presenter reports a changed lesson.
        if (isChanged) {
            mResetLessonView.setVisibility(View.VISIBLE);
            BusinessInfo businessInfo = getBusinessInfo();
            // The reset guide dialog opens only when its preference flag is unset and the business
            // page id is "101"; a null business info skips it.
            if (!AppPrefsUtil.hasShowGuidingResetLesson()
                    && businessInfo != null && "101".equals(businessInfo.getPageId())) {
                getBusinessContext().getNavigation().showDialog(new K12GuidingReSetLessonFragment());
            }
        } else {
            mResetLessonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The title is the prefix resource formatted with the presenter's original lesson info. Cancel
     * only dismisses; confirm dismisses and then asks the presenter to reset the lesson.
     */
    private void showResetLessonDialog() {
        SimpleWhiteDialog.Builder builder = new SimpleWhiteDialog.Builder(getActivity());
        String title = String.format(getResources()
                        .getString(R.string.ea_k12_lesson_reset_dialog_title_prefix),
                mK12LessonPresenter.onGetOriginalLessonInfo());

        builder.setTitle(title);
        String highLightText = getResources()
                .getString(R.string.ea_k12_lesson_reset_dialog_message_highlight_text);
        builder.setHighLightMessage(highLightText, "#00b477");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mK12LessonPresenter.onResetLessonClick();
            }
        });
        builder.create().show();
    }

    private View.OnClickListener mResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The trace event is logged before the dialog opens, so it counts taps, not
            // confirmations.
            TraceLog.getInstance().onK12LessonResetCourseClick();
            showResetLessonDialog();
        }
    };

    /**
     * Toggles a unit. Tapping the open one collapses it and sets the index to -1; tapping another
     * records it and expands it, and the expand listener closes the rest. The adapter gets the
     * tapped position in both cases, even on collapse.
     */
    private void handleGroupClickStatus(int groupPosition) {
        if (groupPosition == mSelectedGroupIndex) {
            mSelectedGroupIndex = -1;
            mExpandableListView.collapseGroup(groupPosition);
        } else {
            mSelectedGroupIndex = groupPosition;
            mExpandableListView.expandGroup(groupPosition);
        }

        mK12LessonListAdapter.setSelectedUnitIndex(groupPosition);
    }

    private void handleChildClick(int groupPosition, int childPosition) {
        // The child and group are cast to unit item and course. A missing item, course or info
        // yields empty strings rather than a NullPointerException.
        K12LectureInfo.UnitItem item = (K12LectureInfo.UnitItem)
                mK12LessonListAdapter.getChild(groupPosition, childPosition);
        K12LectureInfo.Course course = (K12LectureInfo.Course)
                mK12LessonListAdapter.getGroup(groupPosition);
        K12LectureInfo  info = mK12LessonListAdapter.getK12LectureInfo();
        if (mK12LessonPresenter != null) {
            mK12LessonPresenter.onLessonItemClick(item == null ? "" : item.value,
                    info == null ? "" : info.baseUrl,
                    course == null ? "" : course.id,
                    item == null ? "" : item.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, not only voice search code 100, goes to the presenter, which must exist by
        // then.
        mK12LessonPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
