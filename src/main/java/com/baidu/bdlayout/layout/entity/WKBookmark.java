/*
 * A bookmark locates a mark by book URI plus file, paragraph and word index, with optional text
 * and sync fields (uid, book id, status, version, device info, date). Equality, hashing and
 * ordering use only the URI and the three indices. toString and parseBookmark convert to and from
 * the text form "uri#file|para|word", optionally followed by "|content" with the content
 * URL-encoded in UTF-8.
 */
package com.baidu.bdlayout.layout.entity;

import android.os.Build;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WKBookmark implements Serializable {
    public int mVersion = 2;
    public int mStatus = 0; // 0正常，1删除
    public int mFr = 3;
    /**
     * Device model captured at construction with spaces and '&' removed; for example, "A B&C"
     * becomes "ABC".
     */
    public String mFrInfo = Build.MODEL.replace(" ", "").replace("&", "");
    public int mScreenNum = -1;
    public String mUid;
    public String mBookId;
    public String mStartPosition;
    public Long _id;
    public String mContent;
    public int mFileIndex;
    public int mParagraphIndex;
    public long mDate;
    public int mWordIndex;
    public String mBookUri;
    public String mChapterTitle;
    
    public WKBookmark() {
        super();
    }
    
    public WKBookmark(Long _id) {
        super();
        this._id = _id;
    }
    
    /**
     * The content argument is parsed with Long.valueOf into mDate, and mContent stays null. fr is
     * stored in mVersion while mFr keeps 3. A null Integer argument throws NullPointerException on
     * unboxing, and non-numeric content throws NumberFormatException.
     */
    public WKBookmark(Long _id, String uid, String bookid, String position, Integer file_index,
            Integer para_index, Integer word_index, String content, Integer fr, Integer status) {
        super();
        this._id = _id;
        this.mUid = uid;
        this.mBookId = bookid;
        this.mStartPosition = position;
        this.mFileIndex = file_index;
        this.mParagraphIndex = para_index;
        this.mWordIndex = word_index;
        this.mDate = Long.valueOf(content);
        this.mVersion = fr;
        this.mStatus = status;
    }
    
    public WKBookmark(String bookUri) {
        super();
        this.mBookUri = bookUri;
    }
    
    public WKBookmark(String bookUri, int fileIdx, int paraIdx, int wordIdx) {
        super();
        this.mBookUri = bookUri;
        this.mFileIndex = fileIdx;
        this.mParagraphIndex = paraIdx;
        this.mWordIndex = wordIdx;
        this.mContent = "";
    }
    
    public WKBookmark(String bookUri, int fileIdx, int paraIdx, int wordIdx, String content) {
        super();
        this.mBookUri = bookUri;
        this.mFileIndex = fileIdx;
        this.mParagraphIndex = paraIdx;
        this.mWordIndex = wordIdx;
        this.mContent = content;
    }
    
    public WKBookmark(String bookUri, WKPosition pos) {
        super();
        this.mBookUri = bookUri;
        this.mFileIndex = pos.getFileIndex();
        this.mParagraphIndex = pos.getParagraphIndex();
        this.mWordIndex = pos.getWordIndex();
        this.mContent = "";
    }
    
    public WKBookmark(String bookUri, WKPosition pos, String content) {
        super();
        this.mBookUri = bookUri;
        this.mFileIndex = pos.getFileIndex();
        this.mParagraphIndex = pos.getParagraphIndex();
        this.mWordIndex = pos.getWordIndex();
        this.mContent = content;
    }
    
    public String getBookUri() {
        return mBookUri;
    }
    
    public int getFileIndex() {
        return mFileIndex;
    }
    
    public int getParagraphIndex() {
        return mParagraphIndex;
    }
    
    public int getWordIndex() {
        return mWordIndex;
    }
    
    public String getContent() {
        return mContent;
    }
    
    public long getDate() {
        return mDate;
    }
    
    public int getFr() {
        return mFr;
    }
    
    public String getFrInfo() {
        return mFrInfo;
    }
    
    /**
     * Removes every occurrence of WKBook.mPreUri, so base + "abc" gives "abc". A null mBookUri
     * throws.
     */
    public String getBookId() {
        return mBookUri.replace(WKBook.mPreUri, "");
    }
    
    /**
     * True for position 0/0/0, which is also what bookmarks built from a URI alone hold.
     */
    public boolean isIncorrect() {
        return mFileIndex == 0 && mParagraphIndex == 0 && mWordIndex == 0;
    }
    
    public WKPosition getPosition() {
        return new WKPosition(this.mFileIndex, this.mParagraphIndex, this.mWordIndex);
    }
    public void setPosition(WKPosition position) {
    	if (position != null) {
	    	this.mFileIndex = position.getFileIndex();
	        this.mParagraphIndex = position.getParagraphIndex();
	        this.mWordIndex = position.getWordIndex();
        }
    }
    
    /**
     * Orders by URI string, then file, paragraph and word index, each by subtraction. A null
     * argument sorts this bookmark after it (returns 1). For example, the same URI with file 2
     * against file 3 gives -1. A null mBookUri on either side throws.
     */
    public int compareTo(WKBookmark value) {
        int nCmp = -1;
        // A do/while(false) block lets each step exit early with break.
        do {
            if (value == null) {
                nCmp = 1;
                break;
            }
            nCmp = mBookUri.compareTo(value.mBookUri);
            if (nCmp != 0) {
                break;
            }
            nCmp = mFileIndex - value.mFileIndex;
            if (nCmp != 0) {
                break;
            }
            nCmp = mParagraphIndex - value.mParagraphIndex;
            if (nCmp != 0) {
                break;
            }
            nCmp = mWordIndex - value.mWordIndex;
        } while (false);
        return nCmp;
    }
    
    @Override
    public boolean equals(Object value) {
        boolean bVal = false;
        do {
            if (value == null || !(value instanceof WKBookmark)) {
                break;
            }
            // Content, date and status are ignored, matching hashCode, so equal bookmarks hash
            // alike.
            if (0 == compareTo((WKBookmark) value)) {
                bVal = true;
                break;
            }
        } while (false);
        return bVal;
    }
    
    @Override
    public int hashCode() {
        // Uses the same four fields as compareTo; a null URI contributes 0.
        int h = mBookUri == null ? 0 : mBookUri.hashCode();
        h = 31 * h + mFileIndex;
        h = 31 * h + mParagraphIndex;
        h = 31 * h + mWordIndex;
        return h;
    }
    
    @Override
    public String toString() {
        String ret = null;
        do {
            if (mContent != null && !"".equals(mContent)) {
                try {
                    // For URI "u", indices 1, 2, 3 and content "a b", this gives "u#1|2|3|a+b".
                    // Null or empty content, or an encoding failure, falls through to "u#1|2|3".
                    ret = String.format("%s#%s|%s|%s|%s", mBookUri, mFileIndex, mParagraphIndex,
                            mWordIndex, URLEncoder.encode(mContent, "utf-8"));
                    break;
                } catch (UnsupportedEncodingException e) {
                    // falls back to the format without content
                }
            }
            ret = String.format("%s#%s|%s|%s", mBookUri, mFileIndex, mParagraphIndex, mWordIndex);
        } while (false);
        return ret;
    }
    
    public static WKBookmark parseBookmark(String s) {
        WKBookmark bookmark = null;
        do {
            // Null or empty input returns null, and so does text without a match.
            if (s == null || "".equals(s)) {
                break;
            }
            
            // find() accepts a match anywhere in the text. Group 1 is the text before the first
            // '#', groups 2 to 4 are the indices, and group 6 is the optional content after a
            // third '|'.
            Matcher m = bookmarkPattern.matcher(s);
            if (!m.find()) {
                break;
            }
            
            String tmp = m.group(6);
            if (tmp == null) {
                // This call is outside the try, so a non-numeric or empty index such as "u#||"
                // throws NumberFormatException to the caller.
                bookmark = new WKBookmark(m.group(1), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
                break;
            }
            
            try {
                bookmark = new WKBookmark(m.group(1), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
                        URLDecoder.decode(tmp, "utf-8"));
            } catch (Exception e) {
                // Reached when decoding or parsing fails. The content is dropped and the indices
                // are parsed again, so bad indices still throw from here.
                bookmark = new WKBookmark(m.group(1), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)));
            }
        } while (false);
        return bookmark;
    }
    
    @Override
    public WKBookmark clone() {
        // Built from the URI, then copied field by field. _id, mUid, mBookId, mStartPosition and
        // mChapterTitle are not copied and stay null.
        WKBookmark clone = new WKBookmark(this.mBookUri);
        clone.mContent = this.mContent;
        clone.mDate = this.mDate;
        clone.mFileIndex = this.mFileIndex;
        clone.mParagraphIndex = this.mParagraphIndex;
        clone.mScreenNum = this.mScreenNum;
        clone.mWordIndex = this.mWordIndex;
        clone.mFr = this.mFr;
        clone.mFrInfo = this.mFrInfo;
        clone.mStatus = this.mStatus;
        clone.mScreenNum = this.mScreenNum;
        clone.mVersion = this.mVersion;
        return clone;
    }
    
    /**
     * Fields cannot contain '|', and the URI cannot contain '#'. Group 5 wraps the optional
     * "|content", whose text is group 6.
     */
    private static Pattern bookmarkPattern = Pattern
            .compile("([^#]*)#([^|]*)\\|([^|]*)\\|([^|]*)(\\|([^|]*))?");
    
}
