/*
 * Record of a document kept for offline reading, stored as one DOC_LOCAL_INFO row. The
 * NewWenkuBook constructor captures a book when it is saved: it marks the source as local, stamps
 * the save time and stores the online image list as JSON. initBook turns the record back into a
 * book to open, and for PPT documents fills the image list from the downloaded paths in
 * pptPathJson. isPpt reuses the book's own PPT test.
 */
package com.baidu.eduai.reader.wk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

import java.util.ArrayList;

/**
 * 本地（离线）文档记录，由 DocLocalInfoDao 存取
 */
@Entity
public class DocLocalInfo {

    @Id(autoincrement = true)
    public Long id;
    public String docId;
    public String title;
    public String extName;
    public String page;
    public int downloadState;
    public long downloadTime;
    public float docScore;
    public int recommenedReaderType;
    public int dataSource;
    public int hasXreader;
    public boolean favorited;
    public String offlinePath;
    // 在线图片地址列表（json）
    public String pptUrlJson;
    // 下载后的本地图片路径列表（json）
    public String pptPathJson;

    public DocLocalInfo() {
    }

    /**
     * A record made from a book opened online. It reads from local files from then on.
     */
    @Keep
    public DocLocalInfo(NewWenkuBook book) {
        // downloadState is not set here and stays 0; pptPathJson stays null until paths are stored
        // separately.
        docId = book.docId;
        title = book.title;
        extName = book.extName;
        page = book.page;
        docScore = book.docScore;
        recommenedReaderType = book.recommenedReaderType;
        // A record built from a book always says local, whatever the book's own dataSource was.
        dataSource = NewWenkuBook.STATE_DISPLAY_SOURCE_LOCAL;
        hasXreader = book.hasXreader;
        favorited = book.favorited;
        offlinePath = book.offlinePath;
        if (book.pptUrlList != null) {
            // Only the online URLs are stored here; a two-URL list becomes a two-element JSON
            // string array.
            pptUrlJson = new Gson().toJson(book.pptUrlList);
        }
        downloadTime = System.currentTimeMillis();
    }

    /**
     * Same rule as NewWenkuBook.isPpt, on this record's extension.
     */
    public boolean isPpt() {
        NewWenkuBook book = new NewWenkuBook();
        // Only extName is copied, so the answer depends on this record's extension and on nothing
        // else of the record.
        book.extName = extName;
        return book.isPpt();
    }

    /**
     * The book to open from this record; a PPT's pages are the downloaded images.
     */
    public NewWenkuBook initBook() {
        NewWenkuBook book = new NewWenkuBook();
        book.docId = docId;
        book.title = title;
        book.extName = extName;
        book.page = page;
        book.docScore = docScore;
        book.recommenedReaderType = recommenedReaderType;
        book.dataSource = dataSource;
        book.hasXreader = hasXreader;
        book.favorited = favorited;
        // Books opened from a saved record always show their favourite state.
        book.showFavorited = true;
        book.offlinePath = offlinePath;
        // The stored download state becomes the book's offline status.
        book.offlineStatus = downloadState;
        // For a PPT with stored paths, pptUrlList gets local file paths instead of the online URLs
        // in pptUrlJson, which initBook never reads.
        if (book.isPpt() && !TextUtils.isEmpty(pptPathJson)) {
            book.pptUrlList = new Gson().fromJson(pptPathJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return book;
    }
}
