/*
 * Shows a task's image attachments as square cells, three per row's worth of screen width. Each
 * cell has a delete button and a progress or retry overlay. Paths are copied once from the first
 * valid TaskDetailListItemInfo, while upload status is read live from that item's map on every
 * bind. Clicks are routed by view id to an OnImageClickListener, with positions stored as view
 * tags. A retry also marks that path as uploading in the shared map.
 */
package com.baidu.eduai.classroom.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.util.GlideUtil;
import com.baidu.eduai.educloud_classroom.R;

import java.util.ArrayList;

/**
 * 作业详情页面图片列表数据适配器
 */
public class TaskDetailImageItemAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "TaskDetailImageItemAdapter";
    private TaskDetailListItemInfo mItemInfo;
    private ArrayList<String> mPaths = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnImageClickListener mOnClickListener;

    /**
     * One third of the screen width after subtracting the horizontal margin. For example, 1080 px
     * screen with a 60 px margin gives (1080 − 60) / 3 = 340 px square cells.
     */
    private int mPictureWidth;

    private boolean mEditable = true;

    public TaskDetailImageItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPictureWidth = (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimensionPixelOffset
                (R.dimen.ea_classroom_task_item_horizontal_margin)) / 3;
    }

    public void setOnClickListener(OnImageClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Only the first call with non-null paths adopts an item. Later calls, even with a different
     * item, only refresh the list, so status changes made elsewhere to the held item show on the
     * next redraw. Paths keep the key order of mImagePaths.
     */
    public void setTaskListItemInfos(TaskDetailListItemInfo items) {
        if (items == null || items.mImagePaths == null) {
            return;
        }
        if (mItemInfo == null) {
            mItemInfo = items;
            mPaths.addAll(items.mImagePaths.keySet());
        }
        notifyDataSetChanged();
    }

    public void setEditable(boolean isEditable) {
        mEditable = isEditable;
    }


    /**
     * Removes the path from the displayed list only; the held item's maps keep it.
     */
    public void removePicture(String path) {
        mPaths.remove(path);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell when there is nothing to reuse or the reused view holds another
        // holder type, then fixes it to the square size.
        if (convertView == null || !(convertView.getTag() instanceof ImageTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_image_single_item, null);
            ImageTypeViewHolder imageTypeViewHolder = new ImageTypeViewHolder(convertView);
            ViewGroup.LayoutParams layoutParams = imageTypeViewHolder.imageView.getLayoutParams();
            layoutParams.width = mPictureWidth;
            layoutParams.height = mPictureWidth;
            imageTypeViewHolder.imageView.setLayoutParams(layoutParams);
            convertView.setTag(imageTypeViewHolder);
        }

        if (convertView.getTag() instanceof ImageTypeViewHolder) {
            final ImageTypeViewHolder imageTypeViewHolder = (ImageTypeViewHolder) convertView.getTag();
            String filePath = mPaths.get(position);
            GlideUtil.display(mContext, filePath, R.drawable.ea_classroom_attach_image_loading, 0, imageTypeViewHolder.imageView);
            imageTypeViewHolder.imageView.setOnClickListener(this);
            imageTypeViewHolder.imageView.setOnClickListener(this);
            // Each clickable child stores the position under its own tag key, so onClick reads the
            // key that matches the view id.
            imageTypeViewHolder.imageView.setTag(R.id.tag_task_image_click_position, position);
            imageTypeViewHolder.delete.setOnClickListener(this);
            imageTypeViewHolder.delete.setTag(R.id.tag_task_image_click_delete_position, position);
            imageTypeViewHolder.mRetryView.setOnClickListener(this);
            imageTypeViewHolder.mRetryView.setTag(R.id.tag_task_image_click_reupload_position, position);
            // Status 1 shows delete only, 2 shows delete and retry, and 3 shows the progress bar.
            // A path with no entry becomes 0 and matches none of these branches.
            if (mItemInfo.uploadImageStatus != null) {
                // 1: 上传成功, 2: 上传失败, 3: 上传中
                final Integer statusValue = mItemInfo.uploadImageStatus.get(filePath);
                final int uploadStatus = statusValue == null ? 0 : statusValue;
                if (uploadStatus == 1) {
                    imageTypeViewHolder.delete.setVisibility(View.VISIBLE);
                    imageTypeViewHolder.progressBar.setVisibility(View.GONE);
                    imageTypeViewHolder.mRetryView.setVisibility(View.GONE);
                } else if (uploadStatus == 2) {
                    imageTypeViewHolder.delete.setVisibility(View.VISIBLE);
                    imageTypeViewHolder.progressBar.setVisibility(View.GONE);
                    imageTypeViewHolder.mRetryView.setVisibility(View.VISIBLE);
                } else if (uploadStatus == 3) {
                    imageTypeViewHolder.delete.setVisibility(View.GONE);
                    imageTypeViewHolder.progressBar.setVisibility(View.VISIBLE);
                    imageTypeViewHolder.mRetryView.setVisibility(View.GONE);
                }
            }
            // This runs after the status branches, so editability alone decides whether delete is
            // visible, including for status 3.
            imageTypeViewHolder.delete.setVisibility(mEditable ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ea_home_list_item_type_image_icon) {
            if (mOnClickListener != null) {
                int position = (int) v.getTag(R.id.tag_task_image_click_position);
                mOnClickListener.onClickImage(position);
            }
        } else if (id == R.id.ea_home_list_item_delete) {
            if (mOnClickListener != null) {
                int position = (int) v.getTag(R.id.tag_task_image_click_delete_position);
                // Delete reports the file path rather than the position, matching removePicture.
                mOnClickListener.onClickDelete(mPaths.get(position));
            }
        } else if (id == R.id.ea_cr_error_retry_view){
            if (mOnClickListener != null) {
                int position = (int) v.getTag(R.id.tag_task_image_click_reupload_position);
                // The listener is notified first, then the path is marked uploading (3) in the
                // shared map. No refresh happens here, so the progress bar appears on the next
                // notifyDataSetChanged.
                mOnClickListener.onClickReUpload(position);
                String filePath = mPaths.get(position);
                mItemInfo.uploadImageStatus.put(filePath, 3);

            }
        }
    }

    private static class ImageTypeViewHolder {
        private ImageView imageView;
        private ImageView delete;
        private ProgressBar progressBar;
        private View mRetryView;

        public ImageTypeViewHolder(View root) {
            imageView = (ImageView) root.findViewById(R.id.ea_home_list_item_type_image_icon);
            delete = (ImageView) root.findViewById(R.id.ea_home_list_item_delete);
            progressBar = (ProgressBar) root.findViewById(R.id.ea_progressbar);
            mRetryView = root.findViewById(R.id.ea_cr_error_retry_view);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnImageClickListener {
        void onClickImage(int position);

        void onClickDelete(String path);

        void onClickReUpload(int position);
    }
}
