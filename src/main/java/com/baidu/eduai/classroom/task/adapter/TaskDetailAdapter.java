/*
 * Displays one task's details as a list of typed rows, such as a title, time, comment, audio,
 * image grid, link, mind-map, video, document, rejection and attachment icon. getView reads each
 * item's type and hands off to a per-type handler, which reuses or inflates a row, binds it
 * through a view holder and then sets padding and background. Audio rows are not recycled: each
 * item keeps its own cached view, and items pass playback requests to each other through their
 * needStopPlaying and isStartPlaying flags followed by a refresh. Deletes and re-upload taps go to
 * the attach listener and UploadManager, and the host reports upload results back through
 * onUploadFail and onUploadSuccess.
 */
package com.baidu.eduai.classroom.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.classroom.photobrowser.ImageReaderActivity;
import com.baidu.eduai.classroom.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.classroom.task.model.TaskDetailInfo;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.upload.UploadManager;
import com.baidu.eduai.classroom.task.util.PathUtil;
import com.baidu.eduai.classroom.task.view.AudioItemView;
import com.baidu.eduai.classroom.widgets.NoHeightLimitGridView;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.util.FontUtil;
import com.baidu.eduai.logger.Logger;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class TaskDetailAdapter extends BaseAdapter {

    /**
     * Lets the host react when the user deletes an attachment or asks to upload a failed one
     * again. Both callbacks fire only when a listener has been set.
     */
    public interface OnAttachListener {
        void onAttachDelete(String filePath);
        void onAttachReUpload(TaskDetailListItemInfo info);
    }
    private Context mContext;
    /**
     * Side padding in pixels, read once from a dimension resource in initData. Rows without
     * noHorizontalPadding use it on their left and right.
     */
    private int mItemPadding;
    /**
     * Extra top padding in pixels, used only by title rows whose item has topPadding set.
     */
    private int mItemTopPadding;
    private LayoutInflater mInflater;

    /**
     * Backing list for the adapter. It starts empty so getCount works before setTaskDetailInfo is
     * called.
     */
    private ArrayList<TaskDetailListItemInfo> mTaskListItemInfo = new ArrayList<>();
    private TaskDetailInfo mTaskDetailInfo;
    private OnAttachListener mAttachListener;
    /**
     * Passed to each audio view as its removable flag and to each image grid adapter as its
     * editable flag. setEditable rebinds every row so the change shows at once.
     */
    private boolean mEditable = true;
    // Audio item views are kept per item so playback state survives list refreshes
    private HashMap<TaskDetailListItemInfo, View> mAudioHolderMap = new HashMap<>();


    public TaskDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initData();
    }

    /**
     * Runs from the constructor, so both paddings are ready before the first getView call.
     */
    private void initData() {
        mItemPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_classroom_task_result_item_bg_padding);
        mItemTopPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.ea_classroom_task_result_item_bg_top_padding);
    }

    public void setAttachListener(OnAttachListener listener) {
        mAttachListener = listener;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to it
     * show on the next refresh. A null list is stored but causes no refresh.
     */
    public void setTaskDetailInfo(ArrayList<TaskDetailListItemInfo> listItemInfos) {
        mTaskListItemInfo = listItemInfos;
        if (mTaskListItemInfo != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets needStopPlaying to the opposite of isVisible on every audio item, then refreshes if at
     * least one audio item exists. For example, when the page is hidden the flag becomes true and
     * the next bind calls pause() on that item's view. When the page is shown again the flag
     * becomes false, which only stops further pausing and does not resume playback.
     */
    public void onPageVisibleChange(boolean isVisible) {
        if (mTaskListItemInfo == null || mTaskListItemInfo.isEmpty()) {
            return;
        }
        boolean needRefresh = false;
        for (TaskDetailListItemInfo info : mTaskListItemInfo) {
            if (info.type == TASK_TYPE_AUDIO) {
                needRefresh = true;
                info.needStopPlaying = !isVisible;
            }
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks every audio item for destruction and destroys its player if one exists. Each destroy
     * is wrapped in its own try, so one failing player does not stop the loop. No refresh follows,
     * since the page is going away.
     */
    public void onPageDestroy() {
        if (mTaskListItemInfo == null || mTaskListItemInfo.isEmpty()) {
            return;
        }
        for (TaskDetailListItemInfo info : mTaskListItemInfo) {
            if (info.type == TASK_TYPE_AUDIO) {
                info.needDestroyPlaying = true;
                if (info.player != null) {
                    try {
                        info.player.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        notifyDataSetChanged();
    }

    /**
     * The item's type field is used directly as the view type. Android requires it to lie between
     * 0 and getViewTypeCount() - 1, which here means 0 to 10.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d("xxx", "" + position + " " +  mTaskListItemInfo.get(position).type);
        return mTaskListItemInfo.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Eleven types, matching the codes 0 to 10 declared below.
        return TASK_ITEM_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mTaskListItemInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaskListItemInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across inserts or deletes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reusedView = null;
        switch (getItemViewType(position)) {
            case TASK_TYPE_TITLE:
                reusedView = handleTaskTitleViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_TIME:
                reusedView = handleTaskTimeViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_COMMENT:
                reusedView = handleTaskCommentViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_AUDIO:
                reusedView = handleAudioViewType(position, convertView, parent);
                setAudioItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_IMAGE:
                reusedView = handleImageViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_LINK:
                reusedView = handleLinkViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_NAOTU:
                reusedView = handleNaoTuViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_VIDEO:
                reusedView = handleVideoViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_DOCUMENT:
                reusedView = handleDocumentViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_REJECT_TAG:
                reusedView = handleRejectViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            case TASK_TYPE_ATTACH_ICON:
                reusedView = handleAttachIconViewType(position, convertView, parent);
                setItemBgColor(position, (ViewGroup)reusedView);
                break;
            default:
                break;
        }
        return reusedView;
    }

    /**
     * Colors the row's first child, using ea_f8f8f8 when the item has isDarkenBg set and ea_ffffff
     * otherwise. A row with no children is left unchanged.
     */
    private void setItemBgColor(int position, ViewGroup resultView) {
        if (resultView.getChildCount() > 0) {
            if (mTaskListItemInfo.get(position).isDarkenBg) {
                resultView.getChildAt(0).setBackgroundColor(mContext.getResources().getColor(R.color.ea_f8f8f8));
            } else {
                resultView.getChildAt(0).setBackgroundColor(mContext.getResources().getColor(R.color.ea_ffffff));
            }
        }
    }

    /**
     * For audio rows, colors the inner background view found by its id with the same two colors
     * that setItemBgColor uses.
     */
    private void setAudioItemBgColor(int position, ViewGroup resultView) {
        boolean isDarkenBg = mTaskListItemInfo.get(position).isDarkenBg;
        View innerBgColor = resultView.findViewById(R.id.ea_home_list_item_type_audio_inner_bg_color);
        innerBgColor.setBackgroundColor(isDarkenBg ? mContext.getResources().getColor(R.color.ea_f8f8f8) : mContext.getResources().getColor(R.color.ea_ffffff));
    }

    private View handleTaskTitleViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof AudioTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_title_type_item_layout, parent, false);
            TitleTypeViewHolder titleTypeViewHolder = new TitleTypeViewHolder(convertView);
            convertView.setTag(titleTypeViewHolder);
        }
        if (convertView.getTag() instanceof TitleTypeViewHolder) {
            TitleTypeViewHolder titleTypeViewHolder = (TitleTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            titleTypeViewHolder.title.setText(info.describle);
            // noHorizontalPadding takes priority over topPadding. For example, an item with both
            // set gets 0 on all sides, while one with only topPadding gets mItemPadding on the
            // left and right and mItemTopPadding on top.
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else if (info.topPadding) {
                convertView.setPadding(mItemPadding, mItemTopPadding, mItemPadding, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    private View handleTaskTimeViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof AudioTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_time_stamp_type_item_layout, parent, false);
            TimeTypeViewHolder timeTypeViewHolder = new TimeTypeViewHolder(convertView);
            convertView.setTag(timeTypeViewHolder);
        }
        if (convertView.getTag() instanceof TimeTypeViewHolder) {
            TimeTypeViewHolder timeTypeViewHolder = (TimeTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            timeTypeViewHolder.timeStamp.setText(info.describle);
            // Colors the given keyword inside the timestamp text with #ff5151, after the text has
            // been set.
            FontUtil.highLightKeyWord(timeTypeViewHolder.timeStamp, "晚交", "#ff5151");
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    private View handleTaskCommentViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof AudioTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_comment_type_item_layout, parent, false);
            CommentTypeViewHolder commentTypeViewHolder = new CommentTypeViewHolder(convertView);
            convertView.setTag(commentTypeViewHolder);
        }
        if (convertView.getTag() instanceof CommentTypeViewHolder) {
            CommentTypeViewHolder commentTypeViewHolder = (CommentTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            commentTypeViewHolder.comment.setText(info.describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    /**
     * Audio rows ignore the recycled convertView and use the view cached for this item. As a
     * result, the same AudioItemView, and the playback it holds, comes back to the same item on
     * every refresh or scroll.
     */
    private View handleAudioViewType(int position, View convertView, ViewGroup parent) {

        final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
        if (info != null) {
            convertView = mAudioHolderMap.get(info);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ea_classroom_task_list_audio_type_item_layout_1, parent, false);
                AudioTypeViewHolder audioTypeViewHolder = new AudioTypeViewHolder(convertView);
                convertView.setTag(audioTypeViewHolder);
                // The new view is cached under the item object, so later binds for this item
                // return it instead of inflating another.
                mAudioHolderMap.put(info, convertView);
            }
        }

        if (convertView.getTag() instanceof AudioTypeViewHolder) {
            AudioTypeViewHolder audioTypeViewHolder = (AudioTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info1 = mTaskListItemInfo.get(position);
            audioTypeViewHolder.audioItemView.setData(info1);
            audioTypeViewHolder.audioItemView.setRemovable(mEditable);
            // The delete, retry and playback listeners are set again on every bind. Each one
            // captures the item bound at this moment.
            audioTypeViewHolder.audioItemView.setDeleteListener(new AudioItemView.IDeleteAudioItemListener() {
                @Override
                public void onDeleteAudioItem(TaskDetailListItemInfo data) {
                    // Nothing is removed unless a listener is set.
                    if (mAttachListener != null) {
                        // Path and id are read before the item is removed, so the calls after the
                        // removal still have them.
                        String path = data.path;
                        long id = data.id;
                        mTaskListItemInfo.remove(data);
                        // Removing the cached view along with the list entry keeps a later item
                        // from picking up this item's view.
                        mAudioHolderMap.remove(data);
                        PathUtil.deleteAudioFile(data.path);
                        notifyDataSetChanged();
                        mAttachListener.onAttachDelete(path);
                        UploadManager.getInstance().deleteAttach(id, path);
                    }
                }
            });

            audioTypeViewHolder.audioItemView.setErrRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAttachListener != null) {
                        Log.d("upload", "on retry audio upload");
                        mAttachListener.onAttachReUpload(info1);
                    }
                }
            });

            audioTypeViewHolder.audioItemView.setPlayingCallback(new AudioItemView.IMediaPlayingCallback() {
                @Override
                public void onStart(TaskDetailListItemInfo data) {
                    Logger.i("---->>>111 onStart audioTypeViewHolder.audioItemView: info:" + info1.hashCode());
                    // The flag changes run only when the list is non-null and non-empty and the
                    // item is not null. The refresh runs either way.
                    if (data!=null && mTaskListItemInfo!=null && !mTaskListItemInfo.isEmpty()){
                        data.needStopPlaying = false;
                        data.isStartPlaying = true;
                        for (TaskDetailListItemInfo info : mTaskListItemInfo){
                            if (info.type == TaskDetailAdapter.TASK_TYPE_AUDIO
                                    && data != info
                                    && info.isStartPlaying) {
                                Logger.i("---->>>onStart audioTypeViewHolder.audioItemView: info:" + info1.hashCode());
                                info.needStopPlaying = true;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onPause(TaskDetailListItemInfo data) {
                    notifyDataSetChanged();
                }

                @Override
                public void onStop(TaskDetailListItemInfo data) {
                    notifyDataSetChanged();
                }

                @Override
                public void onResume(TaskDetailListItemInfo data) {
                    if (data!=null && mTaskListItemInfo!=null && !mTaskListItemInfo.isEmpty()){
                        data.needStopPlaying = false;
                        data.isStartPlaying = true;
                        for (TaskDetailListItemInfo info : mTaskListItemInfo){
                            if (info.type == TaskDetailAdapter.TASK_TYPE_AUDIO
                                    && data != info
                                    && info.isStartPlaying) {
                                Logger.i("---->>>onResume audioTypeViewHolder.audioItemView: info:" + info1.hashCode());
                                info.needStopPlaying = true;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onError(TaskDetailListItemInfo data) {
                    notifyDataSetChanged();
                }

                @Override
                public void onEnd(TaskDetailListItemInfo data) {
                    // When playback ends naturally, both flags are cleared so this item no longer
                    // counts as playing when another item starts.
                    data.needStopPlaying = false;
                    data.isStartPlaying = false;
                    notifyDataSetChanged();
                }
            });
            // This is the point where the needStopPlaying flags set by onPageVisibleChange,
            // onStart and onResume take effect. Each bind of a flagged item calls pause() on its
            // view.
            if (info1.needStopPlaying) {
                audioTypeViewHolder.audioItemView.pause();
                Logger.i("---->>>audioTypeViewHolder.needStopPlaying:" + audioTypeViewHolder.audioItemView.hashCode() + " info:" + info1.hashCode());
            }

            if (info1.noHorizontalPadding) {
                audioTypeViewHolder.itemContainer.setPadding(0, 0, 0, 0);
            } else {
                audioTypeViewHolder.itemContainer.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    /**
     * Builds a fresh grid adapter on every bind. It shows the item's images and sends taps back
     * here.
     */
    private View handleImageViewType(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof ImageTypeViewHolder)) {
            Log.d("xxx", "image type view init");
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_image_type_item_layout, parent, false);
            ImageTypeViewHolder imageTypeViewHolder = new ImageTypeViewHolder(convertView);
            convertView.setTag(imageTypeViewHolder);
        }
        if (convertView != null && convertView.getTag() instanceof ImageTypeViewHolder) {
            ImageTypeViewHolder imageTypeViewHolder = (ImageTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);

            // The images are stored as a map from local path to attachment id, and its keys are
            // the paths shown.
            final Set<String> keysSet = info.mImagePaths.keySet();

            // The viewer receives the paths in the map's key order together with the tapped index.
            // This works as long as the grid lists the paths in that same order.
            final ArrayList<String> paths = new ArrayList<>(keysSet);
            final TaskDetailImageItemAdapter taskDetailImageItemAdapter = new TaskDetailImageItemAdapter(mContext);
            taskDetailImageItemAdapter.setTaskListItemInfos(info);
            taskDetailImageItemAdapter.setEditable(mEditable);
            taskDetailImageItemAdapter.setOnClickListener(new TaskDetailImageItemAdapter.OnImageClickListener() {
                @Override
                public void onClickImage(int position) {
                    ImageReaderActivity.startSelf(mContext, paths, position);
                }

                @Override
                public void onClickDelete(String path) {
                    if (mAttachListener != null) {
                        // The attachment id is looked up under the path before that key is
                        // removed, because the removal would discard it.
                        UploadManager.getInstance().deleteAttach(info.mImagePaths.get(path), path);
                        Log.d("upload", "on image delete" + path);
                        info.mImagePaths.remove(path);
                        notifyDataSetChanged();
                        mAttachListener.onAttachDelete(path);
                    }
                }

                @Override
                public void onClickReUpload(int position) {
                    if (mAttachListener != null) {
                        Log.d("upload", "on retry image upload");
                        // The whole item is passed to the listener, not only the tapped image, so
                        // the host decides which of its images to upload again.
                        mAttachListener.onAttachReUpload(info);
                        notifyDataSetChanged();
                    }
                }
            });
            imageTypeViewHolder.gridView.setAdapter(taskDetailImageItemAdapter);

            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    /**
     * Sets the rounded image's border to the given color with a width of 1f.
     */
    private void setImageBorder(RoundedImageView roundedImageView, ColorStateList bgColor) {
        roundedImageView.setBorderColor(bgColor);
        roundedImageView.setBorderWidth(1f);
    }

    private View handleLinkViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof LinkTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_link_type_item_layout, parent, false);
            LinkTypeViewHolder linkTypeViewHolder = new LinkTypeViewHolder(convertView);
            convertView.setTag(linkTypeViewHolder);
        }
        if (convertView.getTag() instanceof LinkTypeViewHolder) {
            LinkTypeViewHolder linkTypeViewHolder = (LinkTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            linkTypeViewHolder.fileName.setText(info.describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }

            // Tapping a link row opens ThirdWebViewActivity on the item's path, with describle as
            // the title.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ThirdWebViewActivity.actionView(mContext, info.path, null, false, info.describle);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private View handleNaoTuViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof NaoTuViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_naotu_type_item_layout, parent, false);
            NaoTuViewHolder naoTuViewHolder = new NaoTuViewHolder(convertView);
            convertView.setTag(naoTuViewHolder);
        }
        if (convertView.getTag() instanceof NaoTuViewHolder) {
            NaoTuViewHolder naoTuViewHolder = (NaoTuViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            naoTuViewHolder.fileName.setText(info.describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike link rows, mind-map rows open the item's url field rather than its
                    // path.
                    Intent intent = ThirdWebViewActivity.actionView(mContext, info.url, null, false, info.describle);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    private View handleVideoViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof VideoTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_video_type_item_layout, parent, false);
            VideoTypeViewHolder videoTypeViewHolder = new VideoTypeViewHolder(convertView);
            convertView.setTag(videoTypeViewHolder);
        }
        if (convertView.getTag() instanceof VideoTypeViewHolder) {
            VideoTypeViewHolder videoTypeViewHolder = (VideoTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            // Only the name is bound. The holder's duration and delete views keep whatever the
            // layout or a previous bind gave them.
            videoTypeViewHolder.fileName.setText(info.describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    private View handleDocumentViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof DocumentTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_document_type_item_layout, parent, false);
            DocumentTypeViewHolder documentTypeViewHolder = new DocumentTypeViewHolder(convertView);
            convertView.setTag(documentTypeViewHolder);
        }
        if (convertView.getTag() instanceof DocumentTypeViewHolder) {
            DocumentTypeViewHolder documentTypeViewHolder = (DocumentTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            documentTypeViewHolder.fileName.setText(info.describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    private View handleRejectViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof RejectTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_reject_type_item_layout, parent, false);
            RejectTypeViewHolder rejectTypeViewHolder = new RejectTypeViewHolder(convertView);
            convertView.setTag(rejectTypeViewHolder);
        }
        if (convertView.getTag() instanceof RejectTypeViewHolder) {
            RejectTypeViewHolder rejectTypeViewHolder = (RejectTypeViewHolder) convertView.getTag();
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            rejectTypeViewHolder.rejectReason.setText(mTaskListItemInfo.get(position).describle);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    /**
     * The icon row has no per-item content, so binding only sets its padding.
     */
    private View handleAttachIconViewType(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof AttachIconTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_classroom_task_list_attach_icon_type_item_layout, parent, false);
            AttachIconTypeViewHolder attachIconTypeViewHolder = new AttachIconTypeViewHolder(convertView);
            convertView.setTag(attachIconTypeViewHolder);
        }
        if (convertView.getTag() instanceof AttachIconTypeViewHolder) {
            final TaskDetailListItemInfo info = mTaskListItemInfo.get(position);
            if (info.noHorizontalPadding) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(mItemPadding, 0, mItemPadding, 0);
            }
        }
        return convertView;
    }

    /**
     * Type codes that items store in their type field and that getItemViewType returns. The switch
     * in getView has no branch for TASK_TYPE_UNKNOWN.
     */
    public static final int TASK_TYPE_TITLE = 0;
    public static final int TASK_TYPE_TIME = 1;
    public static final int TASK_TYPE_ATTACH_ICON = 2;
    public static final int TASK_TYPE_AUDIO = 3;
    public static final int TASK_TYPE_IMAGE = 4;
    public static final int TASK_TYPE_LINK = 5;
    public static final int TASK_TYPE_NAOTU = 6;
    public static final int TASK_TYPE_VIDEO = 7;
    public static final int TASK_TYPE_DOCUMENT = 8;
    public static final int TASK_TYPE_REJECT_TAG = 9;
    public static final int TASK_TYPE_COMMENT = 10;
    public static final int TASK_TYPE_UNKNOWN = -1;
    /**
     * Counts the codes 0 to 10. It must grow if a new type code is added.
     */
    private static final int TASK_ITEM_TYPE_COUNT = 11;

    private static class TitleTypeViewHolder {
        private TextView title;

        public TitleTypeViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_title);
        }
    }

    private static class TimeTypeViewHolder {
        private TextView timeStamp;

        public TimeTypeViewHolder(View convertView) {
            timeStamp = (TextView) convertView.findViewById(R.id.ea_home_list_item_timestamp);
        }
    }

    private static class CommentTypeViewHolder {
        private TextView comment;

        public CommentTypeViewHolder(View convertView) {
            comment = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_comment);
        }
    }

    private static class AudioTypeViewHolder {
        private AudioItemView audioItemView;
        private View itemContainer;

        public AudioTypeViewHolder(View convertView) {
            // The audio layout's root view is itself the AudioItemView. This cast depends on the
            // root of that layout being that class.
            audioItemView = (AudioItemView) convertView;
            itemContainer = convertView.findViewById(R.id.ea_home_list_item_type_audio_container);
        }
    }

    private static class ImageTypeViewHolder {
        private NoHeightLimitGridView gridView;

        public ImageTypeViewHolder(View convertView) {
            gridView = (NoHeightLimitGridView) convertView.findViewById(R.id.ea_classroom_task_list_image_gridview);
        }
    }

    private static class LinkTypeViewHolder {
        private TextView fileName;
        private ImageView delete;

        public LinkTypeViewHolder(View convertView) {
            fileName = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_link_name);
            delete = (ImageView) convertView.findViewById(R.id.ea_home_list_item_delete);
        }
    }

    private static class NaoTuViewHolder {
        private TextView fileName;
        private ImageView delete;

        public NaoTuViewHolder(View convertView) {
            fileName = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_naotu_name);
            delete = (ImageView) convertView.findViewById(R.id.ea_home_list_item_delete);
        }
    }

    private static class VideoTypeViewHolder {
        private TextView fileName;
        private TextView duration;
        private ImageView delete;

        public VideoTypeViewHolder(View convertView) {
            fileName = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_video_name);
            duration = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_video_describle);
            delete = (ImageView) convertView.findViewById(R.id.ea_home_list_item_delete);
        }
    }

    private static class DocumentTypeViewHolder {
        private TextView fileName;

        public DocumentTypeViewHolder(View convertView) {
            fileName = (TextView) convertView.findViewById(R.id.ea_home_list_item_type_document_name);
        }
    }

    private static class RejectTypeViewHolder {
        private TextView rejectReason;

        public RejectTypeViewHolder(View convertView) {
            rejectReason = (TextView) convertView.findViewById(R.id.ea_task_result_list_item_type_reject_reason);
        }
    }

    private static class AttachIconTypeViewHolder {
        private TextView attachIcon;

        public AttachIconTypeViewHolder(View convertView) {
            attachIcon = (TextView) convertView.findViewById(R.id.ea_task_result_list_item_type_attach_icon);
        }
    }

    /**
     * Finds the item that owns filePath: an audio item whose path equals it, or an image item
     * whose map contains it as a key. It stores status 2 there and refreshes once for each match.
     * An image item's per-image status map is created the first time it is needed.
     */
    public void onUploadFail(String filePath) {
        Log.d("upload", "failure info " + filePath);
        for (TaskDetailListItemInfo info : mTaskListItemInfo) {
            if (info.type == TASK_TYPE_AUDIO && info.path != null && info.path.equals(filePath)) {
                Log.d("upload", "find failure");
                info.uploadStatus = 2;
                notifyDataSetChanged();
            } else if (info.type == TASK_TYPE_IMAGE && info.mImagePaths.keySet().contains(filePath)) {
                Log.d("upload", "find failure");
                if (info.uploadImageStatus == null) {
                    info.uploadImageStatus = new HashMap<>();
                }
                info.uploadImageStatus.put(filePath, 2);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores status 1 for the matching item along with the server id. The delete paths read these
     * ids later: data.id for audio and the mImagePaths value for images.
     */
    public void onUploadSuccess(String filePath, long id) {
        Log.d("upload", "success info " + filePath);
        for (TaskDetailListItemInfo info : mTaskListItemInfo) {
            if (info.type == TASK_TYPE_AUDIO && info.path != null && info.path.equals(filePath)) {
                Log.d("upload", "find success");
                info.uploadStatus = 1;
                info.id = id;
                notifyDataSetChanged();
            } else if (info.type == TASK_TYPE_IMAGE && info.mImagePaths.keySet().contains(filePath)) {
                Log.d("upload", "find success");
                if (info.uploadImageStatus == null) {
                    info.uploadImageStatus = new HashMap<>();
                }
                // Overwrites the image's entry with the id returned by the upload. onClickDelete
                // later passes this id to UploadManager.deleteAttach.
                info.mImagePaths.put(filePath, id);
                info.uploadImageStatus.put(filePath, 1);

                notifyDataSetChanged();
            }
        }
    }
}
