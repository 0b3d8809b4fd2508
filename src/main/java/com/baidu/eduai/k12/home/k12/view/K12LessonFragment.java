/*
 * Home lesson page with a search bar, grade and textbook tip lines, and an expandable list of
 * courses (groups) and their units (children). initData creates and starts a K12LessonPresenter,
 * which calls back to show loading or error states, update the tip text and set a fresh list
 * adapter. At most one group stays expanded: mSelectedGroupIndex tracks it, and the expand
 * listener collapses all others. A child click sends the unit value, base URL, course id and unit
 * id to the presenter. The settings, reset and voice-search actions are also forwarded to it, and
 * reset asks for confirmation first.
 */
package com.baidu.eduai.k12.home.k12.view;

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

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.BizEntranceFragment;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.k12.constant.PageId;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.TopbarSearchView;
import com.baidu.eduai.k12.home.k12.K12LessonPageContract;
import com.baidu.eduai.k12.home.k12.adapter.K12LessonListAdapter;
import com.baidu.eduai.k12.home.k12.presenter.K12LessonPresenter;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.baidu.eduai.k12.search.view.VoiceSearchActivity;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.AppPrefsUtil;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.widgets.dialog.SimpleWhiteDialog;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

@GoTravel(pagerId = "101", value = "entrance")
public class K12LessonFragment extends BizEntranceFragment implements K12LessonPageContract.View {
    private Context mContext;
    private View mRootView;
    private TopbarSearchView mTopbarSearchView;
    private TextView mSchoolTipView;
    private TextView mLessonTipView;
    private ExpandableListView mExpandableListView;
    private K12LessonPageContract.Presenter mK12LessonPresenter;
    private K12LessonListAdapter mK12LessonListAdapter;
    private CommonErrorView mErrorView;
    private ImageView mSettingView;
    private View mResetLessonView;
    /**
     * Index of the expanded, selected group, or -1 when none is expanded.
     */
    private int mSelectedGroupIndex = -1;

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSearchPage();
        }
    };

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Started for a result with request code 100; onActivityResult passes the returned
            // data to the presenter.
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            startActivityForResult(intent, 100);
        }
    };

    private View.OnClickListener mSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Null check because the presenter exists only after initData runs in onViewCreated.
            if (mK12LessonPresenter != null) {
                mK12LessonPresenter.onSettingLessonClick(K12LessonFragment.this);
            }
        }
    };

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the error view before restarting the load; the presenter can show the loading
            // state again through onLessonListLoading.
            mErrorView.setVisibility(View.GONE);
            mK12LessonPresenter.start();
        }
    };

    private View.OnClickListener mResetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTraceLog.onK12LessonResetCourseClick();
            showResetLessonDialog();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ea_k12_lesson_page_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        mErrorView = (CommonErrorView) mRootView.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        // Starts hidden, so nothing covers the page until a loading or error callback arrives.
        mErrorView.setVisibility(View.GONE);
        mTopbarSearchView = (TopbarSearchView) mRootView.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);
        mSchoolTipView = (TextView) mRootView.findViewById(R.id.ea_lesson_material_info);
        mLessonTipView = (TextView) mRootView.findViewById(R.id.ea_lesson_material_version_info);
        mExpandableListView = (ExpandableListView) mRootView.findViewById(R.id.ea_lesson_list_view);
        mSettingView = (ImageView) mRootView.findViewById(R.id.ea_lesson_setting_iv);
        mSettingView.setOnClickListener(mSettingClickListener);

        mResetLessonView = mRootView.findViewById(R.id.ea_lesson_reset_iv);
        mResetLessonView.setOnClickListener(mResetClickListener);
    }

    /**
     * Runs after initView, because the presenter's callbacks touch the views bound there.
     */
    private void initData() {
        mTopbarSearchView.setHintText(getString(R.string.ea_home_topbar_search_k12_hint));
        mK12LessonPresenter = new K12LessonPresenter(mContext, this);
        mK12LessonPresenter.start();
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(K12LessonPageContract.Presenter presenter) {
        mK12LessonPresenter = presenter;
    }

    /**
     * 刷新年级、学段、学科和教材版本
     *
     * @param gradeShort   年级简称
     * @param periodShort  学段简称
     * @param subjectShort 学科简称
     * @param periodName   教材版本
     */
    @Override
    public void onRefreshLessonTipView(String gradeShort, String periodShort, String subjectShort, String periodName) {
        // Grade goes in the first tip line. The second line joins period and subject directly,
        // then a dot and the textbook version: "X", "Y", "Z" gives "XY.Z".
        StringBuilder si = new StringBuilder();
        si.append(periodShort).append(subjectShort).append(".").append(periodName);
        mSchoolTipView.setText(gradeShort);
        mLessonTipView.setText(si.toString());
    }

    /**
     * 课程列表请求失败
     */
    @Override
    public void onLessonListFailed() {
        // If a list is already shown, it stays and a toast reports the failure. Otherwise the full
        // error view appears: no resources when the network is up, a network error when it is
        // down.
        if (mK12LessonListAdapter != null && mK12LessonListAdapter.getGroupCount() > 0) {
            mErrorView.setVisibility(View.GONE);
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ?
                    CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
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

    /**
     * 刷新课程列表
     */
    @Override
    public void onRefreshLessonListView(K12LectureInfo k12LectureInfo) {
        // A null info, a null course list or an empty one shows the no-resource state without a
        // retry option and leaves any earlier adapter in place.
        if (k12LectureInfo == null || k12LectureInfo.courseList == null ||
            k12LectureInfo.courseList.isEmpty()) {
            mErrorView.setErrorType(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
            // Each refresh builds a new adapter. The selection is reset to -1 before preselecting,
            // so handleGroupClickStatus expands the default group instead of collapsing it.
            mK12LessonListAdapter = new K12LessonListAdapter(mContext);
            mK12LessonListAdapter.setK12LectureInfo(k12LectureInfo);
            mExpandableListView.setAdapter(mK12LessonListAdapter);
            mSelectedGroupIndex = -1;
            if (null != k12LectureInfo.sel) {
                // Preselects the group matching the result's selected unit. A return of -1 means
                // no group matches, and then nothing expands.
                int defaultPosition = mK12LessonListAdapter.getGroupPosition(k12LectureInfo.sel.unite);
                if (defaultPosition != -1) {
                    handleGroupClickStatus(defaultPosition);
                }
            }
            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    K12LessonFragment.this.handleGroupClickStatus(groupPosition);
                    // Returning true consumes the click, so the list's own expand/collapse does
                    // not run; handleGroupClickStatus does the toggling instead.
                    return true;
                }
            });
            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                    K12LessonFragment.this.handleChildClick(groupPosition, childPosition);
                    return true;
                }
            });

            mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other group whenever one expands, so a single group stays
                    // open.
                    for(int i = 0; i < mK12LessonListAdapter.getGroupCount(); i++) {
                        if(groupPosition != i) {
                            mExpandableListView.collapseGroup(i);
                        }
                    }
                }
            });
        }
    }

    /**
     * 课程设置信息改变
     */
    @Override
    public void onLessonInfoChanged(boolean isChanged) {
        // The reset button is shown only while the lesson setting differs. The guide dialog opens
        // only if it has not been shown before and the current page is the home lesson page.
        if (isChanged) {
            mResetLessonView.setVisibility(View.VISIBLE);
            BusinessInfo businessInfo = getBusinessContext().getBusinessInfo();
            if (!AppPrefsUtil.hasShowGuidingResetLesson() && businessInfo != null && PageId.K12_HOME_LESSON_PAGE_ID.equals(businessInfo.getPageId())) {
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

    private void showResetLessonDialog() {
        SimpleWhiteDialog.Builder builder = new SimpleWhiteDialog.Builder(getActivity());
        // The title is built from the presenter's original lesson info through the resource's
        // format string.
        String dialogTitle = String.format(getResources().getString(R.string.ea_k12_lesson_reset_dialog_title_prefix), mK12LessonPresenter.onGetOriginalLessonInfo());
        builder.setTitle(dialogTitle);
        String dialogMsg = getResources().getString(R.string.ea_k12_lesson_reset_dialog_message_highlight_text);
        builder.setHighLightMessage(dialogMsg, "#00b477");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses before calling the presenter, so the dialog is gone before the reset
                // starts.
                dialog.dismiss();
                mK12LessonPresenter.onResetLessonClick();
            }
        });
        builder.create().show();
    }

    /**
     * Clicking the selected group collapses it and clears the selection; any other group expands
     * and becomes selected. Either way the adapter's selected unit is set to the clicked group.
     */
    private void handleGroupClickStatus(int groupPosition) {
        if(groupPosition == mSelectedGroupIndex) {
            mSelectedGroupIndex = -1;
            mExpandableListView.collapseGroup(groupPosition);
        } else {
            mSelectedGroupIndex = groupPosition;
            mExpandableListView.expandGroup(groupPosition);
        }
        mK12LessonListAdapter.setSelectedUnitIndex(groupPosition);
    }

    private void handleChildClick(int groupPosition, int childPosition) {
        // A null group or child is sent to the presenter as empty strings rather than null.
        K12LectureInfo.UnitItem unitItem = (K12LectureInfo.UnitItem) mK12LessonListAdapter.getChild(groupPosition, childPosition);
        K12LectureInfo.Course course = (K12LectureInfo.Course) mK12LessonListAdapter.getGroup(groupPosition);
        K12LectureInfo k12LectureInfo = mK12LessonListAdapter.getK12LectureInfo();
        if (mK12LessonPresenter != null) {
            mK12LessonPresenter.onLessonItemClick(unitItem == null ? "" : unitItem.value,
                    k12LectureInfo == null ? "" : k12LectureInfo.baseUrl,
                    course == null ? "" : course.id, unitItem == null ? "" : unitItem.id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the voice search with request code 100, to the
        // presenter.
        mK12LessonPresenter.onActivityResult(requestCode, resultCode, data);
    }

}
