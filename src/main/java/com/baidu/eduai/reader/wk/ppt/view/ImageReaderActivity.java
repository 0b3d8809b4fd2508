/*
 * Shows a book's page images in a full-screen pager, with a top bar holding an exit button and a
 * bottom bar with a seek bar and page counter. The book and its URL list sit in static fields that
 * setPageExtraData fills before the activity starts. initViews builds a PhotoPageAdapter whose
 * pages report taps, long presses and zoom back through ImageReaderListener. Pager and seek bar
 * follow each other, guarded by the betweenVP and betweenSB flags, and with two or more pages
 * finish() returns the last page index.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.eduai.reader.wk.NewReaderServiceHelper;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.view.SimpleViewPager;
import com.baidu.eduai.wenkumanager.R;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片阅读界面
 */

public class ImageReaderActivity extends PPTBaseActivity {

    /**
     * Intent extra key for the page index to open at; getExtraData falls back to 0, the first
     * page, when it is missing.
     */
    public static final String INITIALIZE_POSITION = "initialize_position";
    /**
     * Static, so the book reaches the activity without going into the Intent; every instance
     * shares it, and each setPageExtraData call replaces it.
     */
    private static ArrayList<String> mDataList = new ArrayList<>();
    private static NewWenkuBook mWenkuBook;
    protected ReaderServiceController mServiceController;
    SimpleViewPager pptPlayViewpager;
    TextView pptPlayExit;
    LinearLayout pptPlayHeader;
    SeekBar pptPlaySeekBar;
    TextView pptPlayPageNum;
    LinearLayout pptPlayFooter;
    /**
     * Starts true because the bars are laid out visible; it holds the target state of the latest
     * show or hide, even while that animation is still running.
     */
    private boolean isHeaderFooterMenuShow = true;
    private int mInitializePosition;
    /**
     * True while the user drags the pager, so seek bar progress changes do not move the pager
     * mid-swipe.
     */
    private boolean betweenVP = false;
    /**
     * True while the user drags the seek bar thumb, so page changes do not write back to the seek
     * bar.
     */
    private boolean betweenSB = false;
    /**
     * Built on the first long press and reused after that.
     */
    private CommonDocDialog mDialog;
    // 最近一次长按的图片，供菜单判断图片是否已加载
    private View mLongClickView;
    private static final int ANIMATION_DURATION = 350;
    private static final String PAY_TAG = "pay";
    /**
     * Kept between calls so that a new show or hide can reverse an animation that is still
     * running.
     */
    private ObjectAnimator headerAnimator;
    private ObjectAnimator footerAnimator;
    public static final int REQUEST_CODE = 101;

    /**
     * Result code passed to setResult in play mode, with the zero-based page index in the
     * current_index extra.
     */
    public static final int RESULT_CODE = -101;

