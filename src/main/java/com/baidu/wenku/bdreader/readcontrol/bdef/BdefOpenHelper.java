/*
 * Opens a book through the shared open helper. It first tells the reader controller to prepare its
 * data, then builds a catalog JSON and a per-file paragraph JSON and passes them on with the night
 * mode and orientation flags. Both JSON builders read mChapters, which starts as an empty list, so
 * with that list both return empty strings. mWKBook must be set before constructParaofPageJson
 * runs, and openBook does this.
 */
package com.baidu.wenku.bdreader.readcontrol.bdef;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.base.entity.ContentChapter;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BdefOpenHelper extends ReaderOperator {

    private List<ContentChapter> mChapters = new ArrayList<>();
    private WKBook mWKBook;

    public void openBook(Context context, ArrayList<DictFileInfoModel> list, WKBook wkBook,
                         int bookFormat, int pageFormat, boolean onlyFlow, ReaderServiceController readerController) {
        // 通知上层阅读器准备
        readerController.initReaderData(list, wkBook, null, pageFormat, bookFormat);

        // This is set before the open call below because constructParaofPageJson reads
        // mWKBook.mFiles.
        mWKBook = wkBook;
        boolean nightMode = readerController.isNightMode();
        boolean horizontal = readerController.isHorizontal();
        FixToReaderOpenHelper.getInstance().openBook(context, list, wkBook, bookFormat,
                pageFormat, constructCatalogJson(), constructParaofPageJson(), false, onlyFlow, nightMode, horizontal, readerController);
    }

    /**
     * 构造目录的json数据
     *
     * @return
     */
    private String constructCatalogJson() {
        String catalogJson = "";
        // A catalog of zero or one chapter gives an empty string, not an array.
        if (mChapters == null || mChapters.size() <= 1) {
            return catalogJson;
        }

        catalogJson += "[";
        for (int i = 0; i < mChapters.size(); i++) {
            ContentChapter contentChapter = mChapters.get(i);
            // Each entry looks like {"href":"3-1","title":"Name","level":1}; mFileIndex 3 gives
            // href "3-1", and the title is quoted and escaped by JSONObject.quote.
            catalogJson += "{";
            catalogJson += "\"href\":\"";
            catalogJson += String.valueOf(contentChapter.mFileIndex);
            catalogJson += "-1";
            catalogJson += "\",";

            catalogJson += "\"title\":";
            catalogJson += JSONObject.quote(contentChapter.mChapterName);
            catalogJson += ",";

            catalogJson += "\"level\":1";
            catalogJson += "}";

            // A comma goes only between entries, so two chapters give "[{...},{...}]" with no
            // trailing comma.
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
        // The same one-chapter rule applies here, so both JSON strings are empty or both are
        // filled together.
        if (mChapters == null || mChapters.size() <= 1) {
            return paraOfPageJson;
        }

        if (mChapters == null) {
            return paraOfPageJson;
        }
        // Each file counts as one paragraph, so three files give "[1,1,1]".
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
