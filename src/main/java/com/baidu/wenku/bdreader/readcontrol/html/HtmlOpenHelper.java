/*
 * Opens an HTML book by registering the file list and book with the reader service, then handing
 * off to FixToReaderOpenHelper. No catalog or page information is prepared, so empty strings go in
 * their place, and scroll reading is off.
 */
package com.baidu.wenku.bdreader.readcontrol.html;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;

import java.util.ArrayList;

public class HtmlOpenHelper extends ReaderOperator {

	public void openBook(Context context, ArrayList<DictFileInfoModel> fileInfoList, WKBook book, int enterMode,
			int lastReadOffset, ReaderServiceController bdReaderInterface) {

		// The third argument is null and the last is 2, where TxtOpenHelper passes the book itself
		// and 1.
		bdReaderInterface.initReaderData(fileInfoList, book, null, 0, 2);
		boolean isDayMode = bdReaderInterface.isNightMode();
		boolean fullScreenmode = bdReaderInterface.isHorizontal();
		String readerInfoJson = "";
		String lastReadPageInfo = "";
		boolean isScrollRead = false;
		FixToReaderOpenHelper.getInstance().openBook(context, fileInfoList,
				book, enterMode, lastReadOffset, readerInfoJson, lastReadPageInfo, 
				isScrollRead, true, isDayMode, fullScreenmode, bdReaderInterface);
	}
}
