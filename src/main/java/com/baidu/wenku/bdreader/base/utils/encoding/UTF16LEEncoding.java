/*
 * Decodes UTF-16 little-endian text one 16-bit unit at a time, forwards or backwards, through an
 * EncodeConvertArg's buffer, cursor and result. It mirrors the big-endian decoder and differs only
 * in which buffer byte fills the first and second slots of EncodeUtils.byte2char. Each step moves
 * mStartPos by two bytes.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

/**
 * 低字节在低地址
 */

public class UTF16LEEncoding implements IEncoding {

    /** 标志字节 */
    public static final byte[] FLAG = new byte[] { (byte) 0xFF, (byte) 0xFE };

    @Override
    public String getEncodingName() {
        return ENCODING_UTF16LE;
    }

    @Override
    public boolean isFixedBytes() {
        return true;
    }

    @Override
    public boolean isAdaptable() {
        return true;
    }

    @Override
    public int maxBytesCount() {
        return 2;
    }

    @Override
    public boolean nextChar(EncodeConvertArg arg) {
        if (arg == null || arg.mFromBuff == null) {
            return false;
        }
        // Needs two bytes below the exclusive mEndPos. The first byte read is the low one. An odd
        // trailing byte returns false and leaves the cursor unmoved.
        if (arg.mStartPos < arg.mEndPos - 1) {
            byte low = arg.mFromBuff[arg.mStartPos];
            byte high = arg.mFromBuff[arg.mStartPos + 1];
            arg.mRt = EncodeUtils.byte2char(low, high);
            arg.mStartPos += 2;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean prevChar(EncodeConvertArg arg) {
        if (arg == null || arg.mFromBuff == null) {
            return false;
        }
        int index = arg.mStartPos - 1;
        // Reading backwards, the byte just before the cursor is the high byte and the one before
        // that is the low byte. With fewer than two bytes behind the cursor, false is returned.
        if (index >= 1) {
            byte high = arg.mFromBuff[index];
            byte low = arg.mFromBuff[index - 1];
            arg.mRt = EncodeUtils.byte2char(low, high);
            arg.mStartPos -= 2;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] getFlagBytes() {
        return FLAG;
    }

    @Override
    public int getFlagSize() {
        return 2;
    }
}
