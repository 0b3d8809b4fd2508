/*
 * Renders reader pages into bitmaps on the layout executor and then tells the on-screen page views
 * to refresh. initializeBdefBitmapInfo queues the current page and one neighbour on each side.
 * initializeXReaderBitmapInfo queues the current page and two neighbours on each side. Each queued
 * task checks the shared ReaderBitmapCacheManager cache and reuses a bitmap of matching size, or
 * allocates a new one, draws into it through the layout manager and stores it. A successful task
 * posts notifyItemDrawComplete to the main thread. All draws share the origin mPoint, which is
 * rebuilt while isFirstInitialize is true; resetBookInfo and finishActivity set that flag again.
 */
package com.baidu.wenku.bdreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.api.core.CoreController;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.layout.xreadermanager.XReaderLayoutManager;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.ViewPagerActionListener;
import com.baidu.bdlayout.ui.widget.bookviewpage.BookViewPage;
import com.baidu.wenku.bdreader.ui.BDReaderRootView;
import com.baidu.wenku.reader.R;

public class BDReaderPageViewManager {

    /**
     * Page rect values from getPageRectInfo are divided by this before the dp-to-px conversion, so
     * a width of 36000 becomes 360 dp.
     */
    private static final int XREADERMAGNIFICATION = 100;

    /**
     * When true, the next initialize call recreates mPoint from the reader padding; it is cleared
     * only after an initialize call that queues draws.
     */
    private boolean isFirstInitialize = true;
    private static final int PRE_DRAW_XREADER_BITMAP = 5;
    private static final int PRE_DRAW_BDEF_BITMAP = 3;
    /**
     * Draw origin passed to every layout manager draw call; it is written on the caller's thread
     * and read inside the queued layout tasks.
     */
    private Point mPoint;

    /**
     * Bound to the main looper so that view refreshes in notifyItemDrawComplete run on the UI
     * thread.
     */
    private Handler mHandler;

    private BDReaderPageViewManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder class is initialized on first access, so the single instance is created lazily
     * and exactly once by the JVM class-init rules.
     */
    public static BDReaderPageViewManager getInstance() {
        return FormatViewManagerHolder.instance;
    }

    /**
     * Empties the bitmap cache on the calling thread, unlike finishActivity, which does it on the
     * layout executor.
     */
    public void resetBookInfo() {
        isFirstInitialize = true;
        ReaderBitmapCacheManager.getInstance().releaseBitmap();
    }

    /**
     * Teardown is queued on the same layout executor as the draw tasks instead of running on the
     * caller's thread; the layout manager is cancelled and destroyed only if one exists, and the
     * cache is emptied in either case.
     */
    void finishActivity() {
        isFirstInitialize = true;
        CoreController.executeLayoutTask(new Runnable() {
            @Override
            public void run() {
                if (LCAPI.$().core().mLayoutManager != null) {
                    LCAPI.$().core().mLayoutManager.cancel();
                    LCAPI.$().core().destoryLayoutManager();
                }

                ReaderBitmapCacheManager.getInstance().releaseBitmap();
            }
        });
    }

