/*
 * Decodes UTF-8 bytes to chars in either direction over an EncodeConvertArg, using its buffer, the
 * mStartPos cursor, the mEndPos limit and the mRt result. nextChar classifies the lead byte and
 * reads the whole sequence forward. prevChar walks back over continuation bytes until it meets a
 * lead byte, then assembles the same value. Both accept the old five- and six-byte forms. nextChar
 * turns a stray continuation byte into a space, and prevChar does the same for a lead byte that
 * does not fit the run after it, so the cursor still moves.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

/**
 * UTF-8编码助手
 */
public class UTF8Encoding implements IEncoding {

    private static final String LOG_TAG = "IEncoding";

    /** 标志字节 */
    public static final byte[] FLAG = new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

    @Override
    public String getEncodingName() {
        return ENCODING_UTF8;
    }

    @Override
    public boolean isFixedBytes() {
        return false;
    }

    @Override
    public int maxBytesCount() {
        // Six bytes is the longest form nextChar accepts, the 1111110x lead.
        return 6;
    }

    @Override
    public boolean nextChar(EncodeConvertArg arg) {
        if (arg == null || arg.mFromBuff == null) {
            return false;
        }
        // mEndPos is exclusive. Once the cursor reaches it, nothing is consumed and false is
        // returned.
        if (arg.mStartPos < arg.mEndPos) {
            byte byteOne = arg.mFromBuff[arg.mStartPos];
            // Masking gives the unsigned 0..255 value, so the lead-byte tests below work on the
            // raw bit pattern.
            int oneFlag = byteOne & 0xff;
            // Bit 7 clear means a one-byte ASCII char. It is widened with a zero second byte and
            // the cursor moves by one.
            if ((oneFlag & 0x80) == 0) { // 待转换的字节，最高位为0
                arg.mRt = EncodeUtils.byte2char(byteOne, (byte) 0);
                arg.mStartPos += 1;
            } else if ((oneFlag & 0xfc) == 0xfc) {
                // A sequence cut off by mEndPos returns false with mStartPos and mRt untouched.
                // The same holds for each shorter form below.
                if (arg.mEndPos - arg.mStartPos < 6) {
                    return false;
                }
                // 1111 110x	10xxxxxx	10xxxxxx	10xxxxxx	10xxxxxx	10xxxxxx
                // 1位	   	6位			6位			6位			6位			6位			6位
                int c = (byteOne & 0x01) << 30;
                byte byteTwo = arg.mFromBuff[arg.mStartPos + 1];
                byte byteThree = arg.mFromBuff[arg.mStartPos + 2];
                byte byteFour = arg.mFromBuff[arg.mStartPos + 3];
                byte byteFive = arg.mFromBuff[arg.mStartPos + 4];
                byte byteSix = arg.mFromBuff[arg.mStartPos + 5];

                // Continuation bytes are not checked for their 10 prefix; only their low six bits
                // are added.
                c += ((byteTwo & 0x3f) << 24);
                c += ((byteThree & 0x3f) << 18);
                c += ((byteFour & 0x3f) << 12);
                c += ((byteFive & 0x3f) << 6);
                c += (byteSix & 0x3f);

                arg.mRt = (char) c;
                arg.mStartPos += 6;
            } else if ((oneFlag & 0xF8) == 0xF8) {
                // 5字节、111110xx
                if (arg.mEndPos - arg.mStartPos < 5) {
                    return false;
                }
                // 1111 10xx	10xxxxxx	10xxxxxx	10xxxxxx	10xxxxxx
                // 2位	   	6位			6位			6位			6位
                int c = (byteOne & 0x03) << 24;
                byte byteTwo = arg.mFromBuff[arg.mStartPos + 1];
                byte byteThree = arg.mFromBuff[arg.mStartPos + 2];
                byte byteFour = arg.mFromBuff[arg.mStartPos + 3];
                byte byteFive = arg.mFromBuff[arg.mStartPos + 4];

                c += ((byteTwo & 0x3f) << 18);
                c += ((byteThree & 0x3f) << 12);
                c += ((byteFour & 0x3f) << 6);
                c += (byteFive & 0x3f);

                arg.mRt = (char) c;
                arg.mStartPos += 5;
            } else if ((oneFlag & 0xF0) == 0xF0) {
                // 4字节、11110xxx
                if (arg.mEndPos - arg.mStartPos < 4) {
                    return false;
                }
                // 1111 0xxx	10xxxxxx	10xxxxxx	10xxxxxx
                // 3位	   	6位			6位			6位
                int c = (byteOne & 0x07) << 18;

                byte byteTwo = arg.mFromBuff[arg.mStartPos + 1];
                byte byteThree = arg.mFromBuff[arg.mStartPos + 2];
                byte byteFour = arg.mFromBuff[arg.mStartPos + 3];

                c += ((byteTwo & 0x3f) << 12);
                c += ((byteThree & 0x3f) << 6);
                c += (byteFour & 0x3f);

                arg.mRt = (char) c;
                arg.mStartPos += 4;
            } else if ((oneFlag & 0xE0) == 0xE0) {
                // 3字节、1110xxxx
                if (arg.mEndPos - arg.mStartPos < 3) {
                    return false;
                }
                // 1110 xxxx	10xxxxxx	10xxxxxx
                // 4位	6位 			6位
                int c = (byteOne & 0x0f) << 12;

                byte byteTwo = arg.mFromBuff[arg.mStartPos + 1];
                byte byteThree = arg.mFromBuff[arg.mStartPos + 2];

                c += ((byteTwo & 0x3f) << 6);
                c += (byteThree & 0x3f);

                arg.mRt = (char) c;
                arg.mStartPos += 3;
            } else if ((oneFlag & 0xC0) == 0xC0) {
                // 双字节、110xxxxx
                if (arg.mEndPos - arg.mStartPos < 2) {
                    return false;
                }
                // 110x xxxx	10xxxxxx
                // 5位	6位
                int c = (byteOne & 0x1f) << 6;

                byte byteTwo = arg.mFromBuff[arg.mStartPos + 1];

                c += (byteTwo & 0x3f);

                arg.mRt = (char) c;
                arg.mStartPos += 2;
            } else {
                // 孤立的后续字节（10xxxxxx），以空格代替
                arg.mRt = (char) 0x20;
                // Advancing by a single byte lets the next call pick up again at the following
                // byte.
                arg.mStartPos += 1;
            }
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
        // index is the last byte before the cursor. With the cursor at 0 there is nothing behind
        // it, so false is returned.
        if (index >= 0) {
            byte byteOne = arg.mFromBuff[index];
            // A byte with bit 7 clear is a complete ASCII char on its own, so the cursor steps
            // back one.
            if ((byteOne & 0x80) == 0) { // 待转换的字节，最高位为0
                arg.mRt = EncodeUtils.byte2char(byteOne, (byte) 0);
                arg.mStartPos -= 1;
            } else {
                int c = 0;
                // Scans back up to six bytes from index. i counts the continuation bytes already
                // passed, so each one adds its payload shifted left by 6 * i bits. Masking with
                // 0x7f equals the six payload bits, because bit 6 is zero in a 10xxxxxx byte.
                for (int i = 0; i < 6; i++) {
                    int nextIndex = index - i;
                    // Running off the start of the buffer mid-sequence returns false, leaving
                    // mStartPos and mRt as they were.
                    if (nextIndex < 0) {
                        return false;
                    }

                    byte temp = arg.mFromBuff[nextIndex];
                    if ((temp & 0xc0) == 0x80) {
                        c += (temp & 0x7f) << (i * 6);
                    } else {
                        // The first non-continuation byte is taken as the lead, with i
                        // continuation bytes after it. Its prefix must match the (i + 1)-byte
                        // form, otherwise the char becomes a space. In cases 0 to 4 the cursor
                        // moves back i + 1 bytes either way.
                        switch (i) {
                            case 0:
                                // i == 0 means a multi-byte lead sits directly before the cursor
                                // with no continuation bytes after it.
                                arg.mRt = (char) 0x20;
                                arg.mStartPos -= 1;
                                break;
                            case 1:
                                if ((temp & 0xc0) == 0xC0) {
                                    arg.mRt = (char) (c + ((temp & 0x1f) << 6));
                                } else {
                                    arg.mRt = (char) 0x20;
                                }
                                arg.mStartPos -= 2;
                                break;
                            case 2:
                                // Example going back from just after E4 B8 AD: AD adds 0x2D and B8
                                // adds 0x38 << 6. Then E4 at i = 2 adds 0x4 << 12, giving 0x4E2D,
                                // and the cursor moves back three bytes.
                                if ((temp & 0xe0) == 0xE0) {
                                    arg.mRt = (char) (c + ((temp & 0x0f) << 12));
                                } else {
                                    arg.mRt = (char) 0x20;
                                }
                                arg.mStartPos -= 3;
                                break;
                            case 3:
                                if ((temp & 0xf0) == 0xF0) {
                                    arg.mRt = (char) (c + ((temp & 0x07) << 18));
                                } else {
                                    arg.mRt = (char) 0x20;
                                }
                                arg.mStartPos -= 4;
                                break;

                            case 4:
                                if ((temp & 0xf8) == 0xF8) {
                                    arg.mRt = (char) (c + ((temp & 0x03) << 24));
                                } else {
                                    arg.mRt = (char) 0x20;
                                }
                                arg.mStartPos -= 5;
                                break;
                            case 5:
                                if ((temp & 0xfc) == 0xFC) {
                                    arg.mRt = (char) (c + ((temp & 0x01) << 30));
                                } else {
                                    arg.mRt = (char) 0x20;
                                }
                                arg.mStartPos -= 5;
                                break;
                            default:
                                arg.mRt = (char) 0x20;
                                arg.mStartPos -= 6;
                                break;
                        }
                        return true;
                    }
                }
                // 连续6个都是后续字节，以空格代替
                arg.mRt = (char) 0x20;
                arg.mStartPos -= 6;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAdaptable() {
        return true;
    }

    @Override
    public byte[] getFlagBytes() {
        return FLAG;
    }

    @Override
    public int getFlagSize() {
        // Equals the length of FLAG, the three-byte UTF-8 byte order mark.
        return 3;
    }
}
