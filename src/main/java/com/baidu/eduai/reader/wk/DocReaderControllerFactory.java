/*
 * Builds DocReaderController instances, either from a full DocConfig or from a doc id, score and
 * favorite flags, with other config fields left at DocConfig's defaults. Each call creates a new
 * controller, which starts loading at once.
 */
package com.baidu.eduai.reader.wk;

import android.content.Context;

import com.baidu.eduai.reader.wk.model.DocConfig;

/**
 * 生产文档控制器的工厂类
 */

public class DocReaderControllerFactory {

    public static DocReaderController getDocController(Context context, String docId,
            float docScore, boolean showFavorited, boolean favorited) {
        DocConfig config = new DocConfig();
        config.setDocId(docId).setFavorited(favorited).setShowFavorited(showFavorited)
                .setDocScore(docScore);
        return new DocReaderController(context, config);
    }

    public static DocReaderController getDocController(Context context, DocConfig config) {
        return new DocReaderController(context, config);
    }
}
