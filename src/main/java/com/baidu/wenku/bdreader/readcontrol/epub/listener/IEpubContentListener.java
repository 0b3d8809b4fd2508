/*
 * Callback that loads a named image from a path into an ImageView at a target width and height.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.listener;

import android.content.Context;
import android.widget.ImageView;

public interface IEpubContentListener {

	void onLoadImage(Context context, String path, String fileName, ImageView pic, int targetWidth, int targetHeigth);
}
