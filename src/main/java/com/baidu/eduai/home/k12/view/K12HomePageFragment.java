/*
 * Renders the K12 home page as the view side of a presenter contract. onCreateView inflates the
 * layout, wires every widget and listener, then builds the presenter and starts it with the
 * refresh indicator already showing. The presenter pushes results back through the onRefresh*,
 * onPageList* and dialog callbacks, and the listeners forward user actions to it. Fields shared
 * between callbacks tie the pieces together: the welcome prefix and course name are combined into
 * the header text, and tags on the sync tip views decide which kind of sync action a tap triggers.
 * Lifecycle callbacks report visibility to the presenter and destroy it with the fragment.
 */
package com.baidu.eduai.home.k12.view;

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
import com.baidu.eduai.app.R;
import com.baidu.eduai.home.common.view.CommonErrorView;
import com.baidu.eduai.home.common.view.HomePageFragment;
import com.baidu.eduai.home.common.view.HomeUserInfoUpdateView;
import com.baidu.eduai.home.common.view.PullToRefreshView;
import com.baidu.eduai.home.common.view.TopbarSearchView;
import com.baidu.eduai.home.k12.K12HomePageContract;
import com.baidu.eduai.home.k12.adapter.K12HomePageLessonAdapter;
import com.baidu.eduai.home.k12.adapter.K12HomePageListAdapter;
import com.baidu.eduai.home.k12.presenter.K12HomePagePresenter;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12SyncLessonInfo;
import com.baidu.eduai.home.model.K12TargetLessonInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;
import com.baidu.eduai.login.UserContext;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;
import com.baidu.eduai.search.view.SearchResultActivity;
import com.baidu.eduai.search.view.VoiceSearchActivity;
import com.baidu.eduai.trace.TraceLog;
import com.baidu.eduai.util.FontUtils;
import com.baidu.eduai.util.NetUtil;
import com.baidu.eduai.widgets.HorizontalListView;

import java.util.List;

