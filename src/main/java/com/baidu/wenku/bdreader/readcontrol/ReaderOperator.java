/*
 * Static entry points between the reader and the layout engine. They launch the book activity with
 * its color settings, pass image and document load completion on to the event dispatcher and the
 * layout manager, and hand loaded font files to the font manager. The bdef and EPUB open helpers
 * extend this class and inherit these methods.
 */
package com.baidu.wenku.bdreader.readcontrol;

import android.content.Context;
import android.content.Intent;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEvent;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEventDispatcher;
import com.baidu.wenku.bdreader.theme.FontManager;

/**
 * 打开文档接口
 */
public abstract class ReaderOperator {

    /**
     * 跳转到BDBookActivity
     *
     * @param loadingColor0
     * @param loadingColor1
     * @param textColor
     * @param backgroundColorIndex
     */
    public static void initBookActivity(Context context, int loadingColor0, int loadingColor1, int textColor, int backgroundColorIndex) {
        Intent intent = new Intent(context, BDBookActivity.class);
        // These extra keys must match the names the book activity reads, or it gets default values
        // instead of these colors.
        intent.putExtra("loading_color_0", loadingColor0);
        intent.putExtra("loading_color_1", loadingColor1);
        intent.putExtra("text_color", textColor);
        intent.putExtra("background_index", backgroundColorIndex);
        context.startActivity(intent);
    }

    /**
     * 告知图片下载完成
     *
     * @param imageFileName
     */
    public static void xreaderImagePrepared(String imageFileName) {
        // The event is sent with code 1 and the image file name as its payload.
        ReaderEventDispatcher.getInstance().sendEvent(new ReaderEvent(1, imageFileName));
    }

    /**
     * 告知文档加载完成
     *
     * @param bookUri
     * @param path
     * @param fileIndex
     * @param pageState
     */
    public static void filePrepared(String bookUri, String path, int fileIndex, int pageState) {
        // The call is dropped when there is no valid layout manager, so it never reaches a missing
        // mLayoutManager.
        if (LCAPI.$().core().isValidateLayoutManager()) {
            LCAPI.$().core().mLayoutManager.filePrepared(bookUri, path, fileIndex, pageState);
        }
    }

    /**
     * 告知TTF加载完成
     *
     * @param filePath
     */
    public static void onTtfLoaded(String filePath) {
        FontManager.instance().scanFontForSpecialDir(filePath);
    }

    public static void removeSelectBarView() {
        // 移除selectbar
        FixToReaderOpenHelper.getInstance().removeSelectBarView();
    }

}
