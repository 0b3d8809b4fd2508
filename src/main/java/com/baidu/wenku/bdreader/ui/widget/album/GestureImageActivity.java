/*
 * Shows a list of image URLs full screen in a ViewPager, in one of two modes chosen once in
 * initData. Album mode (the open book is a PPT and the intent carried a non-empty list) has a
 * sliding header and footer with a page counter and a seek bar. Single-image mode builds the list
 * from the reader's current image block, hides both bars, and closes on tap. The betweenVP and
 * betweenSB flags stop the pager and the seek bar from driving each other while either one is
 * being dragged. All pages share one spinner and one failure view.
 */
package com.baidu.wenku.bdreader.ui.widget.album;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.WKApplication;
import com.baidu.wenku.base.util.PreferenceUtils;
import com.baidu.wenku.base.util.ThreadUtils;
import com.baidu.eduai.reader.wk.ppt.view.PPTBaseActivity;
import com.baidu.wenku.base.view.widget.WKImageView;
import com.baidu.wenku.bdreader.image.ImageLoader;
import com.baidu.wenku.bdreader.model.BdImageBlock;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;
import com.baidu.wenku.bdreader.ui.base.widget.SlidingLayout;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class GestureImageActivity extends PPTBaseActivity implements View.OnClickListener {
  private static final int ANIMATION_DURATION = 350;
  private static final String TAG = "GestureImageActivity";

  private static final int PROGRESS_CANCEL_DURATION = 500;
  private ObjectAnimator headerAnimator;
  private ObjectAnimator footerAnimator;
  private RelativeLayout rlContainer;
  private BdImageBlock mBdImageBlock;
  Bitmap mBigImage;
  ProgressBar mProgressBar;
  private int coverIndex;
  // 是否为 PPT 相册模式
  boolean isAlbum;

  /**
   * Image URLs, one per pager page. onCreate replaces it with the intent's list, which is null
   * when the extra is absent, and single-image mode replaces it with PictureManager's list.
   */
  ArrayList<String> dataList = new ArrayList<>();
  // 是否为横向翻页
  private boolean oritationHori;
  // 阅读的页数
  private int pageInRead;
  // 控制进度改变
  boolean betweenVP = false, betweenSB = false;
  /**
   * Returning false leaves long presses unconsumed, so the image view's own handling still runs.
   */
  private View.OnLongClickListener mPicLongListener = new View.OnLongClickListener() {

    @Override
    public boolean onLongClick(View v) {
      return false;
    }

  };
  private boolean currentIsPPT;
  private LinearLayout mHeaderMenu;
  private LinearLayout mLayoutFooter;
  private String requestUrl;
  private Context mContext = null; // 上下文对象
  private GesturePageAdapter gesturePageAdapter;
  private String mSmallImageUrl;
  private String mBigImageUrl;
  /**
   * Starts true because the bars are laid out visible; showHeaderFooterMenu compares against it to
   * skip redundant animations.
   */
  private boolean isHeaderFooterMenuShow = true;
  private OrientationEventListener mOrientationEventListener;
  private TextView mTvDesc;
  TextView mPPTNum;
  private TextView mExitPPt;
  private View viewShadow;
  private ImageButton ibSave;
  private boolean isNeedResetProcess;
  ViewPager picsViewPager;
  LinearLayout llFail;
  SeekBar ttsb;
  private View bottomLayout;

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    // setAdapter rebuilds every page and resets the pager position, so the current item is read
    // first and restored afterward, keeping the same page across a configuration change.
    pageInRead = picsViewPager.getCurrentItem();
    // 重新赋值
    if (gesturePageAdapter != null) {
      picsViewPager.setAdapter(gesturePageAdapter);
      picsViewPager.setCurrentItem(pageInRead);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mContext = this;

    mBdImageBlock = ReaderController.getInstance().getBdImgBlock();
    super.onCreate(savedInstanceState);

    // Only when this extra is true does onDestroy report the reading position back.
    isNeedResetProcess = getIntent().getBooleanExtra("needResetProcess", false);

    requestUrl = getIntent().getStringExtra("requestUrl");
    coverIndex = getIntent().getIntExtra("coverIndex", 0);

    dataList = getIntent().getStringArrayListExtra("list");


    rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
    rlContainer.setOnClickListener(this);
    bottomLayout = findViewById(R.id.layout_bottom);
    bottomLayout.setOnClickListener(this);
    picsViewPager = (ViewPager) findViewById(R.id.mview_pager);
    mHeaderMenu = (LinearLayout) findViewById(R.id.ll_header);

    mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

    ttsb = (SeekBar) this.findViewById(R.id.sb_progress);

    mPPTNum = (TextView) this.findViewById(R.id.tv_page_num);
    mLayoutFooter = (LinearLayout) this.findViewById(R.id.ll_footer);

    llFail = (LinearLayout) this.findViewById(R.id.ll_fail);
    llFail.setVisibility(View.GONE);
    llFail.setOnClickListener(this);

    ibSave = (ImageButton) this.findViewById(R.id.ib_save);
    ibSave.setOnClickListener(this);


    mExitPPt = (TextView) this.findViewById(R.id.tv_exit_ppt);

    viewShadow = this.findViewById(R.id.view_shadow);
    mTvDesc = (TextView) this.findViewById(R.id.tv_desc);

    initData();
    // The listener removes itself on its first call, so the bars are toggled only once, on the
    // first focus change in the window.
    mPPTNum.getViewTreeObserver()
        .addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {

          @Override
          public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            mPPTNum.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
            showMenuDialog();
          }
        });
    // Hides the bars 300 ms after start; in single-image mode this does nothing, because
    // showHeaderFooterMenu only acts in album mode.
    ThreadUtils.scheduleTaskOnUiThread(new Runnable() {
      @Override
      public void run() {
        showHeaderFooterMenu(false);
      }
    }, 300L);

    // 监听事件
    initListener();
  }

  /**
   * Shows current and total pages, e.g. index 2 in a list of 10 gives 3 and 10; with no list, both
   * numbers are the current page.
   */
  final void updateFooterText() {
    mPPTNum.setText(String.format(getString(R.string.ppt_num),
        picsViewPager.getCurrentItem() + 1,
        (dataList == null ? picsViewPager.getCurrentItem() + 1 : dataList.size())));
  }

  /**
   * description ：数据初始化
   */
  private void initData() {
    gesturePageAdapter = new GesturePageAdapter();
    // Album mode needs a PPT book and at least one URL from the intent. If this fails and there is
    // no image block, no adapter is set and isAlbum stays false.
    if (BDBookHelper.mWkBook != null &&
        BDBookHelper.mWkBook.isPPT()
        && dataList != null && dataList.size() > 0) {
      isAlbum = true;
      picsViewPager.setAdapter(gesturePageAdapter);
    } else {
      if (mBdImageBlock != null) {
        isAlbum = false;
        // 图片地址
        mSmallImageUrl = mBdImageBlock.getImageUrl();
        mBigImageUrl = mBdImageBlock.getBigImageUrl();
        // oritationHori is assigned only in this branch, so it stays false in album mode; it comes
        // from the turnpage_type preference unless mBXreader is set.
        oritationHori = false;
        if (!BDBookHelper.mBXreader) {
          oritationHori = PreferenceUtils.getInstance(WKApplication.instance).getBoolean(
              "turnpage_type", false);
        }

        // A big-image URL takes priority; otherwise the list is looked up by the image's name.
        if (!TextUtils.isEmpty(mBigImageUrl)) {
          dataList = PictureManager.instance().getAlertImageUrl(mBigImageUrl);
        } else {
          dataList =
              PictureManager.instance().getImageUrlFormIndex(mBdImageBlock.getImageName());
        }
        picsViewPager.setAdapter(gesturePageAdapter);

        mHeaderMenu.setVisibility(View.GONE);
        mLayoutFooter.setVisibility(View.GONE);
      }
    }
    // Runs in both modes, so the counter is correct before any page change.
    updateFooterText();
  }

  /**
   * description ： 监听事件
   */
  private void initListener() {
    mExitPPt.setOnClickListener(this);
    picsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        updateFooterText();
        // Maps the page to a percentage, e.g. index 4 of 10 gives 50; the cast truncates, so index
        // 0 of 3 gives 33.
        int total = dataList.size();
        int process = (int) (((float) (i + 1) / total) * 100);
        // Skipped while the user holds the seek bar, so the thumb does not jump under their
        // finger; selecting a page also hides the bars.
        if (total > 0 && !betweenSB) {
          ttsb.setProgress(process);
          showHeaderFooterMenu(false);
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {
        // Settling leaves betweenVP unchanged; the flag clears only when the pager comes to rest.
        switch (i) {
          case ViewPager.SCROLL_STATE_IDLE:
            betweenVP = false;
            break;
          case ViewPager.SCROLL_STATE_DRAGGING:
            betweenVP = true;
            break;
        }
      }
    });

    ttsb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && dataList != null && picsViewPager != null) {
          // Inverse of the page-to-percentage mapping, multiplying before dividing to keep integer
          // precision: 10 pages at 50 gives index 4, and progress below one page's share gives -1,
          // which ViewPager clamps to the first page.
          int loca = dataList.size() * progress / 100 - 1;
          // Ignored while the user is dragging the pager, and when the page is already current.
          if (loca != picsViewPager.getCurrentItem() && !betweenVP) {
            picsViewPager.setCurrentItem(loca);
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
  }

  /**
   * 获得布局资源ID
   */
  @Override
  protected int getLayoutResourceId() {
    return R.layout.activity_gesture_image;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The orientation listener is enabled only while system auto-rotate is on and the sensor can
    // report orientation; onPause disables it.
    if (Settings.System.getInt(getContentResolver(),
        Settings.System.ACCELEROMETER_ROTATION, 0) != 0) {
      if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
        mOrientationEventListener.enable();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mOrientationEventListener != null) {
      mOrientationEventListener.disable();
    }
  }

  @Override
  public void onClick(View v) {
    // Tapping the backdrop or the bottom area toggles the bars in album mode and closes the viewer
    // in single-image mode; tapping the failure view retries.
    int id = v.getId();
    if (id == R.id.rl_container) {
      if (isAlbum) {
        showMenuDialog();
      } else {
        finish();
      }
    } else if (id == R.id.ll_fail) {
      reLoad();
    } else if (id == R.id.layout_bottom) {
      if (isAlbum) {
        showMenuDialog();
      } else {
        finish();
      }
    } else if (id == R.id.tv_exit_ppt) {
      finish();
    }
  }

  private void reLoad() {
    llFail.setVisibility(View.GONE);
    mProgressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Builds one WKImageView per position on demand. That view is also the page key, which
   * isViewFromObject checks by identity and destroyItem removes.
   */
  class GesturePageAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      WKImageView image = new WKImageView(mContext);
      image.setLayoutParams(new SlidingLayout.LayoutParams());
      container.addView(image);
      // Loading is asynchronous; the target below drives the shared spinner and the failure view.
      ImageLoader.start()
          .show(mContext, dataList.get(position), getBitmapImageViewTarget(image));
      image.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (isAlbum) {
            showMenuDialog();
          } else {
            finish();
          }
        }
      });
      if (isAlbum) {
        image.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // A second finger, as in a pinch, hides the bars; returning false leaves the event to
            // the view's own handling.
            int fingerCount = event.getPointerCount();
            if (fingerCount > 1) {
              showHeaderFooterMenu(false);
            }
            return false;
          }
        });
      }
      image.setOnLongClickListener(mPicLongListener);
      return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Progress is reported only when the intent asked for it, the book is a PPT, and horizontal
    // paging was set in initData.
    if (isNeedResetProcess) {
      if (BDBookHelper.mWkBook != null && BDBookHelper.mWkBook.isPPT()) {
        if (oritationHori) {
          // Scales the 1-based page to parts per 10000, e.g. index 4 of 10 gives 5000.
          int pro =
              (picsViewPager.getCurrentItem() + 1) * 10000 /
                  dataList.size();
          BDReaderMenuManager.getInstance().toChangeProgress(pro);
        }
      }
    }
  }

  final void showMenuDialog() {
    // Switches the bars to the opposite of their current state.
    if (isHeaderFooterMenuShow) {
      showHeaderFooterMenu(false);
    } else {
      showHeaderFooterMenu(true);
    }
  }

  @Override
  protected int getKITStatBarColor() {
    return R.color.transparent;
  }

  @Override
  protected int getLOLStatBarColor() {
    return R.color.transparent;
  }

  final void showHeaderFooterMenu(boolean show) {
    // Does nothing outside album mode, when either bar view is null, or when the bars are already
    // in the requested state.
    if (isAlbum) {

      if (mLayoutFooter == null || mHeaderMenu == null) {
        return;
      }
      if (show) {
        if (isHeaderFooterMenuShow) {
          return;
        }
        // If both animations are still running, reversing them moves the bars back from where they
        // are now, instead of jumping to a start value.
        if (headerAnimator != null && footerAnimator != null &&
            headerAnimator.isRunning() && footerAnimator.isRunning()) {
          headerAnimator.reverse();
          footerAnimator.reverse();
          isHeaderFooterMenuShow = true;
          return;
        }
        // The header slides in from its own height above, and the footer from twice its height
        // below; getHeight is 0 before layout, which makes the move zero.
        headerAnimator =
            ObjectAnimator.ofFloat(mHeaderMenu, "translationY", -mHeaderMenu.getHeight(),
                0f);
        footerAnimator =
            ObjectAnimator.ofFloat(mLayoutFooter, "translationY",
                mLayoutFooter.getHeight() * 2,
                0f);
        isHeaderFooterMenuShow = true;
      } else {
        if (!isHeaderFooterMenuShow) {
          return;
        }
        if (headerAnimator != null && footerAnimator != null &&
            headerAnimator.isRunning() && footerAnimator.isRunning()) {
          headerAnimator.reverse();
          footerAnimator.reverse();
          isHeaderFooterMenuShow = false;

          return;
        }
        // Hiding mirrors showing, with the start and end values swapped.
        headerAnimator =
            ObjectAnimator.ofFloat(mHeaderMenu, "translationY", 0f, -mHeaderMenu.getHeight());
        footerAnimator = ObjectAnimator.ofFloat(mLayoutFooter, "translationY",
            0f, mLayoutFooter.getHeight() * 2);
        isHeaderFooterMenuShow = false;
      }
      // Both bars use the same 350 ms duration, so they move together.
      headerAnimator.setDuration(ANIMATION_DURATION);
      headerAnimator.start();
      footerAnimator.setDuration(ANIMATION_DURATION);
      footerAnimator.start();
    }
  }

  /**
   * Glide 图片加载回调
   *
   * @param imageView target
   */
  private BitmapImageViewTarget getBitmapImageViewTarget(ImageView imageView) {
    return new BitmapImageViewTarget(imageView) {
      @Override
      public void onLoadStarted(Drawable placeholder) {
        // All pages share one spinner, so loads of neighbouring pages can toggle it while another
        // page is visible.
        mProgressBar.setVisibility(View.VISIBLE);
      }


      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        mProgressBar.setVisibility(View.GONE);
        llFail.setVisibility(View.VISIBLE);
      }

      @Override
      public void onResourceReady(Bitmap resource,
                                  GlideAnimation<? super Bitmap> glideAnimation) {
        mProgressBar.setVisibility(View.GONE);
        super.onResourceReady(resource, glideAnimation);
      }

      @Override
      protected void setResource(Bitmap resource) {
        mProgressBar.setVisibility(View.GONE);
        llFail.setVisibility(View.GONE);
        super.setResource(resource);
        // Holds the most recently delivered bitmap from any page, not necessarily the visible one.
        mBigImage = resource;
      }

      @Override
      public void onLoadCleared(Drawable placeholder) {
        // A cleared request hides both the spinner and the failure view.
        mProgressBar.setVisibility(View.GONE);
        llFail.setVisibility(View.GONE);
      }

    };
  }

}
