/*
 * Names one reading position as three indices: file, paragraph and word within the book. The
 * values are set once in the constructor and have no setters, so an instance never changes after
 * it is created.
 */
package com.baidu.bdlayout.layout.entity;

/**
 * A place in a book: file, paragraph and word index.
 */
public class WKPosition {
    private int mFileIndex;
    private int mParagraphIndex;
    private int mWordIndex;

    public WKPosition(int fileIndex, int paragraphIndex, int wordIndex) {
        this.mFileIndex = fileIndex;
        this.mParagraphIndex = paragraphIndex;
        this.mWordIndex = wordIndex;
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
}
