/*
 * A white RelativeLayout holding a full-size ListView of media folders. refreshData copies the
 * folders into mImageFolders, which the inner PhotoListAdapter reads directly, then tells the
 * adapter to redraw. Each row shows the folder's cover image and "name（count）". Tapping a row
 * passes that folder to the AlbumOnFolderListListener. Rows are reused through a ChildViewCache
 * stored in each row view's tag.
 */
package com.baidu.classroom.album;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.skeleton.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class AlbumFolderListView extends RelativeLayout {
    private ListView mPhotoList;

    private Context mContext;

    private PhotoListAdapter mPhotoListAdapter;

    private AlbumOnFolderListListener mAlbumOnFolderListListener;

    /**
     * Owned by this view and shared with the adapter. It is created at declaration and never
     * reassigned, so the adapter's null checks never take their null branch.
     */
    private ArrayList<AlbumScaner.MediaSet> mImageFolders = new ArrayList<>();

    public AlbumFolderListView(Context context) {
        super(context);
        mContext = context;
        setBackgroundColor(Color.WHITE);
        setupViews();
    }

    public AlbumFolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setBackgroundColor(Color.WHITE);
        setupViews();
    }

    /**
     * 设置监听器
     *
     * @param listListener 监听对象
     */
    public void setAlbumOnFolderListListener(AlbumOnFolderListListener listListener) {
        mAlbumOnFolderListListener = listListener;
    }

    private void setupViews() {
        // Both constructors end here, so the list exists before refreshData can be called.
        mPhotoList = new ListView(mContext);

        mPhotoListAdapter = new PhotoListAdapter(mContext);

        mPhotoList.setDivider(null);
        mPhotoList.setAdapter(mPhotoListAdapter);
        // -1 for both sizes is MATCH_PARENT, so the list fills this layout.
        mPhotoList.setLayoutParams(new LayoutParams(-1, -1));
        addView(mPhotoList);

    }

    public void refreshData(ArrayList<AlbumScaner.MediaSet> imageFolders) {
        // The caller's list is copied, so later changes to it do not reach the adapter. A null
        // argument makes addAll throw NullPointerException.
        mImageFolders.clear();
        mImageFolders.addAll(imageFolders);
        mPhotoListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public class PhotoListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public PhotoListAdapter(Context context) {
            this.mContext = context;
            mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mImageFolders == null ? 0 : mImageFolders.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageFolders == null ? null : mImageFolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int childPosition, View convertView, ViewGroup parent) {
            View returnedConvertView = convertView;
            final ChildViewCache viewsCache;
            //判断是否缓存
            if (returnedConvertView == null || returnedConvertView.getTag() == null) {
                viewsCache = new ChildViewCache();
                returnedConvertView = mInflater.inflate(R.layout.view_photo_folder_list_item, parent, false);

                viewsCache.ivItemPortrait = (ImageView) returnedConvertView.findViewById(R.id.ivItemPortrait);
                viewsCache.tvItemName = (TextView) returnedConvertView.findViewById(R.id.tvItemName);

                viewsCache.v = returnedConvertView;
            } else {
                returnedConvertView = convertView;
                viewsCache = (ChildViewCache) returnedConvertView.getTag();
            }
            //绑定数据
            bindViews(viewsCache, childPosition);
            //保存到缓存
            returnedConvertView.setTag(viewsCache);
            return returnedConvertView;
        }

        private void bindViews(final ChildViewCache viewCache, int childPosition) {
            final AlbumScaner.MediaSet item = mImageFolders.get(childPosition);

            String portraitUri = item.getCoverThumbnailImagePath();

            // A folder with no cover path gets no image update here. A missing file falls back to
            // the in-memory thumbnail; an existing file is loaded through ImageUtil.
            if (viewCache.ivItemPortrait != null && portraitUri != null) {
                File file = new File(portraitUri);
                if (!file.exists()) {
                    if(item.mCoverThumbnailImage != null) {
                        viewCache.ivItemPortrait.setImageBitmap(item.mCoverThumbnailImage);
                    }
                } else {
                    ImageUtil.display(mContext, file, viewCache.ivItemPortrait);
                }
            }

            if (viewCache.tvItemName != null) {
                // Uses full-width parentheses; for example, a folder named Camera with 12 items
                // reads "Camera（12）".
                viewCache.tvItemName.setText(item.mName + "（" + item.getCount() + "）");
            }

            // The click listener is replaced on every bind, so a reused row reports the folder it
            // currently shows. The listener field is read at click time, so one set after binding
            // still receives the click.
            viewCache.v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mAlbumOnFolderListListener != null) {
                        mAlbumOnFolderListListener.onFolderSelected(item);
                    }
                }
            });

        }

        /**
         * Holds the row's views so reuse skips findViewById. v is the row root that receives the
         * click listener.
         */
        private class ChildViewCache {
            private ImageView ivItemPortrait;
            private TextView tvItemName;
            private View v;
        }

    }
}
