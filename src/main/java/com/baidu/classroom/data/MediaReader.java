/*
 * Runs one media-store query and builds the folder list in a single pass. Each row that survives
 * the filters becomes one AlbumFile. That file is added both to the all-images folder and to its
 * bucket's folder, which is created the first time the bucket is seen.
 */
package com.baidu.classroom.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.baidu.classroom.Filter;
import com.baidu.classroom.albummodel.AlbumFile;
import com.baidu.classroom.albummodel.AlbumFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from the media store, newest first. A file the size, mime or
 * duration filter accepts is left out (a null filter leaves nothing out).
 */
public class MediaReader {
    /**
     * Column order matters because the loop reads by index: 0 is the path, 1 the bucket, 2 the
     * mime type and 3 the size.
     */
    private static final String[] IMAGES = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE
    };

    private final Context mContext;
    private final Filter<Long> mSizeFilter;
    private final Filter<String> mMimeFilter;

    /**
     * Images have no duration and are all visible, so the last two arguments do not apply to them.
     */
    public MediaReader(Context context, Filter<Long> sizeFilter, Filter<String> mimeFilter,
                       Filter<Long> durationFilter, boolean filterVisibility) {
        mContext = context;
        mSizeFilter = sizeFilter;
        mMimeFilter = mimeFilter;
    }

    /**
     * The first folder holds every image; one folder per bucket follows.
     */
    public ArrayList<AlbumFolder> getAllImage() {
        AlbumFolder all = new AlbumFolder();
        all.setName("");
        LinkedHashMap<String, AlbumFolder> buckets = new LinkedHashMap<>();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGES, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the result is the all-images folder alone, and it is empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long size = cursor.getLong(3);
                String mime = cursor.getString(2);
                if ((mSizeFilter != null && mSizeFilter.filter(size))
                        || (mMimeFilter != null && mMimeFilter.filter(mime))) {
                    continue;
                }
                // The same AlbumFile object sits in both folders, so a change to it shows in both.
                AlbumFile file = new AlbumFile();
                file.setPath(cursor.getString(0));
                file.setSize(size);
                all.addAlbumFile(file);
                String bucket = cursor.getString(1);
                // A null bucket name is a valid LinkedHashMap key, so all such images share one
                // folder whose name is null.
                AlbumFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.setName(bucket);
                    buckets.put(bucket, folder);
                }
                folder.addAlbumFile(file);
            }
            cursor.close();
        }
        // LinkedHashMap keeps buckets in first-seen order, so with the newest-first sort the
        // bucket holding the newest image comes first. For example, rows in buckets A, B, A give
        // [all (3), A (2), B (1)].
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }
}
