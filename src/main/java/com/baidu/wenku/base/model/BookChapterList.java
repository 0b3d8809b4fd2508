/*
 * Parses a JSON response into an ordered list of BookChapter entries. Chapters are read only when
 * status.code is 0. Each element of data.catalog becomes a chapter whose title, page and level
 * default to empty strings when absent. The JSON constructor runs the default one first, so
 * mStatusCode starts at -1 and the list starts empty; calling parse again appends to the same
 * list.
 */
package com.baidu.wenku.base.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookChapterList {

    private static final String JSONKEY_CATALOG = "catalog";

    /**
     * 状态码
     */
    protected static final String JSONKEY_CODE = "code";

    private static final String JSONKEY_DATA = "data";

    private static final long serialVersionUID = 6496275526555335865L;


    private static final String JSONKEY_LEVEL = "level";

    /**
     * 返回提示
     */
    protected static final String JSONKEY_MSG = "msg";

    private static final String JSONKEY_PAGE = "page";

    /**
     * 状态码
     */
    protected static final String JSONKEY_STATUS = "status";

    private static final String JSONKEY_TITLE = "title";

    public ArrayList<BookChapter> mChapterList;

    /**
     * 状态码
     */
    public int mStatusCode;

    public BookChapterList() {
        mStatusCode = -1;
        mChapterList = new ArrayList<>();
    }

    public BookChapterList(JSONObject data) {
        this();
        parse(data);
    }

    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            // Without a status object the code stays at -1 and nothing is read. A status lacking
            // code reads as 0 through optInt, so parsing continues.
            if (data.has(JSONKEY_STATUS)) {
                JSONObject status = data.getJSONObject(JSONKEY_STATUS);
                this.mStatusCode = status.optInt(JSONKEY_CODE);
            }
            if (this.mStatusCode != 0) {
                return;
            }
            JSONObject dataObj = data.optJSONObject(JSONKEY_DATA);
            if (dataObj != null) {
                BookChapter chapter;
                JSONArray chapterList = dataObj.optJSONArray(JSONKEY_CATALOG);
                if (chapterList != null) {
                    for (int i = 0; i < chapterList.length(); i++) {
                        JSONObject chapterObj = chapterList.getJSONObject(i);
                        chapter = new BookChapter();
                        chapter.mChapterName = chapterObj.optString(JSONKEY_TITLE);
                        chapter.mPage = chapterObj.optString(JSONKEY_PAGE);
                        chapter.mLevel = chapterObj.optString(JSONKEY_LEVEL);
                        this.mChapterList.add(chapter);
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed status or catalog element stops parsing here; chapters added before the
            // failure stay in the list.
            e.printStackTrace();
        }

    }

}
