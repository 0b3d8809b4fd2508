/*
 * Uploads task attachments, either one WAV audio file or a set of images per item, through
 * UploadingCenter, and tracks the results so callers can check completion and collect server ids.
 * Every queued path goes into uploadMaps; the success callbacks fill uploadSuccessFilePaths and
 * uploadInfoIds, and uploadingMap stops the same image from being sent twice at once. Listeners
 * are told of success or failure for each path. spaceId is re-read from the stored login user on
 * every getInstance, and clearInfo wipes all state, listeners included.
 */
package com.baidu.eduai.classroom.task.upload;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.classroom.upload.UploadingCenter;
import com.baidu.classroom.upload.uploadmodel.TaskUploadInfo;
import com.baidu.eduai.classroom.login.data.ClassRoomLoginDataRepository;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.classroom.task.adapter.TaskDetailAdapter;
import com.baidu.eduai.classroom.task.model.TaskDetailListItemInfo;
import com.baidu.eduai.classroom.task.util.MD5Util;
import com.baidu.eduai.classroom.util.RequestHelper;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 上传管理类
 */
public class UploadManager {
    private static final String TAG = "UploadManager";
    private static UploadManager instance;
    /**
     * Static and refreshed on each getInstance; if no user is stored it keeps its previous value,
     * which starts empty.
     */
    private static String spaceId = "";
    /**
     * Image paths with a request in flight, each mapped to 3; both callbacks remove the entry, so
     * a failed image can be sent again.
     */
    private HashMap<String, Integer> uploadingMap = new HashMap<>();
    /**
     * 上传任务列表
     */
    private HashMap<String, TaskDetailListItemInfo> uploadMaps =
            new HashMap<String, TaskDetailListItemInfo>();

    private ArrayList<UploadListener> uploadListeners =
            new ArrayList<UploadListener>();
    /**
     * 上传图片或者音频成功后返回的ids
     */
    private ArrayList<Long> uploadInfoIds = new ArrayList<>();

    /**
     * Paths whose upload returned a positive id; isAllFileUploaded compares them with the keys of
     * uploadMaps.
     */
    private ArrayList<String> uploadSuccessFilePaths = new ArrayList<>();

    private UploadManager() {
        initSpaceId();
    }

    /**
     * The instance is created once under the class lock; spaceId is refreshed on every call so
     * that a change of login is picked up.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        initSpaceId();
        return instance;
    }

    private static void initSpaceId() {
        ClassRoomUserInfo userInfo = ClassRoomLoginDataRepository.getInstance().getStoreUserInfo();
        if (userInfo != null) {
            spaceId = userInfo.userInfo.spaceId;
        }
    }

    public synchronized void addUploadListener(
            UploadListener uploadListener) {
        uploadListeners.add(uploadListener);
    }

    public synchronized void removeUploadListener(
            UploadListener uploadListener) {
        uploadListeners.remove(uploadListener);
    }

    /**
     * Listeners are cleared as well, so any that are still needed must register again.
     */
    public void clearInfo() {
        Log.d("upload", "clear upload info");
        uploadMaps.clear();
        uploadListeners.clear();
        uploadInfoIds.clear();
        uploadSuccessFilePaths.clear();
        uploadingMap.clear();
    }

