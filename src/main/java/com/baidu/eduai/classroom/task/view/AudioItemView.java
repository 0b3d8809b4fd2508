/*
 * Binds one audio list item's data object to a row and plays it with a player stored on that data,
 * so playback state outlives the view being rebound. setData removes this view's listeners from
 * the previous data's player, attaches them to the new data's player (creating it if absent), then
 * redraws from playingStatus and uploadStatus. Player events are mapped to playingStatus codes
 * kept on the data and forwarded to the playing callback, while a timer proxy's ticks refresh the
 * progress text and seek bar. setData must run before any touch, click or player event, because
 * those handlers read mData directly.
 */
package com.baidu.eduai.classroom.task.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.eduai.audio.player.DataSource;
import com.baidu.eduai.audio.player.OnBufferingListener;
import com.baidu.eduai.audio.player.OnErrorEventListener;
import com.baidu.eduai.audio.player.OnPlayerEventListener;
import com.baidu.eduai.audio.player.SysMediaPlayer;
import com.baidu.eduai.audio.player.TimerCounterProxy;
import com.baidu.eduai.classroom.home.common.view.LoadingView;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.util.TimeUtil;
import com.baidu.eduai.educloud_classroom.R;
import com.baidu.eduai.frame.util.ClickUtil;
import com.baidu.eduai.logger.Logger;

import java.io.File;

public class AudioItemView extends RelativeLayout {
    private Context mContext;
    private SysMediaPlayer mPlayer;
    private View mRoot;
    private TaskDetailListItemInfo mData;
    private RelativeLayout bgContainer;
    private LoadingView mLoadingView;
    private TextView fileName;
    private TextView playProgress;
    private TextView mErrorRetryView;
    private TextView fileLength;
    private ImageView audioIcon;
    private ImageView delete;
    private SeekBar seekbar;
    private IMediaPlayingCallback mCallBack;
    private View.OnClickListener mErrRetryClickListener;
    private IDeleteAudioItemListener mDeleteListerner;

    private TimerCounterProxy mTimerCounterProxy;
    /**
     * Runs on each timer proxy tick. It returns early while the duration is not positive or the
     * position is negative, and otherwise writes the percent and formatted times onto the data
     * before updating the views.
     */
    private TimerCounterProxy.OnCounterUpdateListener mOnCounterUpdateListener = new TimerCounterProxy.OnCounterUpdateListener() {
        @Override
        public void onCounter() {
            int curr = getCurrentPosition();
            int duration = getDuration();
            if (duration <= 0 || curr < 0) {
                return;
            }
            String currentTime = TimeUtil.formatTime(curr);
            String durationTime = TimeUtil.formatTime(duration);
            // Integer percent, truncated: curr 45000 with duration 180000 gives 45000 * 100 /
            // 180000 = 25.
            int p = (curr * 100 / duration);

            Logger.i("AudioItemView" + "###onCounter" + " curr:" + curr + " duration:" + duration + " progress:" + p);

            // Kept on the data, not only in the views, so refreshPlayingStatusUi can redraw the
            // same progress when the data is bound again.
            mData.playProgress = p;
            mData.currenyPlay = currentTime;
            mData.durrentPlay = durationTime;
            playProgress.setText(currentTime);
            fileLength.setText(durationTime);
            seekbar.setProgress(mData.playProgress);
        }
    };

