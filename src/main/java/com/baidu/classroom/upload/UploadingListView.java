/*
 * Shows the models of a BaseUploadingQueue as a list, one row per upload with name, status label,
 * byte progress, a delete control and an icon. setUploadQueue installs the queue and starts a
 * Timer that ticks every 200 ms on its own background thread. Each tick posts a message to
 * WorkHandler, which calls refreshView on the handler's thread so PhotoListAdapter rebinds the
 * visible rows. Refreshes are dropped while a finger is down or moving on the list, tracked
 * through a flag shared by the touch listener and refreshView. Detaching from the window stops the
 * timer, and the adapter reads the queue's model list afresh on every count, item and bind call.
 */
package com.baidu.classroom.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.classroom.upload.uploadmodel.TaskAttachmentUploadModel;
import com.baidu.classroom.upload.uploadmodel.UploadModel;
import com.baidu.skeleton.utils.ImageUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UploadingListView extends RelativeLayout {
    private ListView mUploadingListView;
    private Context mContext;
    private PhotoListAdapter mUploadingListAdapter;
    private BaseUploadingQueue mUploadingQueue;
    /**
     * The only message id WorkHandler acts on; the timer task sends it on each tick.
     */
    private static final int MSG_ID_START_REFRESH = 100;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True from a down or move event until the next up or cancel on the list; written by the touch
     * listener and read by refreshView before each refresh.
     */
    private boolean mIsViewTouching;
    private WorkHandler mHandler;

    public UploadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setBackgroundColor(getResources().getColor(R.color.bg_color));
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread constructing this view; the timer task posts to it.
        mHandler = new WorkHandler(this);
        setupViews();
    }

    public UploadingListView(Context context) {
        super(context);
        this.mContext = context;
        setBackgroundColor(getResources().getColor(R.color.bg_color));
        mHandler = new WorkHandler(this);
        setupViews();
    }

    private void setupViews() {
        mUploadingListView = new ListView(mContext);
        mUploadingListAdapter = new PhotoListAdapter(mContext);
        mUploadingListView.setDivider(null);
        mUploadingListView.setAdapter(mUploadingListAdapter);
        mUploadingListView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(mUploadingListView);
        // Returning false leaves every event to the ListView, so scrolling and clicks still work;
        // the listener only records whether a touch is in progress.
        mUploadingListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    mIsViewTouching = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIsViewTouching = false;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Rebinds rows by notifying the adapter, which re-reads the queue's models; a refresh asked
     * for mid-touch is simply dropped and the next timer tick, 200 ms later, tries again.
     */
    public void refreshView() {
        // skip refreshing while the user is touching the list
        if (!mIsViewTouching) {
            if (mUploadingListAdapter != null) {
                mUploadingListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the queue the adapter reads from, redraws at once and restarts the periodic
     * refresh; passing null empties the list because getCount returns 0, but the timer is still
     * started.
     */
    public void setUploadQueue(BaseUploadingQueue uploadingQueue) {
        this.mUploadingQueue = uploadingQueue;
        if (mUploadingListAdapter != null) {
            mUploadingListAdapter.notifyDataSetChanged();
            startTimer();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the periodic refresh once the view leaves the window; only setUploadQueue or a
        // direct startTimer call starts it again.
        stopTimer();
    }

    /**
     * Calling stopTimer first leaves both fields null, so a fresh Timer and TimerTask are always
     * built, since a cancelled Timer or TimerTask cannot be scheduled again; repeated calls leave
     * exactly one timer running.
     */
    public void startTimer() {
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            // run() executes on the Timer's background thread, so it only posts a message and
            // leaves all view work to WorkHandler.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mUploadingListAdapter != null) {
                        Message msg = new Message();
                        msg.what = MSG_ID_START_REFRESH;
                        mHandler.sendMessage(msg);
                    }
                }
            };
        }
        // Zero initial delay, then a 200 ms period, about five refreshes per second.
        mTimer.schedule(mTimerTask, 0, 200);
    }

    /**
     * Cancels and nulls both fields; with nothing running it does nothing, so it can be called
     * repeatedly.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    /**
     * Static and holding the view only through a WeakReference, so queued refresh messages do not
     * keep a detached view reachable; once the view is collected, every message is a no-op.
     */
    private static class WorkHandler extends Handler {

        private WeakReference<UploadingListView> mListViewRef = null;

        public WorkHandler(UploadingListView listView) {
            mListViewRef = new WeakReference<>(listView);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UploadingListView listView = mListViewRef.get();
            if (listView == null) {
                return;
            } else {
                switch (msg.what) {
                    case MSG_ID_START_REFRESH:
                        if (listView != null) {
                            listView.refreshView();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads mUploadingQueue of the enclosing view on every call and keeps no list of its own, so
     * row count and contents follow the queue's current models.
     */
    public class PhotoListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public PhotoListAdapter(Context context) {
            this.mContext = context;
            mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // An unset queue shows as an empty list.
            return mUploadingQueue == null ? 0: mUploadingQueue.getAllModels().size();
        }

        @Override
        public Object getItem(int position) {
            Object obj = mUploadingQueue  == null ?
                    null:
                    mUploadingQueue.getAllModels().get(position);
            return obj;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow row order, not a particular model.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = null;
            ChildViewCache holder = null;
            // A recycled row is reused only if it carries a ChildViewCache tag; otherwise a new
            // row is inflated and its child views are looked up once.
            if ((convertView != null) && (convertView.getTag() != null)) {
                v = convertView;
                holder = (ChildViewCache) v.getTag();
            } else {
                holder = new ChildViewCache();

                // Inflating with attachToRoot false gives the row layout params from the parent
                // without adding it; the ListView adds the row itself.
                v = mInflater.inflate(R.layout.view_uploading_list_item,
                        parent, false);
                holder.ivItemPortrait = (ImageView) v
                        .findViewById(R.id.ivItemPortrait);
                holder.file_icon = (ImageView) v
                        .findViewById(R.id.file_icon);
                holder.tvItemName = (TextView) v
                        .findViewById(R.id.tvItemName);
                holder.status_tv = (TextView) v
                        .findViewById(R.id.status_tv);
                holder.upload_send_total = (TextView) v
                        .findViewById(R.id.upload_send_total);
                holder.delete_rl = (RelativeLayout) v
                        .findViewById(R.id.delete_layout);
                holder.progress_horizontal = (ProgressBar) v
                        .findViewById(R.id.progress_horizontal);

                holder.v = v;
            }

            bindViews(holder, position);
            // The tag is set on every call, so a newly inflated row carries its cache for later
            // recycling.
            v.setTag(holder);

            return v;
        }

        private void bindViews(ChildViewCache viewHolder,
                               int childPosition) {

            // The model is fetched by position here rather than through getItem; a null queue
            // cannot reach this point because getCount would then be 0.
            final UploadModel item = mUploadingQueue.getAllModels().get(childPosition);
            // Only TaskAttachmentUploadModel items can add a result description to the failure
            // label.
            TaskAttachmentUploadModel taskAttachmentUploadModel = null;
            if (item instanceof TaskAttachmentUploadModel) {
                taskAttachmentUploadModel = (TaskAttachmentUploadModel)item ;
            }


            if (viewHolder.tvItemName != null) {
                viewHolder.tvItemName.setText(item.getFileName());
            }

            // Any status value other than the four constants leaves the label text as it was.
            switch (item.getUploadStatus()) {
                case UploadModel.UPLOAD_STATUS_UNSTART:
                    viewHolder.status_tv.setText("准备上传");
                    break;
                case UploadModel.UPLOAD_STATUS_UPLOADING:
                    viewHolder.status_tv.setText("正在上传");
                    break;
                case UploadModel.UPLOAD_STATUS_COMPLETED:
                    viewHolder.status_tv.setText("上传成功");
                    break;
                case UploadModel.UPLOAD_STATUS_FAILED:
                    // When a result description exists, it is appended in parentheses after the
                    // failure label.
                    if (taskAttachmentUploadModel != null && taskAttachmentUploadModel.getUploadResult() != null && taskAttachmentUploadModel.getUploadResult().getDescription() != null) {
                            viewHolder.status_tv.setText("上传失败(" + taskAttachmentUploadModel.getUploadResult().getDescription() + ")");
                    } else {
                        viewHolder.status_tv.setText("上传失败");
                    }
                    break;
                default:
                    break;
            }

            // A total of zero or less is treated as unknown: the size text is hidden, the bar is
            // reset and no ratio is computed.
            if (item.getTotalByte() <= 0) {
                viewHolder.upload_send_total.setVisibility(View.GONE);
                viewHolder.progress_horizontal.setProgress(0);
            } else {
                viewHolder.upload_send_total.setVisibility(View.VISIBLE);
                // Clamping keeps the bar at or below 100 when more bytes are reported than the
                // total.
                long sendByte = Math.min(item.getSendByte(), item.getTotalByte());
                // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the cast truncates, so 2047 of
                // 2048 shows 99.
                int progess = (int)(((sendByte * 1.0f)/(item.getTotalByte() * 1.0f)) * 1.0f * 100);
                viewHolder.progress_horizontal.setProgress(progess);
                // A completed upload shows the full byte count and a full bar even if sendByte
                // lagged behind.
                if (item.getUploadStatus() == UploadModel.UPLOAD_STATUS_COMPLETED) {
                    sendByte = item.getTotalByte();
                    viewHolder.progress_horizontal.setProgress(100);
                }
                viewHolder.upload_send_total.setText(byteToString(sendByte) + "/" + byteToString(item.getTotalByte()));
            }



            // Status overrides applied after the byte-based values: completed forces 100 and
            // total/total, and failed resets the bar and hides the size text. Visibility is set
            // explicitly in each branch because recycled rows keep their earlier state.
            if (item.getUploadStatus() == UploadModel.UPLOAD_STATUS_COMPLETED) {
                viewHolder.progress_horizontal.setProgress(100);
                if (item.getTotalByte() <= 0) {
                    viewHolder.upload_send_total.setVisibility(View.GONE);
                } else {
                    viewHolder.upload_send_total.setText(byteToString(item.getTotalByte()) + "/" + byteToString(item.getTotalByte()));
                }
            } else if (item.getUploadStatus() == UploadModel.UPLOAD_STATUS_FAILED) {
                viewHolder.progress_horizontal.setProgress(0);
                viewHolder.upload_send_total.setVisibility(View.GONE);
            }


            // Each bind replaces the previous listener; it captures the model itself, so a click
            // removes that model even if positions have shifted, then redraws the list.
            viewHolder.delete_rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUploadingQueue.removeTaskFromQueueListView(item);
                    if (mUploadingListAdapter != null) {
                        mUploadingListAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Icon sources are tried in order: content Uri, then local file path, then URL, each
            // loaded into the portrait view; with none set, a type icon from FileIconType is shown
            // instead.
            if (item.getIconContentUri() != null && !item.getIconContentUri().equals("")) {
                viewHolder.file_icon.setVisibility(View.GONE);
                viewHolder.ivItemPortrait.setVisibility(View.VISIBLE);
                ImageUtil.display(mContext, item.getIconContentUri(), viewHolder.ivItemPortrait);
            } else {
                if (item.getIconFilePath() != null && !item.getIconFilePath().equals("")) {
                    viewHolder.file_icon.setVisibility(View.GONE);
                    viewHolder.ivItemPortrait.setVisibility(View.VISIBLE);
                    ImageUtil.display(mContext, item.getIconFilePath(), viewHolder.ivItemPortrait);
                } else if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {
                    viewHolder.file_icon.setVisibility(View.GONE);
                    viewHolder.ivItemPortrait.setVisibility(View.VISIBLE);
                    ImageUtil.display(mContext, item.getIconUrl(), viewHolder.ivItemPortrait);
                } else {
                    viewHolder.file_icon.setVisibility(View.VISIBLE);
                    viewHolder.ivItemPortrait.setVisibility(View.GONE);
                    Drawable drawable = FileIconType.getFileIcon(mContext, item.getFileName(), item.getFilePath());
                    viewHolder.file_icon.setImageDrawable(drawable);
                }
            }
        }

        /**
         * Formats a byte count in 1024-based units. Below 1024 it returns the plain number, so 512
         * gives "512". Below 1024*1024 it returns whole kilobytes, truncated, so 1536 gives "1k".
         * Larger counts become megabytes with at most two decimals, so 1572864 gives "1.5M".
         * Negative counts fall into the first branch.
         */
        public String byteToString(long byteCount) {
            String res = "";
            if (byteCount < 1024) {
                res = "" + byteCount;
            } else if (byteCount < (1024 * 1024)) {
                res = (int) byteCount / 1024 + "k";
            } else {
                DecimalFormat df = new DecimalFormat("###.##");
                res = df.format((byteCount * 1.0f) / (1024 * 1024f) * 1.0f) + "M";
            }
            return res;
        }


        /**
         * Per-row cache of child views, so findViewById runs only when a row is inflated and not
         * on every rebind.
         */
        private class ChildViewCache {
            private ImageView file_icon;
            private TextView tvItemName;
            private TextView status_tv;
            private TextView upload_send_total;
            private ImageView ivItemPortrait;
            private RelativeLayout delete_rl;
            private ProgressBar progress_horizontal;

            private View v;
        }

    }
}
