/*
 * Adds filePath and url to the contentUri, mediaId and selected fields inherited from Media, and
 * writes all five to a Parcel and reads them back in the same order.
 */
package com.baidu.classroom.albummodel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo to browse: a content uri, a file path or a url, whichever is set.
 */
public class Photo extends Media implements Parcelable {
    public String filePath;
    public String url;

    public Photo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: contentUri, mediaId, selected, filePath,
     * url. Changing one side alone misreads every field after the change.
     */
    protected Photo(Parcel in) {
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        mediaId = in.readLong();
        selected = in.readByte() != 0;
        filePath = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contentUri, flags);
        dest.writeLong(mediaId);
        // selected travels as one byte, 1 or 0, and the read side treats any non-zero byte as
        // true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(filePath);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR, which rebuilds each Photo through the Parcel
     * constructor.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
