/*
 * Top-level search response in which Gson fills separate sections for baike, docs, lesson, videos
 * and books, and each list section has its own paging block. Document and video paging use
 * DocumentPageInfo, which adds the long search_total to the string total and the pn and rn fields;
 * book paging uses plain PageInfo.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultInfo implements Serializable {

    public class PageInfo implements Serializable {
        @SerializedName("total")
        public String currentTotal;
        public int    pn;
        public int    rn;
    }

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

    public static class BookSearchInfo implements Serializable {
        @SerializedName("list")
        public ArrayList<Book> bookList;
        @SerializedName("pages")
        public PageInfo pageInfo;

    }

    @SerializedName("baike")
    public Baike             baike;
    @SerializedName("docs")
    public DocumentSearchInfo documentInfo;
    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;
    @SerializedName("videos")
    public VideoSearchInfo   videoInfo;
    @SerializedName("books")
    public BookSearchInfo    bookInfo;

    /**
     * True only when lessonList is non-null and holds at least one entry, so index 0 can be read
     * after this check.
     */
    public boolean isLessonInfoValid() {
        return lessonList != null && lessonList.size() > 0;
    }

}
