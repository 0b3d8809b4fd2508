/*
 * Shows a list of picture paths as swipeable pages with a dot indicator, and in editable mode lets
 * the user toggle each page's selection under a file-size limit and a count limit. startSelf packs
 * the list, the prior selection, the start page, the editable flag and the limit into the intent.
 * onCreate reads them in getExtraData before initViews builds the pager, because initViews depends
 * on those fields. A boolean array parallel to the picture list holds each page's state,
 * mPagerIndex tracks the shown page, and mSelectedCount drives the finish button and the limit
 * check. Back returns the merged selection as an activity result; the finish button instead
 * broadcasts it locally along with a close request for the album page.
 */
package com.baidu.classroom.photobrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.classroom.album.AlbumActivity;
import com.baidu.classroom.album.R;
import com.baidu.classroom.util.AlbumUtils;
import com.baidu.classroom.util.ImageCropUtil;
import com.baidu.eduai.reader.wk.view.SimpleViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * image reader that show some images in the viewpager container
 */
public class ImageReaderActivity extends FragmentActivity {

    /**
     * the flag that identity the source is editable or not
     */
    public static final String   KEY_EDITABLE               = "KEY_EDITABLE";
    /**
     * the begin position of the source
     */
    public static final String   KEY_BEGIN_POSITION         = "KEY_BEGIN_POSITION";
    /**
     * the picture data list key
     */
    public static final String   KEY_PIC_DATA               = "KEY_PIC_DATA";
    /**
     * the selected picture data list key
     */
    public static final String   KEY_SELECTED_PIC_DATA      = "KEY_SELECTED_PIC_DATA";
    /**
     * the selectable picture count key
     */
    public static final String   KEY_SELECTABLE_COUNT       = "KEY_SELECTABLE_COUNT";

    /**
     * the result code of select picture
     */
    public static final int      RESULT_CODE_SELECT_PICTURE = 18;
    /**
     * the request code of select picture
     */
    private static final int     REQUEST_CODE_SELECT_PICTURE = 17;
    /**
     * the max count of the selectable picture
     */
    private static final int     MAX_SELECTABLE_PICTURE_COUNT = 20;
    /**
     * the max size of the selectable picture
     */
    private static final int     MAX_SELECTABLE_PICTURE_SIZE = 10 * 1024 * 1024;

    /**
     * the max width to show full screen
     */
    public static int            MAX_PICTURE_WIDTH;
    /**
     * the max height to show full screen
     */
    public static int            MAX_PICTURE_HEIGHT;

    /**
     * the key of the selected pictures sent when finishing
     */
    public static final String   RESULT_KEY_SET_FINISH_RESULT = "finish_result";
    /**
     * the the selected picture from image reader
     */
    public static final String   RESULT_KEY_SELECTED_PICTURE = "selected_picture";
    /**
     * the receiver action album choose receiver
     */
    public static final String   ACTION_RECEIVE_ALBUM_FILES = "com.baidu.eduai.classroom.action_receive_albums";
    /**
     * the selected picture count
     */
    private int                  mSelectedCount;
    /**
     * Number of pictures, set only when the list is non-empty; it is also the length of
     * mSelectedStatusArray.
     */
    private int                  mSelectableSize;
    /**
     * One flag per index of mPicList. It stays null when the list is null or empty, so the
     * selector listener and getSelectedPictures only work with a non-empty list.
     */
    private boolean[]            mSelectedStatusArray;
    private ImageView            mPictureSelector;
    private Button               mFinishButton;
    /**
     * Read from the intent, falling back to 20 only when the extra is absent. The three-argument
     * startSelf writes 0, so that path gets a limit of 0, not the default.
     */
    private int                  mMaxSelectableCount;
    private Indicator            mIndicator;
    /**
     * Replaced in getExtraData by the intent's list, which may be null; the null checks below
     * guard that case.
     */
    private ArrayList<String>    mSelectedPicList            = new ArrayList<String>();
    private ArrayList<String>    mPicList                    = new ArrayList<String>();
    private SimpleViewPager      mImagePlayViewPager;
    private PhotoPageAdapter     mPageAdapter;
    private ImageView            mBackView;
    private View                 mContainer;
    /**
     * start self
     * 
     * @param context
     *            the context from outer component
     * @param data
     *            the data list
     * @param position
     *            the begin position of the list
     */
    public static void startSelf(Context context, ArrayList<String> data, int position) {
        // Opens read-only: no prior selection, not editable, and a limit of 0.
        startSelf(context, data, null, position, false, 0);
    }

