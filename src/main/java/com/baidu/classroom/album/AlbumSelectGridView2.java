/*
 * A RelativeLayout that shows a grid of album files, tracks which ones the user picks up to a
 * count limit, and reports each change to a listener. setAlbums supplies the list and fills a
 * path-to-file map, which setSelectedPhotos uses to restore a selection from paths. The inner
 * adapter draws every cell from the shared lists. Tapping a cell's checkbox area toggles its
 * selection after size and count checks, while tapping elsewhere on the cell asks the listener for
 * a preview. The flag mIsUnSelectable is recomputed on each selection change and greys out and
 * disables unselected cells once the limit is reached.
 */
package com.baidu.classroom.album;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.classroom.albummodel.AlbumFile;
import com.baidu.classroom.albummodel.Photo;
import com.baidu.classroom.albummodel.Video;
import com.baidu.skeleton.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumSelectGridView2 extends RelativeLayout {
    /**
     * Upper bound on getSize() for a file to be checkable: 10 * 1024 * 1024 = 10,485,760. A larger
     * file shows a toast on tap and stays unselected.
     */
    private static final int MAX_SELECTABLE_PICTURE_SIZE = 10 * 1024 * 1024;
    private ArrayList<Photo> mSelectedPhotos = new ArrayList<Photo>();
    private ArrayList<Video> mSelectedVideos = new ArrayList<Video>();
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<AlbumFile>();
    /**
     * Selection in pick order. A file's position here plus one is the number drawn on its cell,
     * and the adapter, the listener callbacks and the limit checks all read this list.
     */
    private ArrayList<AlbumFile> mSelectedAlbumFiles = new ArrayList<AlbumFile>();
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mPhotoGridContainer;
    private PhotoGridAdapter mPhotoGridAdapter;
    private AlbumGridView mPhotoGrid;

    /**
     * Lookup from path to file, filled by setAlbums and read by setSelectedPhotos.
     */
    private HashMap<String, AlbumFile> mAlbumPaths = new HashMap<String, AlbumFile>();
    /**
     * Selection limit, 20 unless setMaxSelectCount changes it.
     */
    private int mMaxSelectCount = 20;
    public static String TAG= "PhotoBrowserActivity";

    /**
     * True once the selection size reaches mMaxSelectCount; getView then covers and disables every
     * unselected cell.
     */
    private boolean mIsUnSelectable;
    public AlbumSelectGridView2(Context context) {
        super(context);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupViews();
    }

    public AlbumSelectGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupViews();
    }

    /**
     * The listener hears each toggle, with the whole selection list, and each tap on a cell body.
     */
    public void setAlbumOnSelectListener(AlbumOnSelectListener listener) {
        mOnSelectedListener = listener;
    }

    private AlbumOnSelectListener mOnSelectedListener;

    /**
     * Replaces the shown list and redraws the grid. The path map is added to but not cleared, so a
     * repeated path maps to the newest file and paths from earlier lists remain.
     */
    public void setAlbums(ArrayList<AlbumFile> albumFiles) {
        mAlbumFiles = albumFiles;
        mPhotoGridAdapter.notifyDataSetChanged();

        for (AlbumFile albumFile : albumFiles) {
            mAlbumPaths.put(albumFile.getPath(), albumFile);
        }
    }

    /**
     * Only stores the limit; mIsUnSelectable is recomputed at the next selection change or
     * setSelectedPhotos call.
     */
    public void setMaxSelectCount(int count) {
        mMaxSelectCount = count;
    }

    /**
     * Returns the live list held by the view, not a copy.
     */
    public ArrayList<Photo> selectedPhotos() {
        return mSelectedPhotos;
    }

    public ArrayList<Video> selectedVideos() {
        return mSelectedVideos;
    }

    /**
     * Inflates the grid layout without attaching it, adds an empty footer as tall as
     * main_bottom_height so the last row can scroll clear of that space, then attaches the
     * container and binds the adapter through refreshView.
     */
    private void setupViews() {
        mPhotoGridContainer = (LinearLayout) mInflater.inflate(
                R.layout.photo_folder_grid, this, false);
        mPhotoGrid = (AlbumGridView) mPhotoGridContainer.findViewById(R.id.grid);
        mPhotoGrid.requestFocus();
        mPhotoGrid.setClickable(true);
        View emptyFooter = new View(mContext);
        emptyFooter.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.main_bottom_height)));
        mPhotoGrid.addFooterView(emptyFooter);
        mPhotoGridAdapter = new PhotoGridAdapter(mContext);
        addView(mPhotoGridContainer);
        refreshView();
    }

    /**
     * Rebuilds the selection from paths in the given order by looking each one up in mAlbumPaths,
     * so setAlbums must have been called with those files first. A null list keeps the current
     * selection but still recomputes the limit flag and redraws. With limit 20, passing 20 paths
     * sets mIsUnSelectable and covers every other cell.
     */
    public void setSelectedPhotos(ArrayList<String> selectedPhotoPath) {
        Log.d("PhotoBrowserActivity", "selectedPhotoPath size"
                + (selectedPhotoPath == null ? 0 : selectedPhotoPath.size()));
        if (selectedPhotoPath != null) {
            mSelectedAlbumFiles.clear();
            for (String path : selectedPhotoPath) {
                Log.d("PhotoBrowserActivity", "path is" + path);
                AlbumFile albumFile = mAlbumPaths.get(path);
                mSelectedAlbumFiles.add(albumFile);
            }
        }
        mIsUnSelectable = (mSelectedAlbumFiles.size() >= mMaxSelectCount);
        mPhotoGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Binds the adapter to the grid; called once, from setupViews.
     */
    private void refreshView() {
        mPhotoGrid.setAdapter(mPhotoGridAdapter);
        mPhotoGridAdapter.notifyDataSetChanged();
    }

    public class PhotoGridAdapter extends BaseAdapter {
        private Context mContext;

        public PhotoGridAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Rows come straight from mAlbumFiles, so the count follows whatever list setAlbums
            // last gave.
            return mAlbumFiles.size();
        }

        @Override
        public Object getItem(int item) {
            return mAlbumFiles.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it carries the holder tag; otherwise a fresh
            // cell is inflated and tagged.
            if (convertView == null
                    || !(convertView.getTag() instanceof AlbumImageViewHolder)) {
                convertView = mInflater.inflate(R.layout.photo_folder_grid_item, null);
                AlbumImageViewHolder imageTypeViewHolder = new AlbumImageViewHolder(convertView);
                convertView.setTag(imageTypeViewHolder);
            }
            if (convertView.getTag() instanceof AlbumImageViewHolder) {
                final AlbumImageViewHolder imageTypeViewHolder = (AlbumImageViewHolder) convertView.getTag();
                // The video icon is hidden here for every entry, Video ones included.
                imageTypeViewHolder.playIcon.setVisibility(View.GONE);
                ImageUtil.display(mContext, mAlbumFiles.get(position).getPath(), imageTypeViewHolder.img);
                final AlbumFile albumFile = mAlbumFiles.get(position);
                // Selected cells show their order number: the third file picked has index 2 in
                // mSelectedAlbumFiles and shows 3.
                boolean isCursorSelected = isPhotoCursorSelectd(albumFile);
                if (isCursorSelected) {
                    imageTypeViewHolder.headerSelect
                            .setImageResource(R.drawable.ea_album_picture_item_selected);
                    imageTypeViewHolder.headerSelectIndex
                            .setText(String.valueOf(mSelectedAlbumFiles.indexOf(albumFile) + 1));
                } else {
                    imageTypeViewHolder.headerSelect
                            .setImageResource(R.drawable.ea_album_picture_item_select);
                    imageTypeViewHolder.headerSelectIndex.setText("");
                }

                final AlbumImageViewHolder viewHolder = imageTypeViewHolder;

                // Once the limit is reached, unselected cells get the cover and a disabled
                // checkbox area. Selected cells stay enabled so they can still be unchecked.
                if (mIsUnSelectable && !isPhotoCursorSelectd(albumFile)) {
                    imageTypeViewHolder.checkboxContainer.setEnabled(false);
                    imageTypeViewHolder.cover.setVisibility(View.VISIBLE);
                } else {
                    imageTypeViewHolder.cover.setVisibility(View.INVISIBLE);
                    imageTypeViewHolder.checkboxContainer.setEnabled(true);

                    imageTypeViewHolder.checkboxContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The size check runs before either branch, so an oversized file can
                            // be neither selected here nor unselected here if setSelectedPhotos
                            // restored it.
                            if (isPictureOverSize(albumFile)) return;

                            if (isPhotoCursorSelectd(albumFile)) {
                                // Removing may redraw the whole grid; the holder is then updated
                                // directly so this cell changes even when no redraw happens.
                                removePhotoCursorSelection(albumFile);
                                Log.d("xxx", "set item selectable");
                                viewHolder.headerSelect
                                        .setImageResource(R.drawable.ea_album_picture_item_select);
                                viewHolder.headerSelectIndex.setText("");
                                if (mOnSelectedListener != null) {
                                    mOnSelectedListener.onAlbumSelect(mSelectedAlbumFiles);
                                }
                            } else {
                                // The count check runs only when adding, so deselecting still
                                // works at the limit.
                                if (isPictureOverCount()) return;
                                setPhotoCursorSelected(albumFile);
                                Log.d("xxx", "set item selected");
                                viewHolder.headerSelect
                                        .setImageResource(R.drawable.ea_album_picture_item_selected);
                                viewHolder.headerSelectIndex
                                        .setText(String.valueOf(mSelectedAlbumFiles.indexOf(albumFile) + 1));

                                if (mOnSelectedListener != null) {
                                    mOnSelectedListener.onAlbumSelect(mSelectedAlbumFiles);
                                }
                            }
                        }
                    });
                }

                // A tap on the cell body outside the checkbox area goes to the preview callback
                // with the current selection.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnSelectedListener != null) {
                            mOnSelectedListener.onSingleAlbumPreview(albumFile, mSelectedAlbumFiles);
                        }
                    }
                });
            }

            return convertView;
        }

        class AlbumImageViewHolder {
            ImageView img;
            ImageView headerSelect;
            View cover;
            TextView headerSelectIndex;
            ImageView playIcon;
            RelativeLayout checkboxContainer;

            public AlbumImageViewHolder(View root) {
                img = (ImageView) root.findViewById(R.id.img);
                playIcon = (ImageView) root.findViewById(R.id.video_play_icon);
                checkboxContainer = (RelativeLayout) root.findViewById(R.id.checkbox_container);
                headerSelect = (ImageView) root.findViewById(R.id.main_head_select);
                headerSelectIndex = (TextView) root.findViewById(R.id.main_head_select_index);
                cover = root.findViewById(R.id.unselectable_cover);
            }
        }
    }

    /**
     * Shows a toast and returns true when the file's size exceeds MAX_SELECTABLE_PICTURE_SIZE; a
     * size exactly equal to it passes.
     */
    private boolean isPictureOverSize(AlbumFile albumFile) {
        if (albumFile.getSize() > MAX_SELECTABLE_PICTURE_SIZE) {
            Toast.makeText(mContext, mContext.getString(R.string.album_picture_over_size),
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Returns true with a toast when the selection already holds mMaxSelectCount files; with limit
     * 20, the 21st pick is refused.
     */
    private boolean isPictureOverCount() {
        if (mSelectedAlbumFiles.size() >= mMaxSelectCount) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(
                            R.string.ea_album_task_attach_count_toast), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Drops the file from the selection and recomputes the limit flag. index is the file's
     * position in the shown list, compared with the size of mSelectedPhotos. The grid redraws
     * unless the two match while the limit is still reached, and a redraw renumbers the remaining
     * selected cells.
     */
    public void removePhotoCursorSelection(AlbumFile albumFile) {
        int index = mAlbumFiles.indexOf(albumFile);
        mSelectedAlbumFiles.remove(albumFile);
        mIsUnSelectable = mSelectedAlbumFiles.size() >= mMaxSelectCount;
        boolean needRefreshView = true;
        if (index == mSelectedPhotos.size() && mIsUnSelectable) {
            // the grid stays unselectable, so the views need no refresh
            needRefreshView = false;
        }
        if (needRefreshView)
            mPhotoGridAdapter.notifyDataSetChanged();
    }

    /**
     * Appends to the end of the selection, so the new file takes the next number. The grid redraws
     * only when the limit flag flips; for example, adding the 20th of 20 turns on covers for the
     * rest.
     */
    public void setPhotoCursorSelected(AlbumFile albumFile) {
        mSelectedAlbumFiles.add(albumFile);
        boolean isUnSelectable = mSelectedAlbumFiles.size() >= mMaxSelectCount;
        if (mIsUnSelectable != isUnSelectable) {
            mIsUnSelectable = isUnSelectable;
            mPhotoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Membership uses List.contains, so it depends on AlbumFile's equals.
     */
    private boolean isPhotoCursorSelectd(AlbumFile albumFile) {
        return mSelectedAlbumFiles.contains(albumFile);
    }
}
