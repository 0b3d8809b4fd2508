/*
 * Wraps one MediaReader scan in an AsyncTask, so the read runs off the main thread. The callback
 * then gets the folders together with the checked list that was given to the constructor, passed
 * back as the same list.
 */
package com.baidu.classroom.data;

import android.os.AsyncTask;

import com.baidu.classroom.albummodel.AlbumFile;
import com.baidu.classroom.albummodel.AlbumFolder;

import java.util.ArrayList;

/**
 * Scans in the background and hands the folders and the files checked before to the callback
 * on the main thread. The picker asks for images (function 0).
 */
public class MediaReadTask extends AsyncTask<Void, Void, ArrayList<AlbumFolder>> {
    private final ArrayList<AlbumFile> mCheckedFiles;
    private final MediaReader mMediaReader;
    private final Callback mCallback;

    public MediaReadTask(int function, ArrayList<AlbumFile> checkedFiles, MediaReader mediaReader, Callback callback) {
        mCheckedFiles = checkedFiles;
        mMediaReader = mediaReader;
        mCallback = callback;
    }

    /**
     * Always runs getAllImage, and its list is passed unchanged to onPostExecute.
     */
    @Override
    protected ArrayList<AlbumFolder> doInBackground(Void... params) {
        return mMediaReader.getAllImage();
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumFolder> folders) {
        // Runs on the main thread. A null checked list is replaced by a new empty one, so the
        // callback never gets null for it.
        mCallback.onScanCallback(folders, mCheckedFiles == null ? new ArrayList<AlbumFile>() : mCheckedFiles);
    }

    public interface Callback {
        void onScanCallback(ArrayList<AlbumFolder> albumFolders, ArrayList<AlbumFile> checkedFiles);
    }
}