    public void addUploadFile(final TaskDetailListItemInfo itemInfo) {
        // type 3: 音频, type 4: 图片
        if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_AUDIO) {
            if (!TextUtils.isEmpty(itemInfo.path)) {
                Map<String, String> headerMap = RequestHelper.commonRequestHeader();
                final File file = new File(itemInfo.path);
                Map<String, String> bodyMap = RequestHelper.commonRequestBody();
                bodyMap.put("original_name", file.getName());
                // hash is the MD5 of the file content and size is its length in bytes.
                bodyMap.put("hash", MD5Util.getFileMD5(file));
                bodyMap.put("mime_type", "audio/x-wav");
                bodyMap.put("category", "3");
                bodyMap.put("extension", "wav");
                bodyMap.put("item_type", "1");
                bodyMap.put("item_source", "0");
                bodyMap.put("item_order", "0");
                bodyMap.put("size", String.valueOf(file.length()));

                // The signature covers the body fields added so far; api_sign itself, and anything
                // added after it, is outside it.
                String sign = SignatureHelper.eduaiSign(bodyMap);
                bodyMap.put("api_sign", sign);

                Log.d("upload", "upload file" + file.getName());
                // Keyed by absolute path; a callback's filePath counts as success only when it
                // finds an entry under this key.
                uploadMaps.put(file.getAbsolutePath(), itemInfo);
                Log.d("upload", "start upload");
                UploadingCenter.shared().uploadFile("https://upload.example/api/ketang/upload/upload",
                        new UploadingCenter.ResultCallback<TaskUploadInfo>() {

                            public void onError(Call call, Exception e, String filePath) {
                                Log.d("upload", "uploadFailure" + filePath);
                                notifyUploadFailure(filePath);
                            }

                            public void onResponse(TaskUploadInfo response, Call call, String filePath) {
                                Log.d("upload", "onResponse" + filePath);
                                // A non-positive id, or a path not in uploadMaps, is reported as a
                                // failure.
                                long attachId = response.id;
                                Log.d("upload", "add audio attach id" + attachId);
                                TaskDetailListItemInfo itemInfo = uploadMaps.get(filePath);
                                if (itemInfo != null && attachId > 0) {
                                    uploadSuccessFilePaths.add(filePath);
                                    uploadInfoIds.add(attachId);
                                    Log.d("upload", "uploadSuccess" + filePath);
                                    notifyUploadSuccess(filePath, attachId);
                                } else {
                                    notifyUploadFailure(filePath);
                                }
                            }

                            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                                Log.d("xxx", "upload onProgress");
                            }
                        }, new File[]{file}, null, bodyMap, headerMap);

            }

        } else if (itemInfo.type == TaskDetailAdapter.TASK_TYPE_IMAGE) {

            if (itemInfo.mImagePaths == null || itemInfo.mImagePaths.isEmpty()) {
                return;
            }

            Set<Map.Entry<String, Long>> uploadPaths = itemInfo.mImagePaths.entrySet();
            for (Map.Entry<String, Long> pathMap : uploadPaths) {
                Log.d("upload", "upload picture path " + pathMap.getKey());

                String path = pathMap.getKey();
                long id = pathMap.getValue();

                // An empty path or a non-zero stored id skips the upload and reports success with
                // the stored value as the id.
                if (TextUtils.isEmpty(path) || id != 0) {
                    Log.d("upload", "already uploaded return");
                    long attachId = itemInfo.mImagePaths.get(path);
                    notifyUploadSuccess(path, attachId);
                    continue;
                }

                // A path that succeeded earlier is reported as success again without re-uploading;
                // the stored id passed is 0 at this point, since the check above did not match.
                if (uploadSuccessFilePaths.contains(path)) {
                    Log.d(TAG, "upload picture find return");
                    long attachId = itemInfo.mImagePaths.get(path);
                    notifyUploadSuccess(path, attachId);
                    continue;
                }

                // 3 表示正在上传
                if (uploadingMap.get(path) != null) {
                    continue;
                } else {
                    uploadingMap.put(path, 3);
                }

                uploadMaps.put(pathMap.getKey(), itemInfo);
                final File file = new File(pathMap.getKey());

                Map<String, String> headerMap = RequestHelper.commonRequestHeader();
                Map<String, String> bodyMap = RequestHelper.commonRequestBody();
                bodyMap.put("name ", file.getName());
                bodyMap.put("formKey", "file");
                bodyMap.put("type", "image/jpeg");
                bodyMap.put("space_id", spaceId);

                String sign = SignatureHelper.eduaiSign(bodyMap);
                bodyMap.put("api_sign", sign);

                Log.d("upload", "upload file" + file.getName());
                Log.d("upload", "start upload");

                UploadingCenter.shared().uploadFile("https://upload.example/api/upload/picupload",
                        new UploadingCenter.ResultCallback<ArrayList<TaskUploadInfo>>() {

                            public void onError(Call call, Exception e, String filePath) {
                                Log.d("upload", "uploadFailure" + filePath);
                                Log.d("upload failure", "file size " + file.length());
                                uploadingMap.remove(filePath);
                                notifyUploadFailure(filePath);
                            }

                            public void onResponse(ArrayList<TaskUploadInfo> response, Call call, String filePath) {
                                Log.d("upload failure", "file size " + file.length());
                                Log.d("upload", "uploadSuccess" + filePath);
                                long attachId = 0;
                                // An empty response list leaves attachId at 0, which the check
                                // below treats as failure.
                                if (response.size() > 0) {
                                    attachId = response.get(0).id;
                                }

                                Log.d("upload", "add image attach id" + attachId);
                                uploadingMap.remove(filePath);
                                TaskDetailListItemInfo itemInfo = uploadMaps.get(filePath);
                                if (itemInfo != null && attachId > 0) {
                                    uploadSuccessFilePaths.add(filePath);
                                    uploadInfoIds.add(attachId);
                                    notifyUploadSuccess(filePath, attachId);
                                } else {
                                    notifyUploadFailure(filePath);
                                }
                            }

                            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                                Log.d("xxx", "upload onProgress");
                            }
                        }, new File[]{file}, null, bodyMap, headerMap);
            }
        }
    }

    /**
     * Returns true only when the item's uploadImageStatus maps this path to 3; a missing map or
     * entry gives false.
     */
    private boolean isPictureUploading(String path, TaskDetailListItemInfo itemInfo) {
        if (itemInfo.uploadImageStatus != null && itemInfo.uploadImageStatus.get(path) != null) {
            if (itemInfo.uploadImageStatus.get(path) == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 语音和图片的id
     */
    public void setAttachIds(ArrayList<Long> ids) {
        if (ids != null) {
            Log.d("upload", "set upload ids " + ids);
            // The list passed in is kept itself, so later successes and deletions change that same
            // list.
            uploadInfoIds = ids;
        }
    }

    /**
     * 以逗号分隔的字符串
     */
    public String getUploadSuccessIds() {
        // Joins the ids with commas and drops the trailing one, e.g. [5, 7] builds "5,7," and
        // returns "5,7"; an empty list returns "".
        String ids = "";
        StringBuilder builder = new StringBuilder();
        for (long id : uploadInfoIds) {
            builder.append(id).append(",");
        }
        ids = builder.toString();
        int lastIndex = ids.lastIndexOf(",");
        if (lastIndex > 0) {
            Log.d("upload", "get upload sub ids" + ids.substring(0, ids.lastIndexOf(",")));
            ids = ids.substring(0, ids.lastIndexOf(","));
        } else {
            Log.d("upload", "get upload ids " + ids);
        }
        return ids;
    }

    public void deleteAttach(long id, String path) {
        Log.d("upload", "delete upload id " + id);
        int i = uploadInfoIds.indexOf(id);
        Log.d("upload", "delete upload id index " + i);
        if (i != -1) {
            // A long argument is boxed, so this calls remove(Object) and drops the first equal id
            // rather than treating the value as an index.
            uploadInfoIds.remove(id);
        }
        // Removing the path from both collections stops isAllFileUploaded from waiting on a
        // deleted attachment.
        uploadSuccessFilePaths.remove(path);
        uploadMaps.remove(path);
    }

    /**
     * 判断所有待上传文件是否都已上传成功
     */
    public boolean isAllFileUploaded() {
        // True when every queued path has succeeded; also true when nothing is queued, e.g. after
        // clearInfo.
        Set<String> keySet = uploadMaps.keySet();
        Log.d("upload",
                "all upload id size :" + keySet.size() + "success size :" + uploadSuccessFilePaths
                        .size());
        return uploadSuccessFilePaths.containsAll(keySet);
    }

    private void notifyUploadSuccess(String filePath, long id) {
        synchronized (uploadListeners) {
            for (UploadListener uploadListener : uploadListeners) {
                Log.d("upload", "notify uploadSuccess");
                uploadListener.onUploadSuccess(filePath, id);
            }
        }
    }

    private void notifyUploadFailure(String filePath) {
        synchronized (uploadListeners) {
            for (UploadListener uploadListener : uploadListeners) {
                Log.d("upload", "notify uploadFailure");
                uploadListener.onUploadFail(filePath);
            }
        }
    }

    /**
     * Called from the upload callbacks once per path, and again for images that were already
     * uploaded.
     */
    public interface UploadListener {
        void onUploadSuccess(String filePath, long id);

        void onUploadFail(String filePath);
    }

}
