/*
 * Immutable-in-practice record of a page range within a book, counting pages and giving the start
 * and end of the range as file, paragraph and word indexes. Callers read it either through the
 * individual getters or as two WKPosition values built on demand.
 */
package com.baidu.bdlayout.sdf.entity;

import com.baidu.bdlayout.layout.entity.WKPosition;

public class WKIndexPages {
    private static final int INVALIDE_VALUE = -1;

    public int pageCount = INVALIDE_VALUE;
    public int startFileIndex = INVALIDE_VALUE;
    public int startParagraphIndex = INVALIDE_VALUE;
    public int startWordIndex = INVALIDE_VALUE;
    public int endFileIndex = INVALIDE_VALUE;
    public int endParagraphIndex = INVALIDE_VALUE;
    public int endWordIndex = INVALIDE_VALUE;

    public WKIndexPages(int count, int pStartFileIndex, int pStartParagraphIndex, int pStartWordIndex,
                        int pEndFileIndex, int pEndParagraphIndex, int pEndWordIndex) {
        // All-or-nothing: if any argument is negative, every field, including pageCount, keeps -1,
        // so a caller can detect a bad range by checking any one field. Example: (3, 0, 0, 0, 1,
        // 2, -5) stores nothing.
        if ( !(count < 0 || pStartFileIndex < 0 || pStartParagraphIndex < 0 || pStartWordIndex < 0 ||
                pEndFileIndex < 0 || pEndParagraphIndex < 0 || pEndWordIndex < 0) ) {
            pageCount = count;
            startFileIndex = pStartFileIndex;
            startParagraphIndex = pStartParagraphIndex;
            startWordIndex = pStartWordIndex;
            endFileIndex = pEndFileIndex;
            endParagraphIndex = pEndParagraphIndex;
            endWordIndex = pEndWordIndex;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getStartFileIndex() {
        return startFileIndex;
    }

    public int getStartParagraphIndex() {
        return startParagraphIndex;
    }

    public int getStartWordIndex() {
        return startWordIndex;
    }

    public int getEndFileIndex() {
        return endFileIndex;
    }

    public int getEndParagraphIndex() {
        return endParagraphIndex;
    }

    public int getEndWordIndex() {
        return endWordIndex;
    }

    /**
     * A fresh WKPosition is built on each call from the three start indexes, so changing the
     * result does not affect this object.
     */
    public WKPosition getStartPosition(){
        WKPosition wkPosition;
        wkPosition = new WKPosition(startFileIndex, startParagraphIndex, startWordIndex);
        return wkPosition;
    }

    public WKPosition getEndPosition(){
        WKPosition wkPosition;
        wkPosition = new WKPosition(endFileIndex, endParagraphIndex, endWordIndex);
        return wkPosition;
    }

}
