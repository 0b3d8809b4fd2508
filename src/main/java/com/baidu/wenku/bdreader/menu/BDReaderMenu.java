/*
 * Hosts the reader's overlay menus (header, footer, progress, setting, more and side menus plus a
 * dimming mask), inflated from one layout, and coordinates their slide and fade animations.
 * Visibility is tracked by three flags: one for header and footer, one for the setting menu and
 * one for the more menu. The methods that animate these menus check their flag first, so a
 * repeated call in the same direction does nothing, and a change of direction while their
 * animators are all still running reverses them instead of starting new ones. The source set
 * through setFrom selects bookmark, jump and theme behaviour. A private listener sits between the
 * side menu and an externally supplied bookmark and catalog listener, and the layout engine's
 * scroll callbacks drive the header and footer.
 */
package com.baidu.wenku.bdreader.menu;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.ui.listener.OnListScrollOrientationChangeListener;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.CollectStatusCache;
import com.baidu.wenku.base.model.BookMark;
import com.baidu.wenku.bdreader.BDReaderJumpHelper;
import com.baidu.wenku.bdreader.BDReaderListenerHolder;
import com.baidu.wenku.bdreader.catalog.model.CatalogItem;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

import java.util.List;

/**
 * 阅读器的菜单布局
 */
public class BDReaderMenu extends RelativeLayout {

    public static final float DEFAULT_BRIGHTNESS = 153f / 2;
    /**
     * Passed to the progress menu's hideBtnState whenever hide runs.
     */
    public static final boolean HIDEN_MENU = true;

    /**
     * Source codes stored in from; FROM_NORMAL is the default because the int field starts at 0.
     */
    public static final int FROM_NORMAL = 0;
    public static final int FROM_PDF = 1;
    public static final int FROM_PPT_NEWVERSION = 2;
    public static final int FROM_IMPORT_FILE = 3;
    private static final String TAG = "BDReaderMenu";
    /**
     * Milliseconds used by every slide, fade and mask animation started in this class.
     */
    private static final int ANIMATION_DURATION = 350;
    private int from;

    // 显示或隐藏Header&Footer
    boolean isHeaderFooterMenuShow = true;

    // 显示或隐藏SettinMenu
    private boolean isSettingMenuShow = false;

    // 显示或隐藏更多Menu
    boolean isMoreMenuShow = false;

    /**
     * Child menus are looked up once in init from the inflated layout; the null checks elsewhere
     * cover an id that findViewById could not find.
     */
    BDReaderHeaderMenu mHeaderMenu;

    BDReaderFooterMenu mFooterMenu;

    BDReaderSettingMenu mSettingMenu;

    BDReaderMoreMenu mMoreMenu;

    BDReaderProgressMenu mProgressMenu;

    private BDReaderSideMenu mSideMenu;
    View mMaskView;

    /**
     * One animator per menu; each is rebuilt for a fresh show or hide, or reversed in place when
     * the direction changes while it is still running.
     */
    private ObjectAnimator headerAnimator;
    private ObjectAnimator footerAnimator;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator settingAnimator;
    private ObjectAnimator moreAnimator;

    /**
     * Mask colour animator; showMoreMenu also checks whether it is running to choose between
     * reversing and rebuilding.
     */
    private ValueAnimator colorAnimator;

    /**
     * 用于消除点击vp上下方按钮时点到了menu的影响
     */
    private Rect mChangeImageBackgroundRect;

    /**
     * 增加一个接口，用于接受外部传进来目录和书签数据的请求
     */
    private BDReaderMenuInterface.IBookMarkCatalogListener mIBookMarkCatalogListener;

    /**
     * 响应目录和书签对象
     */
    private BDReaderMenuInterface.OnBookMarkCatalogListener mOnBookMarkCatalogListener;

    public BDReaderMenu(Context context) {
        super(context);
        init(context);
    }

