/*
 * Decodes one character at a time from a byte array, moving an EncodeConvertArg cursor forward
 * with nextChar or backward with prevChar. A byte up to 127 is returned as a single character. A
 * higher byte is decoded together with its neighbour through a CharsetDecoder into a one-char
 * buffer, and the cursor moves two bytes only when that pair yields exactly one character. The
 * decoder and both buffers are reused by every call, so calls on one instance must not overlap.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * ASCII编码(兼容UTF8, GB2312编码， 获取双字节编码)
 */
public class ASIIEncoding implements IEncoding {
    @SuppressWarnings("unused")
    private static final String TAG = ASIIEncoding.class.getSimpleName();

    private String mEncoderName = "iso-8859-1";
    private CharsetDecoder mDecoder;
    private static int MAX_BYTE_CNT = 2;
    private static int MAX_ASII = 127;

    /**
     * True only when the String constructor received a null or empty name and fell back to the
     * platform default charset.
     */
    private boolean mAdaptable;

    // 用于编码解析转换的缓冲区
    private ByteBuffer mByteBuf;
    private CharBuffer mCharBuf;
    private CoderResult mResult;

    public ASIIEncoding() {
        Charset cs = Charset.defaultCharset();
        mDecoder = cs.newDecoder();
        mByteBuf = ByteBuffer.allocate(2);
        mCharBuf = CharBuffer.allocate(1);
    }

    /**
     * A non-empty name goes to Charset.forName, which throws for unknown or malformed names.
     */
    public ASIIEncoding(String encodingName) {
        mByteBuf = ByteBuffer.allocate(2);
        mCharBuf = CharBuffer.allocate(1);

        if (encodingName != null && encodingName.length() > 0) {
            Charset cs1 = Charset.forName(encodingName);
            mDecoder = cs1.newDecoder();
            mAdaptable = false;
            mEncoderName = encodingName;
        } else {
            Charset cs2 = Charset.defaultCharset();
            mEncoderName = cs2.name();
            mDecoder = cs2.newDecoder();
            mAdaptable = true;
        }
    }

    @Override
    public boolean isAdaptable() {
        return mAdaptable;
    }

    @Override
    public boolean isFixedBytes() {
        return mAdaptable;
    }

    @Override
    public int maxBytesCount() {
        return MAX_BYTE_CNT;
    }

    @Override
    public boolean nextChar(EncodeConvertArg arg) {
        boolean done = false;
        if (arg != null) {
            byte[] fromBuff = arg.mFromBuff;
            if (fromBuff != null) {
                int startPos = arg.mStartPos;
                int endPos = arg.mEndPos;

                if (startPos < endPos) {
                    char rt = (char) (fromBuff[startPos] & 0xFF);
                    if (rt <= MAX_ASII) {
                        arg.mRt = rt;
                        arg.mStartPos++;
                        done = true;
                    } else {
                        // A high byte needs a full pair; with only one byte left, nextChar returns
                        // false and the cursor stays where it is.
                        int remaining = endPos - startPos;
                        if (remaining >= MAX_BYTE_CNT) {
                            remaining = MAX_BYTE_CNT;

                            resetDecoder();

                            try {
                                mByteBuf.put(fromBuff, startPos, remaining);
                                mByteBuf.flip();
                                // The char buffer holds one char, so a pair that decodes to two
                                // chars overflows: in ISO-8859-1 every byte is its own char, so
                                // the lead byte comes back alone and the cursor moves one byte,
                                // while a GBK two-byte character fits and the cursor moves two.
                                mResult = mDecoder.decode(mByteBuf, mCharBuf, true);
                            } catch (BufferOverflowException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A malformed pair yields a space and advances one byte, so the next
                            // call starts at the following byte.
                            if (mResult.isError()) {
                                arg.mRt = ' ';
                                arg.mStartPos++;
                            } else if (mResult.isOverflow()) {
                                arg.mRt = rt;
                                arg.mStartPos++;
                            } else {
                                mCharBuf.flip();
                                if (mCharBuf.length() > 0) {
                                    arg.mRt = mCharBuf.get(0);
                                    arg.mStartPos += MAX_BYTE_CNT;
                                }
                            }
                            done = true;
                        }
                    }
                }
            }
        }
        return done;
    }

    @Override
    public boolean prevChar(EncodeConvertArg arg) {
        boolean done = false;
        byte[] fromBuff = arg.mFromBuff;
        int startPos = arg.mStartPos - 1;
        if (startPos >= 0) {
            char rt2 = (char) (fromBuff[startPos] & 0xFF);
            // At index 0 there is no earlier byte to pair with, so that byte is returned alone, as
            // is any byte up to 127.
            if (startPos == 0 || rt2 <= MAX_ASII) {
                arg.mRt = rt2;
                arg.mStartPos--;
                done = true;
            } else {
                char rt1 = (char) (fromBuff[startPos - 1] & 0xFF);
                // When the preceding byte is a newline, the high byte is not paired with it and is
                // returned alone.
                if (EncodeUtils.isNormalNewLine(rt1) || EncodeUtils.isNormalNewLine(rt2)) {
                    arg.mRt = rt2;
                    arg.mStartPos--;
                } else {
                    resetDecoder();
                    // Decodes the pair that ends at the cursor; for a GBK character at bytes 10
                    // and 11 with mStartPos 12, a successful decode leaves mStartPos at 10.
                    mByteBuf.put(fromBuff, startPos - 1, MAX_BYTE_CNT);
                    mByteBuf.rewind();
                    mResult = mDecoder.decode(mByteBuf, mCharBuf, true);
                    if (mResult.isError()) {
                        arg.mRt = rt2;
                        arg.mStartPos--;
                    } else if (mResult.isOverflow()) {
                        arg.mRt = rt2;
                        arg.mStartPos--;
                    } else {
                        mCharBuf.flip();
                        arg.mRt = mCharBuf.get(0);
                        arg.mStartPos -= MAX_BYTE_CNT;
                    }
                }
                done = true;
            }
        }

        return done;
    }

    private void resetDecoder() {
        // Runs before each pair decode: reset clears the decoder's leftover state, and rewind sets
        // both buffer positions back to 0 so put and decode start at index 0.
        mDecoder.reset();
        mByteBuf.rewind();
        mCharBuf.rewind();
    }

    @Override
    public String getEncodingName() {
        return mEncoderName;
    }

    @Override
    public byte[] getFlagBytes() {
        // No byte-order mark is defined here, so the flag bytes are null and their size is 0.
        return null;
    }

    @Override
    public int getFlagSize() {
        return 0;
    }
}