    /**
     * Hands every event to the timer proxy, maps the code to a playingStatus on the data, then
     * fires onStart or onEnd in a second, separate chain.
     */
    private OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            Logger.i("---" + "AudioItemView" + "###onPlayerEvent" + "###eventCode:" + eventCode);
            Logger.i("--->>>audio item onPlayerEvent:itemview:" + AudioItemView.this.hashCode() + "   li:" + mInternalPlayerEventListener.hashCode());
            mTimerCounterProxy.proxyPlayEvent(eventCode, bundle);
            if (eventCode == -99001) {
                mData.playingStatus = 1;
            } else if (eventCode == -99018) {
                mData.playingStatus = 2;
                mData.playProgress = 0;
                mData.currenyPlay = "00:00";
            } else if (eventCode == -99004) {
                mData.playingStatus = 3;
            } else if (eventCode == -99006) {
                mData.playingStatus = 3;
                if (mCallBack != null) {
                    mCallBack.onResume(mData);
                }
            } else if (eventCode == -99005) {
                mData.playingStatus = 4;
                if (mCallBack != null) {
                    mCallBack.onPause(mData);
                }
            } else if (eventCode == -99007) {
                mData.playingStatus = 5;
                if (mCallBack != null) {
                    mCallBack.onStop(mData);
                }
            } else if (eventCode == -99009 || eventCode == -99008) {
                mData.playingStatus = -2;
            } else if (eventCode == -99016) {
                // Status 6 pins progress to 100 and copies the shown total length into the current
                // time, so the row reads as fully played.
                mData.playingStatus = 6;
                mData.playProgress = 100;
                mData.currenyPlay = fileLength.getText().toString();
            }
            // This chain does not depend on the one above. -99006 and -99005 fire only onResume or
            // onPause and never onStart. -99007 fires only onStop and never onEnd.
            if (eventCode == -99001
                    || eventCode == -99018
                    || eventCode == -99004) {
                if (mCallBack != null) {
                    mCallBack.onStart(mData);
                }
            } else if (eventCode == -99016
                    || eventCode == -99009
                    || eventCode == -99008) {
                if (mCallBack != null) {
                    mCallBack.onEnd(mData);
                }
            }
        }
    };

    /**
     * Any error marks the data as failed with status -1. Both refresh methods read these values to
     * replace the icon with the retry view.
     */
    private OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            Logger.i("---" + "AudioItemView" + "###onErrorEvent" + "###eventCode:" + eventCode);
            mTimerCounterProxy.proxyErrorEvent(eventCode, bundle);
            mData.isPlayOccurErr = true;
            mData.playingStatus = -1;
            if (mCallBack != null) {
                mCallBack.onError(mData);
            }
        }
    };

    /**
     * Buffering progress is only logged and never changes the data or the views.
     */
    private OnBufferingListener mInternalBufferingListener = new OnBufferingListener() {
        @Override
        public void onBufferingUpdate(int bufferPercentage, Bundle extra) {
            Logger.i("---" + "AudioItemView" + "###onBufferingUpdate" + "###bufferPercentage:" + bufferPercentage);
        }
    };

    public AudioItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mRoot = inflate(mContext, R.layout.ea_classroom_task_list_audio_type_item_layout, this);
        bgContainer = (RelativeLayout) mRoot.findViewById(R.id.ea_home_list_item_type_audio_bg);
        mLoadingView = mRoot.findViewById(R.id.ea_home_list_item_type_audio_loadingview);
        fileName = mRoot.findViewById(R.id.ea_home_list_item_type_audio_name);
        playProgress = mRoot.findViewById(R.id.ea_home_list_item_type_audio_duration);
        mErrorRetryView = mRoot.findViewById(R.id.ea_cr_error_retry_view);
        fileLength = mRoot.findViewById(R.id.ea_home_list_item_type_audio_total_duration);
        audioIcon = mRoot.findViewById(R.id.ea_home_list_item_type_audio_icon);
        delete = mRoot.findViewById(R.id.ea_home_list_item_delete);
        seekbar = (SeekBar) mRoot.findViewById(R.id.ea_home_list_item_type_audio_seekbar);
        // The bar only displays progress; onCounter sets it, and the user cannot drag it.
        seekbar.setEnabled(false);
        // The proxy's onCounter callback is the only place that updates progress while the player
        // runs.
        mTimerCounterProxy = new TimerCounterProxy(1000);
        mTimerCounterProxy.setOnCounterUpdateListener(mOnCounterUpdateListener);
        // Acts only on ACTION_DOWN but returns true for every action, so the touch is consumed
        // here and the empty click listener below never drives playback.
        audioIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.i("--->>>audioIcon onTouch event:" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Repeated taps that ClickUtil rejects are swallowed so play and pause are not
                    // toggled twice.
                    if (ClickUtil.isFastClick()) {
                        Log.d("--->>> audio item ", "audioIcon onTouch fast click");
                        return true;
                    }
                    Log.d("--->>> audio item ", "audioIcon onTouch play button");
                    if (isPlayerAvailable()) {
                        // player not yet started or already finished: (re)start it, otherwise toggle pause/resume
                        if (mPlayer.getState() == 0
                                || mPlayer.getState() == 5
                                || mPlayer.getState() == 6
                                || mPlayer.getState() == -1
                                || mPlayer.getState() == -2) {
                            // No player event hides this loading view; it changes again only when
                            // setData or refreshIconVisibleStatus runs.
                            mLoadingView.setVisibility(VISIBLE);
                            startPlayer();
                        } else {
                            if (mPlayer.isPlaying()) {
                                mPlayer.pause();
                            } else {
                                mPlayer.resume();
                            }
                        }
                    }
                }
                return true;
            }
        });
        audioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // With uploadStatus 1, it clears the error flag and redraws the icons before restarting,
        // so the retry view disappears first. Any other upload status goes to the outside retry
        // listener, if one is set.
        mErrorRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.uploadStatus == 1) {
                    mData.isPlayOccurErr = false;
                    refreshIconVisibleStatus();
                    startPlayer();
                } else if (mErrRetryClickListener != null) {
                    mErrRetryClickListener.onClick(v);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy() tears down the player only in statuses 1 to 4, but both references are
                // cleared in every case, so the next setData with this data makes a new player.
                Logger.i("--->>> audio item ", "delete and destory");
                destroy();
                mPlayer = null;
                mData.player = null;
                if (mDeleteListerner != null) {
                    mDeleteListerner.onDeleteAudioItem(mData);
                }
            }
        });
    }

    public void setErrRetryClickListener(View.OnClickListener errRetryClickListener) {
        this.mErrRetryClickListener = errRetryClickListener;
    }

    public void setData(TaskDetailListItemInfo data) {
        // A null argument keeps the current binding unchanged.
        if (data == null) {
            return;
        }

        // When this recycled view switches to other data, the old player's listeners are cleared
        // so its events stop updating this row.
        if (mData != null && mData != data && mData.player != null) {
            mData.player.setOnBufferingListener(null);
            mData.player.setOnErrorEventListener(null);
            mData.player.setOnPlayerEventListener(null);
        }
        mData = data;
        checkInitPlayer();
        Logger.i("---->>>audio item setData : " + hashCode() + " li:" + mInternalPlayerEventListener.hashCode() + " data:" + mData.hashCode());
        Logger.i("--->>AudioItemView" + "--setData" + " path:" + data.path + " url:" + data.url + "size:" + data.size + " playStatus:" + mData.playingStatus);
        // The flag is true only while this bind runs; onDetachedFromWindow reads it.
        mData.isFirstInitData = true;
        fileName.setText(data.describle);

        // Runs before refreshIconVisibleStatus, so the upload-state visibility rules override the
        // loading view and icon set here.
        refreshPlayingStatusUi(data);

        refreshIconVisibleStatus(); //最后刷新所有的显示状态
        mData.isFirstInitData = false;
    }

    /**
     * Picks the view layout from playingStatus. Statuses 0 and 1 show the file size, 2 and 3 show
     * the pause icon with times, 4 and 5 show the play icon with times, -2 and 6 show only the
     * duration, and -1 shows the error layout. Any other status leaves the views as they were.
     */
    private void refreshPlayingStatusUi(TaskDetailListItemInfo data) {
        if (mData.playingStatus == 1) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(GONE);
            seekbar.setVisibility(GONE);
            mLoadingView.setVisibility(VISIBLE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_audio_type_icon);
            seekbar.setProgress(mData.playProgress);
            // In statuses 0 and 1 the text shows the file size rather than a time, for example
            // 1536 bytes becomes "1.5KB".
            playProgress.setText(formatSize(data.size));
        } else if (mData.playingStatus == 0) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(GONE);
            seekbar.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_audio_type_icon);
            seekbar.setProgress(mData.playProgress);
            playProgress.setText(formatSize(data.size));
        } else if (mData.playingStatus == 2 || mData.playingStatus == 3) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(VISIBLE);
            seekbar.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_item_audio_type_pause_icon);
            seekbar.setProgress(mData.playProgress);
            playProgress.setText(mData.currenyPlay);
            fileLength.setText(mData.durrentPlay);
        } else if (mData.playingStatus == 4 || mData.playingStatus == 5) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(VISIBLE);
            seekbar.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_audio_type_icon);
            seekbar.setProgress(mData.playProgress);
            playProgress.setText(mData.currenyPlay);
            fileLength.setText(mData.durrentPlay);
        } else if (mData.playingStatus == -2 || mData.playingStatus == 6) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(GONE);
            seekbar.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_audio_type_icon);
            seekbar.setProgress(mData.playProgress);
            playProgress.setText(mData.durrentPlay);
        } else if (mData.playingStatus == -1) {
            audioIcon.setVisibility(VISIBLE);
            playProgress.setVisibility(VISIBLE);
            fileLength.setVisibility(VISIBLE);
            seekbar.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            // In status -1, the retry view and the icon swap depending on whether an error was
            // recorded.
            mErrorRetryView.setVisibility(mData.isPlayOccurErr ? VISIBLE : GONE);
            audioIcon.setVisibility(mData.isPlayOccurErr ? GONE : VISIBLE);
            audioIcon.setImageResource(R.drawable.ea_classroom_task_audio_type_icon);
            seekbar.setProgress(mData.playProgress);
            playProgress.setText(mData.currenyPlay);
            fileLength.setText(mData.durrentPlay);
        }
    }

    /**
     * Uses 1024-based units: 1536 bytes gives kb 1.5 and "1.5KB", and 3000000 bytes gives mb about
     * 2.861 and "2.86MB". Any size below 1024 bytes, zero included, returns the fixed text
     * "0.1KB".
     */
    private String formatSize(long size) {
        float kb = size / 1024f;
        float mb = kb / 1024f;

        String text = "";
        String temp = "";
        if (mb >= 1.0f) {
            temp = truncateToTwoDecimals(mb);
            text = temp + "MB";
        } else if (kb >= 1.0f) {
            temp = truncateToTwoDecimals(kb);
            text = temp + "KB";
        } else {
            text = "0.1KB";
        }
        return text;
    }

    /**
     * Cuts the decimals rather than rounding: "2.8610229" becomes "2.86" and "1.5" stays "1.5". A
     * string that does not split into exactly two parts on the dot is returned unchanged.
     */
    private String truncateToTwoDecimals(float size) {
        String temp = size + "";
        String[] sizeArray = temp.split("\\.");
        if (sizeArray == null || sizeArray.length != 2) {
            return temp;
        }

        if (sizeArray[1].length() > 2) {
            sizeArray[1] = (sizeArray[1].substring(0, 2));
        }
        temp = sizeArray[0] + "." + sizeArray[1];
        return temp;
    }


    private void refreshIconVisibleStatus() {
        // Upload statuses 0 and 3 show only the loading view, and 2 shows only the retry view.
        // Every other value falls through to rules based on play state.
        switch (mData.uploadStatus) {
            case 0:
            case 3:
                mLoadingView.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                mErrorRetryView.setVisibility(View.GONE);
                audioIcon.setVisibility(GONE);
                break;
            case 2:
                mLoadingView.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                mErrorRetryView.setVisibility(VISIBLE);
                audioIcon.setVisibility(GONE);
                break;
            default:
                if (mData.playingStatus == 1) {
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }

                // The delete button needs a local path; rows backed only by a url never show it
                // here.
                if (!TextUtils.isEmpty(mData.path)) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }

                mErrorRetryView.setVisibility(mData.isPlayOccurErr ? VISIBLE : GONE);
                // The icon is hidden while status is 1 (loading shown) or after an error (retry
                // shown), so exactly one control sits in that slot.
                audioIcon.setVisibility(mData.playingStatus == 1 || mData.isPlayOccurErr ? GONE : VISIBLE);
                break;
        }
    }

    private void checkInitPlayer() {
        // Listeners are attached on every binding, so a player's events go to the view that
        // currently shows its data.
        if (mData != null && mData.player == null) {
            // The player is created lazily and stored on the data, so a rebound view keeps
            // controlling the same playback.
            mData.player = new SysMediaPlayer();
            mData.player.setAppContext(mContext);
            Logger.i("---->>>audio item checkInitPlayer11 : " + hashCode() + " li:" + mInternalPlayerEventListener.hashCode() + " data:" + mData.hashCode());
            mData.needRefreshListener = false;
        }
        mData.player.setOnBufferingListener(mInternalBufferingListener);
        mData.player.setOnErrorEventListener(mInternalErrorEventListener);
        mData.player.setOnPlayerEventListener(mInternalPlayerEventListener);

        // mPlayer always mirrors mData.player; delete and destroy clear both together.
        mPlayer = mData.player;
    }

    private void startPlayer() {
        // A local path takes priority over the url. With neither, the method returns without
        // starting, and the loading view shown by the touch handler stays visible.
        Uri uri = null;
        if (!TextUtils.isEmpty(mData.path)) {
            uri = Uri.fromFile(new File(mData.path));
            Log.d("--->>> audio item ", "local uri " + uri);
        } else if (!TextUtils.isEmpty(mData.url)) {
            uri = Uri.parse(mData.url);
            Log.d("--->>> audio item ", "server uri " + uri);
        } else {
            return;
        }
        DataSource dataSource = new DataSource();
        dataSource.setUri(uri);

        mPlayer.setDataSource(dataSource);
        mPlayer.start();
        Logger.i("--->>>audio item startPlayer:itemview:" + hashCode());
    }

    public int getCurrentPosition() {
        // Returns 0 without a usable player, which makes onCounter skip the tick because duration
        // is not positive.
        return isPlayerAvailable() ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPlayerAvailable() ? mPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return isPlayerAvailable() ? mPlayer.getBufferPercentage() : 0;
    }

    public void setRemovable(boolean removable) {
        delete.setVisibility(removable ? VISIBLE : GONE);
    }

    /**
     * Despite the file check, availability only needs a non-empty path or url that Uri.parse
     * accepts; nothing is opened or read from disk.
     */
    private boolean isPlayerAvailable() {
        return mPlayer != null && mData != null && isAudioFileExist();
    }

    private boolean isAudioFileExist() {
        try {
            Uri uri = null;
            if (!TextUtils.isEmpty(mData.path)) {
                uri = Uri.parse(mData.path);
                Log.d("--->>> audio item ", "local audio exist");
            } else {
                if (!TextUtils.isEmpty(mData.url)) {
                    uri = Uri.parse(mData.url);
                }
                Log.d("--->>> audio item ", "server audio exist " + (uri != null));
            }
            return uri != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Statuses 1 to 4 count as started. Finished, stopped, error and idle statuses do not.
     */
    private boolean isPlayerStarted() {
        return mData.playingStatus == 1 ||
                mData.playingStatus == 2 ||
                mData.playingStatus == 3 ||
                mData.playingStatus == 4;
    }

    /**
     * Releases the player only in a started status, so a finished or failed player stays attached
     * to the data. Any exception thrown by the release is printed and ignored.
     */
    public void destroy() {
        try {
            if (isPlayerAvailable() && isPlayerStarted()) {
                mPlayer.destroy();
                mPlayer = null;
                mData.player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only when the player is started and actually playing, so a call on an idle row does
     * nothing except log.
     */
    public void pause() {
        if (isPlayerAvailable() && isPlayerStarted() && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        Logger.i("--->>>audio item pause:mPlayer" + (mPlayer == null ? 0 : mPlayer.hashCode()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i("--->>> audio item ", "detachedFromWindow");
        if (mData != null && !mData.isFirstInitData) {
        }
    }

    public void setPlayingCallback(IMediaPlayingCallback callback) {
        this.mCallBack = callback;
    }

    public void setDeleteListener(IDeleteAudioItemListener listener) {
        this.mDeleteListerner = listener;
    }

    /**
     * Receives the data object, with playingStatus already updated, for each mapped player event.
     */
    public interface IMediaPlayingCallback {
        void onError(TaskDetailListItemInfo data);

        void onPause(TaskDetailListItemInfo data);

        void onResume(TaskDetailListItemInfo data);

        void onStart(TaskDetailListItemInfo data);

        void onStop(TaskDetailListItemInfo data);

        void onEnd(TaskDetailListItemInfo data);
    }

    /**
     * Called after the row's player has been released and cleared, with the data to remove.
     */
    public interface IDeleteAudioItemListener {
        void onDeleteAudioItem(TaskDetailListItemInfo detailItemInfo);
    }
}