    public BDReaderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the menu layout into this view and binds the child menus. It routes the side menu
     * through the internal bookmark and catalog bridge and fetches the external listener from the
     * shared holder; that listener may still be null, and every bridge method guards against it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdreader_menu, this);
        mHeaderMenu = (BDReaderHeaderMenu) findViewById(R.id.header_menu);
        mFooterMenu = (BDReaderFooterMenu) findViewById(R.id.footer_menu);
        mSettingMenu = (BDReaderSettingMenu) findViewById(R.id.setting_menu);
        mMoreMenu = (BDReaderMoreMenu) findViewById(R.id.more_menu);
        mProgressMenu = (BDReaderProgressMenu) findViewById(R.id.progress_menu);
        mSideMenu = (BDReaderSideMenu) findViewById(R.id.side_menu);
        mMaskView = findViewById(R.id.menu_mask);
        // The side menu gets the bridge rather than the external listener, so a selection also
        // hides these menus and a deletion refreshes the bookmark button.
        mOnBookMarkCatalogListener = new MyOnBookMarkCatalogListener();
        setmOnBookMarkCatalogListener(mOnBookMarkCatalogListener);
        mIBookMarkCatalogListener = BDReaderListenerHolder.getInstance().getIBookMarkCatalogListener();

        // Lets the layout engine hide the header and footer when the list scrolls up, show them
        // when it scrolls down, and ask whether a touch landed on a menu.
        LCAPI.$().registerUIAPI(new OnListScrollOrientationChangeListener() {
            @Override
            public void onListScrollOrientationChanged(int orientation) {
            }

            @Override
            public void onListScrollUp() {
                BDReaderMenu.this.showHeaderFooterMenu(false);
            }

            @Override
            public void onListScrollDown() {
                BDReaderMenu.this.showHeaderFooterMenu(true);
            }

            @Override
            public boolean isTouchOnMenu(MotionEvent event) {
                // Each zone is tested in screen coordinates; for the progress menu only its
                // vertical seek bar counts, not the whole view.
                boolean headerHit = BDReaderMenu.this.isInChangeImageZone(BDReaderMenu.this.mHeaderMenu, event.getX(), event.getY());
                boolean footerHit = BDReaderMenu.this.isInChangeImageZone(BDReaderMenu.this.mFooterMenu, event.getX(), event.getY());
                boolean verticalHit = BDReaderMenu.this.isInChangeImageZone(BDReaderMenu.this.mProgressMenu.getSbProgressVertical(), event.getX(), event.getY());
                boolean setHit = BDReaderMenu.this.isInChangeImageZone(BDReaderMenu.this.mSettingMenu, event.getX(), event.getY());
                // The more menu counts only while VISIBLE, because sliding it out changes its
                // translation, not its visibility.
                boolean moreHit = BDReaderMenu.this.isInChangeImageZone(BDReaderMenu.this.mMoreMenu, event.getX(), event.getY()) && (BDReaderMenu.this.mMoreMenu.getVisibility() == View.VISIBLE);
                // While the header and footer are hidden no touch counts as on a menu, even one
                // over the setting or more menu.
                return BDReaderMenu.this.isHeaderFooterMenuShow && (headerHit || footerHit || verticalHit || setHit || moreHit);
            }
        });
    }

    /**
     * Converts the view's drawing rectangle to screen coordinates and tests the point. Example
     * with no scroll: a 1080x220 view placed at screen (0, 1700) gives drawing rect
     * (0,0,1080,220), then (0,1700,1080,1920), so y=1800 hits and y=1650 misses.
     */
    final boolean isInChangeImageZone(View view, float x, float y) {
        /**
         * 在右侧调整位置时要排除右侧范围的按钮点击
         */
        if (mChangeImageBackgroundRect == null) {
            // Created on the first call and reused afterwards; its contents are overwritten on
            // every call.
            mChangeImageBackgroundRect = new Rect();
        }
        view.getDrawingRect(mChangeImageBackgroundRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mChangeImageBackgroundRect.left = location[0];
        mChangeImageBackgroundRect.top = location[1];
        // Right and bottom keep the width and height from getDrawingRect and are shifted by the
        // screen offset, while left and top are replaced outright.
        mChangeImageBackgroundRect.right = mChangeImageBackgroundRect.right + location[0];
        mChangeImageBackgroundRect.bottom = mChangeImageBackgroundRect.bottom + location[1];
        return mChangeImageBackgroundRect.contains((int) x, (int) y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the more or setting menu is open, any touch on this view closes both and is
        // consumed, so it never reaches the superclass handling.
        if (isMoreMenuShow || isSettingMenuShow) {
            showSettingMenu(false);
            showMoreMenu(false, 0);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Also hands the listener to the side menu; checkBookmark calls through this same field, so
     * replacing it changes how the bookmark state is checked.
     */
    public void setmOnBookMarkCatalogListener(BDReaderMenuInterface.OnBookMarkCatalogListener mOnBookMarkCatalogListener) {
        this.mOnBookMarkCatalogListener = mOnBookMarkCatalogListener;
        mSideMenu.setBookMarkCatalogListener(mOnBookMarkCatalogListener);
    }

    /**
     * 阅读器区分pdf和txt的来源
     */
    public void setFrom(final int from) {
        // Stored at once, so checkBookmark, show and the bridge use the new source immediately,
        // while the child menus are updated later.
        this.from = from;
        // A PDF source always switches every child menu to day mode.
        if (from == FROM_PDF) {
            setNight(false);
        }
        // new Handler() binds to the calling thread's Looper, so the children receive the source
        // on a later message, not within this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mHeaderMenu.setFrom(from);
                mFooterMenu.setFrom(from);
                mMoreMenu.setFrom(from);
                mSettingMenu.setFrom(from);
                mProgressMenu.setFrom(from);
            }
        });
    }

    public void setBookInfo(final String docId, final String title) {
        // Posted the same way as in setFrom, so the progress menu gets the id and title only after
        // the current message finishes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mProgressMenu.setBookID(docId);
                mProgressMenu.setBookTitle(title);
            }
        });
    }

    /**
     * 判断header和footer菜单是否显示
     */
    public boolean isHeaderFooterMenuShow() {
        return isHeaderFooterMenuShow;
    }

    public void resetSideMenu() {
        if (mSideMenu != null) {
            mSideMenu.reset();
        }
    }

    public void closeSideMenu(boolean delayMoving) {
        if (mSideMenu != null) {
            mSideMenu.close(delayMoving);
        }
    }

    public boolean isSideMenuClosed() {
        // Reports closed when there is no side menu, so callers need no null check.
        return null == mSideMenu || mSideMenu.isHaveClosed;
    }

    public void openOrCloseSideMenu() {
        if (mSideMenu != null) {
            mSideMenu.openOrCloseView();
        }
    }

    public void setProgressMenuVisibility(int visibility) {
    }

    public void setFooterMenuVisibility(int visibility) {

    }

    /**
     * 显示或隐藏Header Footer, SettingMenu menu
     */
    public void showMenuDialog() {
        // Toggles the menus: hides them with inTime true when the header and footer are shown;
        // otherwise it refreshes the bookmark button for the current page, then shows them.
        if (isHeaderFooterMenuShow) {
            hide(true);
        } else {
            if (checkBookmark()) {
                setBookmark(true);
            } else {
                setBookmark(false);
            }
            show();
        }
    }

    public int getFooterMenuHeight() {
        // Returns 0 when the child is absent; before layout, getHeight also gives 0.
        return mFooterMenu == null ? 0 : mFooterMenu.getHeight();
    }

    public int getHeaderHeight() {
        return mHeaderMenu == null ? 0 : mHeaderMenu.getHeight();
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void setBookmark(boolean ifHasBookmark) {
        if (mMoreMenu != null) {
            mMoreMenu.setAddBookmark(ifHasBookmark);
        }
    }

    public void show() {
        // Made visible before the slide-in starts; the slide-in itself is skipped if the flag
        // already says shown.
        setVisibility(VISIBLE);

        showHeaderFooterMenu(true);

        // Any open setting menu is closed when the menus appear.
        showSettingMenu(false);

        // Only the normal source refreshes the footer's reading progress.
        if (from == FROM_NORMAL) {
            // 重新设置一次进度
            BDReaderMenuManager.getInstance().toRefreshMenuFooterProgress();
        }
    }

    /**
     * Does nothing once this view is GONE. Otherwise it closes the side menu, refreshes the
     * bookmark button, hides the progress buttons and slides out the header, footer, setting and
     * more menus, but leaves this view's own visibility unchanged.
     */
    public void hide(boolean inTime) {
        if (getVisibility() != View.GONE) {
            if (mSideMenu != null) {
                mSideMenu.closeView(inTime);
                if (checkBookmark()) {
                    setBookmark(true);
                } else {
                    setBookmark(false);
                }
            }
            if (mProgressMenu != null) {
                mProgressMenu.hideBtnState(HIDEN_MENU);
            }
            showHeaderFooterMenu(false);

            showSettingMenu(false);

            // nextMove 0 has no follow-up case, but still fades the mask out.
            showMoreMenu(false, 0);
        }
    }

    /**
     * 设置检查进度文本
     */
    public void setReadHintProgessText(String text) {
        mProgressMenu.setHintProgressText(text);
    }

    /**
     * 设置提示名称文本
     */
    public void setReadHintNameText(String text) {
        mProgressMenu.setHintNameText(text);
    }

    /**
     * 设置进度文本
     */
    public void setReadProgressText(String text) {
        mProgressMenu.setProgressText(text);
    }

    /**
     * 设置滑动进度
     */
    public void setReadProgress(float progress) {
        mProgressMenu.setProgress(progress);
    }

    public void setFooterMenuProgressText(String text) {
    }

    /**
     * 启用增加字体按钮
     */
    public void enableIncreaseFontSizeBtn() {
        mSettingMenu.enableIncreaseFontSizeBtn();
    }

    /**
     * 置灰增加字体按钮
     */
    public void disableIncreaseFontSizeBtn() {
        mSettingMenu.disableIncreaseFontSizeBtn();
    }

    /**
     * 启用减少字体按钮
     */
    public void enableDecreaseFontSizeBtn() {
        mSettingMenu.enableDecreaseFontSizeBtn();
    }

    /**
     * 置灰减少字体按钮
     */
    public void disableDecreaseFontSizeBtn() {
        mSettingMenu.disableDecreaseFontSizeBtn();
    }

    /**
     * 设置夜间模式
     */
    public void setNight(boolean isNightMode) {
        // Applies the mode to all six child menus; the mask colour is not touched.
        mHeaderMenu.setNightModel(isNightMode);
        mSettingMenu.setNightModel(isNightMode);
        mFooterMenu.setNightModel(isNightMode);
        mMoreMenu.setNightModel(isNightMode);
        mProgressMenu.setNightModel(isNightMode);
        mSideMenu.setNightModel(isNightMode);
    }

    final void toViewBookmark() {
        if (mSideMenu != null) {
            // Raises the side menu above its siblings before toggling it, so it is drawn over the
            // other menus.
            mSideMenu.bringToFront();
            mSideMenu.openOrCloseView();
        }
    }

    /**
     * 设置收藏按钮是否被激活
     *
     * @param isActivated 是否被点击
     */
    public void setHaveCollectedButton(boolean isActivated) {
        mFooterMenu.setHaveCollectedButton(isActivated);
    }

    /**
     * 更新缓存按钮状态
     */
    public void setCachingButton(boolean isCaching) {
        mFooterMenu.setCachingButton(isCaching);
    }

    public void setBookMarkCatalogListener(BDReaderMenuInterface.IBookMarkCatalogListener mIBookMarkCatalogListener) {
        // Replaces the external listener that the bridge delegates to; the side menu keeps the
        // bridge.
        this.mIBookMarkCatalogListener = mIBookMarkCatalogListener;
    }

    /**
     * 内部检查书签的方法
     */
    public boolean checkBookmark() {
        // Only the normal and new-version PPT sources ask the listener; PDF and imported files
        // always report no bookmark.
        boolean isHaveBookmark = false;

        if (from == FROM_NORMAL) {
            // Without a valid layout manager there is no page to check, so the result stays false.
            if (LCAPI.$().core().isValidateLayoutManager()) {
                // The bookmarks at the start and end of the current screen index are both handed
                // to the listener, which makes the decision.
                WKBookmark bookmark = LCAPI.$().core().mLayoutManager.bookmarkFrom(BDBookHelper.mScreenIndex, false);
                WKBookmark endbookmark = LCAPI.$().core().mLayoutManager.endBookmarkFrom(BDBookHelper.mScreenIndex);
                isHaveBookmark = mOnBookMarkCatalogListener.onCheckBookmark(bookmark, endbookmark);
            }
        } else if (from == FROM_PDF) {
        } else if (from == FROM_PPT_NEWVERSION) {
            // This source has no layout positions, so nulls are passed.
            isHaveBookmark = mOnBookMarkCatalogListener.onCheckBookmark(null, null);
        }
        return isHaveBookmark;
    }

    /**
     * Slides the header up and the footer down off screen while fading the progress menu out, or
     * the reverse. The flag is set before the animation starts, so a second call in the same
     * direction returns at once.
     */
    final void showHeaderFooterMenu(final boolean visibility) {
        if (mFooterMenu != null && mHeaderMenu != null) {
            if (visibility) {
                if (isHeaderFooterMenuShow) {
                    return;
                }
                // New animators are built unless all three are still running. Only then is a
                // change of direction reversed from the current point: hiding 100 ms into a 350 ms
                // show plays all three back from there, keeping them in step.
                if (headerAnimator == null || footerAnimator == null || progressAnimator == null || !headerAnimator.isRunning() || !footerAnimator.isRunning() || !progressAnimator.isRunning()) {
                    // Start values use the current heights, so a view not yet laid out (height 0)
                    // moves over no distance.
                    headerAnimator = ObjectAnimator.ofFloat(mHeaderMenu, "translationY", -mHeaderMenu.getHeight(), 0f);
                    footerAnimator = ObjectAnimator.ofFloat(mFooterMenu, "translationY", mFooterMenu.getHeight(), 0f);
                    progressAnimator = ObjectAnimator.ofFloat(mProgressMenu, "alpha", 0f, 1f);

                    isHeaderFooterMenuShow = true;
                } else {
                    headerAnimator.reverse();
                    footerAnimator.reverse();
                    progressAnimator.reverse();

                    isHeaderFooterMenuShow = true;

                    return;
                }
            } else {
                if (!isHeaderFooterMenuShow) {
                    return;
                }
                if (headerAnimator == null || footerAnimator == null || progressAnimator == null || !headerAnimator.isRunning() || !footerAnimator.isRunning() || !progressAnimator.isRunning()) {
                    headerAnimator = ObjectAnimator.ofFloat(mHeaderMenu, "translationY", 0f, -mHeaderMenu.getHeight());
                    footerAnimator = ObjectAnimator.ofFloat(mFooterMenu, "translationY", 0f, mFooterMenu.getHeight());
                    progressAnimator = ObjectAnimator.ofFloat(mProgressMenu, "alpha", 1f, 0f);

                    isHeaderFooterMenuShow = false;
                } else {
                    headerAnimator.reverse();
                    footerAnimator.reverse();
                    progressAnimator.reverse();

                    isHeaderFooterMenuShow = false;
                    return;
                }
            }

            // All three share one duration and start together.
            headerAnimator.setDuration(ANIMATION_DURATION);
            headerAnimator.start();
            footerAnimator.setDuration(ANIMATION_DURATION);
            footerAnimator.start();
            progressAnimator.setDuration(ANIMATION_DURATION);
            progressAnimator.start();
        }
    }

    public void showMask(boolean visibility) {
        if (visibility) {
            // Animates the mask background between fully transparent and black with alpha 0x99
            // through ArgbEvaluator; every call replaces the field with a new animator.
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#00000000"), Color.parseColor("#99000000"));
        } else {
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.parseColor("#99000000"), Color.parseColor("#00000000"));
        }
        colorAnimator.setDuration(ANIMATION_DURATION);
        colorAnimator.removeAllListeners();
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ArgbEvaluator yields packed ARGB ints, hence the Integer cast.
                int curValue = (Integer) animation.getAnimatedValue();
                mMaskView.setBackgroundColor(curValue);
            }
        });

        colorAnimator.start();
    }

    /**
     * 更新收藏按钮状态
     *
     * @param canCollect      是否可以收藏
     * @param isTheme         是否是主题书
     */
    public void setCollectBtnStatus(boolean canCollect, boolean isTheme) {
        // Without a header the values go to the shared cache with statusApplied false, marking
        // them as not yet applied.
        if (mHeaderMenu != null) {
            mHeaderMenu.setCollectBtnStatus(canCollect, isTheme);
        } else {
            CollectStatusCache.statusApplied = false;
            CollectStatusCache.canCollect = canCollect;
            CollectStatusCache.isTheme = isTheme;
        }
    }

    public void showMoreMenu(final boolean visibility, final int nextMove) {

        if (mMoreMenu == null || visibility) {
            return;
        }

        if (visibility) {
            if (isMoreMenuShow) {
                return;
            }
            if (moreAnimator == null || !moreAnimator.isRunning() || colorAnimator == null || !colorAnimator.isRunning()) {
                moreAnimator = ObjectAnimator.ofFloat(mMoreMenu, "translationY", mMoreMenu.getHeight(), 0f);
                isMoreMenuShow = true;
            } else {
                colorAnimator.reverse();
                moreAnimator.reverse();
                isMoreMenuShow = true;
                return;
            }
        } else {
            // Already hidden: nothing to do, and no follow-up action runs.
            if (!isMoreMenuShow) {
                return;
            }
            // A new slide-out is built unless both the more animator and the mask animator are
            // running. In that case both are reversed and the method returns, so no new listener
            // is attached and no mask fade is started.
            if (moreAnimator == null || !moreAnimator.isRunning() || colorAnimator == null || !colorAnimator.isRunning()) {
                moreAnimator = ObjectAnimator.ofFloat(mMoreMenu, "translationY", 0f, mMoreMenu.getHeight());
                isMoreMenuShow = false;
            } else {
                colorAnimator.reverse();
                moreAnimator.reverse();
                isMoreMenuShow = false;
                return;
            }
        }

        // The menu is made VISIBLE before it is animated.
        if (mMoreMenu.getVisibility() != View.VISIBLE) {
            mMoreMenu.setVisibility(View.VISIBLE);
        }

        moreAnimator.setDuration(ANIMATION_DURATION);
        moreAnimator.removeAllListeners();
        moreAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The follow-up runs only if the menu is still flagged hidden when the animation
                // ends, so reversing back to shown suppresses it. Code 5 toggles the side menu
                // through toViewBookmark, 1 shares the source document and 3 shares the document;
                // codes without a case do nothing.
                if (!isMoreMenuShow) {
                    switch (nextMove) {
                        case 5:
                            toViewBookmark();
                            break;

                        case 6:
                            showSettingMenu(true);
                            break;

                        case 1:
                            BDReaderMenuManager.getInstance().toShareSourceDoc(getContext());
                            break;

                        case 3:
                            BDReaderMenuManager.getInstance().toShareDoc(getContext());
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        moreAnimator.start();

        // Only codes 0, 4, 5 and 6 also fade the mask; for the sharing codes 1 and 3 the mask is
        // left as it is.
        if (nextMove == 0 || nextMove == 6
                || nextMove == 5
                || nextMove == 4) {
            showMask(visibility);
        }
    }

    /**
     * 判断更多菜单是否显示
     */
    public boolean isMoreMenuShow() {
        return isMoreMenuShow;
    }

    /**
     * Slides the setting menu down by its height with the same flag-then-animate pattern as the
     * more menu, reversing the running animator when the direction changes mid-flight; no mask or
     * follow-up action is involved.
     */
    public void showSettingMenu(final boolean visibility) {

        if (mSettingMenu == null || visibility) {
            return;
        }

        if (visibility) {
            if (isSettingMenuShow) {
                return;
            }
            if (settingAnimator == null || !settingAnimator.isRunning()) {
                // 更新主题按钮选中状态
                if (from == FROM_NORMAL) {
                    mSettingMenu.refreshThemeBtnStatus();
                } else if (from == FROM_PDF) {
                    mSettingMenu.refreshThemeBtnStatus4P();
                } else if (from == FROM_PPT_NEWVERSION) {
                    mSettingMenu.refreshThemeBtnStatus();
                } else if (from == FROM_IMPORT_FILE) {
                    mSettingMenu.refreshThemeBtnStatus();
                }
                settingAnimator = ObjectAnimator.ofFloat(mSettingMenu, "translationY", mSettingMenu.getHeight(), 0f);
                isSettingMenuShow = true;
            } else {
                settingAnimator.reverse();
                isSettingMenuShow = true;
                return;
            }
        } else {
            if (!isSettingMenuShow) {
                return;
            }
            // Built only when no animation is running; otherwise the running one is reversed and
            // the method returns before the duration and start below.
            if (settingAnimator == null || !settingAnimator.isRunning()) {
                settingAnimator = ObjectAnimator.ofFloat(mSettingMenu, "translationY", 0f, mSettingMenu.getHeight());
                isSettingMenuShow = false;
            } else {
                settingAnimator.reverse();
                isSettingMenuShow = false;
                return;
            }
        }

        if (mSettingMenu.getVisibility() != View.VISIBLE) {
            mSettingMenu.setVisibility(View.VISIBLE);
        }

        settingAnimator.setDuration(ANIMATION_DURATION);
        settingAnimator.start();
    }

    // 对书签目录的中间层，响应下面两个接口的实现
    private class MyOnBookMarkCatalogListener implements
            BDReaderMenuInterface.OnBookMarkCatalogListener {

        @Override
        public List<CatalogItem> updateCatalog() {
            // The lists come from the external listener, or are null when none is set, so callers
            // must handle null.
            if (mIBookMarkCatalogListener != null) {
                return mIBookMarkCatalogListener.updateCatalog();
            }
            return null;
        }

        @Override
        public List<BookMark> updateBookMark() {
            if (mIBookMarkCatalogListener != null) {
                return mIBookMarkCatalogListener.updateBookMark();
            }
            return null;
        }

        @Override
        public void onBookPositionSelected(BookMark bookMark) {
            // Menus are hidden first with inTime false; then normal sources jump through
            // BDReaderJumpHelper, new-version PPT delegates to the external listener, and PDF and
            // imported files do nothing further.
            hide(false);

            if (from == FROM_NORMAL) {
                // show BookMark
                BDReaderJumpHelper.getInstance().toBookMarkSelected(bookMark);
            } else if (from == FROM_PDF) {

            } else if (from == FROM_PPT_NEWVERSION) {
                if (mIBookMarkCatalogListener != null) {
                    mIBookMarkCatalogListener.onBookPositionSelected(bookMark);
                }

            }
        }

        @Override
        public void onCatalogPositionSelected(CatalogItem catalogItem) {
            hide(false);

            // Only the normal source jumps to the catalog item; other sources just hide the menus.
            if (from == FROM_NORMAL) {
                BDReaderJumpHelper.getInstance().toCatalogSelected(catalogItem);
            } else if (from == FROM_PDF) {

            }
        }

        @Override
        public void onBookmarkDelete(BookMark bookMark) {
            // The external store is updated before the side menu's list. The bookmark button is
            // then cleared if the current page no longer has one; it is never set back to true
            // here.
            if (mIBookMarkCatalogListener != null) {
                mIBookMarkCatalogListener.onBookmarkDelete(bookMark);
            }

            mSideMenu.delBookMark(bookMark);

            if (!checkBookmark()) {
                setBookmark(false);
            }
        }

        @Override
        public void onAllBookmarkDelete() {
            // Only forwards; unlike single deletion, neither the side menu list nor the bookmark
            // button is refreshed here.
            if (mIBookMarkCatalogListener != null) {
                mIBookMarkCatalogListener.onAllBookmarkDelete();
            }
        }

        @Override
        public boolean onCheckBookmark(WKBookmark wkBookmark, WKBookmark endbookmark) {
            // Without an external listener every check reports no bookmark.
            if (mIBookMarkCatalogListener != null) {
                return mIBookMarkCatalogListener.onCheckBookmark(wkBookmark, endbookmark);
            }
            return false;
        }
    }

}
