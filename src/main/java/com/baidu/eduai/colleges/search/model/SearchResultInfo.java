/*
 * Gson holder for a combined search response: lesson entries, one baike entry, and separate paged
 * lists of documents, videos and books, each read from its own JSON key. Documents and videos
 * share DocumentPageInfo. Books use plain PageInfo, which has no search_total.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultInfo implements Serializable {
    public class PageInfo implements Serializable {
        public int pn;
        public int rn;
        @SerializedName("total")
        public String currentTotal;
    }

    /**
     * Adds the search_total count as a long, while the inherited total stays a String.
     */
    public class DocumentPageInfo extends PageInfo {
        @SerializedName("search_total")
        public long numTotal;
    }


    public static class DocumentSearchInfo implements Serializable {
        @SerializedName("list")
        public ArrayList<Document> documentList;
        @SerializedName("pages")
        public DocumentPageInfo pageInfo;
    }


    public static class VideoSearchInfo implements Serializable {
        @SerializedName("list")
        public ArrayList<Video> videoList;
        @SerializedName("pages")
        public DocumentPageInfo pageInfo;
    }

    /**
     * Paged with the base PageInfo, so no search_total is read for books.
     */
    public static class BookSearchInfo implements Serializable {
        @SerializedName("list")
        public ArrayList<Book> bookList;
        @SerializedName("pages")
        public PageInfo pageInfo;
    }

    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;

    @SerializedName("baike")
    public Baike baike;

    @SerializedName("docs")
    public DocumentSearchInfo documentInfo;

    @SerializedName("videos")
    public VideoSearchInfo videoInfo;

    @SerializedName("books")
    public BookSearchInfo bookInfo;

    /**
     * True only when lessonList is non-null and has at least one entry; a missing "lesson" key
     * gives false.
     */
    public boolean isLessonInfoValid() {
        return lessonList != null && lessonList.size() > 0;
    }
}
