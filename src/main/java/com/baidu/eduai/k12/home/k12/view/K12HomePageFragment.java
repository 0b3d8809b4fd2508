/*
 * Builds the K12 home screen and acts as the view side of a presenter pair: a pull-to-refresh
 * resource list whose header holds a welcome line, a horizontal lesson strip and a
 * profile-completion prompt, plus a sync tip bar, an error view and a top search bar. onCreateView
 * runs initView to find and wire the views, then initData creates the presenter, shows the refresh
 * indicator and calls start. The presenter pushes results back through the onRefresh* and
 * onPageList* callbacks, while clicks, refresh and load-more are forwarded to it. Lifecycle hooks
 * report visibility and destruction to the presenter. Sync tip state lives in view tags: the
 * container's tag picks the kind of tip, and the tip text's tag holds the data sent back on click.
 */
package com.baidu.eduai.k12.home.k12.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.GoTravel;
import com.baidu.eduai.k12.home.common.view.CommonErrorView;
import com.baidu.eduai.k12.home.common.view.HomePageFragment;
import com.baidu.eduai.k12.home.common.view.HomeUserInfoUpdateView;
import com.baidu.eduai.k12.home.common.view.PullToRefreshView;
import com.baidu.eduai.k12.home.common.view.TopbarSearchView;
import com.baidu.eduai.k12.home.k12.K12HomePageContract;
import com.baidu.eduai.k12.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.k12.home.k12.adapter.K12HomePageListAdapter;
import com.baidu.eduai.k12.home.k12.presenter.K12HomePagePresenter;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.baidu.eduai.k12.search.view.VoiceSearchActivity;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.k12.util.FontUtils;
import com.baidu.eduai.k12.util.NetUtil;
import com.baidu.eduai.k12.widgets.HorizontalListView;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.util.List;

/**
 * K12首页的fragment
 */
