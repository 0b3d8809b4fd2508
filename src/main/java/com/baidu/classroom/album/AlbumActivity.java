/*
 * Activity that lets the user pick photos from device storage and returns their paths to the
 * calling activity. onCreate wires the grid and buttons, then checks the storage permission; once
 * it is granted, a MediaReadTask scans media and onScanCallback fills the grid. Grid selections
 * arrive through onAlbumSelect and rebuild mSelectedPhotoPaths, which drives the preview and
 * finish buttons. A preview opens ImageReaderActivity, whose result replaces the selection. The
 * static ME reference lets close() and the ACTION_CLOSE_PAGE local broadcast finish the live
 * instance; onCreate sets it and onDestroy clears it.
 */
package com.baidu.classroom.album;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.classroom.Filter;
import com.baidu.classroom.albummodel.Album;
import com.baidu.classroom.albummodel.AlbumFile;
import com.baidu.classroom.albummodel.AlbumFolder;
import com.baidu.classroom.data.MediaReadTask;
import com.baidu.classroom.data.MediaReader;
import com.baidu.classroom.photobrowser.ImageReaderActivity;
import com.baidu.skeleton.app.BaseActivity;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity implements AlbumOnSelectListener, MediaReadTask.Callback {
    private static final String TAG = "PhotoBrowserActivity";
    public static final int ALBUM_ACTIVITY_RESULT_CODE = 1;

    /**
     * Request code that startSelf passes to startActivityForResult, so the caller can recognise
     * this activity's result.
     */
    public static final int REQUEST_CODE_CHOOSE_PICTURE = 0x12;
    /**
     * Result code set only when Finish is pressed with at least one photo selected.
     */
    public static final int RESULT_PICTURE_SUCCESS = 0x101;

    /**
     * Result-intent key for the ArrayList<String> of selected file paths.
     */
    public static final String PARCELABLE_ALBUM_PHOTOS_EXTRA = "album_photos_extra";
    public static final String PARCELABLE_ALBUM_VIDEOS_EXTRA = "album_videos_extra";
    /**
     * Intent key for the selection cap; onCreate falls back to 20 when the key is absent.
     */
    public static final String INTENT_KEY_MAX_SELECT_COUNT = "intent_key_max_select_count";
    /**
     * Local-broadcast action handled by AlbumPageReceiver, which finishes this page through
     * close().
     */
    public static final String ACTION_CLOSE_PAGE = "close_image_reader_activity";

    private AlbumPageReceiver mPageReceiver;

    private AlbumSelectGridView2 mContentView;
    private LayoutInflater mInflater;
    /**
     * Selected paths in selection order. refreshSelectionView refills this list in place, while
     * onActivityResult swaps in the list that came back from the preview.
     */
    private ArrayList<String> mSelectedPhotoPaths = new ArrayList<>();
    private ArrayList<Album> mSelectedAlbumFiles = new ArrayList<>();

    private TextView mPreviewTv;
    private Button mFinishButton;
    private RelativeLayout mCloseButton;
    /**
     * Most recently created instance. onCreate sets it and onDestroy clears it; close() finishes
     * whatever it holds.
     */
    private static AlbumActivity ME;
    private Context mContext;

    private MediaReadTask mReadeTask;


    private int mMaxSelectableCount;

    public static void startSelf(Context context) {
        startSelf(context, 20);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * result returns to that activity's onActivityResult under REQUEST_CODE_CHOOSE_PICTURE.
     */
    public static void startSelf(Context context, int selectCount) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(INTENT_KEY_MAX_SELECT_COUNT, selectCount);
        ((Activity)context).startActivityForResult(intent, REQUEST_CODE_CHOOSE_PICTURE);
    }

    /**
     * Does nothing when no instance is alive or the instance is already finishing, so repeated
     * calls are harmless.
     */
    public static void close() {
        if (ME != null && !ME.isFinishing()) {
            ME.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ME = this;
        mContext = this;

        // Must run before setContentView below; Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and installed later by setContentView(view), after the buttons
        // have been looked up.
        RelativeLayout view = (RelativeLayout)mInflater.inflate(R.layout.activity_album_main, null, false);
        mContentView = (AlbumSelectGridView2)view.findViewById(R.id.album_grid);

        mMaxSelectableCount = getIntent().getIntExtra(INTENT_KEY_MAX_SELECT_COUNT, 20);

        // The same cap is also passed to the preview screen, so both screens limit selection to
        // the same count.
        mContentView.setMaxSelectCount(mMaxSelectableCount);
        mContentView.setAlbumOnSelectListener(this);
        mPreviewTv = (TextView)view.findViewById(R.id.preview_tv);
        mFinishButton = (Button)view.findViewById(R.id.finish_button);
        mCloseButton = (RelativeLayout)view.findViewById(R.id.title_left_lv);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        setContentView(view);

        // Preview shows only the selected photos, passing the selection both as the list to show
        // and as the preselected list, starting at index 0.
        mPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectedPhotoPaths.size() > 0) {
                    ImageReaderActivity.startSelf(mContext, mSelectedPhotoPaths, mSelectedPhotoPaths, 0, true, mMaxSelectableCount);
                }
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected no result is set, so the caller gets Android's default
                // RESULT_CANCELED.
                if(mSelectedPhotoPaths.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra(PARCELABLE_ALBUM_PHOTOS_EXTRA, mSelectedPhotoPaths);
                    setResult(RESULT_PICTURE_SUCCESS, intent);
                }
                close();
            }
        });
        // The scan starts either here, when the permission is already held, or later in
        // onRequestPermissionsResult.
        checkPermission();

        // Registered with LocalBroadcastManager here and unregistered in onDestroy.
        mPageReceiver = new AlbumPageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE_PAGE);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(mPageReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "selectedPhotos result");
        // Accepts only a resultCode equal to ImageReaderActivity.RESULT_CODE_SELECT_PICTURE carrying a
        // "selected_picture" list. That list replaces the selection and the grid state.
        if(resultCode == ImageReaderActivity.RESULT_CODE_SELECT_PICTURE && data.getSerializableExtra(ImageReaderActivity.RESULT_KEY_SELECTED_PICTURE) != null) {
            // The field now points at the returned list, so later grid callbacks clear and refill
            // this new list.
            mSelectedPhotoPaths = (ArrayList<String>)data.getSerializableExtra(ImageReaderActivity.RESULT_KEY_SELECTED_PICTURE);
            Log.d(TAG, "selectedPhotos size " + mSelectedPhotoPaths.size());
            mContentView.setSelectedPhotos(mSelectedPhotoPaths);
            refreshFinishButton();
        }
    }

    private void checkPermission() {
        // Below API 23 permissions are granted at install time, so the scan can start straight
        // away.
        if(Build.VERSION.SDK_INT < 23) {
            startMediaScan();
        } else {
            if (ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                startMediaScan();
            } else {
                // The user's answer arrives in onRequestPermissionsResult with
                // REQUEST_PERMISSION_CODE_CHOOSE_PICTURE.
                requestStoragePermission();
            }
        }
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_PERMISSION_CODE_CHOOSE_PICTURE);
    }

    private void startMediaScan() {
        Filter<Long> filter;
        // Skips media whose size is not positive
        filter = new Filter<Long>() {
            @Override
            public boolean filter(Long size) {
                // Returns true for a size of 0 or less, so a file of 0 bytes matches and a file of
                // 512 bytes does not.
                return size <= 0;
            }
        };

        MediaReader reader = new MediaReader(this, filter, null, null, false);

        // Passing this as the callback makes the task report its folders through onScanCallback.
        mReadeTask = new MediaReadTask(0, null, reader, this);
        mReadeTask.execute();
    }

    public static final int REQUEST_PERMISSION_CODE_CHOOSE_PICTURE = 0x111;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionSize = permissions.length;
        // An empty permissions array, which Android sends when the request is interrupted, is
        // ignored. A denial closes the page, because the grid cannot be filled without storage
        // access.
        if(requestCode == REQUEST_PERMISSION_CODE_CHOOSE_PICTURE && permissionSize > 0) {
            for (int i = 0; i < permissionSize; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startMediaScan();
                    } else {
                        finish();
                    }
                }
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!isFinishing()) {
                    finish();
                }
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("destroy", 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so a second call cannot unregister the
        // receiver twice.
        if (mPageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPageReceiver);
            mPageReceiver = null;
        }
        // Clearing ME makes a later close() do nothing instead of touching a destroyed activity.
        ME = null;
    }


    @Override
    public void onAlbumSelect(ArrayList<AlbumFile> mSelectedFiles) {
        refreshSelectionView(mSelectedFiles);
    }

    @Override
    public void onSingleAlbumPreview(AlbumFile photo, ArrayList<AlbumFile> albumFiles) {
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(photo.getPath());
        ImageReaderActivity.startSelf(this, imagePaths, mSelectedPhotoPaths, 0, true, mMaxSelectableCount);
    }

    private void refreshSelectionView(ArrayList<AlbumFile> mSelectedFiles) {
        // Cleared in place, then filled in the grid's order. For example, files a and b give [a's
        // path, b's path] and the label "完成 2".
        mSelectedPhotoPaths.clear();
        for(AlbumFile albumFile : mSelectedFiles) {
            mSelectedPhotoPaths.add(albumFile.getPath());
        }
        refreshFinishButton();
    }

    private void refreshFinishButton() {
        int selectedCount = mSelectedPhotoPaths.size();
        // With 3 paths the label reads "完成 3" and the preview text is enabled in full colour. With
        // 0 the label reads "完成" and preview is disabled and dimmed.
        if(selectedCount > 0) {
            mPreviewTv.setTextColor(getResources().getColor(R.color.ea_00b377));
            mPreviewTv.setEnabled(true);
            mFinishButton.setText("完成 " + selectedCount);
            mFinishButton.setTextColor(Color.WHITE);
        } else {
            mPreviewTv.setTextColor(getResources().getColor(R.color.ea_7f00b377));
            mPreviewTv.setEnabled(false);
            mFinishButton.setText("完成");
        }
    }

    @Override
    public void onScanCallback(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> selectedAlbumFiles) {
        // Only the first folder's files are shown, so the scan must return at least one folder;
        // get(0) on an empty list throws.
        mContentView.setAlbums(albumFolders.get(0).getAlbumFiles());
    }


    class AlbumPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "receive album result");
            // A null intent or empty action is ignored, and only ACTION_CLOSE_PAGE triggers
            // close().
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case ACTION_CLOSE_PAGE:
                        close();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
