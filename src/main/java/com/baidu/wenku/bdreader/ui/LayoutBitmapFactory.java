/*
 * Keeps one process-wide set of reusable bitmaps: three interchangeable slots handed out by type,
 * one magnifier bitmap, and three bitmaps that callers build and hand in (head point, tail point,
 * edit note). The slot and magnifier getters create a bitmap only when the slot is empty or
 * recycled, and return the same object on every later call. The setters recycle whatever they
 * replace, and releaseBitmap recycles everything and nulls the references, so the next getter call
 * allocates afresh. All state is static and unsynchronized.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class LayoutBitmapFactory {
    /**
     * Set only through the setter below, which recycles the previous bitmap; releaseBitmap also
     * recycles and clears it.
     */
    private static Bitmap HEADPOINTVIEW_CHACH_BITMAP;
    private static Bitmap TAILPOINTVIEW_CHACH_BITMAP;
    private static Bitmap EDIT_NOTE_CACHE_BITMAP;
    private static Bitmap MAGNIFIER_CACHE_BITMAP;

    public static final int MAX_CACHE_COUNT = 3;
    /**
     * Shared by all three getCacheBitmap overloads, so types with the same remainder share one
     * bitmap, for example types 1 and 4 both use slot 1.
     */
    private final static Bitmap[] BITMAPS = new Bitmap[MAX_CACHE_COUNT];

    /**
     * Chosen once at class load: ARGB_8888 when DeviceUtils.API_11 is true, otherwise ARGB_4444,
     * which uses half the bytes per pixel.
     */
    private static Bitmap.Config BITMAP_CONFIG;

    static {
        if (DeviceUtils.API_11) {
            BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
        } else {
            BITMAP_CONFIG = Bitmap.Config.ARGB_4444;
        }
    }

    private static final String LOG_TAG = "LayoutBitmapFactory";

    public static Bitmap getCacheBitmap(int type, Context context) {
        Bitmap bitmap = null;
        try {
            // The type is expected to be non-negative, because Java's remainder keeps the sign and
            // a negative type would give a negative index.
            int index = type % MAX_CACHE_COUNT;
            // Size is applied only when the slot is created, so a later call returns the existing
            // bitmap even if the screen size has changed.
            if (BITMAPS[index] == null || BITMAPS[index].isRecycled()) {
                BITMAPS[index] = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(context), DeviceUtils.getScreenHeightPx(context), BITMAP_CONFIG);
            }
            bitmap = BITMAPS[index];
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap getCacheBitmap(int type, int def_w, int def_h, Context context) {
        int index = type % MAX_CACHE_COUNT;
        Bitmap bitmap = null;
        try {
            if (BITMAPS[index] == null || BITMAPS[index].isRecycled()) {
                // The width is the screen width and the height keeps the def_w to def_h ratio, for
                // example 1080 * 4 / 3 = 1440. Only OutOfMemoryError is caught, so a def_w of zero
                // throws ArithmeticException to the caller.
                BITMAPS[index] = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(context), (DeviceUtils.getScreenWidthPx(context) * def_h / def_w), BITMAP_CONFIG);
            }
            bitmap = BITMAPS[index];
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap getCacheBitmap(int type, int width, int height) {
        Bitmap bitmap = null;
        try {
            int index = type % MAX_CACHE_COUNT;
            if (BITMAPS[index] == null || BITMAPS[index].isRecycled()) {
                // The explicit width and height are used only on creation. A slot already filled
                // by another overload keeps its old dimensions.
                BITMAPS[index] = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
            }
            bitmap = BITMAPS[index];
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static void setHeadPointViewCacheBitmap(Bitmap bitmap) {
        // The old bitmap is recycled before the new reference is stored, so callers must not keep
        // drawing with the bitmap they handed in earlier.
        if (HEADPOINTVIEW_CHACH_BITMAP != null && !HEADPOINTVIEW_CHACH_BITMAP.isRecycled()) {
            HEADPOINTVIEW_CHACH_BITMAP.recycle();
            HEADPOINTVIEW_CHACH_BITMAP = null;
        }
        HEADPOINTVIEW_CHACH_BITMAP = bitmap;
    }

    public static Bitmap getHeadPointViewCacheBitmap() {
        return HEADPOINTVIEW_CHACH_BITMAP;
    }

    public static void setTailPointViewCacheBitmap(Bitmap bitmap) {
        if (TAILPOINTVIEW_CHACH_BITMAP != null && !TAILPOINTVIEW_CHACH_BITMAP.isRecycled()) {
            TAILPOINTVIEW_CHACH_BITMAP.recycle();
            TAILPOINTVIEW_CHACH_BITMAP = null;
        }
        TAILPOINTVIEW_CHACH_BITMAP = bitmap;
    }

    public static Bitmap getTailPointViewCacheBitmap() {
        return TAILPOINTVIEW_CHACH_BITMAP;
    }

    public static void setEditNoteCacheBitmap(Bitmap bitmap) {
        if (EDIT_NOTE_CACHE_BITMAP != null && !EDIT_NOTE_CACHE_BITMAP.isRecycled()) {
            EDIT_NOTE_CACHE_BITMAP.recycle();
            EDIT_NOTE_CACHE_BITMAP = null;
        }
        EDIT_NOTE_CACHE_BITMAP = bitmap;
    }

    public static Bitmap getEditNoteViewCacheBitmap() {
        return EDIT_NOTE_CACHE_BITMAP;
    }

    public static Bitmap getMagnifierCacheBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            // This bitmap is full-screen and separate from the slot array, so magnifier use never
            // competes with slot types.
            if (MAGNIFIER_CACHE_BITMAP == null || MAGNIFIER_CACHE_BITMAP.isRecycled()) {
                MAGNIFIER_CACHE_BITMAP = Bitmap.createBitmap(DeviceUtils.getScreenWidthPx(context), DeviceUtils.getScreenHeightPx(context), BITMAP_CONFIG);
            }
            bitmap = MAGNIFIER_CACHE_BITMAP;
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * Recycles every cached bitmap and nulls its reference. The getters then see null and allocate
     * again, while the three setter-managed bitmaps stay null until set again.
     */
    public static void releaseBitmap() {
        Bitmap bitmap = null;
        for (int index = 0; index < MAX_CACHE_COUNT; index++) {
            bitmap = BITMAPS[index];
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
                BITMAPS[index] = null;
            }
        }
        if (MAGNIFIER_CACHE_BITMAP != null && !MAGNIFIER_CACHE_BITMAP.isRecycled()) {
            MAGNIFIER_CACHE_BITMAP.recycle();
            MAGNIFIER_CACHE_BITMAP = null;
        }
        if (HEADPOINTVIEW_CHACH_BITMAP != null && !HEADPOINTVIEW_CHACH_BITMAP.isRecycled()) {
            HEADPOINTVIEW_CHACH_BITMAP.recycle();
            HEADPOINTVIEW_CHACH_BITMAP = null;
        }
        if (TAILPOINTVIEW_CHACH_BITMAP != null && !TAILPOINTVIEW_CHACH_BITMAP.isRecycled()) {
            TAILPOINTVIEW_CHACH_BITMAP.recycle();
            TAILPOINTVIEW_CHACH_BITMAP = null;
        }
        if (EDIT_NOTE_CACHE_BITMAP != null && !EDIT_NOTE_CACHE_BITMAP.isRecycled()) {
            EDIT_NOTE_CACHE_BITMAP.recycle();
            EDIT_NOTE_CACHE_BITMAP = null;
        }
    }
}
