/*
 * Holds a paged listing, read from the JSON keys list and total, of raw CollectionInfo items, and
 * turns those items into typed Document, Video or Book models. Each to*List method walks a list in
 * order and hands every item to the matching as* method. Each as* method builds a new object and
 * copies fields one at a time, so list fields such as pptUrls are shared by reference, not copied.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionDetailInfo implements Serializable {

    /**
     * Gson fills this from the JSON key list; passing it to a to*List converter while it is null
     * throws NullPointerException.
     */
    @SerializedName("list")
    public ArrayList<CollectionInfo> collecitonList;
    public int total;

    /**
     * Raw item holding all the fields the three converters read; as an inner class, each instance
     * is tied to an outer CollectionDetailInfo.
     */
    public class CollectionInfo implements Serializable {
        public String  cover;
        public String  title;
        public boolean isNew;
        @SerializedName("eid")
        public String id;
        @SerializedName("viewCount")
        public int pv;
        public long createTime;
        public int  pageNum;
        public int  type;
        public int downloadCount;
        @SerializedName("quality")
        public float    score;
        public String   url;
        @SerializedName("etype")
        public int      resourceType;
        public boolean  isCollection;
        public boolean  isQuality;
        public List<String> pptUrls;
        public String content;
        public String author; // only for book
        public int studentNumber; // only for video
    }

    /**
     * Maps each item through asDocument and keeps the order; an empty input gives an empty list,
     * and a null input throws NullPointerException from the for-each loop.
     */
    public static List<Document> toDocumentList(List<CollectionInfo> collectionInfoList){
        List<Document> documentList = new ArrayList<Document>();
        for(CollectionInfo collectionInfo: collectionInfoList){
            documentList.add(asDocument(collectionInfo));
        }
        return documentList;
    }

    public static List<Video> toVideoList(List<CollectionInfo> collectionInfoList){
        List<Video> videoList = new ArrayList<Video>();
        for(CollectionInfo collectionInfo: collectionInfoList){
            videoList.add(asVideo(collectionInfo));
        }
        return videoList;
    }

    /**
     * Same walk, using asBook.
     */
    public static List<Book> toBookList(List<CollectionInfo> collectionInfoList){
        List<Book> bookList = new ArrayList<Book>();
        for(CollectionInfo collectionInfo: collectionInfoList){
            bookList.add(asBook(collectionInfo));
        }
        return bookList;
    }

    /**
     * Copies every document field, including pptUrls by reference, so later edits to that list
     * show in both objects.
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
     * Reuses item fields under video names: videoTime takes downloadCount and schoolName takes
     * content, while cost stays 0.
     */
    public static Video asVideo(CollectionInfo collectionInfo){
        Video video = new Video();
        video.id = collectionInfo.id;
        video.videoTime = collectionInfo.downloadCount;
        video.cover = collectionInfo.cover;
        video.title = collectionInfo.title;
        video.studentNumber = collectionInfo.pv;
        video.resourceType = collectionInfo.resourceType;
        video.isCollection = collectionInfo.isCollection;
        video.isNew = collectionInfo.isNew;
        video.isQuality = collectionInfo.isQuality;
        video.schoolName = collectionInfo.content;
        video.title = collectionInfo.title;
        video.url = collectionInfo.url;
        video.createTime = collectionInfo.createTime;
        // This later assignment replaces the pv value set above, so studentNumber ends up as the
        // item's own studentNumber.
        video.studentNumber = collectionInfo.studentNumber;
        return video;
    }

    /**
     * Copies the shared fields plus author only; content, score and the counts are not carried
     * over, so Book.content stays null.
     */
    public static Book asBook(CollectionInfo collectionInfo){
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
