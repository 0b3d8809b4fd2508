/*
 * Holds a folder name and a list of AlbumFile entries that MediaReader fills through addAlbumFile.
 * getAlbumFiles returns the list itself, so a caller that changes it changes the folder.
 */
package com.baidu.classroom.albummodel;

import java.util.ArrayList;

/**
 * A named group of album files; the scan's first folder holds every file.
 */
public class AlbumFolder {
    private String mName;
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return mAlbumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        mAlbumFiles.add(albumFile);
    }
}
