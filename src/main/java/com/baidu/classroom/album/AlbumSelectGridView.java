/*
 * Shows a grid of device images or videos from a MediaStore cursor and lets the user pick items by
 * tapping each cell's checkbox area. The host passes in the cursor and a MediaSet through
 * swapCursor, and the set's mIsVideo flag decides whether every bound cell is handled as a video
 * or an image. The selection is kept in mSelectedPhotos, mSelectedVideos and mPhotoPaths. The
 * adapter's click handlers read and change these lists, setSelectedPhotots and setSelectedVideos
 * can seed them, and selectedPhotos and selectedVideos read them back. Photo cells show their
 * 1-based place in the selection. Tapping an image opens a viewer, and tapping a video sends its
 * content URI to ACTION_VIEW. bindView reads mMediaSet, which only swapCursor sets.
 */
package com.baidu.classroom.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.classroom.albummodel.Photo;
import com.baidu.classroom.albummodel.Video;
import com.baidu.classroom.photobrowser.ImageReaderActivity;
import com.baidu.skeleton.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectGridView extends RelativeLayout {

    public static String TAG = "PhotoBrowserActivity";

    private LayoutInflater mInflater;
    private Context mContext;

    private LinearLayout mPhotoGridContainer;
    private AlbumGridView mPhotoGrid;

    private PhotoGridAdapter mPhotoGridAdapter;

    private AlbumScaner.MediaSet mMediaSet;

    /**
     * File paths of the selected photos. setSelectedPhotots and the photo checkbox handler keep
     * this list in step with mSelectedPhotos, and tapping an image passes it to
     * ImageReaderActivity when it is not empty.
     */
    private ArrayList<String> mPhotoPaths = new ArrayList<String>();

    /**
     * Kept in the order the photos were selected; a photo's index plus one is the number its cell
     * shows.
     */
    private ArrayList<Photo> mSelectedPhotos = new ArrayList<Photo>();

    private ArrayList<Video> mSelectedVideos = new ArrayList<Video>();

    private AlbumOnSelectListener mOnSelectedListener;

    public AlbumSelectGridView(Context context) {
        super(context);

        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setupViews();
    }

    public AlbumSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setupViews();
    }

    public void setAlbumOnSelectListener(AlbumOnSelectListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * The set is stored before the cursor is swapped, so the rebinding that follows the swap
     * branches on the matching mIsVideo. The adapter is built in setupViews, so after construction
     * the null check always passes.
     */
    public void swapCursor(Cursor cursor, AlbumScaner.MediaSet set) {
        mMediaSet = set;

        if (mPhotoGridAdapter != null) {
            mPhotoGridAdapter.swapCursor(cursor);
        }
    }

    /**
     * Returns the live list rather than a copy, so the caller's changes also change what cells
     * show on their next bind.
     */
    public ArrayList<Photo> selectedPhotos() {
        return mSelectedPhotos;
    }

    public ArrayList<Video> selectedVideos() {
        return mSelectedVideos;
    }

    /**
     * Replaces the whole photo selection and rebuilds mPhotoPaths from each Photo's filePath; null
     * clears both lists. Visible cells show the new state only when they are next bound.
     */
    public void setSelectedPhotots(ArrayList<Photo> photots) {
        mSelectedPhotos.clear();
        mPhotoPaths.clear();
        if (photots != null) {
            mSelectedPhotos.addAll(photots);
            for (Photo p : photots) {
                mPhotoPaths.add(p.filePath);
            }
        }
    }

    /**
     * Replaces the video selection, and null just clears it; videos have no path list to rebuild.
     */
    public void setSelectedVideos(ArrayList<Video> videos) {
        mSelectedVideos.clear();
        if (videos != null) {
            mSelectedVideos.addAll(videos);
        }
    }

    /**
     * Returns a Photo with selected set to false; setPhotoCursorSelected then fills in its id,
     * path and URI.
     */
    public Photo newPhoto() {
        Photo result = new Photo();
        result.selected = false;
        return result;
    }

    /**
     * The layout is inflated with attachToRoot false and then added by hand with addView. The
     * adapter starts with a null cursor, so the grid stays empty until swapCursor supplies data.
     */
    private void setupViews() {

        mPhotoGridContainer = (LinearLayout) mInflater.inflate(R.layout.photo_folder_grid, this,
                false);

        mPhotoGrid = (AlbumGridView) mPhotoGridContainer.findViewById(R.id.grid);
        mPhotoGrid.requestFocus();
        mPhotoGrid.setClickable(true);
        // Spacer so the last row is not hidden behind the bottom bar
        View emptyFooter = new View(mContext);
        emptyFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.main_bottom_height)));
        mPhotoGrid.addFooterView(emptyFooter);
        mPhotoGridAdapter = new PhotoGridAdapter(mContext, null);

        addView(mPhotoGridContainer);

        refreshView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Attaches the adapter to the grid and asks it to redraw; setupViews calls it once, after the
     * container has been added.
     */
    private void refreshView() {
        mPhotoGrid.setAdapter(mPhotoGridAdapter);
        mPhotoGridAdapter.notifyDataSetChanged();
    }

    /**
     * A null URI does nothing. Failures from startActivity, such as no app handling the URI, are
     * printed and swallowed, so a tap never crashes the view.
     */
    private void openVideo(Uri uri) {

        if (uri != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);

                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear scan that returns the first selected Photo with this media id, or null when none
     * matches; bindView uses it to work out the cell's selection number.
     */
    private Photo findSelectedPhoto(long mediaId) {
        Photo result = null;
        for (Photo p : mSelectedPhotos) {
            if (mediaId == p.mediaId) {
                result = p;
                break;
            }
        }
        return result;
    }

    /**
     * Same scan as findSelectedPhoto but returns only the matching photo's file path, or null.
     */
    private String getSelectedPhotoPath(long mediaId) {
        String result = null;
        for (Photo p : mSelectedPhotos) {
            if (mediaId == p.mediaId) {
                result = p.filePath;
                break;
            }
        }
        return result;
    }

    /**
     * Membership test by media id over mSelectedPhotos, stopping at the first match.
     */
    private boolean isPhotoSelected(long mediaId) {
        boolean result = false;
        for (Photo p : mSelectedPhotos) {
            if (mediaId == p.mediaId) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Removing inside the for-each is only safe because the loop breaks right after; continuing
     * would throw ConcurrentModificationException. Notifying a change makes the other photo cells
     * rebind, so their numbers close the gap.
     */
    private void removePhotoCursorSelection(long mediaId) {
        int index = 0;
        for (Photo p : mSelectedPhotos) {
            ++index;
            if (mediaId == p.mediaId) {
                mSelectedPhotos.remove(p);
                mPhotoGridAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adds a photo only when the path is non-null and the file exists on disk, and returns true
     * only in that case. It does not check for duplicates, so callers test isPhotoCursorSelectd
     * first. For id 42 the URI becomes MediaStore's external images URI with "/42" appended.
     */
    private boolean setPhotoCursorSelected(String filePath, long mediaId) {
        if (filePath != null) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(mediaId));
                    Photo photo = newPhoto();
                    photo.selected = true;
                    photo.mediaId = mediaId;
                    photo.filePath = filePath;
                    Log.d("cc", "filepath: " + filePath + " mediaId: " + mediaId);
                    if (uri != null) {
                        photo.contentUri = uri;
                    }
                    mSelectedPhotos.add(photo);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Same check as isPhotoSelected, with any exception from the loop printed and reported as not
     * selected.
     */
    private boolean isPhotoCursorSelectd(long mediaId) {
        try {
            for (Photo p : mSelectedPhotos) {
                if (mediaId == p.mediaId) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Video counterpart of isPhotoCursorSelectd, scanning mSelectedVideos by media id.
     */
    private boolean isVideoCursorSelectd(long mediaId) {
        try {
            for (Video p : mSelectedVideos) {
                if (mediaId == p.mediaId) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Mirrors setPhotoCursorSelected for videos: it needs an existing file, builds the URI from
     * MediaStore's external video URI plus the id, and returns true only when the video was added.
     */
    private boolean setVideoCursorSelected(String filePath, long mediaId) {
        if (filePath != null) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(mediaId));
                    Video video = new Video();
                    video.selected = true;
                    video.mediaId = mediaId;
                    video.filePath = filePath;
                    if (uri != null) {
                        video.contentUri = uri;
                    }
                    mSelectedVideos.add(video);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * The break right after remove keeps the for-each from throwing. No adapter notification
     * follows, because video cells show no number that would need to shift.
     */
    private void removeVideoCursorSelection(long mediaId) {
        for (Video p : mSelectedVideos) {
            if (mediaId == p.mediaId) {
                mSelectedVideos.remove(p);
                break;
            }
        }
    }

    /**
     * Binds each cursor row to a recycled grid cell and attaches click handlers that change the
     * enclosing view's selection lists.
     */
    public class PhotoGridAdapter extends ResourceCursorAdapter {

        private Context mContext;

        public PhotoGridAdapter(Context context, Cursor c) {
            // Flag 0 turns off auto-requery and content-observer registration, so new data arrives
            // only through swapCursor.
            super(context, R.layout.photo_folder_grid_item, c, 0);
            mContext = context;
        }

        /**
         * Runs for each cell as it scrolls into view, often on a recycled view. The selection icon
         * and both listeners are set again on every bind so that they use this row's id and path.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            final ImageView img = (ImageView) view.findViewById(R.id.img);
            final ImageView video_play_icon = (ImageView) view.findViewById(R.id.video_play_icon);

            final RelativeLayout checkboxContainer = (RelativeLayout) view
                    .findViewById(R.id.checkbox_container);
            final ImageView main_head_select = (ImageView) view
                    .findViewById(R.id.main_head_select);
            final TextView main_head_select_index = (TextView) view
                    .findViewById(R.id.main_head_select_index);

            // Every cell in a bind pass takes the same branch, chosen by the current media set and
            // not by the row.
            if (mMediaSet.mIsVideo) {
                video_play_icon.setVisibility(View.VISIBLE);

                String filePath = null;
                // If the cursor read fails, id stays 0 and filePath stays null; a null path makes
                // the select methods return false, so such a cell can't be selected. The long _ID
                // is read as an int.
                int id = 0;
                Uri uri = null;
                try {
                    filePath = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));

                    if (uri != null) {
                        ImageUtil.display(mContext, uri, img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into final locals so the anonymous click listeners can capture this row's
                // values.
                final String mediaFilePath = filePath;
                final int mediaId = id;
                final Uri mediaUri = uri;

                final boolean isCursorSelected = isVideoCursorSelectd(mediaId);
                if (isCursorSelected) {
                    main_head_select.setImageResource(R.drawable.ea_album_picture_item_selected);
                } else {
                    main_head_select.setImageResource(R.drawable.ea_album_picture_item_select);
                }

                checkboxContainer.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Selection is checked again at click time rather than reusing
                        // isCursorSelected, because the lists may have changed since the cell was
                        // bound.
                        if (isVideoCursorSelectd(mediaId)) {
                            main_head_select
                                    .setImageResource(R.drawable.ea_album_picture_item_select);
                            removeVideoCursorSelection(mediaId);
                            if (mOnSelectedListener != null) {
                            }
                        } else {
                            if (setVideoCursorSelected(mediaFilePath, mediaId)) {
                                main_head_select
                                        .setImageResource(R.drawable.ea_album_picture_item_selected);
                                if (mOnSelectedListener != null) {
                                }
                            }
                        }
                    }
                });

                img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openVideo(mediaUri);
                    }
                });

            } else {
                // The image branch hides the play icon and, unlike the video branch, shows a
                // selection number.
                video_play_icon.setVisibility(View.GONE);

                String filePath = null;
                int id = 0;
                try {
                    filePath = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));

                    if (uri != null) {
                        ImageUtil.display(mContext, uri, img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String mediaFilePath = filePath;
                final int mediaId = id;

                // Decides both the icon and the number label for this cell.
                boolean isCursorSelected = isPhotoCursorSelectd(mediaId);

                if (isCursorSelected) {
                    main_head_select.setImageResource(R.drawable.ea_album_picture_item_selected);
                    // For example, if photos with ids 7, 3 and 9 are selected in that order and
                    // this cell is id 3, indexOf gives 1 and the label reads "2".
                    main_head_select_index.setText(""
                            + (mSelectedPhotos.indexOf(findSelectedPhoto(mediaId)) + 1));
                } else {
                    main_head_select.setImageResource(R.drawable.ea_album_picture_item_select);
                    main_head_select_index.setText("");
                }

                checkboxContainer.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isPhotoCursorSelectd(mediaId)) {
                            // Removes the first path equal to this row's path, keeping mPhotoPaths
                            // in step with the removal below.
                            mPhotoPaths.remove(mediaFilePath);
                            main_head_select
                                    .setImageResource(R.drawable.ea_album_picture_item_select);
                            main_head_select_index.setText("");
                            // This also notifies the adapter, so cells of photos selected later
                            // rebind and move their numbers down by one.
                            removePhotoCursorSelection(mediaId);
                            if (mOnSelectedListener != null) {
                            }
                        } else {
                            // The path is recorded only when the photo was actually added, that is
                            // when the file exists; otherwise the cell stays unselected.
                            if (setPhotoCursorSelected(mediaFilePath, mediaId)) {
                                mPhotoPaths.add(mediaFilePath);
                                main_head_select
                                        .setImageResource(R.drawable.ea_album_picture_item_selected);
                                // The photo was just appended, so its label is the new selection
                                // size, for example "3" when it is the third selected.
                                main_head_select_index.setText(""
                                        + (mSelectedPhotos.indexOf(findSelectedPhoto(mediaId)) + 1));
                                if (mOnSelectedListener != null) {
                                }
                            }
                        }
                    }
                });

                img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When any photos are selected, the viewer opens on the full list of
                        // selected paths rather than the tapped image; with none selected it opens
                        // only the tapped photo.
                        if (!mPhotoPaths.isEmpty()) {
                            ImageReaderActivity.startSelf(mContext, mPhotoPaths, null, 0, true, 0);
                        } else {
                            ArrayList<String> currentPhoto = new ArrayList<String>();
                            currentPhoto.add(mediaFilePath);
                            ImageReaderActivity.startSelf(mContext, currentPhoto, 0);
                        }
                    }
                });

            }

        }

    }

}
