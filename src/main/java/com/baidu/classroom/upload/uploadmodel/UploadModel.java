/*
 * Mutable record for one file upload: its status, byte counts, icon sources, file name and path,
 * and the data an upload request needs. UploadingListView reads the status, byte counts, name and
 * icon fields to draw each row. Every setter assigns its value directly, with no checks.
 */
package com.baidu.classroom.upload.uploadmodel;

import android.net.Uri;

import java.util.HashMap;

import okhttp3.Call;

public class UploadModel {
    /**
     * Status codes stored in uploadStatus; a new model starts at 0, UPLOAD_STATUS_UNSTART, because
     * int fields default to zero.
     */
    public static final int UPLOAD_STATUS_UNSTART = 0;
    public static final int UPLOAD_STATUS_UPLOADING = 1;
    public static final int UPLOAD_STATUS_COMPLETED = 2;
    public static final int UPLOAD_STATUS_FAILED = 3;

    private int id;
    private int uploadStatus;
    /**
     * The list view treats a totalByte of zero or less as an unknown size, and clamps sendByte to
     * totalByte when it displays progress.
     */
    private long totalByte;
    private long sendByte;

    /**
     * The list view tries these icon sources in order: the content Uri first, then the file path,
     * then the URL.
     */
    private String iconFilePath;
    private Uri iconContentUri;
    private String iconUrl;

    private String fileName;
    private String filePath;

    //for 上传
    private String fileKey;//上传的key 名称
    /**
     * Starts as an empty map; getParams returns this same map, so changes made through it affect
     * the model, and setParams can replace it.
     */
    private HashMap<String, String> params= new HashMap<>();;
    /**
     * okhttp Call for this upload; it stays null until setUploadRequest is called.
     */
    private Call uploadRequest;
    private String uploadUrl;
    /**
     * These public fields also have getters and setters, and both routes read and write the same
     * value.
     */
    public long mediaId;
    public long cloudFileId;
    private int fileType;

    public UploadModel() {
        // Fixed once from hashCode() at construction, so later field changes do not alter it.
        this.id = hashCode();
    }

    public int getId() {
        return id;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public void setTotalByte(long totalByte) {
        this.totalByte = totalByte;
    }

    public long getSendByte() {
        return sendByte;
    }

    public void setSendByte(long sendByte) {
        this.sendByte = sendByte;
    }

    public String getIconFilePath() {
        return iconFilePath;
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    public Uri getIconContentUri() {
        return iconContentUri;
    }

    public void setIconContentUri(Uri iconContentUri) {
        this.iconContentUri = iconContentUri;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public Call getUploadRequest() {
        return uploadRequest;
    }

    public void setUploadRequest(Call uploadRequest) {
        this.uploadRequest = uploadRequest;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public long getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(long cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
