/*
 * Decodes UTF-16 big-endian text one 16-bit unit at a time, forwards or backwards. It reads from
 * and writes to the buffer, the mStartPos cursor and the mRt result held in an EncodeConvertArg.
 * Each successful step moves mStartPos by exactly two bytes, so a surrogate pair comes back as two
 * separate calls.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

/**
 * 高字节在低地址
 */

public class UTF16BEEncoding implements IEncoding {

    /** 标志字节 */
    public static final byte[] FLAG = new byte[] { (byte) 0xFE, (byte) 0xFF };

    @Override
    public String getEncodingName() {
        return ENCODING_UTF16BE;
    }

    @Override
    public boolean isFixedBytes() {
        return true;
    }

    @Override
    public int maxBytesCount() {
        return 2;
    }

    @Override
    public boolean isAdaptable() {
        return true;
    }

    @Override
    public boolean nextChar(EncodeConvertArg arg) {
        if (arg == null || arg.mFromBuff == null) {
            return false;
        }
        // Two bytes must remain below the exclusive mEndPos. With start 4 and end 6, bytes 4 and 5
        // are read. With start 5 and end 6, false is returned and the odd trailing byte is left
        // unread.
        if (arg.mStartPos < arg.mEndPos - 1) {
            byte high = arg.mFromBuff[arg.mStartPos];
            byte low = arg.mFromBuff[arg.mStartPos + 1];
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
        // At least two bytes must lie before the cursor. The byte at index - 1 is the high byte.
        // With start 2, bytes 0 and 1 are read and the cursor becomes 0.
        if (index >= 1) {
            byte low = arg.mFromBuff[index];
            byte high = arg.mFromBuff[index - 1];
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
