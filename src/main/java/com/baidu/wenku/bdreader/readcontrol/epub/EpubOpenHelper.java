/*
 * Opens an EPUB book. It tells the reader controller to prepare with fixed format values, creates
 * an EpubReader over the local file directory and the book URI, and takes its chapter list. It
 * then builds the catalog and paragraph JSON and passes them to the shared open helper with the
 * night mode and orientation flags. mReader, mWKBook and mChapters are all set in openBook before
 * the JSON builders run, because both builders depend on them.
 */
package com.baidu.wenku.bdreader.readcontrol.epub;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.base.entity.ContentChapter;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;
import com.baidu.wenku.bdreader.readcontrol.epub.manager.EpubReader;

import java.util.ArrayList;

import org.json.JSONObject;

public class EpubOpenHelper extends ReaderOperator {

    private EpubReader mReader = null;
    private WKBook mWKBook = null;
    private ArrayList<ContentChapter> mChapters;

    public void openBook(Context context, ArrayList<DictFileInfoModel> arrayList, WKBook wkBook,
                         int bookFormat, int pageFormat, ReaderServiceController readerController) {
        // 通知上层阅读器准备
        readerController.initReaderData(arrayList, wkBook, null, 0, 2);

        mReader = new EpubReader(ReaderConfig.fileLocalDir, wkBook.mUri);
        mWKBook = wkBook;
        // The reader's chapter list drives both JSON builders; a null list or a single chapter
        // leaves both strings empty.
        mChapters = mReader.getChapters();
        boolean nightMode = readerController.isNightMode();
        boolean horizontal = readerController.isHorizontal();
        // Here true is always passed in the position where the bdef helper passes onlyFlow.
        FixToReaderOpenHelper.getInstance().openBook(context, arrayList, wkBook, bookFormat,
                pageFormat, constructCatalogJson(), constructParaofPageJson(), false, true, nightMode, horizontal, readerController);

    }

    /**
     * 构造目录的json数据
     *
     * @return
     */
    private String constructCatalogJson() {
        String catalogJson = "";
        if (mChapters == null || mChapters.size() <= 1) {
            return catalogJson;
        }

        catalogJson += "[";
        for (int i = 0; i < mChapters.size(); i++) {
            ContentChapter contentChapter = mChapters.get(i);
            catalogJson += "{";
            // Each entry looks like {"href":"3-1","title":"Name","level":1}; mFileIndex 3 gives
            // href "3-1", and the title is quoted and escaped by JSONObject.quote.
            catalogJson += "\"href\":\"";
            catalogJson += String.valueOf(contentChapter.mFileIndex);
            catalogJson += "-1";
            catalogJson += "\",";

            catalogJson += "\"title\":";
            catalogJson += JSONObject.quote(contentChapter.mChapterName);
            catalogJson += ",";

            catalogJson += "\"level\":1";
            catalogJson += "}";

            if (i != mChapters.size() - 1) {
                catalogJson += ",";
            }
        }
        catalogJson += "]";
        return catalogJson;
    }

    /**
     * 构其每个有效文档的段落数
     *
     * @return
     */
    private String constructParaofPageJson() {
        String paraOfPageJson = "";
        // An empty string is returned for zero or one chapter, and also when no reader was
        // created.
        if (mChapters == null || mChapters.size() <= 1) {
            return paraOfPageJson;
        }

        if (mReader == null) {
            return paraOfPageJson;
        }
        // One "1" is written for each book file, not each chapter, so two files give "[1,1]".
        int fileCount = mWKBook.mFiles.length;
        paraOfPageJson += "[";
        for (int i = 0; i < fileCount; i++) {
            paraOfPageJson += "1";
            if (i != fileCount - 1) {
                paraOfPageJson += ",";
            }
        }
        paraOfPageJson += "]";
        return paraOfPageJson;
    }

}
