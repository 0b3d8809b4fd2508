/*
 * Initialises the reader service with the book's files and start page, then reads the service's
 * night-mode and horizontal flags. It hands all of this to the FixToReaderOpenHelper singleton,
 * which opens the book.
 */
package com.baidu.wenku.bdreader.readcontrol.xreader;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;

import java.util.ArrayList;

public class XReaderOpenHelper extends ReaderOperator {

    public void openBook(Context context, ArrayList<DictFileInfoModel> files, WKBook book, int fileType,
                         int startPageIndex, boolean isHasTag, ReaderServiceController bdReaderInterface) {
        // The service is initialised before its flags are read and before the hand-off below; the
        // third argument is passed as null and the last as the literal 4.
        bdReaderInterface.initReaderData(files, book, null, startPageIndex, 4);
        boolean isNightMode = bdReaderInterface.isNightMode();
        boolean isHorizontal = bdReaderInterface.isHorizontal();
        // Both empty strings and the true flag are fixed here, so every open through this helper
        // passes the same values in those slots.
        FixToReaderOpenHelper.getInstance().openBook(context, files, book, fileType, startPageIndex, "", "", true, isHasTag, isNightMode, isHorizontal, bdReaderInterface);
    }

}