    /**
     * Returns the current page height in px in vertical mode, and 0 in horizontal mode or when the
     * layout manager is not valid. Only the current page is queued with needTrigger set to true.
     */
    public int initializeBdefBitmapInfo(final int mScreenIndex, final boolean isVertical) {
        int formatHeight = 0;
        if (LCAPI.$().core().isValidateLayoutManager()) {
            if (isFirstInitialize) {
                mPoint = new Point(ReaderConsts.getPaddingLeft(), ReaderConsts.getPaddingTop());
            }

            if (LCAPI.$().core().isValidateLayoutManager()) {
                if (isVertical) {
                    // getPageHeight gives a dp value, which is converted to px for the bitmap
                    // height.
                    formatHeight = LCAPI.$().core().mLayoutManager.getPageHeight(mScreenIndex);
                    formatHeight = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext, formatHeight);
                }
            }
            dispatchBdefLayoutDrawTask(mScreenIndex, true, formatHeight, isVertical);
            // The window is clamped to the book, for example: index 0 of 5 screens covers 0..1,
            // and index 4 covers 3..4; with a screen count of 0 the end is -1 and the loop does
            // not run.
            int beginIndex = mScreenIndex - 1 < 0 ? 0 : mScreenIndex - 1;
            int endIndex = mScreenIndex + 1 >= BDBookHelper.mScreenCount ? BDBookHelper.mScreenCount - 1 :
                    mScreenIndex + 1;
            for (int i = beginIndex; i <= endIndex; i++) {
                if (i != mScreenIndex) {
                    int height = 0;
                    if (isVertical) {
                        height = LCAPI.$().core().mLayoutManager.getPageHeight(i);
                        height = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext, height);
                    }
                    dispatchBdefLayoutDrawTask(i, false, height, isVertical);
                }
            }
            isFirstInitialize = false;
        }
        return formatHeight;
    }

    /**
     * Returns six ints. Entries 0 and 1 are the page width and height in px. Entries 2 and 3 are
     * the raw rect values divided by 100, with no px conversion. Entries 4 and 5 are converted to
     * px. All six are zero when there is no valid layout manager or no rect.
     */
    public int[] initializeXReaderBitmapInfo(final int mScreenIndex) {

        int[] pageInfo = new int[6];

        if (LCAPI.$().core().isValidateLayoutManager()) {
            int[] pageRect = LCAPI.$().core().mLayoutManager.getPageRectInfo(mScreenIndex);
            if (pageRect != null) {
                // With a single file, the page height is stretched to fill the area below the
                // header and split. Example: rect width 36000, screen 1080x1920, header 120, split
                // 40: 36000*1760/1080 = 58666. This replaces rect[1] only if it is larger, and
                // rect[5] is scaled the same way from rect[4].
                if (BDBookHelper.mWkBook.mFiles.length == 1) {
                    int screenHeight = DeviceUtils.getScreenHeightPx(ReaderConfig.mApplicationContext);
                    int screenWidth = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext);
                    int headerViewHeight = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen
                                    .bdreader_header_view_height);
                    int splitHeight = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen
                            .bdreader_xreader_split_height);
                    int actualHeight = pageRect[0] * (screenHeight - headerViewHeight - splitHeight) / screenWidth;
                    if (actualHeight > pageRect[1]) {
                        pageRect[1] = actualHeight;
                        pageRect[5] = pageRect[4] * (screenHeight - headerViewHeight - splitHeight) / screenWidth;
                    }
                }

                int formatWidth = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext,
                        pageRect[0] / XREADERMAGNIFICATION);
                int formatHeight = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext,
                        pageRect[1] / XREADERMAGNIFICATION);
                // Factor from format width to screen width, passed to the draw task for this page.
                float formatScale = 1.0f * DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext) /
                        formatWidth;
                pageInfo[0] = formatWidth;
                pageInfo[1] = formatHeight;
                pageInfo[2] = pageRect[2] / XREADERMAGNIFICATION;
                pageInfo[3] = pageRect[3] / XREADERMAGNIFICATION;
                pageInfo[4] = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext,
                        pageRect[4] / XREADERMAGNIFICATION);
                pageInfo[5] = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext,
                        pageRect[5] / XREADERMAGNIFICATION);
                // Draws are queued only if at least one dimension is nonzero; otherwise
                // isFirstInitialize stays true.
                if (formatWidth != 0 || formatHeight != 0) {
                    if (isFirstInitialize) {
                        mPoint = new Point(ReaderConsts.getPaddingLeft(), ReaderConsts.getPaddingTop());
                    }
                    dispatchXReaderLayoutDrawTask(mScreenIndex, formatWidth, formatHeight, formatScale, true);
                    // The XReader window spans two pages on each side, clamped the same way as the
                    // bdef window.
                    int beginIndex = mScreenIndex - 2 < 0 ? 0 : mScreenIndex - 2;
                    int endIndex = mScreenIndex + 2 >= BDBookHelper.mScreenCount ? BDBookHelper.mScreenCount - 1 :
                            mScreenIndex + 2;
                    for (int i = beginIndex; i <= endIndex; i++) {
                        if (i != mScreenIndex) {
                            int[] innerPageRect = LCAPI.$().core().mLayoutManager.getPageRectInfo(i);
                            // Neighbours without a rect are skipped, and neighbours never receive
                            // the single-file height stretch applied to the current page.
                            if (innerPageRect == null) {
                                continue;
                            }
                            int innerWidth = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext, innerPageRect
                                    [0] / XREADERMAGNIFICATION);
                            int innerHeight = DeviceUtils.dip2pxforInt(ReaderConfig.mApplicationContext, innerPageRect
                                    [1] / XREADERMAGNIFICATION);
                            float innerFormatScale = 1.0f * DeviceUtils.getScreenWidthPx(ReaderConfig
                                    .mApplicationContext) / innerWidth;
                            dispatchXReaderLayoutDrawTask(i, innerWidth, innerHeight, innerFormatScale, false);
                        }
                    }

                    isFirstInitialize = false;
                }

            } else {
                pageInfo[0] = 0;
                pageInfo[1] = 0;
                pageInfo[2] = 0;
                pageInfo[3] = 0;
                pageInfo[4] = 0;
                pageInfo[5] = 0;
            }
        }

        return pageInfo;
    }

    /**
     * Queues an image pass for XReader layouts onto a Canvas with no bitmap attached; nothing is
     * cached or notified from here.
     */
    public void dispatchXReaderLayoutDrawImageTask(final int screenIndex) {
        if (LCAPI.$().core().isValidateLayoutManager()) {
            CoreController.executeLayoutTask(new Runnable() {
                @Override
                public void run() {
                    if (LCAPI.$().core().isValidateLayoutManager()) {
                        // A file type of 4 is checked before the cast to XReaderLayoutManager.
                        if (LCAPI.$().core().mLayoutManager.getFileType() == 4) {
                            Canvas canvas = new Canvas();
                            ((XReaderLayoutManager) LCAPI.$().core().mLayoutManager).drawXReaderImage
                                    (screenIndex, canvas, mPoint);
                        }
                    }
                }
            });
        }
    }

    /**
     * Bdef counterpart of the image pass; an instanceof check guards the cast to LayoutManager.
     */
    public void dispatchBdefLayoutDrawImageTask(final int screenIndex) {
        if (LCAPI.$().core().isValidateLayoutManager()) {
            CoreController.executeLayoutTask(new Runnable() {
                @Override
                public void run() {
                    if (LCAPI.$().core().isValidateLayoutManager()) {
                        if (LCAPI.$().core().mLayoutManager instanceof LayoutManager) {
                            Canvas canvas = new Canvas();
                            ((LayoutManager) LCAPI.$().core().mLayoutManager).drawBdefOther(screenIndex,
                                    canvas, mPoint);
                        }
                    }
                }
            });
        }
    }

    /**
     * needTrigger is true only for the current page, so only that page triggers a redraw when its
     * cached bitmap is reused.
     */
    private void dispatchXReaderLayoutDrawTask(final int mScreenIndex, final int formatWidth,
                                               final int formatHeight, final float scaleFactor, final boolean
                                                       needTrigger) {
        CoreController.executeLayoutTask(new Runnable() {
            @Override
            public void run() {
                if (generateXReaderBitmap(mScreenIndex, formatWidth, formatHeight, scaleFactor, needTrigger)) {
                    notifyItemDrawComplete(mScreenIndex);
                }
            }
        });
    }

    /**
     * height is px in vertical mode and 0 in horizontal mode.
     */
    private void dispatchBdefLayoutDrawTask(final int mScreenIndex,final boolean needTrigger,
                        final int height,  final boolean isVertical) {
        CoreController.executeLayoutTask(new Runnable() {
            @Override
            public void run() {
                if (generateBdefBitmap(mScreenIndex, needTrigger, height, isVertical)) {
                    notifyItemDrawComplete(mScreenIndex);
                }
            }
        });
    }

    /**
     * Returns true when a cached bitmap of the expected size is reused or a fresh draw succeeds.
     * It returns false on allocation failure, a failed draw, an invalid layout manager, or any
     * exception.
     */
    private boolean generateXReaderBitmap(int mScreenIndex, int formatWidth, int formatHeight, float scaleFactor,
                                          boolean needTrigger) {
        boolean result = true;
        try {
            boolean drawSuccess = false;
            Bitmap bitmap;
            bitmap = ReaderBitmapCacheManager.getInstance().getBitmapFromMemCache(mScreenIndex);
            // calculateXReaderSize follows the same size branches as generateXReaderBitmap, so a
            // cached bitmap matches only if a new allocation would have the same size.
            int[] xreaderSize = ReaderBitmapCacheManager.getInstance().calculateXReaderSize(formatWidth, formatHeight);
            if (bitmap != null && bitmap.getWidth() == xreaderSize[0] && bitmap.getHeight() == xreaderSize[1]) {
                if (needTrigger) {
                    LCAPI.$().core().mLayoutManager.triggerDraw(mScreenIndex);
                }
            } else {
                bitmap = ReaderBitmapCacheManager.getInstance().generateXReaderBitmap(formatWidth, formatHeight);
                if (bitmap == null) {
                    result = false;
                } else {
                    Canvas cacheCanvas = new Canvas();
                    bitmap.eraseColor(0);
                    cacheCanvas.setBitmap(bitmap);
                    // The downscaled case gives a bitmap MAX_WIDTH wide with proportional height,
                    // and the canvas is scaled so the layout drawn in format coordinates fits.
                    // Example: 2500x4000 gives a 2000x3200 bitmap and a scale of 0.8.
                    if (bitmap.getWidth() == ReaderBitmapCacheManager.MAX_WIDTH &&
                            bitmap.getHeight() == formatHeight * ReaderBitmapCacheManager.MAX_WIDTH / formatWidth) {
                        cacheCanvas.scale(ReaderBitmapCacheManager.MAX_WIDTH * 1.0f / formatWidth,
                                ReaderBitmapCacheManager.MAX_WIDTH * 1.0f / formatWidth);
                    }
                    if (LCAPI.$().core().isValidateLayoutManager()) {
                        drawSuccess = LCAPI.$().core().mLayoutManager.draw(mScreenIndex, cacheCanvas, mPoint);
                        if (drawSuccess) {
                            // Remove comes first because addBitmapToMemoryCache ignores keys that
                            // are already present.
                            ReaderBitmapCacheManager.getInstance().removeSpecificBitmap(mScreenIndex);
                            ReaderBitmapCacheManager.getInstance().addBitmapToMemoryCache(mScreenIndex, bitmap);
                        }
                    }
                    cacheCanvas.save(Canvas.ALL_SAVE_FLAG);
                    cacheCanvas.restore();
                    result = drawSuccess;
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Reuse compares only the bitmap height. In horizontal mode height is 0, so a cached
     * screen-height bitmap does not match and is drawn again. Exceptions leave the result false.
     */
    private boolean generateBdefBitmap(int mScreenIndex, boolean needTrigger, int height, boolean isVertical) {
        boolean result = false;
        boolean drawSuccess = false;
        Bitmap bitmap;
       try {
            bitmap = ReaderBitmapCacheManager.getInstance().getBitmapFromMemCache(mScreenIndex);
            if (bitmap != null && bitmap.getHeight() == height) {
                if (needTrigger) {
                    // Triggers a redraw only for the current page and only on the reuse path.
                    LCAPI.$().core().mLayoutManager.triggerDraw(mScreenIndex);
                }
                result = true;
            } else {
                bitmap = ReaderBitmapCacheManager.getInstance().generateBdefBitmap(height, isVertical);
                if (bitmap != null) {
                    Canvas cacheCanvas = new Canvas();
                    bitmap.eraseColor(0);
                    cacheCanvas.setBitmap(bitmap);
                    if (LCAPI.$().core().isValidateLayoutManager()) {
                        drawSuccess = LCAPI.$().core().mLayoutManager.draw(mScreenIndex, cacheCanvas, mPoint);
                        if (drawSuccess) {
                            ReaderBitmapCacheManager.getInstance().removeSpecificBitmap(mScreenIndex);
                            ReaderBitmapCacheManager.getInstance().addBitmapToMemoryCache(mScreenIndex, bitmap);
                        }
                    }
                    cacheCanvas.save(Canvas.ALL_SAVE_FLAG);
                    cacheCanvas.restore();
                    result = drawSuccess;
                }
            }
        } catch (Exception e) {

        }

        return result;
    }

    private static class FormatViewManagerHolder {
        private static BDReaderPageViewManager instance = new BDReaderPageViewManager();
    }

    /**
     * Runs on the main thread. A BookViewPage makes every BDReaderRootView child refresh for this
     * screen index; any other listener refreshes only the child at that index.
     */
    private void notifyItemDrawComplete(final int screenIndex) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LCAPI.$().ui().mBookManager != null) {
                    ViewPagerActionListener listener = LCAPI.$().ui().mBookManager.getViewPagerAction();
                    if (listener != null) {
                        if (listener instanceof BookViewPage) {
                            for (int i = 0; i < listener.getAllChildCount(); i++) {
                                View view = listener.getChildViewByIndex(i);
                                if (view != null && view instanceof BDReaderRootView) {
                                    ((BDReaderRootView) view).refreshBodyView(screenIndex);
                                }
                            }
                        } else {
                            View view = listener.getChildViewByIndex(screenIndex);
                            if (view != null && view instanceof BDReaderRootView) {
                                ((BDReaderRootView) view).refreshBody(false);
                            }
                        }
                    }
                }
            }
        });
    }
}
