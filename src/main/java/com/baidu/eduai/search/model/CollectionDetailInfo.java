/*
 * Holds one page of favourited resources as Gson decodes them from the favlist response, and turns
 * each flat CollectionInfo record into a typed Document, Video or Book. A CollectionInfo carries
 * the fields of every kind at once, so the caller has to pick the converter for the kind it
 * expects. Each to...List method walks the list in order and hands every entry to the matching
 * as... method. The converters assign references, so a built Document shares its pptUrls list with
 * the source record.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionDetailInfo implements Serializable {
    /**
     * Taken from the JSON as is; nothing here checks it against the length of the list.
     */
    public int total;
    @SerializedName("list")
    public ArrayList<CollectionInfo> collecitonList;

    /**
     * One favourited resource as a flat record holding document, video and book fields alike; the
     * JSON keys eid, etype, viewCount and quality fill id, resourceType, pv and score.
     */
    public class CollectionInfo implements Serializable {
        @SerializedName("eid")
        public String id;

        public String content;

        public String cover;

        public int downloadCount;

        public String title;

        public String url;

        public int type;

        @SerializedName("etype")
        public int resourceType;

        public int studentNumber;

        @SerializedName("viewCount")
        public int pv;

        @SerializedName("quality")
        public float score;

        public int pageNum;

        public List<String> pptUrls;

        public java.lang.String author;

        public long createTime;                 // 创建时间

        public boolean isQuality;

        public boolean isNew;

        public boolean isCollection;
    }

    /**
     * Keeps the input order and adds one Document per entry, so the result is the same size; an
     * empty list gives an empty list, and a null list throws NullPointerException in the for-each
     * loop.
     */
    public static List<Document> toDocumentList(List<CollectionInfo> collectionInfoList) {
        List<Document> documentList = new ArrayList<>();
        for (CollectionInfo collectionInfo : collectionInfoList) {
            documentList.add(asDocument(collectionInfo));
        }
        return documentList;
    }

    public static List<Video> toVideoList(List<CollectionInfo> collectionInfoList) {
        List<Video> videoList = new ArrayList<>();
        for (CollectionInfo collectionInfo : collectionInfoList) {
            videoList.add(asVideo(collectionInfo));
        }
        return videoList;
    }

    public static List<Book> toBookList(List<CollectionInfo> collectionInfoList) {
        List<Book> bookList = new ArrayList<>();
        for (CollectionInfo collectionInfo : collectionInfoList) {
            bookList.add(asBook(collectionInfo));
        }
        return bookList;
    }

    /**
     * Copies every field that Document declares or inherits from the record; author and
     * studentNumber are dropped because Document has no such fields.
     */
    public static Document asDocument(CollectionInfo collectionInfo) {
        Document document = new Document();
        document.content = collectionInfo.content;
        document.cover = collectionInfo.cover;
        document.downloadCount = collectionInfo.downloadCount;
        document.id = collectionInfo.id;
        document.resourceType = collectionInfo.resourceType;
        document.isCollection = collectionInfo.isCollection;
        document.isNew = collectionInfo.isNew;
        document.isQuality = collectionInfo.isQuality;
        document.pageNum = collectionInfo.pageNum;
        document.pptUrls = collectionInfo.pptUrls;
        document.score = collectionInfo.score;
        document.title = collectionInfo.title;
        document.type = collectionInfo.type;
        document.url = collectionInfo.url;
        document.pv = collectionInfo.pv;
        document.createTime = collectionInfo.createTime;
        return document;
    }

    /**
     * Builds a Video from the shared fields plus a few that are read from differently named fields
     * of the record; cost is never set, so it stays 0.
     */
    public static Video asVideo(CollectionInfo collectionInfo) {
        Video video = new Video();
        video.id = collectionInfo.id;
        // The duration comes from downloadCount: a record with downloadCount 300 yields videoTime
        // 300.
        video.videoTime = collectionInfo.downloadCount;
        video.cover = collectionInfo.cover;
        video.title = collectionInfo.title;
        video.studentNumber = collectionInfo.pv;
        video.resourceType = collectionInfo.resourceType;
        video.isCollection = collectionInfo.isCollection;
        video.isNew = collectionInfo.isNew;
        video.isQuality = collectionInfo.isQuality;
        // The school name is read from the content field.
        video.schoolName = collectionInfo.content;
        video.title = collectionInfo.title;
        video.url = collectionInfo.url;
        video.createTime = collectionInfo.createTime;
        video.studentNumber = collectionInfo.studentNumber;
        return video;
    }

    /**
     * Copies the shared fields and author; content is not copied, so Book.content stays null.
     */
    public static Book asBook(CollectionInfo collectionInfo) {
        Book book = new Book();
        book.id = collectionInfo.id;
        book.cover = collectionInfo.cover;
        book.title = collectionInfo.title;
        book.resourceType = collectionInfo.resourceType;
        book.isCollection = collectionInfo.isCollection;
        book.isNew = collectionInfo.isNew;
        book.isQuality = collectionInfo.isQuality;
        book.author = collectionInfo.author;
        book.title = collectionInfo.title;
        book.url = collectionInfo.url;
        book.createTime = collectionInfo.createTime;
        return book;
    }
}
