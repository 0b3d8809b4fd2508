/*
 * Cursor that nextChar and prevChar read and move: the bytes, the current index, the end index and
 * the last decoded char mRt.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

public final class EncodeConvertArg {
    public byte[] mFromBuff;
    public int mStartPos;
    public int mEndPos;
    public char mRt;

    public final void setBuff(byte[] fromBuff, int startPos, int endPos) {
        mFromBuff = fromBuff;
        mStartPos = startPos;
        mEndPos = endPos;
        mRt = ' ';
    }
}
