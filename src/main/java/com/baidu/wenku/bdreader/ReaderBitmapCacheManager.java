/*
 * Keeps page bitmaps in an LRU memory cache keyed by screen index and allocates bitmaps for the
 * two page formats. The cache budget is one sixth of the maximum heap, counted in KB. XReader
 * bitmaps use ALPHA_8 and are scaled down to MAX_WIDTH when both dimensions exceed the limits.
 * Bdef bitmaps use ARGB_4444 at screen width. An OutOfMemoryError during allocation makes the
 * generate methods return null.
 */
package com.baidu.wenku.bdreader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class ReaderBitmapCacheManager {
    /**
     * Example: a 256 MB heap is 262144 KB, giving a budget of 43690 KB.
     */
    private static final int CACHE_MEMORY_PROPORTION = 6;
    /**
     * Public because the page view manager uses it to detect the downscaled bitmap and set the
     * canvas scale.
     */
    public static final int MAX_WIDTH = 2000;
    private static final int MAX_HEIGHT = 3000;
    private LruCache<Integer, Bitmap> mMemoryCache;
    private static final Bitmap.Config BDEF_BITMAP_CONFIG = Bitmap.Config.ARGB_4444;
    private static final Bitmap.Config XREADER_BITMAP_CONFIG = Bitmap.Config.ALPHA_8;

    public static ReaderBitmapCacheManager getInstance() {
        return XReaderBitmapCacheManagerHolder.instance;
    }

    private ReaderBitmapCacheManager() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / CACHE_MEMORY_PROPORTION;
        mMemoryCache = new LruCache<Integer, Bitmap>(cacheSize) {


            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // Counted in KB to match the unit of the cache size.
                return bitmap.getByteCount() / 1024;
            }
        };

    }

    /**
     * Stores the bitmap only if the key is absent, so callers must remove an entry before they can
     * replace it.
     */
    void addBitmapToMemoryCache(Integer key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    void removeSpecificBitmap(int screenIndex) {
        mMemoryCache.remove(screenIndex);
    }

    public Bitmap getBitmapFromMemCache(Integer key) {
        return mMemoryCache.get(key);
    }

    void releaseBitmap() {
        mMemoryCache.evictAll();
    }

    Bitmap generateXReaderBitmap(int width, int height) {
        Bitmap bitmap = null;
        try {
            // A zero dimension falls back to a bitmap the size of the screen.
            if (width == 0 || height == 0) {
                bitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext),
                        DeviceUtils.getScreenHeightPx(ReaderConfig.mApplicationContext),
                        XREADER_BITMAP_CONFIG);
            } else if (width > MAX_WIDTH && height > MAX_HEIGHT
                    ) {
                bitmap = Bitmap.createBitmap(MAX_WIDTH, height * MAX_WIDTH / width,
                        XREADER_BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(width, height, XREADER_BITMAP_CONFIG);
            }
        } catch (OutOfMemoryError error) {

        }

        return bitmap;
    }

    /**
     * Must match the branches of generateXReaderBitmap, because it is used to test whether a
     * cached bitmap can be reused.
     */
    int[] calculateXReaderSize(int width, int height) {
        int[] result = new int[2];
        if (width == 0 || height == 0) {
            result[0] = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext);
            result[1] = DeviceUtils.getScreenHeightPx(ReaderConfig.mApplicationContext);
        } else if (width > MAX_WIDTH && height > MAX_HEIGHT
                ) {
            result[0] = MAX_WIDTH;
            result[1] = height * MAX_WIDTH / width;
        } else {
            result[0] = width;
            result[1] = height;
        }

        return result;
    }

    /**
     * In horizontal mode height is ignored and the bitmap takes the full screen size.
     */
    Bitmap generateBdefBitmap(int height, boolean isVertical) {
        Bitmap bitmap = null;
        try {
            if (isVertical) {
                bitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext),
                        height,
                        BDEF_BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext), DeviceUtils
                        .getScreenHeightPx(ReaderConfig.mApplicationContext), BDEF_BITMAP_CONFIG);
            }
        } catch (OutOfMemoryError error) {

        }

        return bitmap;
    }

    private static class XReaderBitmapCacheManagerHolder {
        private static ReaderBitmapCacheManager instance = new ReaderBitmapCacheManager();
    }
}
