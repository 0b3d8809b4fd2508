/*
 * Describes one chapter entry: its name, position string, file, paragraph and word indices, book
 * URI and level. It can be built from JSON and written back to JSON using the key constants below.
 * It can also pass through a Parcel, but the Parcel form carries only the name and the position.
 */
package com.baidu.wenku.bdreader.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节实体
 */

public class ContentChapter implements Parcelable {
    public String mChapterName;
    public String mPosition;
    public int mFileIndex;
    public int mParaIndex;
    public int mWordIndex;
    public String mBookUri;
    public int mLevel;

    public ContentChapter() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these two fields are written, so createFromParcel reads the same two in the same
        // order. The indices and level come back as 0 and mBookUri as null.
        dest.writeString(mChapterName);
        dest.writeString(mPosition);
    }

    public static final Creator<ContentChapter> CREATOR = new Creator<ContentChapter>() {

        @Override
        public ContentChapter createFromParcel(Parcel source) {
            ContentChapter item = new ContentChapter();
            item.mChapterName = source.readString();
            item.mPosition = source.readString();
            return item;
        }

        @Override
        public ContentChapter[] newArray(int size) {
            return new ContentChapter[size];
        }
    };

    @Override
    public String toString() {
        // Omits the paragraph and word indices, URI and level, so two chapters that differ only in
        // those fields print the same.
        return "(" + mChapterName + ":" + mPosition + ":" + mFileIndex + ")";
    }


    public static final String CHAPTERNAME = "chapterName";
    public static final String FILEINDEX = "fileIndex";
    public static final String PARAINDEX = "paraIndex";
    public static final String WORDINDEX = "wordIndex";
    public static final String BOOKURI = "bookUri";
    public static final String POSITION = "position";
    public static final String LEVEL = "level";

    /**
     * A null object leaves every field at its default. A missing key gives an empty string for
     * text fields and 0 for numeric fields, because that is what optString and optInt return.
     */
    public ContentChapter(JSONObject jsonObj) {
        if (jsonObj != null) {
            mChapterName = jsonObj.optString(CHAPTERNAME);
            mPosition = jsonObj.optString(POSITION);
            mFileIndex = jsonObj.optInt(FILEINDEX);
            mParaIndex = jsonObj.optInt(PARAINDEX);
            mWordIndex = jsonObj.optInt(WORDINDEX);
            mBookUri = jsonObj.optString(BOOKURI);
            mLevel = jsonObj.optInt(LEVEL);
        }
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Putting a null value removes the key, so a null name, position or URI is simply
            // absent from the output.
            jsonObj.put(CHAPTERNAME, mChapterName);
            jsonObj.put(POSITION, mPosition);
            jsonObj.put(FILEINDEX, mFileIndex);
            jsonObj.put(PARAINDEX, mParaIndex);
            jsonObj.put(WORDINDEX, mWordIndex);
            jsonObj.put(BOOKURI, mBookUri);
            jsonObj.put(LEVEL, mLevel);
        } catch (JSONException e) {
            // The exception is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObj;
    }

}
