/*
 * Describes one laid-out page by its index and the file, paragraph, word and character offsets
 * where its text starts and ends. The constructor accepts the values only as a complete valid set,
 * and the position getters turn the start and end into WKPosition objects for the rest of the
 * layout code.
 */
package com.baidu.bdlayout.sdf.entity;

import com.baidu.bdlayout.layout.entity.WKPosition;

public class WKSdfPage {
    private static final int INVALIDE_VALUE = -1;

    public int pageIndex = INVALIDE_VALUE;
    public int startFileIndex = INVALIDE_VALUE;
    public int startParagraphIndex = INVALIDE_VALUE;
    public int startWordIndex = INVALIDE_VALUE;
    public int startCharIndex = INVALIDE_VALUE;
    public int endFileIndex = INVALIDE_VALUE;
    public int endParagraphIndex = INVALIDE_VALUE;
    public int endWordIndex = INVALIDE_VALUE;
    public int endCharIndex = INVALIDE_VALUE;

    public WKSdfPage(int index, int pStartFileIndex, int pStartParagraphIndex, int pStartWordIndex, int pStartCharIndex,
                     int pEndFileIndex, int pEndParagraphIndex, int pEndWordIndex, int pEndCharIndex) {
        // If any of the nine arguments is negative, none is stored and every field stays -1, so a
        // half-filled page cannot exist. Example: a page index of 4 with endCharIndex -1 leaves
        // pageIndex at -1 too.
        if ( !(index < 0 || pStartFileIndex < 0 || pStartParagraphIndex < 0 || pStartWordIndex < 0 || pStartCharIndex < 0 ||
                pEndFileIndex < 0 || pEndParagraphIndex < 0 || pEndWordIndex < 0 || pEndCharIndex < 0) ) {
            pageIndex = index;
            startFileIndex = pStartFileIndex;
            startParagraphIndex = pStartParagraphIndex;
            startWordIndex = pStartWordIndex;
            startCharIndex = pStartCharIndex;
            endFileIndex = pEndFileIndex;
            endParagraphIndex = pEndParagraphIndex;
            endWordIndex = pEndWordIndex;
            endCharIndex = pEndCharIndex;
        }
    }

    public int getPageIndex() {
        return pageIndex;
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

    public int getStartCharIndex() {
        return startCharIndex;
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

    public int getEndCharIndex() {
        return endCharIndex;
    }

    /**
     * The character offset is not part of the result; the position holds only file, paragraph and
     * word, and a new object is returned on each call.
     */
    public WKPosition getStartPosition(){
        WKPosition wkPosition;
        wkPosition = new WKPosition(startFileIndex, startParagraphIndex, startWordIndex);
        return wkPosition;
    }

    /**
     * Mirrors getStartPosition with the end indexes; endCharIndex is likewise left out.
     */
    public WKPosition getEndPosition(){
        WKPosition wkPosition;
        wkPosition = new WKPosition(endFileIndex, endParagraphIndex, endWordIndex);
        return wkPosition;
    }

}
