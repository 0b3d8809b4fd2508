/*
 * Glide bitmap transformation that redraws the loaded bitmap onto an ARGB_8888 bitmap of the same
 * size, clipped to a rounded rectangle. The corner radius is converted to pixels once, in the
 * constructor. Glide calls transform for each load. getId labels the result with the class name
 * and that pixel radius.
 */
package com.baidu.eduai.k12.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.baidu.eduai.utility.DensityUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the loaded bitmap's corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float mRadius;

    public GlideRoundTransform(Context context, int radiusDp) {
        super(context);
        // mRadius holds whatever DensityUtil.dip2px returns, so it is in pixels; both the corner
        // drawing and getId use this value.
        mRadius = DensityUtil.dip2px(context, radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // A pooled bitmap of the source's own size is reused when the pool has one. outWidth and
        // outHeight take no part, so the result always keeps the source dimensions.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        // The rectangle drawn below matches the source size exactly, so the shader paints the
        // source pixel for pixel and CLAMP matters only at the edges.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The pixel radius is appended, so instances with different radii get different ids; a
        // 16.0 px radius gives the class name followed by 16.0.
        return getClass().getName() + mRadius;
    }
}
