/*
 * Parses a list response into one flat CollectionInfo type whose fields cover documents, videos
 * and books, plus a total count. The static converters then turn those entries into typed
 * Document, Video or Book objects by copying fields one at a time. Nothing here checks
 * resourceType, so the converter a caller picks decides the output type. Each converter creates
 * new objects, but strings and lists are copied by reference.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionDetailInfo implements Serializable {
    /**
     * Gson fills this from the "list" key and leaves it null if the key is absent; passing null to
     * the list converters below throws a NullPointerException in their loops.
     */
    @SerializedName("list")
    public ArrayList<CollectionInfo> collecitonList;
    public int total;

    /**
     * Holds the union of fields for every resource kind; the JSON keys eid, etype, viewCount and
     * quality are renamed to id, resourceType, pv and score.
     */
    public class CollectionInfo implements Serializable {
        @SerializedName("eid")
        public String id;
        public String title;
        public String content;
        public String cover;
        public String url;
        @SerializedName("etype")
        public int resourceType;

        public long createTime;

        @SerializedName("viewCount")
        public int pv;

        @SerializedName("quality")
        public float score;

        //=========================视频相关=================================//
        public int downloadCount;
        public boolean isCollection;
        public boolean isNew;
        public boolean isQuality;
        public int studentNumber;


        //=========================文档相关=================================//
        public int type;
        public int pageNum;
        public List<String> pptUrls;

        //========================书籍相关=================================//
        public String author;

    }


    /**
     * Builds a new list with one Document per entry, in input order; an empty input gives an empty
     * list.
     */
    public static List<Document> toDocumentList(List<CollectionInfo> infos) {
        List<Document> documentList = new ArrayList<>();
        for (CollectionInfo info : infos) {
            documentList.add(asDocument(info));
        }
        return documentList;
    }

    public static List<Video> toVideoList(List<CollectionInfo> infos) {
        List<Video> videoList = new ArrayList<>();
        for (CollectionInfo info : infos) {
            videoList.add(asVideo(info));
        }
        return videoList;
    }

    /**
     * Same pattern again, with asBook producing each element.
     */
    public static List<Book> toBookList(List<CollectionInfo> infos) {
        List<Book> bookList = new ArrayList<>();
        for (CollectionInfo info : infos) {
            bookList.add(asBook(info));
        }
        return bookList;
    }

    /**
     * Copies the base fields plus the document fields; studentNumber and author have no place in
     * Document and are dropped.
     */
    public static Document asDocument(CollectionInfo info) {
        Document baseInfo = new Document();
        baseInfo.content = info.content;
        baseInfo.cover = info.cover;
        baseInfo.downloadCount = info.downloadCount;
        baseInfo.id = info.id;
        baseInfo.resourceType = info.resourceType;
        baseInfo.isCollection = info.isCollection;
        baseInfo.isNew = info.isNew;
        baseInfo.isQuality = info.isQuality;
        baseInfo.pageNum = info.pageNum;
        // Only the reference is assigned, so changes made to the list through either object are
        // seen through the other.
        baseInfo.pptUrls = info.pptUrls;
        baseInfo.score = info.score;
        baseInfo.title = info.title;
        baseInfo.type = info.type;
        baseInfo.url = info.url;
        baseInfo.pv = info.pv;
        baseInfo.createTime = info.createTime;
        return baseInfo;
    }

    /**
     * Builds a Video by mapping some CollectionInfo fields onto differently named Video fields;
     * cost has no source and stays 0.
     */
    public static Video asVideo(CollectionInfo info) {
        Video video = new Video();
        video.id = info.id;
        // videoTime is filled from downloadCount, so for video entries the duration has to arrive
        // under that key.
        video.videoTime = info.downloadCount;
        video.cover = info.cover;
        video.title = info.title;
        video.studentNumber = info.pv;
        video.resourceType = info.resourceType;
        video.isCollection = info.isCollection;
        video.isNew = info.isNew;
        video.isQuality = info.isQuality;
        // schoolName is filled from the generic content field.
        video.schoolName = info.content;
        video.title = info.title;
        video.url = info.url;
        video.createTime = info.createTime;
        video.studentNumber = info.studentNumber;
        return video;
    }

    /**
     * Copies the base fields and author; Book.content is never assigned here, so it stays null.
     */
    public static Book asBook(CollectionInfo info) {
        Book baseInfo = new Book();
        baseInfo.id = info.id;
        baseInfo.cover = info.cover;
        baseInfo.title = info.title;
        baseInfo.resourceType = info.resourceType;
        baseInfo.isCollection = info.isCollection;
        baseInfo.isNew = info.isNew;
        baseInfo.isQuality = info.isQuality;
        baseInfo.author = info.author;
        baseInfo.title = info.title;
        baseInfo.url = info.url;
        baseInfo.createTime = info.createTime;
        return baseInfo;
    }

}
