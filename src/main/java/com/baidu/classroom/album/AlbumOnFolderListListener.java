package com.baidu.classroom.album;

/**
 * Receives the MediaSet from the tapped row of AlbumFolderListView.
 */
public interface AlbumOnFolderListListener {

    /**
     * 选择了某个相册文件夹
     *
     * @param source 被选中的文件夹
     */
    void onFolderSelected(AlbumScaner.MediaSet source);
}