@GoTravel(value = "entrance", pagerId = "100")
public class K12HomePageFragment extends HomePageFragment implements K12HomePageContract.View, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "K12HomePageFragment";
    public static final String K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY = "k12_open_edit_user_page_source_key";
    /**
     * These two values are stored as the tag of mSyncViewContainer to record which kind of sync
     * tip is showing, so the shared click listener knows what type of payload to expect in
     * mSyncTipView's tag.
     */
    private static final String SYNC_FAVOR_TAG = "sync_favor";
    private static final String SYNC_LESSON_TAG = "sync_lesson";

    private View mRoot;
    private Context mContext;
    private K12HomePageContract.Presenter mPresenter;
    private K12HomePageListAdapter mHomeListAdapter;
    private K12HomePageLessonAdapter mHomeLessonAdapter;

    private HomeUserInfoUpdateView mUserUpdateInfoView;
    // 用户关闭了用户信息完善模块
    private boolean isCloseUserInfoView = false;
    private boolean isUserInfoUpdateByNewTerm = false;

    private RelativeLayout mLessonContainer;
    // 用于显示老师欢迎信息的控件（xxx老师欢迎您）
    private TextView mTeacherWelcomeView;
    // 课程名称，用于将课程名称高亮显示在欢迎词中
    private String mCourseName;

    private HorizontalListView mLessonGallery;
    private ImageView mLessonPlaceHolderImg;
    private PullToRefreshView mPullToRefreshView; // 添加刷新
    private ListView mListView;
    private CommonErrorView mErrorView;
    private View mListHeadView;

    private TopbarSearchView mTopbarSearchView;

    // 界面有一个Fragment的引用，用于UI响应事件的结束
    private K12NewTermFragment mK12NewTermFragment;

    private View mSyncViewContainer;
    private TextView mSyncTipView;
    private ImageView mSyncCloseView;
    /**
     * The container's tag chooses the branch, and the payload comes from mSyncTipView's tag, set
     * by onRefreshSyncFavorView or onRefreshSyncLessonView. The instanceof checks skip the
     * presenter call when the payload does not match the tag. The bar is hidden in every case,
     * including for an unknown tag.
     */
    private View.OnClickListener mSyncTipsItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String syncTag = (String) v.getTag();
            if (SYNC_FAVOR_TAG.equals(syncTag)) {
                Object favorInfo = mSyncTipView.getTag();
                if (favorInfo instanceof SyncFavorInfo) {
                    mPresenter.onSyncFavorViewClick((SyncFavorInfo) favorInfo);
                }
            } else if (SYNC_LESSON_TAG.equals(syncTag)) {
                Object lessonInfo = mSyncTipView.getTag();
                if (lessonInfo != null && lessonInfo instanceof K12SyncLessonInfo) {
                    mPresenter.onSyncLessonViewClick((K12SyncLessonInfo) lessonInfo);
                }
            }
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener mSyncTipsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSyncViewContainer.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener mErrorRefreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retry does not call the presenter directly; it only puts the pull view into its
            // refreshing state, the same way initData starts the first load.
            mPullToRefreshView.setRefreshState(true);
        }
    };

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSearchPage();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from onAttach because initView, initData and the adapters all use
        // it. Android calls onAttach before onCreateView, so the context is set before they run.
        mContext = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ea_k12_home_page_layout, container, false);
        // initView must run before initData, because initData uses mTopbarSearchView and
        // mPullToRefreshView, which initView assigns.
        initView();
        initData();
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The lesson strip, welcome text and user-info prompt sit in a separate header layout that is
     * added to the list, so they scroll together with the resource items. The list itself starts
     * INVISIBLE.
     */
    private void initView() {
        mSyncViewContainer = mRoot.findViewById(R.id.ea_home_sync_tips_container);
        mSyncTipView = (TextView) mRoot.findViewById(R.id.ea_home_sync_tips);
        mSyncCloseView = (ImageView) mRoot.findViewById(R.id.ea_home_sync_tips_close_btn);
        mSyncViewContainer.setOnClickListener(mSyncTipsItemClickListener);
        mSyncCloseView.setOnClickListener(mSyncTipsCloseClickListener);

        mErrorView = (CommonErrorView) mRoot.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        mErrorView.setVisibility(View.GONE);

        mTopbarSearchView = (TopbarSearchView) mRoot.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);

        mPullToRefreshView = (PullToRefreshView) mRoot.findViewById(R.id.ea_k12_home_content_container);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setUseCustomHeader(true);

        mListView = mPullToRefreshView.getListView();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The header is inflated with no parent because the ListView takes it over through
        // addHeaderView below.
        mListHeadView = inflater.inflate(R.layout.ea_k12_home_list_header_layout, null);
        mLessonContainer = (RelativeLayout) mListHeadView.findViewById(R.id.ea_k12_list_header_lesson_container);
        mTeacherWelcomeView = (TextView) mListHeadView.findViewById(R.id.ea_k12_list_header_welcome);
        mLessonPlaceHolderImg = (ImageView) mListHeadView.findViewById(R.id.ea_k12_pre_lesson_placeholder_img);

        mUserUpdateInfoView = (HomeUserInfoUpdateView) mListHeadView.findViewById(R.id.ea_home_user_info_update_view);
        mUserUpdateInfoView.setBottomPlaceViewVisible();
        mUserUpdateInfoView.setCloseViewClickListener(mUpdateUserInfoCloseClickListener);
        mUserUpdateInfoView.setSubmitViewClickListener(mUpdateUserInfoSubmitClickListener);

        mLessonGallery = (HorizontalListView) mListHeadView.findViewById(R.id.ea_k12_list_header_lesson_xgallery);
        // The touch listener stops the list from stealing horizontal swipes meant for the lesson
        // strip. See mLessonListTouchListener.
        mLessonGallery.setOnTouchListener(mLessonListTouchListener);

        mHomeLessonAdapter = new K12HomePageLessonAdapter(mContext);
        mHomeLessonAdapter.setItemListener(mLessonItemClickListener);

        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_university_banner_indicator_margin);
        mLessonGallery.setDividerWidth(width);
        // The header is added before setAdapter is called; older ListView versions reject headers
        // added after an adapter is set.
        mListView.addHeaderView(mListHeadView);

        mHomeListAdapter = new K12HomePageListAdapter(mContext);
        mHomeListAdapter.setOnItemListener(mItemClickListener);
        mListView.setAdapter(mHomeListAdapter);
        // The list stays invisible but keeps its layout space until onRefreshPageListView first
        // receives data.
        mListView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        mTopbarSearchView.setHintText(getString(R.string.ea_home_topbar_search_k12_hint));

        // The presenter gets this fragment as its view. setPresenter can replace it later.
        mPresenter = new K12HomePagePresenter(mContext, this);
        // The refresh indicator is shown before start. onPageListLoaded, onPageListLoadedFailed or
        // onRefreshLoadingStatus(false) clears it.
        mPullToRefreshView.setRefreshState(true);

        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is null until onCreateView has run, so every lifecycle hook checks it before
        // forwarding.
        if (mPresenter != null) {
            mPresenter.onFragmentVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments that are switched with show and hide get this callback instead of onResume or
        // onStop, so visibility is also reported here as the inverse of hidden.
        super.onHiddenChanged(hidden);
        if (mPresenter != null) {
            mPresenter.onFragmentVisible(!hidden);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onFragmentVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Each list item kind (document, video, encyclopedia entry) is forwarded unchanged to the
     * matching presenter method.
     */
    private K12HomePageListAdapter.OnItemClickListener mItemClickListener = new K12HomePageListAdapter.OnItemClickListener() {
        @Override
        public void onDocItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onDocItemClick(itemInfo);
        }

        @Override
        public void onVideoItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onVideoItemClick(itemInfo);
        }

        @Override
        public void onBaikeItemClick(HomePageResourceListItemInfo itemInfo) {
            mPresenter.onBaikeItemClick(itemInfo);
        }
    };

    private K12HomePageLessonAdapter.OnItemClickListener mLessonItemClickListener = new K12HomePageLessonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(K12HomePageLessonAdapter.LessonSummary summary) {
            mPresenter.onLessonItemClick(summary);
        }

        @Override
        public void onMoreItemClick() {
            // The "more" item skips the presenter and opens the profile edit page directly through
            // UserContext.
            UserContext.getUserContext().openPersonalInfoEditPage();
        }

        @Override
        public void onSettingLessonClick(final K12HomePageLessonAdapter.LessonSummary lessonSummary) {
            K12LessonSetFragment lessonSetFragment = new K12LessonSetFragment();
            lessonSetFragment.setLessonClickListener(new K12LessonSetFragment.OnSettingLessonListener() {
                @Override
                public void onClickSettingLesson() {
                    EventTraceLog.onK12HomeManualSetLessonDialogClick();
                    mPresenter.onManualSetLessonClick(lessonSummary);
                }
            });

            getBusinessContext().getNavigation().showDialog(lessonSetFragment);
        }
    };

    @Override
    public void onLoadMore() {
        // The adapter's current item count is passed as the paging offset. For example, with 20
        // items loaded the presenter receives 20.
        mPresenter.onLoadMore(mHomeListAdapter.getCount());
    }

    @Override
    public void onRefresh() {
        // The error view is hidden as soon as a pull-to-refresh starts, so a new failure can show
        // it again.
        mErrorView.setVisibility(View.GONE);
        mPresenter.onRefresh();
    }

    @Override
    public void setPresenter(K12HomePageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onPageListLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageListLoaded() {
        // Both the refresh state and the load-more state are cleared, because this callback does
        // not say which of the two operations finished.
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onPageListLoadedFailed() {
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onRefreshUserInfoStatus(boolean hide) {
        // A trace event is logged each time the prompt is shown, not when it is hidden.
        mUserUpdateInfoView.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (!hide) {
            EventTraceLog.onK12HomeUserInfoDisplay();
        }
    }

    @Override
    public boolean isCloseUserInfoView() {
        // The presenter reads this flag to learn that the user dismissed the prompt. It is only
        // ever set to true, so it stays true for the life of this fragment instance.
        return isCloseUserInfoView;
    }

    @Override
    public void onRefreshHomeLessonView(@Nullable K12TargetLessonInfo targetLessonInfo, @Nullable K12LectureInfo lessonInfo) {
        // A lesson strip is shown only when lessonInfo exists and reports lesson data. Otherwise
        // the welcome line falls back to the bare prefix and only the gallery is hidden;
        // mLessonContainer keeps whatever visibility it had.
        if (lessonInfo != null) {
            if (lessonInfo.hasLessonInfo()) {
                mLessonContainer.setVisibility(View.VISIBLE);
                // mCourseName must be set before onRefreshWelcomeView, which reads it. The last
                // stored prefix is passed back in, and it is null if the presenter has not sent a
                // welcome yet.
                mCourseName = assembleWelcomeText(targetLessonInfo);
                onRefreshWelcomeView(mWelcomPrefix);

                mHomeLessonAdapter.setDataList(lessonInfo);
                mLessonGallery.setVisibility(View.VISIBLE);
                mLessonGallery.setAdapter(mHomeLessonAdapter);

                // The offset is read right after setDataList, then applied in a task posted 100 ms
                // later, so the scroll runs after setAdapter has taken effect on the strip.
                final int scrollX = mHomeLessonAdapter.getTargetOffset();
                mLessonGallery.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLessonGallery.safeScrollTo(scrollX);
                    }
                }, 100);

            } else {
                mTeacherWelcomeView.setText(mWelcomPrefix);
                mLessonGallery.setVisibility(View.GONE);
            }
        } else {
            mTeacherWelcomeView.setText(mWelcomPrefix);
            mLessonGallery.setVisibility(View.GONE);
        }
    }

    @NonNull
    private String assembleWelcomeText(K12TargetLessonInfo targetLessonInfo) {
        StringBuilder sb = new StringBuilder();
        if (targetLessonInfo != null && targetLessonInfo.explain != null) {
            sb.append(targetLessonInfo.explain.grade).append(targetLessonInfo.explain.subject).append("备课资料");
        }
        return sb.toString();
    }

    @Override
    public void onRefreshPageListView(final List<HomePageResourceListItemInfo> dataList, final boolean isAdd) {
        // A null list is ignored, so the list stays in its current state and no loading state
        // changes here.
        if (dataList == null) {
            return;
        }
        // With isAdd, the page is handed to the adapter's append-style notifyDataSetChanged
        // overload and the view scrolls by its default step. Otherwise the adapter's contents are
        // replaced.
        if (isAdd) {
            mHomeListAdapter.notifyDataSetChanged(dataList);
            mPullToRefreshView.smoothScrollByDefault();
        } else {
            mHomeListAdapter.setDataList(dataList);
            mHomeListAdapter.notifyDataSetChanged();
        }
        // The list becomes visible on the first delivery, even when that delivery is an empty
        // list.
        if (!mListView.isShown()) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshDocFavoriteStatus(String docId, boolean favorStatus) {
        // An empty or null docId is ignored. Otherwise the adapter updates the favorite state of
        // the matching document.
        if (!TextUtils.isEmpty(docId)) {
            mHomeListAdapter.notifyDataSetChanged(docId, favorStatus);
        }
    }

    @Override
    public void onRefreshLoadingStatus(boolean showing) {
        mPullToRefreshView.setRefreshState(showing);
    }

    @Override
    public void onRefreshSyncFavorView(SyncFavorInfo syncFavorInfo) {
        // The bar is shown only for a non-empty favorList. For null or empty input the bar is left
        // as it was, not hidden, which differs from onRefreshSyncLessonView.
        if (syncFavorInfo != null && syncFavorInfo.favorList != null && !syncFavorInfo.favorList.isEmpty()) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_FAVOR_TAG);
            mSyncTipView.setTag(syncFavorInfo);
            // Exactly one item puts its title into the single-item message, with a null title
            // treated as "". Two or more items use a fixed generic message.
            if (syncFavorInfo.favorList.size() == 1) {
                String title = syncFavorInfo.favorList.get(0).title;
                if (title == null) {
                    title = "";
                }
                mSyncTipView.setText(String.format(mContext.getString(R.string.ea_sync_favor_single_tips), title));
            } else {
                mSyncTipView.setText(R.string.ea_sync_favor_many_tips);
            }
            EventTraceLog.onSyncFavorDisplay();
        }
    }

    @Override
    public void onRefreshSyncLessonView(K12SyncLessonInfo syncLessonInfo) {
        // syncLessonInfo is dereferenced without a check, so callers must not pass null. When
        // match is false the bar is hidden. The lesson name falls back to "" when explain is
        // missing.
        if (syncLessonInfo.match) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_LESSON_TAG);
            mSyncTipView.setTag(syncLessonInfo);
            String title = "";
            if (syncLessonInfo.explain != null) {
                title = syncLessonInfo.explain.lesson;
            }
            mSyncTipView.setText(String.format(mContext.getString(R.string.ea_k12_sync_lesson_many_tips), title));
            EventTraceLog.onSyncLessonDisplay();
        } else {
            mSyncViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The latest welcome prefix from the presenter. onRefreshHomeLessonView reuses it when it
     * rebuilds the header.
     */
    private String mWelcomPrefix;

    @Override
    public void onRefreshWelcomeView(String welcome) {
        mWelcomPrefix = welcome;
        // The full template, with the prefix and the course name, is used only when a course name
        // exists and the presenter reports a valid target lesson. In every other case only the
        // prefix is shown.
        if (!TextUtils.isEmpty(mCourseName) && mPresenter.isTargetLessonValid()) {
            String welcomeText = mContext.getResources().getString(R.string.ea_k12_home_list_header_hint_2);
            mTeacherWelcomeView.setText(String.format(welcomeText, welcome, mCourseName));
            // 高亮显示课程名称
            FontUtils.highLightKeyWord(mTeacherWelcomeView, mCourseName, "#ffeb80");
        } else {
            mTeacherWelcomeView.setText(mWelcomPrefix);
        }
    }

    @Override
    public void onHomePageLoadedError() {
        // With more than one item already listed, a toast keeps the current content on screen.
        // With 0 or 1 items, the full error view replaces it, and its type depends on the network:
        // a connection means no resources, no connection means a network error.
        if (mHomeListAdapter.getCount() > 1) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_TYPE : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mUpdateUserInfoCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag records the dismissal for the presenter, and the prompt is hidden right
            // away.
            isCloseUserInfoView = true;
            mUserUpdateInfoView.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener mUpdateUserInfoSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.onUpdateUserInfoSubmitClick();
        }
    };

    /**
     * This listener is attached to the voice button of the search bar. Tapping the text field uses
     * mSearchEditClickListener instead, which opens the text search results page.
     */
    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            startActivity(intent);
        }
    };

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    private K12NewTermFragment.OnNewTermGuideClickListener mNewTermGuideClickListener = new K12NewTermFragment.OnNewTermGuideClickListener() {
        @Override
        public void onNewTermGuideClick() {
            mPresenter.onNewTermGuideClick();
        }
    };

    @Override
    public void onShowNewTermDialog(String phaseName, String phaseId) {
        // A new dialog is built on each call, and the field keeps only the latest one, so
        // onDismissNewTermDialog can close it.
        mK12NewTermFragment = new K12NewTermFragment();
        mK12NewTermFragment.setNextPhaseInfo(phaseName, phaseId);
        mK12NewTermFragment.setOnNewTermGuideClickListener(mNewTermGuideClickListener);

        getBusinessContext().getNavigation().showDialog(mK12NewTermFragment);
    }

    @Override
    public void onDismissNewTermDialog() {
        // Does nothing if no new-term dialog was ever shown. Otherwise it dismisses the most
        // recently created one.
        if (mK12NewTermFragment != null) {
            getBusinessContext().getNavigation().dismissDialog(mK12NewTermFragment);
        }
    }

    private K12GuidingSetLessonFragment.OnSetLessonGuideClickListener mSetLessonGuideClickListener = new K12GuidingSetLessonFragment.OnSetLessonGuideClickListener() {
        @Override
        public void onLessonGuideClick() {
            mPresenter.onSetLessonGuideClick();
        }
    };

    @Override
    public void onShowSetLessonGuide() {
        // Unlike the new-term dialog, this guide dialog is not kept in a field, so the fragment
        // has no handle to dismiss it later.
        K12GuidingSetLessonFragment k12GuidingSetLessonFragment = new K12GuidingSetLessonFragment();
        k12GuidingSetLessonFragment.setOnSetLessonGuideClickListener(mSetLessonGuideClickListener);
        getBusinessContext().getNavigation().showDialog(k12GuidingSetLessonFragment);
    }

    private View.OnTouchListener mLessonListTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On down and move, the parent is asked not to intercept touches; on up and cancel,
            // interception is allowed again. Returning false lets the gallery still handle every
            // event itself.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // 禁止父控件拦截touch事件，防止滑动冲突
                    mLessonGallery.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 恢复父控件拦截touch事件
                    mLessonGallery.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        }
    };

}
