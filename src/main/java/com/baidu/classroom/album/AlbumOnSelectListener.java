/*
 * Callbacks from the album grid: one for the whole current selection, and one to preview a single
 * file.
 */
package com.baidu.classroom.album;

import com.baidu.classroom.albummodel.AlbumFile;

import java.util.ArrayList;

public interface AlbumOnSelectListener {
    void onAlbumSelect(ArrayList<AlbumFile> selectedAlbumPhotos);

    void onSingleAlbumPreview(AlbumFile albumFile, ArrayList<AlbumFile> result);

}
