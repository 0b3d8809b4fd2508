/*
 * Lets the user crop an image given by URI to a fixed output aspect ratio, saves the crop as a
 * file and returns the file path to the caller. A caller starts it through either startCrop
 * overload, which packs the URI and options into an Intent. onCreate wires the views, and
 * initIntent reads those extras, gives both views the reduced width:height ratio, and decodes the
 * bitmap, downsampling large images and applying EXIF rotation. Submit, optionally after a
 * confirmation dialog, runs a background task that crops, compresses and writes the file, then
 * sets the result and finishes.
 */
package com.baidu.eduai.frame.crop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.util.ExifUtils;
import com.baidu.eduai.frame.util.ShowDialogUtil;
import com.baidu.eduai.reader.wk.utils.ShowToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class CropActivity extends FragmentActivity {

    /**
     * Result extra key that carries the saved output file path when the result is RESULT_OK.
     */
    public static final String CROP_PIC_PASS_KEY = "CROP_PIC_PASS_KEY";
    /**
     * Cancel extra key; only the on-screen cancel button sets it, with the value REASON_RECAMERA.
     */
    public static final String CROP_CANCEL_REASON_KEY = "CROP_CANCEL_REASON_KEY";
    public static final int REASON_RECAMERA = 1;

    /**
     * 带入启动页面
     */
    public static void startCrop(FragmentActivity activity, Uri cropUri, int outputX,
                                 int outputY, String outputPath,
                                 boolean needRepeatSubmit, String repeatSubmitTips, int reqCode) {
        // The extra keys written here must match the ones read in initIntent; the worker later
        // creates and writes the crop at outputPath.
        Intent intent = new Intent(activity,
                CropActivity.class);
        intent.setData(cropUri);
        intent.putExtra("width", outputX);
        intent.putExtra("height", outputY);
        intent.putExtra("output", outputPath);
        intent.putExtra("needRepeatSubmit", needRepeatSubmit);
        intent.putExtra("repeatSubmitTips", repeatSubmitTips);

        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Same Intent as the activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startCrop(Fragment fragment, Uri cropUri, int outputX,
                                 int outputY, String outputPath,
                                 boolean needRepeatSubmit, String repeatSubmitTips, int reqCode) {
        Intent intent = new Intent(fragment.getContext(),
                CropActivity.class);
        intent.setData(cropUri);
        intent.putExtra("width", outputX);
        intent.putExtra("height", outputY);
        intent.putExtra("output", outputPath);
        intent.putExtra("needRepeatSubmit", needRepeatSubmit);
        intent.putExtra("repeatSubmitTips", repeatSubmitTips);

        fragment.startActivityForResult(intent, reqCode);
    }


    private CropImageView mCropImageView;
    private CropView mCropView;
    /**
     * Defaults apply only when the Intent omits width or height; the output size is also the
     * minimum source size that initIntent accepts.
     */
    private int mOutputX = 500;
    private int mOutputY = 340;
    private String mOutputPath = null;
    /**
     * Format the worker uses when compressing; the quality is fixed at 100.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Becomes true only after a bitmap is shown; until then, submit starts no crop.
     */
    private boolean mImageLoaded = false;
    private ImageView mCancelView;
    private ImageView mSubmitView;

    /**
     * When true, submit first shows a confirmation dialog and starts the crop only from the
     * dialog's click listener.
     */
    private boolean mNeedCheckSubmit;
    private String mRepeatSubmitTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ea_image_crop_layout);
        mCropImageView = (CropImageView) findViewById(R.id.ea_src_pic);
        mCropView = (CropView) findViewById(R.id.ea_crop_view);
        mCancelView = (ImageView) findViewById(R.id.ea_crop_cancel);
        mSubmitView = (ImageView) findViewById(R.id.ea_crop_submit);
        mSubmitView.setOnClickListener(mRightClickListener);
        mCancelView.setOnClickListener(mBackListener);
        // Runs after the views are found, because it configures mCropView and mCropImageView.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // A missing Intent or data URI shows an error toast and finishes without setting an
        // explicit result.
        if (intent == null) {
            ShowToastUtil.showToast(this, "参数错误");
            finish();
            return;
        }
        Uri imageUri = intent.getData();
        if (imageUri == null) {
            ShowToastUtil.showToast(this, "参数错误");
            finish();
            return;
        } else {
            mNeedCheckSubmit = intent.getBooleanExtra("needRepeatSubmit", false);
            mRepeatSubmitTips = intent.getStringExtra("repeatSubmitTips");
            mOutputPath = intent.getStringExtra("output");
            mOutputX = intent.getIntExtra("width", 500);
            mOutputY = intent.getIntExtra("height", 340);

            // Reduces the output size to its simplest ratio. For example, 500x340 gives a gcd of
            // 20 and a 25:17 ratio, which both views use for the crop frame.
            int gcd = getMaxGY(mOutputX, mOutputY);
            mCropView.setWidthScale(mOutputX / gcd);
            mCropImageView.setWidthScale(mOutputX / gcd);
            mCropView.setHeightScale(mOutputY / gcd);
            mCropImageView.setHeightScale(mOutputY / gcd);

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(this.getContentResolver().openInputStream(imageUri), null, options);

                // Rejects a source that is smaller than the requested output in either dimension.
                if (options.outHeight < mOutputY || options.outWidth < mOutputX) {
                    ShowToastUtil.showToast(this, "图片太小，请重新选择");
                    finish();
                    return;
                }

                Bitmap bitmap;
                float times = 2;
                // Downsamples only when a side is more than twice the screen size. The ratios use
                // integer division: a 4000x3000 image on a 1080x1920 screen gives 3000/1920 = 1
                // and 4000/1080 = 3, so inSampleSize is 3.
                if (options.outHeight > getScreenHeight() * times || options.outWidth > getScreenWidth() * times) {
                    int heightRatio = Math.round(options.outHeight / getScreenHeight());
                    int widthRatio = Math.round(options.outWidth / getScreenWidth());
                    options.inSampleSize = Math.max(heightRatio, widthRatio);
                    options.inJustDecodeBounds = false;
                    // The stream is reopened because the bounds pass consumed the first one.
                    bitmap  = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(imageUri), null, options);
                } else {
                    // An image within twice the screen size is decoded at full resolution.
                    bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(imageUri));
                }

                // A nonzero EXIF value is passed to rotateBitmap as degrees, and the unrotated
                // bitmap is recycled.
                int sourceOrientation = ExifUtils.getExifOrientation(this, imageUri);
                if (sourceOrientation != 0) {
                    bitmap = rotateBitmap(bitmap, sourceOrientation, true);
                    mCropImageView.setImageBitmap(bitmap);
                } else {
                    mCropImageView.setImageBitmap(bitmap);
                }
                mImageLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                ShowToastUtil.showToast(this, "文件无法打开");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels without the reason extra that the on-screen cancel button adds.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * 求最大公约数
     */
    public static int getMaxGY(int m, int n) {
        int r;
        // Euclid's algorithm. For example, m=500 and n=340 step through the remainders 160 and 20
        // and return 20. An n of 0 throws ArithmeticException from % unless m is also 0.
        if (m == n) {
            return n;
        }
        while (m % n != 0) {
            r = m % n;
            m = n;
            n = r;
        }
        return n;
    }

    /**
     * Screen pixel sizes are the reference for the downsampling threshold and ratios in
     * initIntent.
     */
    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private View.OnClickListener mRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mNeedCheckSubmit) {
                // The crop starts only from the listener passed to the dialog, which checks
                // mImageLoaded again.
                ShowDialogUtil.showFaceRegCheckDialog(CropActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImageLoaded) {
                            new CropHeadWorker().execute();
                        }
                    }
                }, null);
            } else {
                if (mImageLoaded) {
                    new CropHeadWorker().execute();
                }
            }
        }
    };

    /**
     * Unlike a back press or a failed save, this cancel puts REASON_RECAMERA in its result Intent.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.putExtra(CROP_CANCEL_REASON_KEY, REASON_RECAMERA);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    };

    /**
     * Crops, compresses and writes the file off the UI thread, then sets the activity result and
     * finishes in onPostExecute on the UI thread.
     */
    class CropHeadWorker extends AsyncTask<Void, Void, Void> {
        private Bitmap mBitmap;
        private boolean mFailed = false;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 保存图片
            File file = new File(mOutputPath);
            // A createNewFile failure is only logged, and the write is still attempted.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri saveUri = Uri.fromFile(file);
            // Asks the image view for the cropped bitmap and passes the requested output size.
            mBitmap = mCropImageView.cropUpPercentTen(mOutputX, mOutputY);
            if (mBitmap != null) {
                OutputStream out = null;
                try {
                    out = getContentResolver().openOutputStream(saveUri);
                    // A false return from compress marks the task as failed, and quality 100 is
                    // the maximum for JPEG.
                    if (!mBitmap.compress(mOutputFormat, 100, out)) {
                        mFailed = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mFailed = true;
                    // Returning here still runs the finally block, which closes nothing because
                    // out stayed null.
                    return null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    mFailed = true;
                } finally {
                    // A close error also marks failure, since buffered data may not have reached
                    // the file.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mFailed = true;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // RESULT_OK and the path are set only when the write above succeeded.
            if (mFailed) {
                setResult(RESULT_CANCELED);
            } else {
                Intent intent = new Intent();
                intent.putExtra(CROP_PIC_PASS_KEY, mOutputPath);
                setResult(RESULT_OK, intent);
            }
            // The crop bitmap is needed only for the write, so it is freed here before finishing.
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            finish();
        }
    }

    /**
     * 旋转Bitmap
     */
    private Bitmap rotateBitmap(Bitmap b, int rotateDegree, boolean isDestroy) {
        // A zero rotation returns the input unchanged and leaves it unrecycled, whatever isDestroy
        // is.
        if (rotateDegree == 0) {
            return b;
        }

        int w = b.getWidth();
        int h = b.getHeight();

        Matrix m = new Matrix();
        m.postRotate(rotateDegree);
        // Creates a new filtered bitmap whose size follows the rotated bounds; for example, 90
        // degrees turns a 400x300 bitmap into 300x400.
        Bitmap returnBm = Bitmap.createBitmap(b, 0, 0, w, h, m, true);
        // When isDestroy is true the source is recycled, so callers must not use it afterwards.
        if (isDestroy) {
            b.recycle();
        }
        return returnBm;
    }
}