    /**
     * start self
     * 
     * @param context
     *            the context from outer component
     * @param data
     *            the data list
     * @param selectedData
     *            the last selected data list
     * @param position
     *            the begin position of the list
     * @param editable
     *            the source is editable or not
     * @param maxSelectableCount max selectable picture count
     */
    public static void startSelf(Context context,
                                 ArrayList<String> data,
                                 ArrayList<String> selectedData,
                                 int position,
                                 boolean editable,
                                 final int maxSelectableCount) {
        // The context must be an Activity, because the cast below throws ClassCastException
        // otherwise. The result comes back under request code 17.
        Intent i = new Intent(context, ImageReaderActivity.class);
        i.putStringArrayListExtra(KEY_PIC_DATA, data);
        i.putStringArrayListExtra(KEY_SELECTED_PIC_DATA, selectedData);
        i.putExtra(KEY_BEGIN_POSITION, position);
        i.putExtra(KEY_EDITABLE, editable);
        i.putExtra(KEY_SELECTABLE_COUNT, maxSelectableCount);
        ((Activity) context).startActivityForResult(i, REQUEST_CODE_SELECT_PICTURE);
    }
    /**
     * write the selected picture to result intent
     */
    private void setSelectedPictureResult() {
        // Uses result code 18 rather than RESULT_OK, so the caller must check for
        // RESULT_CODE_SELECT_PICTURE to read the selection.
        Intent i = new Intent();
        i.putExtra(RESULT_KEY_SELECTED_PICTURE, getSelectedPictures());
        setResult(RESULT_CODE_SELECT_PICTURE, i);
    }
    /**
     * broadcast album choose result 
     */
    private void broadcastAlbumChooseResult() {
       // A LocalBroadcastManager broadcast only reaches receivers registered with it in this
       // process.
       Intent i = new Intent(ACTION_RECEIVE_ALBUM_FILES);
       i.putExtra(RESULT_KEY_SET_FINISH_RESULT,getSelectedPictures());
       LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }
    /**
     * destroy the album choose view
     */
    private void broadcastCloseAlbumPage(){
        // Receivers must match this action string.
        Intent intent =new Intent(AlbumActivity.ACTION_CLOSE_PAGE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and getExtraData must run first
        // because initViews reads mPicList, mEditable and mBeginPosition.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_album_image_reader_layout);
        getExtraData(getIntent());
        initViews();
    }

    /**
     * get the extra data from intent
     */
    protected void getExtraData(Intent intent) {
        // get begin position
        mBeginPosition = intent.getIntExtra(KEY_BEGIN_POSITION, 0);
        // get picture data
        mPicList = intent.getStringArrayListExtra(KEY_PIC_DATA);
        // get selected data
        mSelectedPicList = intent.getStringArrayListExtra(KEY_SELECTED_PIC_DATA);
        // get editable
        mEditable = intent.getBooleanExtra(KEY_EDITABLE, false);
        // get screen with 
        MAX_PICTURE_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // get screen height
        MAX_PICTURE_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // get max selectable count 
        mMaxSelectableCount=intent.getIntExtra(KEY_SELECTABLE_COUNT, MAX_SELECTABLE_PICTURE_COUNT);
    }
    /**
     * called when destroy 
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * called when press back key
     */
    @Override
    public void onBackPressed() {
        // Sets the result before finish so the caller receives the merged selection in
        // onActivityResult; the back button does the same.
        setSelectedPictureResult();
        finish();
    }
    /**
     * init the views
     */
    protected void initViews() {
        mContainer=findViewById(R.id.ea_cr_image_reader_viewpager_container);
        mImagePlayViewPager = (SimpleViewPager) findViewById(R.id.ea_cr_image_reader_viewpager);
        mIndicator = (Indicator) findViewById(R.id.ea_cr_image_reader_indicator);
        mBackView = (ImageView) findViewById(R.id.ea_cr_image_reader_exit);
        mBackView.setOnClickListener(mBackClick);
        // The adapter holds the same list reference as mPicList, so page N always shows
        // mPicList.get(N).
        mPageAdapter = new PhotoPageAdapter(this, mPicList);
        mImagePlayViewPager.setAdapter(mPageAdapter);
        mImagePlayViewPager.addOnPageChangeListener(mPageChangeListener);
        mPictureSelector=(ImageView)findViewById(R.id.ea_cr_image_reader_select);
        mFinishButton=(Button) findViewById(R.id.ea_cr_image_reader_finish);
        // In editable mode the background turns white, and the selector and finish button appear.
        // Otherwise the back icon switches to its white variant.
        if (mEditable) {
            mContainer.setBackgroundColor(getResources().getColor(R.color.ea_ffffff));
            mPictureSelector.setVisibility(View.VISIBLE);
            mPictureSelector.setSelected(true);
            mPictureSelector.setOnClickListener(mPictureSelectorListener);
            mFinishButton.setVisibility(View.VISIBLE);
        }else{
            mBackView.setImageResource(R.drawable.ea_album_back_white_img);
        }
        
        // With a null or empty list the status array, counts and indicator are left untouched, and
        // only the listener and start page are set below.
        if(mPicList!=null&&mPicList.size()>0){
            mSelectableSize=mPicList.size();
            mSelectedStatusArray=new boolean[mSelectableSize];
            // With a single picture, its flag comes from whether the prior selection contains its
            // path, and the count is the prior list's size. For example, prior [a, b] with picture
            // [b] gives a flag of true and a count of 2.
            if(mSelectableSize==1){
                boolean isSinglePictureSelected=false;
                if(mSelectedPicList != null){
                    isSinglePictureSelected=mSelectedPicList.contains(mPicList.get(0));
                    mSelectedCount=mSelectedPicList.size();
                }
                mSelectedStatusArray[0]=isSinglePictureSelected;
                mPictureSelector.setSelected(isSinglePictureSelected);
                mFinishButton.setText(getString(R.string.ea_album_finish)+"  "+mSelectedCount);
            }else{
                // With several pictures, every page starts selected. For example, 5 pictures give
                // flags of all true, a count of 5 and the text "finish  5".
                for(int i=0;i<mSelectableSize;i++){
                    mSelectedStatusArray[i]=true;
                }
                mSelectedCount=mSelectableSize;
                mFinishButton.setText(getString(R.string.ea_album_finish)+"  "+mSelectedCount);
            }
            // In read-only mode the indicator is pinned to the bottom of its parent.
            if(!mEditable){
                updateIndicatorPosition();
            }
            // setIndicatorCount highlights dot 0, so the begin position must be applied afterwards
            // to move the highlight.
            mIndicator.setIndicatorCount(mSelectableSize);
            mIndicator.setSelectedIndex(mBeginPosition);
        }
        mFinishButton.setOnClickListener(mFinishListener);
        mImagePlayViewPager.setCurrentItem(mBeginPosition);
    }

    /**
     * the begin position
     */
    private int     mBeginPosition;
    /**
     * test the editable flag
     */
    private boolean mEditable;

    /**
     * value of the page index
     */
    private int     mPagerIndex = 0;

    /**
     * callback when back button clicked
     */
    private View.OnClickListener  mBackClick  = new View.OnClickListener() {

                                                  // Same as a back press: return the selection as the
                                                  // activity result, then close.
                                                  @Override
                                                  public void onClick(View v) {
                                                    setSelectedPictureResult();
                                                    finish();
                                                  }
                                              };
    
    /**
     * call back when finish button is cliked
     */
    private View.OnClickListener  mFinishListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // The finish path broadcasts rather than setting an activity result. It asks the album
            // page to close, sends the selection, then finishes.
            broadcastCloseAlbumPage();
            broadcastAlbumChooseResult();
            finish();
        }
    };
    /**
     * callback when page changed
     */
    private ViewPager.OnPageChangeListener mPageChangeListener  = new ViewPager.OnPageChangeListener() {

                                                  @Override
                                                  public void onPageSelected(int position) {
                                                      // mPagerIndex is the index the selector listener
                                                      // toggles, so it must follow every page change.
                                                      mPagerIndex = position;
                                                      if(mEditable){
                                                          // Syncs the selector icon with the newly shown
                                                          // page's own flag.
                                                          mPictureSelector.setSelected(mSelectedStatusArray[mPagerIndex]);
                                                      }
                                                      // Only in-range positions move the indicator, so a
                                                      // position outside the list leaves the dots as they
                                                      // were.
                                                      if (mPicList != null && position >= 0
                                                              && position < mPicList.size()) {
                                                          mIndicator.setSelectedIndex(position);
                                                      }
                                                  }

                                                  @Override
                                                  public void onPageScrolled(int position,
                                                                             float positionOffset,
                                                                             int positionOffsetPixels) {
                                                  }

                                                  @Override
                                                  public void onPageScrollStateChanged(int state) {
                                                  }

                                              };
    /**
     * the picture selector listener
     */
    private View.OnClickListener  mPictureSelectorListener = new View.OnClickListener() {
                                                               
                                                               @Override
                                                               public void onClick(View v) {
                                                                 // The size check runs only when selecting and
                                                                 // short-circuits, so at most one toast shows.
                                                                 // Clearing is never refused by size. The count check
                                                                 // only refuses when the current picture is unselected.
                                                                 if ((mSelectedStatusArray[mPagerIndex]
                                                                     || !isPictureOverSize(mPicList
                                                                     .get(mPagerIndex)))
                                                                     && !isPictureOverCount()) {
                                                                   // Flips the current page's flag and adjusts the
                                                                   // count by one. For example, at a count of 1,
                                                                   // clearing gives 0, which disables the finish button
                                                                   // and drops the number from its text.
                                                                   mSelectedStatusArray[mPagerIndex] = !mSelectedStatusArray[mPagerIndex];
                                                                   mPictureSelector.setSelected(mSelectedStatusArray[mPagerIndex]);
                                                                   if (mSelectedStatusArray[mPagerIndex]) {
                                                                     mSelectedCount++;
                                                                   }else{
                                                                       mSelectedCount--;
                                                                   }
                                                                   // A positive count re-enables the button, so it
                                                                   // recovers after the count has been 0.
                                                                   if (mSelectedCount > 0) {
                                                                     mFinishButton.setEnabled(true);
                                                                     mFinishButton.setText(
                                                                                           getString(R.string.ea_album_finish)
                                                                                                   + "  "
                                                                                                   + mSelectedCount);
                                                                   }else{
                                                                       mFinishButton.setEnabled(false);
                                                                       mFinishButton.setText(
                                                                                             getString(R.string.ea_album_finish));
                                                                   }
                                                                 }
                                                               }
                                                             };
    /**
     * test the picture is over size
     * @param filePath the picture path
     * @return weather the picture is over size
     */
    private boolean               isPictureOverSize(String filePath) {
      // File.length returns 0 for a missing file, so a missing path never counts as oversize. The
      // limit is 10 MiB, which is 10,485,760 bytes.
      File file = new File(filePath);
      if (file.length() > MAX_SELECTABLE_PICTURE_SIZE) {
        // The toast is a side effect of the check itself, so callers only need the boolean.
        Toast.makeText(this,
                       getString(R.string.album_picture_over_size),
                       Toast.LENGTH_SHORT)
              .show();
        return true;
    }
      return false;
  }
    /**
     * test the picture is over count
     * @return weather the picture is over count
     */
    private boolean isPictureOverCount(){
        // Refuses only adding a new picture once the limit is reached. With a limit of 20 and a
        // count of 20, an unselected page shows the toast and returns true, while a selected page
        // returns false so it can still be cleared.
        if(mSelectedCount>=mMaxSelectableCount && !mSelectedStatusArray[mPagerIndex]){
            Toast.makeText(this,getString(R.string.ea_album_task_attach_count_toast), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
  /**
   * get the select pictures from select picture result predicate
   * @return the select pictures from select picture result predicate
   */
  private ArrayList<String> getSelectedPictures() {
    // Without a prior selection, returns the flagged pictures in list order. With one, it starts
    // from the prior list, drops listed pictures whose flag is now false and appends newly flagged
    // ones. Prior entries not in mPicList are kept. For example, prior [x, a] with pictures [a, b]
    // and flags [false, true] gives [x, b].
    final ArrayList<String> result = new ArrayList<String>();
    boolean hasSelected = false;
    if (mSelectedPicList != null && mSelectedPicList.size() > 0) {
      hasSelected = true;
    }
    if (!hasSelected) {
      // Reads mSelectedStatusArray directly, so it needs a non-empty picture list, which initViews
      // uses to create the array.
      for (int i = 0; i < mSelectedStatusArray.length; i++) {
          if(mSelectedStatusArray[i]){
              Log.d("imagereaders", "add new picture");
              result.add(mPicList.get(i));
          }
      }
    } else {
        Log.d("imagereaders", "add selectedlist");
      result.addAll(mSelectedPicList);
      for (int i = 0; i < mSelectedStatusArray.length; i++) {
        final String key = mPicList.get(i);
          if (result.contains(key)) {
              if(!mSelectedStatusArray[i]){
                  Log.d("imagereaders", "set pictureunSelected");
                  // remove(Object) drops only the first occurrence of that path.
                  result.remove(key);
              }
          }else{
              Log.d("imagereaders", "add new picture");
              if(mSelectedStatusArray[i]){
                  result.add(key);
              }
          }
      }
    }
    Log.d("imagereaders", "selected pictures size"+result.size());
    return result;
  }
    /**
     * update indicator position
     */
    private void updateIndicatorPosition() {
        // The cast requires the indicator's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIndicator.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mIndicator.setLayoutParams(lp);
    }

    /**
     * adapter for image picture
     */
    private static class PhotoPageAdapter extends PagerAdapter {

        /**
         * The pager adapter builds one page per path and loads each picture with Glide.
         */
        private Context                        mContext;
        private List<String> photoUrls;
        private LayoutInflater                 mLayoutInflater;
        private ImageReaderListener            mListener;

        PhotoPageAdapter(Context context, List<String> data) {
            mContext = context;
            photoUrls = data;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Until a listener is set, click, long-click and scale events on pages are ignored.
         */
        private void setImageReaderListener(ImageReaderListener listener) {
            mListener = listener;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so the pager shows nothing.
            return photoUrls != null ? photoUrls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated root view itself, so
            // identity comparison matches them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the root view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = photoUrls.get(position);
            // Each page is a layout holding a PhotoView plus a loading view. It is added to the
            // container before the image starts loading.
            View viewGroup = mLayoutInflater.inflate(R.layout.ea_album_loading_bg_layout,
                                                           null);
            PhotoView photoView = (PhotoView) viewGroup.findViewById(R.id.ea_album_imagereader_photoview);
            ImageView iv = (ImageView) viewGroup.findViewById(R.id.ea_album_imagereader_loading_bg);
            container.addView(viewGroup);
            // Each handler captures this page's position, so listener callbacks report which page
            // was touched.
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v, position);
                    }
                }
            });
            photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {

                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    if (mListener != null) {
                        mListener.onScaleChange(scaleFactor, focusX, focusY);
                    }
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long click unconsumed by this handler.
                    if (mListener != null) {
                        mListener.onLongClick(v, position);
                    }
                    return false;
                }
            });
            // Loads the path as a bitmap with full disk caching. The custom target shows or hides
            // the loading view and may downscale the picture.
            Glide.with(mContext)
                 .load(url)
                 .asBitmap()
                 .placeholder(0)
                 .error(0)
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(getBitmapImageViewTarget(photoView, iv));
            return viewGroup;
        }

    }
    /**
     * build the target that shows the loading view while loading and shrinks pictures wider than the screen
     * 
     * @param photoView the view that shows the picture
     * @param loadingView the view shown while loading
     * @return the glide target
     */
    private static BitmapImageViewTarget getBitmapImageViewTarget(final PhotoView photoView,
                                                              final View loadingView) {
        // The loading view is shown when a load starts and stays shown on failure; it is hidden
        // only once a bitmap is ready.
        return new BitmapImageViewTarget(photoView) {
    
            @Override
            public void onLoadStarted(Drawable placeholder) {
    
                super.onLoadStarted(placeholder);
                loadingView.setVisibility(View.VISIBLE);
            }
    
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
    
                super.onLoadFailed(e, errorDrawable);
                loadingView.setVisibility(View.VISIBLE);
            }
    
            @Override
            public void onResourceReady(final Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {
                loadingView.setVisibility(View.GONE);
                // Compares against the screen width captured in getExtraData. On a 1080-pixel-wide
                // screen, a 2000-pixel-wide bitmap goes through the resize-to-file path, while a
                // 1080-pixel one is shown as is.
                if (resource.getWidth() > MAX_PICTURE_WIDTH) {
                    File file = new File(AlbumUtils.randomJPGPath());
                    ImageCropUtil.resizeToImageReaderSize(resource,
                                                  file,
                                                  MAX_PICTURE_WIDTH,
                                                  MAX_PICTURE_HEIGHT);
                    // Decodes whatever the resize call left at the file path. getDiskBitmap yields
                    // null when the file is missing or cannot be decoded.
                    Bitmap nbmp = getDiskBitmap(file.getPath());
                    super.onResourceReady(nbmp, glideAnimation);
                } else {
                    super.onResourceReady(resource, glideAnimation);
                }
            }
        };
    }
    /**
     * Returns null if the file is absent or BitmapFactory cannot decode it; exceptions are printed
     * and swallowed rather than thrown.
     */
    private static Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
    
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * listener that supply with ImageReafer
     */
    private interface ImageReaderListener {

        /**
         * called when photo ond scale change
         * 
         * @param scaleFactor scaleFactor
         * @param focusX focusX
         * @param focusY focusY
         */
        void onScaleChange(float scaleFactor, float focusX, float focusY);

        /**
         * called when the view is clickable
         * 
         * @param v view
         * @param position int
         */
        void onClick(View v, int position);

        /**
         * callback when view long click
         * 
         * @param v view
         * @param position int
         */
        void onLongClick(View v, int position);

    }

}
