/*
 * Shows a full-screen, swipeable album of pictures with a caption and a position indicator, and
 * offers a button to save the current picture. Picture URLs and captions arrive as a JSON string
 * in the launching intent and are parsed into PictureEntity objects. Their URLs feed an
 * AlbumAdapter whose pager has one blank page before and after the pictures. Landing on either
 * blank page closes the screen, while any other page selection shows the caption for pager index
 * minus one. While resumed and with system auto-rotate on, a sensor listener picks the screen
 * orientation from the device angle.
 */
package com.baidu.wenku.bdreader.ui.widget.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.preference.PreferenceHelper;
import com.baidu.eduai.reader.wk.ppt.view.PPTBaseActivity;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.ui.widget.album.widget.AlbumImage;
import com.baidu.wenku.bdreader.ui.widget.album.widget.AlbumPager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AlbumActivity extends PPTBaseActivity {
    private static final String TAG = AlbumActivity.class.getSimpleName();
    private static final int INIT_POSITION = 0;

    ImageButton ibDownload;

    /**
     * Parsed pictures in pager order; stays null when the kernel switch preference is off or
     * parsing failed, which leaves the adapter with no pages.
     */
    List<PictureEntity> mPictureList;
    /**
     * URLs copied from mPictureList in the same order and handed to the adapter.
     */
    private List<String> mPictureUrlList;

    private ScrollView scrollDescription;
    private TextView tvDescription;
    private TextView tvIndicator;
    private LinearLayout llBottom;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Shared by the download button and the pager: the button saves the current picture, and a
     * click on the pager closes the screen.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == ibDownload) {
                download();
            } else if (v == mAlbumPager) {
                finish();
            }
        }
    };

    AlbumPager mAlbumPager;
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pager indexes 0 and size+1 are the blank edge pages added by AlbumAdapter, so
            // swiping past the first or last picture closes the screen; with three pictures, index
            // 4 finishes and index 2 shows caption index 1 as 2/3.
            if (position == 0 || position == mPictureList.size() + 1) {
                finish();
            } else {
                setInfo(position - 1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化数据先于super方法
        initDatas();
        super.onCreate(savedInstanceState);
        // initViews reads mPictureList and mPictureUrlList, so they are filled above before
        // anything else runs.
        mOrientationEventListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @SuppressLint("InlinedApi")
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor angle is split into four sectors, 45 to 134, 135 to 225, 226 to 314
                // (225 is taken by the earlier branch) and everything else, each requesting one
                // fixed orientation; an angle of 270 takes the third branch.
                if (orientation >= 45 && orientation < 135) {
                    setRequestedOrientation(8);
                } else if (orientation >= 135 && orientation <= 225) {
                    setRequestedOrientation(9);
                } else if (orientation >= 225 && orientation < 315) {
                    setRequestedOrientation(0);
                } else {
                    setRequestedOrientation(1);
                }
            }
        };
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_album;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACCELEROMETER_ROTATION is the system auto-rotate switch, so the sensor listener runs
        // only when rotation is allowed and the device can report its orientation.
        int isPortrait = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        if ((isPortrait != 0) && mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor callbacks while paused; onResume enables them again under the same
        // conditions.
        if (mOrientationEventListener != null)
            mOrientationEventListener.disable();
    }

    /**
     * Takes the bitmap to save; onProgressUpdate shows each published message as a toast, and
     * onPostExecute picks the success or failure message from the result.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, String, Boolean> {

        private Context mContext;
        private String mImageName;

        public SaveImageTask(Context context, String picUrl) {
            mContext = context;
            try {
                // If MD5 is unavailable, the exception is only printed and mImageName stays null.
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mImageName = "ReaderImage"
                        + mDigest.digest(picUrl.getBytes()) + ".jpeg";
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            return false;        }

        @Override
        protected void onProgressUpdate(String... values) {
            String message = values[0];
            showToast(message);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                showToast(AlbumActivity.this
                        .getString(R.string.yuedu_image_save_success));
            } else {
                showToast(AlbumActivity.this
                        .getString(R.string.wenku_image_save_failed));
            }
        }
    }

    /**
     * Expects a JSON array whose items each hold an array "c": element 0 carries the picture URL
     * in "src" and element 1 carries the caption in "c". For example,
     * [{"c":[{"src":"a.jpg"},{"c":"Cover"}]}] yields one entity (a.jpg, Cover). A missing key or
     * malformed JSON throws instead of skipping the item.
     */
    public ArrayList<PictureEntity> parseData(String data) throws JSONException {
        ArrayList<PictureEntity> entityList = new ArrayList<PictureEntity>();
        JSONArray jsonArray = new JSONArray(data);
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONArray innerArray = jsonArray.getJSONObject(j).getJSONArray("c");
            String url = innerArray.getJSONObject(0).getString("src");

            // 由应用层决定是否对图片地址做特殊处理
            if (ReaderController.getInstance().getIResourceListener() != null) {
                url = ReaderController.getInstance().getIResourceListener().onParseGalleryPic(url);
            }

            String text = innerArray.getJSONObject(1).getString("c");
            PictureEntity entity = new PictureEntity(url, text);
            entityList.add(entity);
        }
        return entityList;
    }

    private void initDatas() {
        // The preference defaults to true, so pictures are parsed unless the switch was explicitly
        // turned off.
        boolean isSwitch = PreferenceHelper.getInstance(this).getBoolean("reader_kernel_switcher", true);

        // 开启新内核预览
        if (isSwitch) {
            try {
                // If the extras or the "data" key are missing, data ends up empty or null, parsing
                // then fails, and the outer catch closes the screen.
                String data = "";
                try {
                    data = getIntent().getExtras().getString("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPictureList = parseData(data);
            } catch (Exception e) {
                // finish only schedules closing; the method carries on with mPictureList still
                // null, so no URL list is built.
                finish();
            }
        }


        if (mPictureList != null) {
            mPictureUrlList = new ArrayList<String>();
            for (PictureEntity entity : mPictureList) {
                mPictureUrlList.add(entity.mPicUrl);
            }
        }
    }

    @Override
    protected void initViews() {
        ibDownload = (ImageButton) findViewById(R.id.ib_download);
        ibDownload.setOnClickListener(this.mOnClickListener);

        scrollDescription = (ScrollView) findViewById(R.id.scroll_description);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        // Fills the caption and indicator for picture 0 up front, matching the pager's starting
        // index 1.
        this.setInfo(INIT_POSITION);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // 消费底部区域的触摸事件
        llBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the bottom panel, so those touches are
                // not handed on to views beneath it.
                return true;
            }
        });
        mAlbumPager = (AlbumPager) findViewById(R.id.viewpager);
        mAlbumPager.setPageMargin((int) DeviceUtils.dip2px(this, 16f));
        mAlbumPager.setAdapter(new AlbumAdapter(this, mPictureUrlList));
        mAlbumPager.setOnPageChangeListener(mOnPageChangeListener);
        mAlbumPager.setOnClickListener(mOnClickListener);
        // Index 1 is the first real picture; index 0 is the leading blank page.
        mAlbumPager.setCurrentItem(INIT_POSITION + 1);
    }

    /**
     * Toggles the bottom caption panel between visible and gone.
     */
    private void setInfoVisible() {
        if (llBottom.getVisibility() == View.VISIBLE) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    final void setInfo(int position) {
        // Takes a zero-based picture index and ignores indexes at or past the list size. The
        // indicator is one-based, so index 0 of 5 shows 1/5, and the caption scroll resets to the
        // top for each picture.
        if (mPictureList == null || position >= mPictureList.size()) {
            return;
        }
        PictureEntity entity = mPictureList.get(position);
        scrollDescription.scrollTo(0, 0);
        tvDescription.setText(entity.mPicText);
        tvIndicator.setText((position + 1) + "/" + mPictureList.size());
    }

    final void download() {
        if (mAlbumPager == null || mPictureList == null) {
            return;
        }
        // Pager index minus one is the picture index, so pager index 3 reads the URL of picture
        // index 2.
        int position = mAlbumPager.getCurrentItem();
        String picUrl = mPictureList.get(position - 1).mPicUrl;

        // Saving uses the bitmap already shown on the selected page; if it has not loaded yet, a
        // toast is shown instead.
        AlbumImage img = (AlbumImage) mAlbumPager.getSelectedView();
        if (img != null) {
            Bitmap bitmap = img.getImageBitmap();
            if (bitmap != null) {
                new SaveImageTask(this, picUrl).execute(bitmap);
            } else {
                showToast(getString(R.string.image_not_loaded));
            }
        }
    }


}
