/*
 * Opens a PPT book by starting PPTReaderActivity, with no file or network check. open rejects a
 * null book or an empty pptUrlList. Otherwise it stores the book on the activity and starts it,
 * unless the activity is already on top.
 */
package com.baidu.eduai.reader.wk.strategy;

import android.content.Context;
import android.content.Intent;

import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity;
import com.baidu.eduai.reader.wk.utils.Utils;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;

public class OpenPptOfflineStrategy extends AbstractOpenBookBaseStrategy {
    
    @Override
    protected boolean preOpenBook(NewWenkuBook wenkuBook) {
        //PPT直接打开
        return true;
    }

    @Override
    protected boolean open(Context context, NewWenkuBook wenkuBook, boolean needRecommendPage, ReaderServiceController controller) {
        boolean result = true;
        // The check is on the book's slide URL list, the same list PPTReaderActivity will read.
        if (wenkuBook == null || wenkuBook.pptUrlList == null || wenkuBook.pptUrlList.isEmpty()) {
            result = false;
        } else {
            // When the reader is already on top nothing is started, but the result is still true.
            if (!Utils.isActivityTop(PPTReaderActivity.class, context)) {
                Intent intent = new Intent(context, PPTReaderActivity.class);
                // The book is stored before startActivity so initViews finds it.
                PPTReaderActivity.setPageExtraData(wenkuBook);
                context.startActivity(intent);
            }
        }
        return result;
    }
}