    /**
     * Only the start position goes into the Intent; the book is stored statically here before the
     * Intent is sent, and the caller gets the result under REQUEST_CODE.
     */
    public static void startSelfForResult(Activity activity, NewWenkuBook wenkuBook, int position) {
        Intent intent = new Intent(activity, ImageReaderActivity.class);
        setPageExtraData(wenkuBook);
        intent.putExtra(INITIALIZE_POSITION, position);

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void setPageExtraData(NewWenkuBook wenkuBook) {
        mWenkuBook = wenkuBook;
        // The field now refers to the book's own pptUrlList object, so the pages follow that
        // list's order and size.
        mDataList = mWenkuBook.pptUrlList;
    }

    private View.OnClickListener mViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the exit view finishes the activity; clicks from any other id do nothing.
            int id = v.getId();
            if (id == R.id.image_reader_exit) {
                finish();
            }
        }
    };


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_image_reader;
    }


    @Override
    protected void getExtraData(Intent intent) {
        super.getExtraData(intent);
        mInitializePosition = intent.getIntExtra(INITIALIZE_POSITION, 0);
    }

    @Override
    protected void initViews() {
        // The controller is fetched for the stored book and used only to save an image from the
        // long-press menu; when it is null, saving is skipped.
        mServiceController = NewReaderServiceHelper.getInstance().getServiceController(mWenkuBook);

        pptPlayViewpager = (SimpleViewPager) findViewById(R.id.image_reader_viewpager);
        pptPlayExit = (TextView) findViewById(R.id.image_reader_exit);
        pptPlayHeader = (LinearLayout) findViewById(R.id.image_reader_header);
        pptPlaySeekBar = (SeekBar) findViewById(R.id.image_reader_seek_bar);
        pptPlayPageNum = (TextView) findViewById(R.id.image_reader_page_num);
        pptPlayFooter = (LinearLayout) findViewById(R.id.image_reader_footer);

        pptPlayExit.setOnClickListener(mViewClick);
        pptPlaySeekBar.setOnClickListener(mViewClick);

        PhotoPageAdapter adapter = new PhotoPageAdapter(this, mDataList, new ImageReaderListener() {
            @Override
            public void onClick(View clickView, int position) {
                // Tag 0 is set when a page fails to load, so tapping a failed page retries the
                // load into the same PhotoView; any other tag, including none while loading,
                // counts as a normal tap.
                if (clickView.getTag(R.id.glide_tag) instanceof Integer &&
                        Integer.valueOf(0).equals(clickView.getTag(R.id.glide_tag))) {
                    // The retry is skipped when the position is no longer inside the list.
                    if (clickView instanceof PhotoView && position < mDataList.size()) {
                        Glide.with(ImageReaderActivity.this)
                                .load(mDataList.get(position))
                                .asBitmap()
                                .placeholder(R.drawable.default_bg)
                                .error(R.drawable.default_bg)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(getBitmapImageViewTarget((PhotoView) clickView));
                    }
                } else {
                    // In play mode a tap toggles the bars; a single-image view has no bars, so a
                    // tap closes it.
                    if (isPlayMode()) {
                        showMenuDialog();
                    } else {
                        ImageReaderActivity.this.finish();
                    }
                }
            }

            @Override
            public void onLongClick(final View clickView, int position) {
                // Stored in a field because the dialog and its listener are made only once, while
                // the long-pressed page changes; the listener reads this latest view.
                mLongClickView = clickView;
                if (mDialog == null) {
                    mDialog = new CommonDocDialog(ImageReaderActivity.this);
                    mDialog.setItems(R.array.ppt_down_cancel,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            // Row 0 saves only a page whose load succeeded (tag
                                            // 1). The URL comes from the pager's current item, not
                                            // from the position passed to onLongClick.
                                            if (mLongClickView.getTag(R.id.glide_tag) instanceof Integer &&
                                                    Integer.valueOf(1).equals(mLongClickView.getTag(R.id.glide_tag))) {
                                                if (mServiceController != null) {
                                                    mServiceController.onImageSave(mDataList.get(pptPlayViewpager.getCurrentItem()));
                                                }
                                            } else {
                                                showToast(getString(R.string.image_not_loaded));
                                            }
                                            break;
                                        // Any other row only closes the dialog.
                                        default:
                                            break;
                                    }
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }
                                }
                            });
                }
                mDialog.show();
            }

            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // Zooming a page hides the bars; outside play mode there are none to hide.
                if (isPlayMode()) {
                    showHeaderFooterMenu(false);
                }
            }
        });
        pptPlayViewpager.setAdapter(adapter);

        // Progress runs from 0 to size-1, so it equals the page index directly: 5 pages give a max
        // of 4, and progress 2 is the third page. An empty or null list leaves the default max.
        if (mDataList != null && mDataList.size() > 0) {
            pptPlaySeekBar.setMax(mDataList.size() - 1);
        }

        pptPlayViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateFooterText();
                // seekBar正在被拖动时，不需要更新seekbar进度
                if (mDataList.size() > 0 && !betweenSB) {
                    // This check keeps setProgress from running again after a jump driven by the
                    // seek bar, where progress already matches the page. When it does run,
                    // onProgressChanged sees the same index and leaves the pager alone. Paging by
                    // swipe also hides the bars.
                    if (pptPlaySeekBar.getProgress() != position) {
                        pptPlaySeekBar.setProgress(position);
                        showHeaderFooterMenu(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // betweenVP is set only on DRAGGING and cleared on IDLE, so it stays true through
                // the settling that follows a swipe.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        betweenVP = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        betweenVP = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        // Set after the page listener is attached, so a start position other than the current page
        // goes through onPageSelected and updates the footer and seek bar. The seek bar listener
        // is not attached yet, so that setProgress cannot move the pager.
        pptPlayViewpager.setCurrentItem(mInitializePosition);

        pptPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 跳页动画过程中，防止页码和seekbar跳动
                if (mDataList != null && pptPlayViewpager != null) {
                    // The pager jumps only when progress differs from the current page, so
                    // progress already set by onPageSelected is ignored, and never during a swipe.
                    // fromUser is not checked, so setProgress calls from code arrive here too.
                    if (progress != pptPlayViewpager.getCurrentItem() && !betweenVP) {
                        pptPlayViewpager.setCurrentItem(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                betweenSB = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                betweenSB = false;
            }
        });

        // The footer text is written once here for the start page; outside play mode both bars are
        // removed from layout, and showHeaderFooterMenu ignores them.
        if (isPlayMode()) {
            updateFooterText();
        } else {
            pptPlayFooter.setVisibility(View.GONE);
            pptPlayHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Only play mode returns a result, carrying the zero-based page index; a single-image view
        // sets no result here.
        if (isPlayMode()) {
            Intent intent = new Intent();
            intent.putExtra("current_index", pptPlayViewpager.getCurrentItem());
            setResult(RESULT_CODE, intent);
        }
        super.finish();
    }

    /**
     * 判断是否播放
     */
    private boolean isPlayMode() {
        // Play mode means at least two pages; with none or one, the bars are hidden, taps close
        // the screen and finish() sets no result.
        return mDataList != null && mDataList.size() > 1;
    }

    /**
     * 更新底部当前dataNum
     */
    private void updateFooterText() {
        int dataNum = 0;
        int dataAll = 0;
        // The shown count is one-based: current item 2 of a 5-item list passes 3 and 5 to the
        // ppt_num format. With no list, the total falls back to the current page, so the text
        // reads n of n.
        dataNum = pptPlayViewpager.getCurrentItem() + 1;

        if (mDataList == null) {
            dataAll = pptPlayViewpager.getCurrentItem() + 1;
        } else {
            dataAll = mDataList.size();
        }

        pptPlayPageNum.setText(String.format(getString(R.string.ppt_num), dataNum, dataAll));
    }



    /**
     * 切换显示或隐藏顶部和底部menu
     */
    private void showMenuDialog() {
        // The toggle goes by the target state, not the bars' position, so a tap during an
        // animation reverses it.
        if (isHeaderFooterMenuShow) {
            showHeaderFooterMenu(false);
        } else {
            showHeaderFooterMenu(true);
        }
    }


    /**
     * 用于显示或者隐藏顶部和底部的栏
     */
    private void showHeaderFooterMenu(boolean show) {

        if (isPlayMode()) {
            if (null != pptPlayFooter && null != pptPlayHeader) {
                // 由于目前没有直接的回调说明header\footer已经设置好
                // 所以需要执行以下代码
                if (pptPlayHeader.getHeight() == 0) {
                    return;
                }

                // 消失还是显示动画
                if (show) {
                    // 如果已经显示，再进行显示，则进行return
                    if (isHeaderFooterMenuShow) {
                        return;
                    }
                    // 如果页眉页脚动画还没有结束，则进行反转
                    if (headerAnimator != null && footerAnimator != null && headerAnimator.isRunning() && footerAnimator.isRunning()) {
                        // Reversing plays the running animations back from their current offsets,
                        // so the bars do not snap. This path needs both animators running;
                        // otherwise fresh ones are built below.
                        headerAnimator.reverse();
                        footerAnimator.reverse();
                        isHeaderFooterMenuShow = true;
                        return;
                    }
                    // 显示header
                    headerAnimator = ObjectAnimator.ofFloat(pptPlayHeader, "translationY", -pptPlayHeader.getHeight(), 0);
                    // 显示footer
                    footerAnimator = ObjectAnimator.ofFloat(pptPlayFooter, "translationY", pptPlayFooter.getHeight() * 2, 0);
                    isHeaderFooterMenuShow = true;
                } else {
                    // 如果已经隐藏，再进行隐藏，则进行return
                    if (!isHeaderFooterMenuShow) {
                        return;
                    }
                    if (headerAnimator != null && footerAnimator != null && headerAnimator.isRunning() && footerAnimator.isRunning()) {
                        headerAnimator.reverse();
                        footerAnimator.reverse();
                        isHeaderFooterMenuShow = false;
                        return;
                    }
                    // Hiding runs the same offsets the other way: the header moves to minus its
                    // height and the footer to twice its height.
                    headerAnimator = ObjectAnimator.ofFloat(pptPlayHeader, "translationY", 0, -pptPlayHeader.getHeight());
                    footerAnimator = ObjectAnimator.ofFloat(pptPlayFooter, "translationY", 0, pptPlayFooter.getHeight() * 2);
                    isHeaderFooterMenuShow = false;
                }
                // Both animators get the same duration and start together, which keeps them in
                // step for the both-running check that reversal relies on.
                headerAnimator.setDuration(ANIMATION_DURATION);
                headerAnimator.start();
                footerAnimator.setDuration(ANIMATION_DURATION);
                footerAnimator.start();
            }
        }
    }


    /**
     * The glide_tag set here is the load state that the tap and menu code read: unset while
     * loading, 0 after a failure, 1 once the bitmap is shown. Being static, the target holds only
     * the PhotoView.
     */
    private static BitmapImageViewTarget getBitmapImageViewTarget(final PhotoView photoView) {
        return new BitmapImageViewTarget(photoView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The default background is also set directly, so a retried page drops its failure
                // icon as the reload begins.
                photoView.setImageResource(R.drawable.default_bg);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Tag 0 marks the page for a retry on the next tap; the failure icon replaces the
                // error drawable that super just applied.
                photoView.setTag(R.id.glide_tag, 0);
                photoView.setImageResource(R.drawable.ic_loading_fail);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                // Tag 1 is what lets the long-press menu save this page.
                photoView.setTag(R.id.glide_tag, 1);
            }
        };
    }

    /**
     * Each page is a new PhotoView added to the container and returned as its key object, so
     * isViewFromObject compares identity and destroyItem removes that same view. The count follows
     * the list's current size, and a null list gives 0.
     */
    private static class PhotoPageAdapter extends PagerAdapter {
        private List<String> photoUrls;
        private Context mContext;
        private ImageReaderListener mListener;

        PhotoPageAdapter(Context context, List<String> photoUrls, ImageReaderListener listener) {
            mContext = context;
            this.photoUrls = photoUrls;
            mListener = listener;
        }

        @Override
        public int getCount() {
            return photoUrls != null ? photoUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = photoUrls.get(position);
            PhotoView illustrateImage = new PhotoView(mContext);
            container.addView(illustrateImage);
            // Each listener captures this page's position, so callbacks report the page the view
            // was made for.
            illustrateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(view, position);
                    }
                }
            });
            illustrateImage.setOnScaleChangeListener(new OnScaleChangedListener() {
                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    if (mListener != null) {
                        mListener.onScaleChange(scaleFactor, focusX, focusY);
                    }
                }
            });
            illustrateImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        mListener.onLongClick(view, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // Each page starts its own load when it is instantiated; a failed page is retried
            // later from the activity's tap handler.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(getBitmapImageViewTarget(illustrateImage));
            return illustrateImage;
        }
    }

    /**
     * Callbacks through which pages report taps, long presses and zoom changes to the activity;
     * the adapter forwards each one only when a listener is set.
     */
    private interface ImageReaderListener {
        void onClick(View clickView, int position);

        void onLongClick(View clickView, int position);

        void onScaleChange(float scaleFactor, float focusX, float focusY);
    }
}
