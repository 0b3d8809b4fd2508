/*
 * Serializable row model for a task detail list. It combines item content (description, online
 * image or audio URL, local path, thumbnail) with upload state and audio playback state. Playback
 * fields and the player are transient, so Java serialization drops them. compareTo orders items by
 * type, so sorting a list groups rows by ascending type.
 */
package com.baidu.eduai.classroom.task.model;

import android.support.annotation.NonNull;

import com.baidu.eduai.audio.player.SysMediaPlayer;

import java.io.Serializable;
import java.util.Map;

public class TaskDetailListItemInfo implements Serializable, Comparable<TaskDetailListItemInfo> {

    public long id;

    public String describle;

    public int type;

    public boolean isLatestResultAttach;

    public Map<String, Long> mImagePaths;

    //图片上传状态
    public Map<String, Integer> uploadImageStatus;

    //标识上传状态
    public int uploadStatus;

    //时长
    public String duration;

    // 大小
    public long size;

    //线上图片地址 或音频地址
    public String url;

    //拍照后或音频录取后本地绝对路径
    public String path;

    //缩略图路径
    public String thumbnailPath;

    public boolean isDarkenBg;

    public boolean noHorizontalPadding;

    public boolean topPadding;

    //是否需要销毁播放器
    public transient boolean needDestroyPlaying = false;

    //是否需要停止播放
    public transient boolean needStopPlaying;

    //正常播放
    public transient boolean isStartPlaying;

    //播放是否出错
    public transient boolean isPlayOccurErr = false;

    //初始化请求数据
    public transient boolean isFirstInitData = true;

    //播放音频的进度
    public transient int playProgress = 0;

    //标识当前播放的音频进度
    public transient String currenyPlay = "00:00";

    public transient String durrentPlay = "";

    //标识当前播放状态
    public transient int playingStatus = 0;

    public transient SysMediaPlayer player;

    public transient boolean needRefreshListener;

    /**
     * Resets only the error flag, the first-init flag and the progress. It leaves the player,
     * playingStatus and the time strings as they are.
     */
    public void audioDataDefault(){
        this.isPlayOccurErr = false;
        this.isFirstInitData = true;
        this.playProgress = 0;
    }

    @Override
    public int compareTo(@NonNull TaskDetailListItemInfo itemInfo) {
        // Sign follows the type codes: this type 1 against 3 gives -2, so this item sorts first.
        return this.type - itemInfo.type;
    }

    /**
     * Codes for uploadStatus; UNUPLOAD is 0, the int default, so a new item starts as not
     * uploaded.
     */
    public interface UPLOAD_STATUS {
        int UNUPLOAD = 0;
        int SUCCESS = 1;
        int FAILURE = 2;
        int UPLOADING = 3;
    }
}
