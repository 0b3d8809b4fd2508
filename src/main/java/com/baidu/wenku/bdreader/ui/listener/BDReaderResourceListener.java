package com.baidu.wenku.bdreader.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;

/**
 * BD resource loading listener
 */
public interface BDReaderResourceListener {
    /**
     * Replace button text callback
     *
     * @param button Button
     * @param href   Button href
     * @return Button text
     */
    String onParseButtonText(Button button, String href, int top, int bottom, int left, int right);

    /**
     * Replace small picture url callback
     *
     * @param url Image url
     */
    String onParseSmallPic(String url, int index, int nodeid, Rect rect, int beflowline, int pageIndex, int surl);

    /**
     * Replace large image paging callback
     *
     * @param url image url
     */
    String onParseGalleryPic(String url);

    /**
     * Small image loading callback
     *
     * @param image Image view
     */
    void onImageBefore(ImageView image);

    /**
     * Small image load failure callback
     *
     * @param image Image view
     */
    void onImageFail(ImageView image);

    /**
     * Small picture click callback
     *
     * @param url Image url
     */
    void onImageClick(String url, float location, int index, String pathOrStr, int textwidth);

    /**
     * Large image loading callback
     */
    void onGalleryPicBefore(ImageView image);

    /**
     * Large picture click callback
     *
     * @param index Image index
     * @param url   Image url
     */
    void onGalleryClick(int index, String url);

    /**
     * Large image loading failed callback
     */
    void onGalleryPicFail(ImageView image);

    /**
     * href button click callback
     *
     * @param context Context
     * @param href    Button url
     */
    void onHrefButtonClick(Context context, String href);

    /**
     * Table click callback
     *
     * @param context Context
     */
    void onTableButtonClick(Context context, String layoutView, String href, String pageIndex,
                            int viewWidth, int margin);

    /**
     * code click callback
     *
     * @param context    Context
     * @param layoutView Layout engine object
     */
    void onCodeButtonClick(Context context, int index, int pageIndex, LayoutEngineInterface layoutView,
                           Rect widthRange, int marginBottom, String content);

    /**
     * Jni button click callback
     *
     * @param context Context
     * @param href    Button url text
     */
    void onButtonClick(Context context, String href, int textWidth);

    /**
     * Need show advertisement callback
     *
     * @param activity
     * @param container
     */
    void onNeedBannerAdView(Activity activity, ViewGroup container);

    /**
     * show insert ad
     * @param activity
     * @param root
     */
    void onNeedInsertAdView(Activity activity, ViewGroup root);
}
