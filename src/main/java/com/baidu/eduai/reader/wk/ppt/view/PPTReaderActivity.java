/*
 * Shows a PPT document's slides in a vertically scrolling list that can be pinch-zoomed and
 * panned, with a presenter supplying the adapters and tracking progress. The book is handed in
 * through the static setPageExtraData before the activity starts. initViews finds the views,
 * creates a VerticalPPTPresenter, attaches listeners, starts the presenter, builds the gesture
 * detectors and adds an optional header from the book's service controller. The pager and list
 * listeners keep currentIndex and report one-based progress to the presenter. dispatchTouchEvent
 * feeds touches to the detectors before normal dispatch, and finish tells the presenter to close
 * before dropping it.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.eduai.reader.wk.NewReaderServiceHelper;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.ppt.presenter.HorizontalPPTPresenter;
import com.baidu.eduai.reader.wk.ppt.presenter.PPTReaderContract;
import com.baidu.eduai.reader.wk.ppt.presenter.VerticalPPTPresenter;
import com.baidu.eduai.reader.wk.view.ScaleListView;
import com.baidu.eduai.reader.wk.view.SimpleViewPager;
import com.baidu.eduai.wenkumanager.R;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;

import java.util.ArrayList;

public class PPTReaderActivity extends PPTBaseActivity implements PPTReaderContract.View {

    public static final String TYPE_BOOK = "book";
    public static final String TYPE_DATA_LIST = "data_list";

    private RelativeLayout bdbookRootView;
    private SimpleViewPager vpHorizontal;
    private ScaleListView lvVertical;
    PPTReaderContract.Presenter mPresenter;
    /**
     * Static so an opening strategy can pass the book before the activity exists; nothing here
     * clears it, so it stays set until setPageExtraData is called again.
     */
    private static NewWenkuBook mWenkuBook = null;
    private static ArrayList<String> mDataList;
    /**
     * Zero-based index of the slide last reported; set by pager selection and by list scrolling,
     * and read through getCurrentIndex.
     */
    private int currentIndex;
    /**
     * Last scroll state of the list, so only scroll callbacks that arrive while it is moving
     * update progress.
     */
    private int lvScrollState;
    private FrameLayout mHeaderContainer;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * Must be called before the activity is started, since initViews reads mWenkuBook; a null book
     * throws a NullPointerException when pptUrlList is read.
     */
    public static void setPageExtraData(NewWenkuBook book) {
        mWenkuBook = book;
        mDataList = mWenkuBook.pptUrlList;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ppt_book;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public PPTReaderContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setViewPagerAdapter(PagerAdapter adapter) {
        vpHorizontal.setAdapter(adapter);
    }

    @Override
    public void setListViewAdapter(BaseAdapter adapter) {
        lvVertical.setAdapter(adapter);
    }

    @Override
    public void showMenu() {

    }

    @Override
    public void hideMenu() {

    }

    @Override
    public void addViewToRoot(ViewGroup viewGroup) {
        bdbookRootView.addView(viewGroup);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with result -101 is handled; -1 is the default for a missing
        // "current_index" extra, and in that case the current page is kept.
        if (requestCode == 101 &&
                resultCode == -101) {
            int pos = data.getIntExtra("current_index", -1);
            if (pos != -1) {
                this.gotoPage(pos);
            }
        }
    }

    @Override
    public void gotoPage(int pos) {
        // Picks the view to move by presenter type; with any other presenter, or none, nothing
        // moves.
        if (mPresenter instanceof HorizontalPPTPresenter) {
            vpHorizontal.setCurrentItem(pos);
        } else if (mPresenter instanceof VerticalPPTPresenter) {
            lvVertical.setSelection(pos);
        }
    }

    @Override
    public void toChangeBackground(int backgroundRes) {
        // Both views get the colour whichever one is visible; backgroundRes must be a colour
        // resource id.
        vpHorizontal.setBackgroundColor(getResources().getColor(backgroundRes));
        lvVertical.setBackgroundColor(getResources().getColor(backgroundRes));
    }

    @Override
    public void fileIncomplete() {
        Toast.makeText(getActivity(), getString(R.string.file_incomplete), Toast.LENGTH_SHORT).show();
        // finish also calls the presenter's onFinish and clears it.
        finish();
    }

    @Override
    public void setPresenter(PPTReaderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void getExtraData(Intent intent) {
        super.getExtraData(intent);

    }

    ReaderServiceController mServiceController;

    @Override
    protected void initViews() {
        // Without a book there is nothing to show, so the activity closes and none of the views,
        // detectors or presenter are set up.
        if (mWenkuBook == null) {
            finish();
        } else {
            mHeaderContainer = (FrameLayout) findViewById(R.id.wk_sdk_header_container);
            vpHorizontal = (SimpleViewPager) findViewById(R.id.vp_horizontal);
            lvVertical = (ScaleListView) findViewById(R.id.lv_vertical);
            bdbookRootView = (RelativeLayout) findViewById(R.id.bdbook_root_view);
            // The presenter must exist before initListener and start, because both call into
            // mPresenter.
            setPresenterWithOritation();

            initListener();

            mPresenter.start();

            // These detectors are fed by dispatchTouchEvent; pinch gestures go to the list's scale
            // hooks and single-finger scrolls go to its moveLeftRight panning.
            mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Only one-pointer scrolls pan, and the distances are truncated to int, so 3.7
                    // px becomes 3.
                    if (e2.getPointerCount() == 1) {
                        lvVertical.moveLeftRight((int) distanceX, (int) distanceY, e1);
                    }
                    // SimpleOnGestureListener returns false here, so the scroll is not consumed
                    // and normal dispatch still sees it.
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            });

            // If there is no controller or it returns no header view, the header container stays
            // empty.
            mServiceController = NewReaderServiceHelper.getInstance().getServiceController(mWenkuBook);
            if (mServiceController != null) {
                View headerView = mServiceController.getBusinessRootView(PPTReaderActivity.this);
                if (headerView != null) {
                    mHeaderContainer.addView(headerView);
                }
            }
        }
    }

    private void initListener() {
        vpHorizontal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                int size = mPresenter.getDataSize();
                if (size > 0) {
                    // The position is zero-based but progress is one-based: selecting page 0 of 10
                    // reports (1, 10); with no data, nothing is reported.
                    mPresenter.changeProgress(position + 1, size);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        lvVertical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                lvScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Callbacks that arrive while the list is idle are ignored, so only user or fling
                // movement changes the index.
                if (lvScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (mPresenter != null) {
                        // Moving forward past the last index calls hideMenu and moving back calls
                        // showMenu, but both have empty bodies here, so only the index and
                        // progress change.
                        if (currentIndex < firstVisibleItem) {
                            hideMenu();
                        } else if (currentIndex > firstVisibleItem) {
                            showMenu();
                        }
                        // For example, a first visible item of 4 with 20 slides gives
                        // changeProgress(5, 20).
                        currentIndex = firstVisibleItem;
                        int size = mPresenter.getDataSize();
                        if (size > 0) {
                            mPresenter.changeProgress(currentIndex + 1, size);
                        }
                    }
                }
            }
        });
    }

    /**
     * Always chooses the vertical presenter, whatever the configuration, so the pager is hidden
     * and the list is shown.
     */
    private void setPresenterWithOritation() {
        mPresenter = new VerticalPPTPresenter(mWenkuBook, this);
        vpHorizontal.setVisibility(View.GONE);
        lvVertical.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTvProgress(int progress) {
    }

    @Override
    public void autoCtrMenuState() {

    }

    @Override
    public boolean getInterceptEvent() {
        return lvVertical.getInterceptEvent();
    }

    /**
     * 监听手机旋转状态事件（横竖屏）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        if (mPresenter != null) {
            mPresenter.onFinish();
        }
        // Clearing the presenter means a second finish call, such as fileIncomplete followed by
        // finish, does not call onFinish twice.
        mPresenter = null;
        super.finish();
    }

    /**
     * Forwards each scale phase to the list; returning true from onScaleBegin keeps the gesture
     * going, and returning true from onScale makes the detector use the current span as the next
     * baseline.
     */
    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            lvVertical.listViewOnScaleBegin(detector);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            lvVertical.listViewOnScale(detector);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            lvVertical.listViewOnScaleEnd(detector);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        try {
            // The scale detector only sees multi-touch events, while the gesture detector sees
            // every event before normal dispatch; if anything throws, the exception is logged and
            // true is returned, so the event counts as consumed.
            if (event.getPointerCount() >= 2) {
                mScaleDetector.onTouchEvent(event);
            }
            mGestureDetector.onTouchEvent(event);
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
