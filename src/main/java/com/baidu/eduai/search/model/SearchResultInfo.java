/*
 * Gson model of the search response: documents, videos, books, a baike entry and lesson matches,
 * each block under its own JSON key. The document and video blocks page with DocumentPageInfo,
 * which adds search_total to the paging fields; the book block uses plain PageInfo.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultInfo implements Serializable {

    @SerializedName("docs")
    public DocumentSearchInfo documentInfo;

    @SerializedName("videos")
    public VideoSearchInfo videoInfo;

    @SerializedName("books")
    public BookSearchInfo bookInfo;

    @SerializedName("baike")
    public Baike baike;

    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;

    /**
     * True only for a non-null, non-empty lesson list, so a caller can safely read element 0 after
     * this check.
     */
    public boolean isLessonInfoValid() {
        return lessonList != null && lessonList.size() > 0;
    }

    public static class BookSearchInfo implements Serializable {
        @SerializedName("pages")
        public PageInfo pageInfo;

        @SerializedName("list")
        public ArrayList<Book> bookList;
    }

    public static class VideoSearchInfo implements Serializable {
        @SerializedName("pages")
        public DocumentPageInfo pageInfo;

        @SerializedName("list")
        public ArrayList<Video> videoList;
    }

    public static class DocumentSearchInfo implements Serializable {

        @SerializedName("pages")
        public DocumentPageInfo pageInfo;

        @SerializedName("list")
        public ArrayList<Document> documentList;
    }

    public class PageInfo implements Serializable {

        public int rn;

        public int pn;

        /**
         * The total key is kept as a String, while search_total in DocumentPageInfo is a long.
         */
        @SerializedName("total")
        public String currentTotal;
    }

    public class DocumentPageInfo extends PageInfo {

        @SerializedName("search_total")
        public long numTotal;
    }
}