public class K12HomePageFragment extends HomePageFragment implements K12HomePageContract.View, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = K12HomePageFragment.class.getSimpleName();
    /**
     * Stored as the tag of mSyncViewContainer to record which kind of sync tip is showing; the tip
     * click listener compares against these two values.
     */
    private static final String SYNC_FAVOR_TAG = "sync_favor";
    private static final String SYNC_LESSON_TAG = "sync_lesson";
    /**
     * Set in onAttach, which runs before onCreateView, so initView and initData can rely on it
     * being non-null.
     */
    private Context mContext;

    private View mRoot;

    private View mSyncViewContainer;
    private TextView mSyncTipView;
    private ImageView mSyncCloseView;

    private TopbarSearchView mTopbarSearchView;
    private PullToRefreshView mPullToRefreshView;
    private RelativeLayout mLessonContainer;
    private TextView mTeacherWelcomeView;
    private HorizontalListView mLessonGallery;
    private ImageView mLessonPlaceHolderImg;
    private HomeUserInfoUpdateView mUserUpdateInfoView;
    private ListView mListView;
    /**
     * Holds the welcome text, lesson gallery and user info panel; it is added as a list header so
     * it scrolls together with the resource list.
     */
    private View mListHeadView;
    private K12HomePageListAdapter mHomeListAdapter;

    private K12HomePageLessonAdapter mHomeLessonAdapter;

    private K12HomePageContract.Presenter mPresenter;

    private CommonErrorView mErrorView;

    public static final String K12_OPEN_EDIT_USER_PAGE_SOURCE_KEY = "k12_open_edit_user_page_source_key";
    //是否点击过“隐藏用户信息”关闭按钮
    private boolean isCloseUserInfoView = false;
    /**
     * Kept so onDismissNewTermDialog can dismiss the same instance that onShowNewTermDialog put on
     * screen.
     */
    private K12NewTermFragment mK12NewTermFragment;
    private boolean isUserInfoUpdateByNewTerm = false;

    /**
     * Last welcome prefix received from the presenter; reused when the lesson view refreshes and
     * when no course name applies.
     */
    private String mWelcomPrefix;
    /**
     * Grade plus subject text built by assembleWelcomeText; onRefreshWelcomeView only combines it
     * with the prefix when it is non-empty.
     */
    private String mCourseName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRoot = inflater.inflate(R.layout.ea_k12_home_page_layout, container, false);
        // initView must run before initData: the presenter is started there and may call back into
        // view methods that use these widgets.
        initView();
        initData();
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {

        mSyncViewContainer = mRoot.findViewById(R.id.ea_home_sync_tips_container);
        mSyncTipView = (TextView) mRoot.findViewById(R.id.ea_home_sync_tips);
        mSyncCloseView = (ImageView) mRoot.findViewById(R.id.ea_home_sync_tips_close_btn);
        // Tapping the tip body acts on the pending sync and hides it, while the close button only
        // hides it.
        mSyncViewContainer.setOnClickListener(mSyncTipsItemClickListener);
        mSyncCloseView.setOnClickListener(mSyncTipsCloseClickListener);

        mErrorView = (CommonErrorView) mRoot.findViewById(R.id.ea_error_view);
        mErrorView.setSubmitClickListener(mErrorRefreshClickListener);
        // Hidden at start; onHomePageLoadedError is what shows it, and refresh or a new load hides
        // it again.
        mErrorView.setVisibility(View.GONE);

        mTopbarSearchView = (TopbarSearchView) mRoot.findViewById(R.id.ea_topbar_search);
        mTopbarSearchView.setVoiceClickListener(mSearchClickListener);
        mTopbarSearchView.setEditClickListener(mSearchEditClickListener);

        mPullToRefreshView = (PullToRefreshView) mRoot.findViewById(R.id.ea_k12_home_content_container);
        mPullToRefreshView.setOnRefreshListener(this);
        mPullToRefreshView.setOnLoadMoreListener(this);
        mPullToRefreshView.setUseCustomHeader(true);
        // The list belongs to the pull-to-refresh container, so the header and adapter below are
        // attached to that list.
        mListView = mPullToRefreshView.getListView();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent; the ListView supplies layout params once it is added as a
        // header.
        mListHeadView = inflater.inflate(R.layout.ea_k12_home_list_header_layout, null);
        mLessonContainer = (RelativeLayout) mListHeadView.findViewById(R.id.ea_k12_list_header_lesson_container);
        mTeacherWelcomeView = (TextView) mListHeadView.findViewById(R.id.ea_k12_list_header_welcome);
        mLessonPlaceHolderImg = (ImageView) mListHeadView.findViewById(R.id.ea_k12_pre_lesson_placeholder_img);
        mUserUpdateInfoView = (HomeUserInfoUpdateView) mListHeadView.findViewById(R.id.ea_home_user_info_update_view);
        mUserUpdateInfoView.setBottomPlaceViewVisible();
        mUserUpdateInfoView.setCloseViewClickListener(mUpdateUserInfoCloseClickListener);
        mUserUpdateInfoView.setSubmitViewClickListener(mUpdateUserInfoSubmitClickListener);
        mLessonGallery = (HorizontalListView) mListHeadView.findViewById(R.id.ea_k12_list_header_lesson_xgallery);
        // Keeps the enclosing list from stealing horizontal drags on the lesson gallery.
        mLessonGallery.setOnTouchListener(mLessonListTouchListener);
        mHomeLessonAdapter = new K12HomePageLessonAdapter(mContext);
        mHomeLessonAdapter.setItemListener(mLessonItemClickListener);

        int width = mContext.getResources()
                .getDimensionPixelOffset(R.dimen.ea_university_banner_indicator_margin);
        mLessonGallery.setDividerWidth(width);

        // The header is added before setAdapter; on older Android releases ListView rejects
        // addHeaderView after an adapter has been set.
        mListView.addHeaderView(mListHeadView);
        mHomeListAdapter = new K12HomePageListAdapter(mContext);
        mHomeListAdapter.setOnItemListener(mItemClickListener);
        mListView.setAdapter(mHomeListAdapter);
        // Kept invisible until onRefreshPageListView receives the first non-null list.
        mListView.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        mTopbarSearchView.setHintText(getString(R.string.ea_home_topbar_search_k12_hint));
        mPresenter = new K12HomePagePresenter(mContext, this);
        // The indicator is turned on before start so the first load shows progress;
        // onPageListLoaded or onPageListLoadedFailed turns it off.
        mPullToRefreshView.setRefreshState(true);
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is reported as true on resume, as the inverse of hidden on hide changes, and
        // as false on stop, so the presenter can track whether the page is on screen.
        if (mPresenter != null) {
            mPresenter.onFragmentVisible(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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

    @Override
    public void onLoadMore() {
        // The adapter's own item count, which excludes the list header, is passed as the offset of
        // the next page; with 20 items loaded the call is onLoadMore(20).
        mPresenter.onLoadMore(mHomeListAdapter.getCount());
    }

    @Override
    public void onRefresh() {
        // Hides the error view so the refresh indicator and reloaded content are not covered by
        // it.
        mErrorView.setVisibility(View.GONE);
        mPresenter.onRefresh();
    }

    @Override
    public void setPresenter(K12HomePageContract.Presenter presenter) {
        // Replaces the presenter created in initData; later callbacks and listeners use whichever
        // was set last.
        this.mPresenter = presenter;
    }

    @Override
    public void onPageListLoading() {
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageListLoaded() {
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onPageListLoadedFailed() {
        // Both indicators are cleared on failure.
        mPullToRefreshView.setRefreshState(false);
        mPullToRefreshView.setLoadingMoreState(false);
    }

    @Override
    public void onRefreshUserInfoStatus(boolean hide) {
        // hide true removes the panel with GONE; false shows it and records a display trace event.
        mUserUpdateInfoView.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (!hide) {
            TraceLog.getInstance().onK12HomeUserInfoDisplay();
        }
    }

    @Override
    public boolean isCloseUserInfoView() {
        return isCloseUserInfoView;
    }

    @Override
    public void onRefreshHomeLessonView(K12TargetLessonInfo targetLessonInfo, K12LectureInfo lessonInfo) {
        // Only a non-null lesson info with lessons fills the gallery; in the other two branches
        // the header shows the plain prefix, the gallery is hidden and mCourseName is left
        // unchanged.
        if (lessonInfo != null) {
            if (lessonInfo.hasLessonInfo()) {
                mLessonContainer.setVisibility(View.VISIBLE);
                // The course name is set first so the following onRefreshWelcomeView call with the
                // stored prefix can build the combined welcome text.
                mCourseName = assembleWelcomeText(targetLessonInfo);
                onRefreshWelcomeView(mWelcomPrefix);
                mHomeLessonAdapter.setDataList(lessonInfo);
                mLessonGallery.setVisibility(View.VISIBLE);
                mLessonGallery.setAdapter(mHomeLessonAdapter);
                // The offset is read after the adapter receives its data, and the scroll is posted
                // 100 ms later so it runs after the gallery has laid out the new items.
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
    private String assembleWelcomeText(K12TargetLessonInfo targetLesson) {
        StringBuilder stringBuilder = new StringBuilder();
        if (targetLesson != null) {
            if (targetLesson.explain != null) {
                stringBuilder.append(targetLesson.explain.grade).append(
                        targetLesson.explain.subject).append("备课资料");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onRefreshPageListView(List<HomePageResourceListItemInfo> dataList, boolean isAdd) {
        // A null list changes nothing here, including the list visibility and the loading
        // indicators.
        if (dataList != null) {
            // isAdd appends the page through the adapter's list overload and nudges the list by a
            // default scroll step; otherwise the adapter's whole data list is replaced.
            if (isAdd) {
                mHomeListAdapter.notifyDataSetChanged(dataList);
                mPullToRefreshView.smoothScrollByDefault();
            } else {
                mHomeListAdapter.setDataList(dataList);
                mHomeListAdapter.notifyDataSetChanged();
            }
            // Reveals the list that initView left invisible once real data has arrived.
            if (!mListView.isShown()) {
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefreshDocFavoriteStatus(String docId, boolean favorStatus) {
        // A null or empty id is ignored; otherwise the adapter updates the favorite state of the
        // item with that id.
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
        // The tip is shown only for a non-empty favor list; a null or empty one leaves the tip
        // container as it was.
        if (syncFavorInfo != null && syncFavorInfo.favorList != null &&
                !syncFavorInfo.favorList.isEmpty()) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            // The container tag records the tip kind and the tip text view carries the payload
            // object, both read back by mSyncTipsItemClickListener.
            mSyncViewContainer.setTag(SYNC_FAVOR_TAG);
            mSyncTipView.setTag(syncFavorInfo);
            // One item shows its title in the single-item message, with a null title replaced by
            // an empty string; two or more items show a fixed message.
            if (syncFavorInfo.favorList.size() == 1) {
                String title = syncFavorInfo.favorList.get(0).title;
                title = title != null ? title : "";
                mSyncTipView.setText(String.format(mContext.getString(R.string.ea_sync_favor_single_tips), title));
            } else {
                mSyncTipView.setText(R.string.ea_sync_favor_many_tips);
            }
            TraceLog.getInstance().onSyncFavorDisplay();
        }
    }

    @Override
    public void onRefreshSyncLessonView(K12SyncLessonInfo syncLessonInfo) {

        // A match shows the lesson tip with the lesson name, or an empty name when explain is
        // null; no match hides the container. The display trace is logged in both cases.
        if (syncLessonInfo.match) {
            mSyncViewContainer.setVisibility(View.VISIBLE);
            mSyncViewContainer.setTag(SYNC_LESSON_TAG);
            mSyncTipView.setTag(syncLessonInfo);
            String newLessonName = "";
            if (syncLessonInfo.explain != null) {
                newLessonName = syncLessonInfo.explain.lesson;
            }
            mSyncTipView.setText(String.format(mContext.getString(R.string.ea_k12_sync_lesson_many_tips), newLessonName));
        }else {
            mSyncViewContainer.setVisibility(View.GONE);
        }
        TraceLog.getInstance().onSyncLessonDisplay();
    }

    @Override
    public void onRefreshWelcomeView(String welcome) {
        // The prefix is stored before the check so later lesson refreshes can reuse it even when
        // the plain text is shown.
        mWelcomPrefix = welcome;
        // The combined text needs both a non-empty course name and a valid target lesson from the
        // presenter; the course name is then highlighted in the given color inside the formatted
        // string.
        if (!TextUtils.isEmpty(mCourseName) && mPresenter.isTargetLessonValid()) {
            String welcomeText = mContext.getResources().getString(R.string.ea_k12_home_list_header_hint_2);
            mTeacherWelcomeView.setText(String.format(welcomeText, welcome, mCourseName));
            FontUtils.highLightKeyWord(mTeacherWelcomeView, mCourseName, "#ffeb80");
        } else {
            mTeacherWelcomeView.setText(mWelcomPrefix);
        }
    }

    @Override
    public void onHomePageLoadedError() {
        // With more than one item loaded, only a toast is shown and the content stays; with 0 or 1
        // items the full error view appears, as a no-resource error when the network is available
        // and as a network error otherwise.
        if (mHomeListAdapter.getCount() > 1) {
            ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_net_request_error));
        } else {
            mErrorView.setErrorType(
                    NetUtil.isNetworkAvailable(mContext) ? CommonErrorView.ErrorType.NOT_RES_TYPE
                            : CommonErrorView.ErrorType.NET_ERROR_TYPE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener mSyncTipsItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This listener is set only on the container, so the tag read here is the kind stored
            // by the sync refresh methods.
            String syncTag = (String) v.getTag();
            if (SYNC_FAVOR_TAG.equals(syncTag)) {
                Object obj = mSyncTipView.getTag();
                if (obj instanceof SyncFavorInfo) {
                    mPresenter.onSyncFavorViewClick((SyncFavorInfo) obj);
                }
            } else if (SYNC_LESSON_TAG.equals(syncTag)) {
                Object obj = mSyncTipView.getTag();
                if (obj != null && obj instanceof K12SyncLessonInfo){
                    mPresenter.onSyncLessonViewClick((K12SyncLessonInfo) obj);
                }
            }
            // The tip is hidden after any tap, including when the tag matches neither kind.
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
            // Only switches the indicator on; it does not hide the error view or call the
            // presenter directly.
            mPullToRefreshView.setRefreshState(true);
        }
    };

    private View.OnClickListener mSearchEditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openSearchPage();
            TraceLog.getInstance().onSearchTextClick();
        }
    };

    /**
     * Each item type is forwarded unchanged to the matching presenter method.
     */
    private K12HomePageListAdapter.OnItemClickListener mItemClickListener =
            new K12HomePageListAdapter.OnItemClickListener() {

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

    private K12HomePageLessonAdapter.OnItemClickListener mLessonItemClickListener =
            new K12HomePageLessonAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(K12HomePageLessonAdapter.LessonSummary summary) {
                    mPresenter.onLessonItemClick(summary);
                }

                @Override
                public void onMoreItemClick() {
                    //打开个人信息编辑页面
                    UserContext.getUserContext().openPersonalInfoEditPage();
                }

                @Override
                public void onSettingLessonClick(final K12HomePageLessonAdapter.LessonSummary lessonSummary) {
                    // A new dialog is built per tap, and the listener captures this lesson summary
                    // so confirming acts on the tapped lesson.
                    K12LessonSetFragment lessonSetFragment = new K12LessonSetFragment();
                    lessonSetFragment.setLessonClickListener(new K12LessonSetFragment.OnSettingLessonListener() {
                        @Override
                        public void onClickSettingLesson() {
                            TraceLog.getInstance().onK12HomeManualSetLessonDialogClick();
                            mPresenter.onManualSetLessonClick(lessonSummary);
                        }
                    });
                    getBusinessContext().getNavigation().showDialog(lessonSetFragment);
                }
            };


    private View.OnClickListener mUpdateUserInfoCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Recorded so the presenter can read it back through isCloseUserInfoView; the panel is
            // hidden at once.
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

    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The voice button opens the voice search screen, while a tap on the text field opens
            // the result page through openSearchPage.
            Intent intent = new Intent(mContext, VoiceSearchActivity.class);
            startActivity(intent);
            TraceLog.getInstance().onSearchVoiceClick();
        }
    };

    private void openSearchPage() {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShowNewTermDialog(String phaseName, String phaseId) {
        // Each call builds a new dialog and replaces the stored reference, so only the most
        // recently shown one can be dismissed.
        mK12NewTermFragment = new K12NewTermFragment();
        mK12NewTermFragment.setNextPhaseInfo(phaseName, phaseId);
        mK12NewTermFragment.setOnNewTermGuideClickListener(mNewTermGuideClickListener);
        getBusinessContext().getNavigation().showDialog(mK12NewTermFragment);
    }

    @Override
    public void onDismissNewTermDialog() {
        // Guards the case where no new-term dialog has been shown yet.
        if (mK12NewTermFragment != null) {
            getBusinessContext().getNavigation().dismissDialog(mK12NewTermFragment);
        }
    }

    @Override
    public void onShowSetLessonGuide() {
        // The guide dialog is not stored in a field, so this class has no way to dismiss it later.
        K12GuidingSetLessonFragment k12GuidingSetLessonFragment = new K12GuidingSetLessonFragment();
        k12GuidingSetLessonFragment.setOnSetLessonGuideClickListener(mSetLessonGuideClickListener);
        getBusinessContext().getNavigation().showDialog(k12GuidingSetLessonFragment);
    }

    private K12NewTermFragment.OnNewTermGuideClickListener mNewTermGuideClickListener = new K12NewTermFragment.OnNewTermGuideClickListener() {
        @Override
        public void onNewTermGuideClick() {
            mPresenter.onNewTermGuideClick();
        }
    };

    private K12GuidingSetLessonFragment.OnSetLessonGuideClickListener mSetLessonGuideClickListener = new K12GuidingSetLessonFragment.OnSetLessonGuideClickListener() {
        @Override
        public void onLessonGuideClick() {
            mPresenter.onSetLessonGuideClick();
        }
    };

    private View.OnTouchListener mLessonListTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // DOWN and MOVE stop the parent list from intercepting so a horizontal drag stays with
            // the gallery; UP and CANCEL hand interception back to the parent.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mLessonGallery.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLessonGallery.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning false leaves the event unconsumed, so the gallery still handles its own
            // scrolling and item taps.
            return false;
        }
    };
}
