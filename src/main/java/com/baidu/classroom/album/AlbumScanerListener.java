/*
 * Callback that receives the album list when a background scan finishes.
 */
package com.baidu.classroom.album;

public interface AlbumScanerListener {
	public void onAlbumChanged(AlbumScaner.MediaSetList albumScaner);
}
