/*
 * Holds one catalog entry's name, level and page as strings; toString prints all three, showing
 * null for any field never set.
 */
package com.baidu.wenku.base.model;

public class BookChapter {

    public String mChapterName;
    public String mLevel;
    public String mPage;

    public BookChapter() {

    }

    public BookChapter(String name) {
        this.mChapterName = name;
    }

    @Override
    public String toString() {
        return "mChapterName:" + mChapterName + ", mLevel:" + mLevel + ", mPage:" + mPage;
    }
}
