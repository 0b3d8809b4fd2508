/*
 * Opens a plain-text book for the reader. It detects the file's encoding, splits the file into
 * sections by offset, and either loads a saved chapter list or parses one on a background task. It
 * then passes a catalog JSON and a per-file page JSON to FixToReaderOpenHelper. The background
 * parser and the JSON builders share the chapter model and both lock on it, and mUri tells the
 * parser whether it still belongs to the current book.
 */
package com.baidu.wenku.bdreader.readcontrol.txt;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.base.ReaderTaskExecutor;
import com.baidu.wenku.bdreader.base.entity.ContentChapter;
import com.baidu.wenku.bdreader.base.utils.encoding.EncodeUtils;
import com.baidu.wenku.bdreader.base.utils.encoding.IEncoding;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;
import com.baidu.wenku.bdreader.readcontrol.ReaderOperator;
import com.baidu.wenku.bdreader.readcontrol.txt.model.TxtChapterModel;
import com.baidu.wenku.bdreader.readcontrol.txt.model.TxtContentModel;
import com.baidu.wenku.bdreader.readcontrol.txt.model.WkTxtBook;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class TxtOpenHelper extends ReaderOperator {

	private WkTxtBook mWkTxtBook;
	private TxtContentModel mTxtContentModel;
	private TxtChapterModel mChapterModel;
	
	private String mEncoding;
	
	public void openBook(Context context, ArrayList<DictFileInfoModel> fileList,
			WkTxtBook book, int enterMode, int lastReadOffset,
			ReaderServiceController bdReaderInterface) {

		bdReaderInterface.initReaderData(fileList, book, book, 0, 1);
		
		this.mWkTxtBook = book;
		// The encoding is detected from the local file first, because the content model is
		// constructed with it.
		this.mTxtContentModel = new TxtContentModel(ReaderConfig.fileLocalDir, getBookEncoding(book));
		if(mWkTxtBook != null){
			
			/* create the .log folder in the app work path */
			FileUtil.makeDir(FileUtil.getAppWorkPath()+File.separator+".log");
			// Section offsets must be filled before chapters are parsed, since parsing reads
			// content section by section from pmFileSection.
			buildFileSection();
			
			mChapterModel = new TxtChapterModel(mWkTxtBook.mUri);
			boolean mIsGetChapter = mChapterModel.readChapter();
			// False means no saved chapter list was found, so chapters are parsed in the
			// background and may still be incomplete when the JSON below is built.
			if (!mIsGetChapter) {
				parseCharpter();
			}
		}
		
		boolean isDayMode = bdReaderInterface.isNightMode();
		boolean fullScreenmode = bdReaderInterface.isHorizontal();
		boolean isScrollRead = false;
		FixToReaderOpenHelper.getInstance().openBook(context, fileList,
				book, enterMode, lastReadOffset, constructCatalogJson(),
				constructParaofPageJson(), isScrollRead, true, isDayMode, fullScreenmode, bdReaderInterface);
	}
	
	private String constructCatalogJson(){
		String catalogJsonStr = "";
		ArrayList<ContentChapter> chapters = null;
		
		chapters = getChapterSnapshot();
		// A catalog is produced only for two or more chapters; otherwise an empty string is passed
		// on. For example, a chapter in file 2 named Intro yields
		// {"href":"2-1","title":"Intro","level":1}.
		if (chapters != null && chapters.size() > 1) {
			catalogJsonStr = "[";
			for (int i = 0; i < chapters.size(); i++) {
				ContentChapter chapterEntity = chapters.get(i);

				catalogJsonStr +="{\"href\":\""+(chapterEntity.mFileIndex)+"-1\",\"title\":\""
						+ escapeJson(chapterEntity.mChapterName)+"\",\"level\":1}";
				if (i != chapters.size() - 1) {
					catalogJsonStr +=",";
				}
			}
			catalogJsonStr +="]";
		}
		return catalogJsonStr;
	}
	
	// copies the chapter list under the model lock; null when there is no chapter model
	private ArrayList<ContentChapter> getChapterSnapshot() {
		TxtChapterModel model = mChapterModel;
		if (model == null) return null;
		synchronized (model) {
			ArrayList<ContentChapter> chapters = model.getChapters();
			return chapters == null ? null : new ArrayList<ContentChapter>(chapters);
		}
	}
	
	// escapes backslashes and quotes so a chapter name stays a single JSON string
	private static String escapeJson(String value) {
		if (value == null) {
			// A null name becomes the text null inside the JSON string.
			return String.valueOf(value);
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	private String constructParaofPageJson(){
		String mParaofpageStr = "";
		// 构造分页信息
		ArrayList<ContentChapter> chapters = null;
		
		chapters = getChapterSnapshot();
		// Gives one entry of 1 per file in mFiles, so three files produce [1,1,1]. Like the
		// catalog, it is built only when there are at least two chapters.
		if(chapters != null && chapters.size() > 1){
			int fileCount = mWkTxtBook.mFiles.length;
			
			mParaofpageStr = "[";
			for(int i = 0; i < fileCount; i++){
				mParaofpageStr += "1";

				if (i != fileCount - 1) {
					mParaofpageStr += ",";
				}
			}
			mParaofpageStr +="]";
		}
		return mParaofpageStr;
	}
	
	private String getBookEncoding(WkTxtBook book) {
		// The result is GBK when there is no local path, nothing is detected, the detector returns
		// an empty name or reading fails; the result is also stored in mEncoding.
		mEncoding = "GBK";
		if (book == null || TextUtils.isEmpty(book.mLocalPath)) return mEncoding;
		
		/* detect encoder */
		RandomAccessFile tmpFile = null;
		try {
			tmpFile = new RandomAccessFile(book.mLocalPath, "r");
			byte[] buffer = new byte[512];
			// At most the first 512 bytes are examined.
			tmpFile.read(buffer);
			IEncoding coder = EncodeUtils.detectEncoder(buffer);
			if (coder != null) {
				mEncoding = coder.getEncodingName();
			}
			if (TextUtils.isEmpty(mEncoding)) {
				mEncoding = "GBK";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (tmpFile != null) {
				try {
					tmpFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
		}
		
		return mEncoding;
	}
	
	private void parseCharpter() {
		if (mWkTxtBook == null || mTxtContentModel == null || mChapterModel == null) return;
		
		// Parsing runs on ReaderTaskExecutor; any exception ends it silently and leaves the
		// chapters parsed so far in place.
		ReaderTaskExecutor.executeTask(new Runnable() {
			
			@Override
			public void run() {
				TxtContentModel txtModel = mTxtContentModel;
				TxtChapterModel chapterModel = mChapterModel;
				WkTxtBook book = mWkTxtBook;
				
				try {
					int fileCount = mWkTxtBook.pmFileSection.length;
					String uri = mWkTxtBook.mUri;
					if (book == null || chapterModel == null) return;
					
					// The loop stops early once mWkTxtBook.mUri differs from the captured uri,
					// meaning another book has been opened on this helper.
					for (int i = 0; i<fileCount && uri.equals(mWkTxtBook.mUri); i++) {
						String content = txtModel.readContent(book.pmFileSection[i], false);
						// Takes the same lock as getChapterSnapshot, so a snapshot only ever sees
						// whole sections.
						synchronized (chapterModel) {
							chapterModel.parseChapters(i, content);
						}
					}
					// Saving only while the book is unchanged keeps an interrupted parse from
					// being stored.
					if (uri.equals(mWkTxtBook.mUri)) {
						chapterModel.saveChapter();
					}
				} catch (Exception e) { }
			}
		});
	}
	private void buildFileSection() {
		// When saved section info loads successfully, those offsets are reused and no split or
		// write happens.
		if (mTxtContentModel == null || mWkTxtBook == null || mWkTxtBook.readFileSectionInfo()) return;
		
		int fileCount = mWkTxtBook.pmFileSection.length;
		// SplitFile returns one offset per section; they are copied into pmFileSection and then
		// written out on a background task.
		int[] offsets = mTxtContentModel.SplitFile(fileCount);
		for (int i = 0; i < fileCount; i++) {
			mWkTxtBook.pmFileSection[i] = offsets[i];
		}
		
		ReaderTaskExecutor.executeTask(new Runnable() {
			
			@Override
			public void run() {
				if (mWkTxtBook != null) {
					mWkTxtBook.writeFileSectionInfo();
				}
			}
		});
	}

}
