/*
 * Screen that shows a PPT document as a scrollable list of pages and keeps reading progress in
 * step with scrolling. It reads the book and an optional list of page strings from the intent, and
 * closes at once if no book arrived. Otherwise it always installs a VerticalPPTPresenter, hides
 * the pager, attaches listeners and then starts the presenter, which feeds adapters back through
 * this view interface. Every touch passes through dispatchTouchEvent: two-finger events drive list
 * zooming, single-finger scrolls pan the zoomed list, and the list's scroll listener updates
 * currentIndex, progress and menu visibility. finish tells the presenter to clean up and drops it.
 */
package com.baidu.wenku.bdreader.ui;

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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.bdreader.R;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.eduai.reader.wk.ppt.view.PPTBaseActivity;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.ui.listener.PPTReaderContract;
import com.baidu.wenku.bdreader.ui.manager.HorizontalPPTPresenter;
import com.baidu.wenku.bdreader.ui.manager.VerticalPPTPresenter;
import com.baidu.wenku.bdreader.ui.widget.ScaleListView;

import java.util.ArrayList;

/**
 * ppt文件播放界面
 */
public class PPTReaderActivity extends PPTBaseActivity implements PPTReaderContract.View {
    public static final String TYPE_DATA_LIST = "data_list";

    public static final String TYPE_BOOK = "book";
    /**
     * Zero-based index of the page treated as current. Both the pager and list listeners write it,
     * and gotoPage and getCurrentIndex read it.
     */
    int currentIndex;
    /**
     * Last scroll state reported by the list. onScroll reads it to ignore callbacks that arrive
     * while no scroll is in progress.
     */
    int lvScrollState;
    private WenkuBook mWenkuBook = null;
    private GestureDetector mGestureDetector;
    /**
     * 双指缩放操作类
     */
    private ScaleGestureDetector mScaleDetector;
    PPTReaderContract.Presenter mPresenter;
    private ViewPager vpHorizontal;
    ScaleListView lvVertical;
    private ArrayList<String> mDataList;
    private RelativeLayout bdbookRootView;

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
        if (ReaderController.menuController != null && !ReaderController.menuController.isHeaderFooterMenuShow()) {
            ReaderController.menuController.showMenuDialog();
        }
    }

    @Override
    public void hideMenu() {
        if (ReaderController.menuController != null) {
            ReaderController.menuController.hideMenu(true);
        }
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
    public void gotoPage(int currentIndex) {
        // Picks the widget by presenter type. With the vertical presenter installed by
        // setPresenterWithOritation, the list is positioned.
        if (mPresenter instanceof HorizontalPPTPresenter) {
            vpHorizontal.setCurrentItem(currentIndex);
        } else if (mPresenter instanceof VerticalPPTPresenter) {
            lvVertical.setSelection(currentIndex);
        }
    }

    @Override
    public void toChangeBackground(int color) {
        // The argument is a color resource id resolved through getResources, not a color value.
        vpHorizontal.setBackgroundColor(getResources().getColor(color));
        lvVertical.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void fileIncomplete() {
        // Shows a short notice and then closes the screen, which also releases the presenter in
        // finish.
        Toast.makeText(getActivity(), getString(R.string.file_incomplete), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setPresenter(PPTReaderContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void getExtraData(Intent intent) {
        super.getExtraData(intent);
        mWenkuBook = intent.getParcelableExtra(TYPE_BOOK);
        mDataList = intent.getStringArrayListExtra(TYPE_DATA_LIST);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without a book there is nothing to show, so the screen closes before any view or
        // detector is created.
        if (mWenkuBook == null) {
            finish();
        } else {
            vpHorizontal = findViewById(R.id.vp_horizontal);
            lvVertical = findViewById(R.id.lv_vertical);
            bdbookRootView = findViewById(R.id.bdbook_root_view);

            //设置界面数据
            setPresenterWithOritation();

            //初始化监听
            initListener();
            //开始加载数据
            mPresenter.start();

            mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Only one-finger drags pan the list. Multi-finger gestures are left to the
                    // scale detector.
                    if (e2.getPointerCount() == 1) {
                        lvVertical.moveLeftRight((int) distanceX, (int) distanceY, e1);
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            });
        }
    }

    private void initListener(){
         vpHorizontal.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is zero-based and progress is one-based, so position 0 of 10
                // pages reports changeProgress(1, 10).
                currentIndex = position;
                int dataSize = mPresenter.getDataSize();
                if (dataSize > 0)
                    mPresenter.changeProgress(position + 1, dataSize);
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
                // Scroll callbacks that arrive while the list is idle are skipped, so only real
                // scrolling moves progress or toggles the menu.
                if (lvScrollState == SCROLL_STATE_IDLE) {
                    return;
                }

                // mPresenter is null after finish, so scroll events that arrive while closing do
                // nothing.
                if (mPresenter != null) {

                    // Scrolling forward hides the menu and scrolling back shows it. For example,
                    // with currentIndex 3 and firstVisibleItem 5, the menu hides, currentIndex
                    // becomes 5 and progress reports page 6.
                    if (currentIndex < firstVisibleItem) {
                        hideMenu();
                    } else if (currentIndex > firstVisibleItem) {
                        showMenu();
                    }

                    currentIndex = firstVisibleItem;

                    int dataSize = mPresenter.getDataSize();
                    if (dataSize > 0) {
                        mPresenter.changeProgress(currentIndex + 1, dataSize);
                    }
                }
            }
        });
    }

    /**
     * Always uses the vertical layout: the pager is hidden and the list is shown, whatever the
     * orientation.
     */
    private void setPresenterWithOritation() {
        mPresenter = new VerticalPPTPresenter(mWenkuBook, this, mDataList);
        vpHorizontal.setVisibility(View.GONE);
        lvVertical.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the expanded more-menu and consumes the key. Otherwise control
                // falls through to the default handling below.
                if (ReaderController.menuController != null && ReaderController.menuController.isMoreMenuShow()) {
                    ReaderController.menuController.showMoreMenu(false, 0);
                    isConsumed = true;
                    break;
                }
                // 菜单未显示时交给默认处理
            default:
                isConsumed = super.onKeyDown(keyCode, event);
                break;
        }
        return isConsumed;
    }

    @Override
    public void setTvProgress(int index) {

    }

    @Override
    public void autoCtrMenuState() {
        if (ReaderController.menuController != null) {
            ReaderController.menuController.showMenuDialog();
        }
    }

    @Override
    public boolean getInterceptEvent() {
        // The list decides whether touch events are being intercepted, for example during zoom or
        // pan handling.
        return lvVertical.getInterceptEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after the framework handles the change. mPresenter must still be set, since
        // there is no null check here.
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
        // The presenter is told to clean up before the reference is cleared and the activity
        // finishes, so it can release its resources while still attached.
        if (mPresenter != null)
            mPresenter.onFinish();
        mPresenter = null;
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any exception during dispatch is printed and the event is reported as consumed. This
        // includes detectors that were never created because the book was missing.
        try {
            //避免单指操作
            if (ev.getPointerCount() >= 2) {
                // The scale detector sees only multi-touch events, so single-finger moves reach
                // only the gesture detector and the normal view dispatch.
                mScaleDetector.onTouchEvent(ev);
            }
            mGestureDetector.onTouchEvent(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 手指放大缩小
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Each callback forwards to the list, which applies the zoom. Returning true keeps the
         * detector tracking the gesture until it ends.
         */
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

}
