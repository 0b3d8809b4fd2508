package com.baidu.eduai.reader.wk.strategy;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.bdef.BdefOpenHelper;

import java.util.ArrayList;

public class OpenBdefStrategy extends AbstractOpenBookLocalStrategy {
    @Override
    protected boolean open(Context context, NewWenkuBook wenkuBook, boolean needRecommendPage, ReaderServiceController controller) {
        // page is parsed as an int; text that is not a number throws NumberFormatException instead
        // of returning false.
        int bookFileCount = Integer.valueOf(wenkuBook.page);
        ArrayList<DictFileInfoModel> mDictFileInfos = new ArrayList<>();

        for (int i = 0; i < bookFileCount; i++) {
            DictFileInfoModel dictFileInfoModel = new DictFileInfoModel();
            // Zero-based id paired with a one-based originFileID, so page "2" gives the pairs (0,
            // 1) and (1, 2).
            dictFileInfoModel.id = i;
            dictFileInfoModel.originFileID = i+1;
            mDictFileInfos.add(dictFileInfoModel);
        }

        WKBook mWkBook = new WKBook(bookFileCount, wenkuBook.docId);
        mWkBook.setFilePreUri("file://" + ReaderConfig.fileLocalDir);
        mWkBook.setTitle(wenkuBook.title);
        mWkBook.initFiles();
        mWkBook.mAllFileCount = mWkBook.mFiles.length;
        mWkBook.mOriginDocType = wenkuBook.extName;
        mWkBook.mPageNums = Integer.valueOf(wenkuBook.page);

        boolean result;
        // A page count of 0 yields no entries and fails here; unlike the online variant, context
        // is not checked.
        if (mDictFileInfos.isEmpty()) {
            result = false;
        } else if (mWkBook.mFiles == null) {
            result = false;
        } else {
            // Flow-only is set only when hasXreader equals 0.
            boolean isOnlyFlow = wenkuBook.hasXreader == 0;
            new BdefOpenHelper().openBook(context, mDictFileInfos, mWkBook, 3, 0, isOnlyFlow, controller);
            result = true;
        }
        return result;
    }
}
