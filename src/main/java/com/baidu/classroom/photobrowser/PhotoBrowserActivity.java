/*
 * Shows a full-screen, swipeable pager of photos passed in through the launching intent, with a
 * title bar showing the position as "n / total" and a back button. onCreate reads the photo list
 * and start photo in prepareData, builds the bar in setupBar, then creates the pager in
 * setupViews, so mMedias and currentIndex are ready before the adapter first counts pages. Each
 * page loads its image through ImageUtil from a content URI, file path or URL, and a tap on a page
 * toggles full-screen mode. On API 16 and later the bar's visibility follows system UI visibility
 * callbacks; on older versions it is set directly. Two static helpers scale a bitmap down to fit
 * bounds and recycle bitmaps.
 */
package com.baidu.classroom.photobrowser;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.classroom.album.R;
import com.baidu.classroom.albummodel.Media;
import com.baidu.classroom.albummodel.Photo;
import com.baidu.classroom.photobrowser.PhotoViewAttacher.OnViewTapListener;
import com.baidu.skeleton.app.BaseActivity;
import com.baidu.skeleton.utils.ImageUtil;
import com.baidu.skeleton.widget.LoadingHintView;
import com.baidu.eduai.reader.wk.view.SimpleViewPager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class PhotoBrowserActivity extends BaseActivity implements OnSystemUiVisibilityChangeListener {
    /**
     * Intent extra keys: a single Photo to open at, and an ArrayList of Photo to page through;
     * either one alone is enough to show something.
     */
    public static final String PARCELABLE_BROWSER_CURRENT_PHOTO_EXTRA = "browser_current_photo_extra";
    public static final String PARCELABLE_BROWSER_PHOTOS_EXTRA = "browser_photos_extra";

    private RelativeLayout mContentView;
    private TextView mIndexView;
    private View mNavBar;

    private Context mContext;
    /**
     * Set to the running instance in onCreate and cleared in onDestroy, so it is null whenever no
     * browser is alive.
     */
    private static PhotoBrowserActivity sMe;

    private LayoutInflater mInflater;

    private SimpleViewPager mViewPager;

    private View mRoot;

    /**
     * Backing list for the pager; the adapter reads it by position, so it is only replaced in
     * place and followed by notifyDataSetChanged.
     */
    private ArrayList<Photo> mMedias = new ArrayList<Photo>();
    private PhotoAdapter mPhotoAdapter;
    /**
     * Page the pager opens on; stays 0 unless a current photo was passed and matched.
     */
    private int currentIndex = 0;
    public static final int MAX_IMAGE_SIZE = 1600;
    private MemoryInfo mMemoryInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sMe = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the data must be read before setupViews builds the adapter, and
        // setupBar must run first because setupViews adds the pager into mContentView.
        super.onCreate(savedInstanceState);
        sMe = this;
        mContext = this;
        // Must come before setContentView in setupBar, as window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below API 16 there are no system UI layout flags, so the window itself is allowed to
        // extend under the status bar.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mMemoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(mMemoryInfo);
        prepareData();
        setupBar();
        setupViews();
    }

    /**
     * Reads the platform's "status_bar_height" dimension; returns 0 when the resource is not
     * found, which leaves the bar with no top margin.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupBar() {
        RelativeLayout rootView = (RelativeLayout) mInflater.inflate(R.layout.activity_photo_browser_main, null, false);
        mContentView = (RelativeLayout) rootView.findViewById(R.id.conetent);
        mIndexView = (TextView) rootView.findViewById(R.id.title_center_tv);

        mNavBar = rootView.findViewById(R.id.browser_title_layout);

        RelativeLayout.LayoutParams navBarParams = (RelativeLayout.LayoutParams) mNavBar.getLayoutParams();
        // Content is laid out behind the status bar, so the title bar is pushed down by the status
        // bar height to stay below it.
        navBarParams.setMargins(0, getStatusBarHeight(), 0, 0);
        mNavBar.setLayoutParams(navBarParams);

        TextView submittv = (TextView) rootView.findViewById(R.id.index);
        View back = rootView.findViewById(R.id.title_left_lv);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submittv.setText("");
        setContentView(rootView);
        // Starts with the status bar shown; on API 16 and later this also sets the layout flags
        // that keep content under the status bar.
        showStatusBar(true);
        // Registered after showStatusBar, so the bar's visibility from here on tracks system UI
        // changes on API 16 and later.
        mContentView.setOnSystemUiVisibilityChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (Build.VERSION.SDK_INT >= 16) {
            // The bar is shown exactly while the system reports the status bar as not hidden, so a
            // swipe that reveals it also brings the bar back.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                mNavBar.setVisibility(View.VISIBLE);
            } else {
                mNavBar.setVisibility(View.GONE);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showStatusBar(boolean visible) {
        if (Build.VERSION.SDK_INT >= 16) {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN keeps the layout the same whether the status
            // bar is shown or not, so the photo does not jump when toggling.
            int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (!visible) {
                newVis = newVis | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            mContentView.setSystemUiVisibility(newVis);
        } else {
            if (visible) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                mNavBar.setVisibility(View.VISIBLE);
            } else {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                mNavBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the pages in place; null is ignored. It uses mPhotoAdapter, so it may only be
     * called after setupViews has run.
     */
    public void setMedias(ArrayList<Photo> medias) {
        if (medias != null) {
            mMedias.clear();
            mMedias.addAll(medias);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no photo list, a lone current photo becomes a one-item list; with neither extra the
     * activity finishes, yet this method still returns normally and leaves mMedias empty, so the
     * pager shows no pages.
     */
    private void prepareData() {
        mMedias.clear();
        Intent intent = getIntent();
        if (intent != null) {
            Photo currentPhoto = intent.getParcelableExtra(PARCELABLE_BROWSER_CURRENT_PHOTO_EXTRA);
            ArrayList<Photo> photos = intent.getParcelableArrayListExtra(PARCELABLE_BROWSER_PHOTOS_EXTRA);
            if (photos == null) {
                if (currentPhoto != null) {
                    photos = new ArrayList<Photo>();
                    photos.add(currentPhoto);
                } else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
            if (photos != null) {
                mMedias.addAll(photos);
            }

            if (currentPhoto != null) {
                // findPhotoIndex returns 0 when nothing matches, so an unmatched current photo
                // opens the first page.
                currentIndex = findPhotoIndex(currentPhoto);
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Walks mMedias in order and stops at the first element that matches on any key, comparing url
     * first, then the content URI path, then filePath, all case-insensitively and skipping keys
     * that are null on either side. For example, a photo with only a filePath equal to the third
     * element's filePath yields 2; no match yields 0.
     */
    private int findPhotoIndex(Photo photo) {
        int index = 0;
        for (int i = 0; i < mMedias.size(); i++) {
            Photo media = mMedias.get(i);
            if (media.url != null && photo.url != null && media.url.equalsIgnoreCase(photo.url)) {
                index = i;
                break;
            } else if (media.contentUri != null && media.contentUri.getPath() != null && photo.contentUri != null
                    && photo.contentUri.getPath() != null
                    && media.contentUri.getPath().equalsIgnoreCase(photo.contentUri.getPath())) {
                index = i;
                break;
            } else if (media.filePath != null && photo.filePath != null && media.filePath.equalsIgnoreCase(photo.filePath)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setupViews() {
        mRoot = mInflater.inflate(R.layout.photo_browser_photo_view, mContentView, false);
        mViewPager = (SimpleViewPager) mRoot.findViewById(R.id.pictrue_layout);
        mPhotoAdapter = new PhotoAdapter();
        mViewPager.setAdapter(mPhotoAdapter);
        mContentView.addView(mRoot);
        // Guards the empty list: with 0 pages and currentIndex 0 the pager is left unpositioned.
        if (currentIndex < mPhotoAdapter.getCount()) {
            mViewPager.setCurrentItem(currentIndex);
        }
        refreshView();
    }

    private void refreshView() {

    }

    class PhotoAdapter extends PagerAdapter {
        /**
         * Points at the PhotoView of whichever page was instantiated most recently, which is
         * reassigned on every instantiateItem call.
         */
        private PhotoView mCurrentPhotoImageView;

        public PhotoView getCurrentPhotoImageView() {
            return mCurrentPhotoImageView;
        }

        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            // Both startUpdate and finishUpdate rewrite the title from the pager's current item,
            // so the text follows swipes; page 3 of 10 shows "3 / 10".
            int pos = mViewPager.getCurrentItem();
            mIndexView.setText((pos + 1) + " / " + getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public void finishUpdate(ViewGroup container) {
            int pos = mViewPager.getCurrentItem();
            mIndexView.setText((pos + 1) + " / " + getCount());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself, so the key object and the
            // view are the same instance.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState below ignores what it gets.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View itemView = mInflater.inflate(R.layout.photo_browser_photo_item, container, false);
            // Each page inflates its own layout, so every position gets a separate PhotoView and
            // loading hint.
            mCurrentPhotoImageView = (PhotoView) itemView.findViewById(R.id.pictrue);

            final LoadingHintView loadingHintView = (LoadingHintView) (itemView.findViewById(R.id.loading));
            loadingHintView.setImageResource(R.drawable.common_loading);
            Media media = mMedias.get(position);

            // Source priority is content URI, then file path, then URL; a photo with none of them
            // non-empty gets no load, only the tap listener.
            if (media instanceof Photo) {
                Photo photo = (Photo) media;
                // Captured before the load starts so the listeners can call update on this page's
                // attacher once the image arrives, even after mCurrentPhotoImageView has moved to
                // another page.
                final PhotoViewAttacher attacher = mCurrentPhotoImageView.getPhotoViewAttacher();
                if (photo.contentUri != null && !photo.contentUri.equals("")) {
                    loadingHintView.setVisibility(View.VISIBLE);
                    loadingHintView.start();
                    ImageUtil.display(mContext, photo.contentUri)
                            .listener(new RequestListener<Uri, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    loadingHintView.stop();
                                    loadingHintView.setVisibility(View.GONE);
                                    // Returning false lets the request go on to hand the result to
                                    // the target as usual; the listener only manages the loading
                                    // hint.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                        boolean isFromMemoryCache, boolean isFirstResource) {
                                    attacher.update();
                                    loadingHintView.stop();
                                    loadingHintView.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(mCurrentPhotoImageView);
                } else if (photo.filePath != null && !photo.filePath.equals("")) {
                    // Unlike the content-URI branch, this branch and the URL branch only start and
                    // stop the hint and do not change its visibility.
                    loadingHintView.start();
                    ImageUtil.display(mContext, photo.filePath)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    loadingHintView.stop();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                        boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Runs when the file's image is ready, after which the
                                    // attacher is updated for it.
                                    attacher.update();
                                    loadingHintView.stop();
                                    return false;
                                }
                            })
                            .into(mCurrentPhotoImageView);
                } else if (photo.url != null && !photo.url.equals("")) {
                    loadingHintView.start();
                    ImageUtil.display(mContext, photo.url)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    loadingHintView.stop();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                        boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Same handling as the file-path branch, for an image loaded
                                    // by URL.
                                    attacher.update();
                                    loadingHintView.stop();
                                    return false;
                                }
                            })
                            .into(mCurrentPhotoImageView);
                }
            }
            // Tapping a page flips full-screen mode, using the bar's current visibility as the
            // state, which on API 16 and later is kept in step by onSystemUiVisibilityChange.
            mCurrentPhotoImageView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (mNavBar.getVisibility() == View.VISIBLE) {
                        showStatusBar(false);
                    } else {
                        showStatusBar(true);
                    }
                }

            });
            // The page is added to the container before being returned, as PagerAdapter requires
            // when the returned object is the view.
            container.addView(itemView, 0);
            return itemView;
        }

    };

    /**
     * 图片宽或高达到上限时按比例缩放，并回收原图
     * 
     * @param bitmap
     *            位图对象
     * @param maxWidth
     *            最大宽度
     * @param maxHeight
     *            最大高度
     * @return 缩放后的位图
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Returns the input unchanged when both sides are under the bounds; otherwise it scales by
        // width first, then by height if still too tall. For a 3200x4000 bitmap with bounds
        // 1600x1600: width ratio 2 gives 1600x2000, then height ratio 2.5 gives floor(3200/2.5) =
        // 1280, so 1280x1600.
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        Log.w("photo", "resize, originWidth: " + originWidth + " originHeight: " + originHeight);
        // A side equal to its bound fails this test but is not scaled below, so a 1600x1000 bitmap
        // with 1600x1600 bounds passes through both checks and comes back as the same object.
        if (originWidth < maxWidth && originHeight < maxHeight) {
            return bitmap;
        }
        Bitmap oldbitmap = bitmap;
        int newWidth = originWidth;
        int newHeight = originHeight;
        if (originWidth > maxWidth) {
            newWidth = maxWidth;
            double ratio = originWidth * 1.0 / maxWidth;
            newHeight = (int) Math.floor(originHeight / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        if (newHeight > maxHeight) {
            newHeight = maxHeight;
            double ratio = originHeight * 1.0 / maxHeight;
            // Width is derived from the original size rather than the first scaled size, which
            // keeps the original aspect ratio.
            newWidth = (int) Math.floor(originWidth / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        Log.w("photo", "resize, newWidth: " + bitmap.getWidth() + " originHeight: " + bitmap.getHeight());
        // the original may be returned unscaled and must then stay usable
        if (bitmap != oldbitmap) {
            recycleBitmap(oldbitmap);
        }
        return bitmap;
    }

    /**
     * 回收位图
     * 
     * @param bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are ignored, so calling this twice on the same bitmap
        // does nothing the second time.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
