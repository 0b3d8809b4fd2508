/*
 * Supplies the album pager's pages: one blank black page at each end and, between them, one
 * AlbumImage per URL, loaded through ImageLoader into a Glide bitmap target. While a picture
 * loads, its page shows a rotating progress drawable driven by a handler loop. On success the
 * bitmap replaces it, and on failure a failure icon does. mLoadingImageNum is shared by all pages
 * and counts loads that have started but not yet finished, which keeps the spinner loops alive.
 */
package com.baidu.wenku.bdreader.ui.widget.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.bdreader.R;
import com.baidu.wenku.bdreader.image.ImageLoader;
import com.baidu.wenku.bdreader.ui.widget.album.widget.AlbumImage;
import com.baidu.wenku.bdreader.ui.widget.album.widget.BaseAlbumAdapter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.util.List;

public class AlbumAdapter extends BaseAlbumAdapter {
    /**
     * Bound to the looper of the thread that builds the adapter; it runs the spinner loops.
     */
    Handler mHandler = new Handler();
    int mLoadingImageNum = 0;

    public AlbumAdapter(Context context, List<String> urlList) {
        super(context, urlList);
    }

    @Override
    public int getCount() {
        // Two extra pages wrap the pictures, so 3 URLs give 5 pages; a null list gives no pages at
        // all.
        return (mUrlList == null) ? 0 : (mUrlList.size() + 2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Edge pages are plain black views that AlbumActivity treats as exit pages when selected.
        if (position == 0 || position == mUrlList.size() + 1) {
            view = new View(mContext);
            view.setBackgroundColor(Color.BLACK);
        } else {
            final AlbumImage image = new AlbumImage(mContext);
            view = image;
            container.addView(view);
            final RotateDrawable loadingDrawable = (RotateDrawable) mContext.getResources().getDrawable(R.drawable.progress_large);
            final Drawable failedDrawable = mContext.getResources().getDrawable(R.drawable.ic_loading_fail);

            // Spinner animation loop. It repeats every 50 ms while any page is still loading.
            // mLoadingImageNum counts loads across all pages, and the loop stops the first time it
            // runs with the count at zero or with its page no longer attached to a window.
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    // Maps the clock onto the drawable's 0 to 9999 level range, completing one
                    // full turn per second: a remainder of 1234 ms gives 12340 % 10000 = 2340.
                    int level = (int)(System.currentTimeMillis() % 10000L);
                    level = (level * 10) % 10000;
                    loadingDrawable.setLevel(level);
                    if (mLoadingImageNum > 0 && image.getWindowToken() != null) {
                        mHandler.postDelayed(this, 50);
                    }
                }
            });

            // The picture for pager index p is URL p-1, which lines up with the edge pages at 0
            // and size+1.
            ImageLoader.start().show(mContext, mUrlList.get(position - 1), new BitmapImageViewTarget(image) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // Each started load raises the shared counter; a failure or an arriving
                    // resource lowers it again.
                    mLoadingImageNum++;
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageDrawable(loadingDrawable);
                }
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    mLoadingImageNum--;
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageDrawable(failedDrawable);
                }

                @Override
                protected void setResource(Bitmap resource) {
                    mLoadingImageNum--;
                    if (resource != null) {
                        // MATRIX scale type hands placement of the bitmap to the image view's
                        // matrix, unlike the centered loading and failure drawables.
                        image.setScaleType(ImageView.ScaleType.MATRIX);
                        image.setImageBitmap(resource);
                    }
                }

                // Overridden with an empty body, so clearing the request leaves the image view's
                // drawable as it is.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void getSize(SizeReadyCallback cb) {
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view from the pager container when the pager discards that page.
        container.removeView((View)object);
    }

}
