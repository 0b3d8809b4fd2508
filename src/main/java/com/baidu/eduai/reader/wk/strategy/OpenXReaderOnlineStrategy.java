/*
 * Opens an online document through XReaderOpenHelper after the network check passes. It builds one
 * DictFileInfoModel per page and a WKBook whose file URIs start with ReaderConfig.fileOnlineDir,
 * then hands both to the helper. It follows the same steps as the online Bdef strategy but passes
 * 4 instead of 3.
 */
package com.baidu.eduai.reader.wk.strategy;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.xreader.XReaderOpenHelper;

import java.util.ArrayList;

public class OpenXReaderOnlineStrategy extends AbstractOpenBookOnlineStrategy {
    @Override
    protected boolean open(Context context, NewWenkuBook wenkuBook, boolean needRecommendPage, ReaderServiceController controller) {
        // Throws NumberFormatException if page is not an integer string.
        int bookFileCount = Integer.valueOf(wenkuBook.page);
        ArrayList<DictFileInfoModel> mDictFileInfos = new ArrayList<>();

        for (int i = 0; i < bookFileCount; i++) {
            DictFileInfoModel dictFileInfoModel = new DictFileInfoModel();
            // The id starts at 0 and the originFileID at 1: page "4" gives ids 0 to 3 and
            // originFileIDs 1 to 4.
            dictFileInfoModel.id = i;
            dictFileInfoModel.originFileID = i+1;
            mDictFileInfos.add(dictFileInfoModel);
        }

        WKBook mWkBook = new WKBook(bookFileCount, wenkuBook.docId);
        mWkBook.setFilePreUri(ReaderConfig.fileOnlineDir);
        mWkBook.setTitle(wenkuBook.title);
        mWkBook.initFiles();
        mWkBook.mAllFileCount = mWkBook.mFiles.length;
        mWkBook.mOriginDocType = wenkuBook.extName;
        mWkBook.mPageNums = Integer.valueOf(wenkuBook.page);

        boolean result = false;
        // A null context or zero pages returns false without calling the helper.
        if (context != null && !mDictFileInfos.isEmpty() && mWkBook.mFiles != null) {
            // Flow-only is true only when hasXreader is 0; any other value gives false.
            boolean isOnlyFlow = wenkuBook.hasXreader == 0;
            new XReaderOpenHelper().openBook(context, mDictFileInfos, mWkBook, 4, 1, isOnlyFlow, controller);
            // Success means only that the book was handed to the helper.
            result = true;
        }
        return result;
    }
}
