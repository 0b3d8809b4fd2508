/*
 * Picks an IEncoding implementation, either by name or by inspecting raw bytes, and supplies the
 * character tests used while scanning decoded text. detectEncoder first looks for a byte-order
 * mark, then asks the cpdetector proxy, and maps any result other than UTF-8, and any failure, to
 * GBKEncoding. createEncoder maps names case-insensitively to the UTF-16, GBK and UTF-8 classes
 * and hands every other name to ASIIEncoding.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

import android.annotation.SuppressLint;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

@SuppressLint("DefaultLocale")
public class EncodeUtils {
    public final static String TAG = "EncodeUtils";

    /**
     * 根据编码名称创建编码对象
     *
     * @param encodingName
     * @return
     */
    public final static IEncoding createEncoder(String encodingName) {
        IEncoding rt;
        // A null name throws here. GB2312 and GBK share GBKEncoding, and a name with no match,
        // such as ISO-8859-1, becomes an ASIIEncoding, whose constructor throws for charsets the
        // platform does not know.
        if (encodingName.equalsIgnoreCase(IEncoding.ENCODING_UTF16LE)) {
            rt = new UTF16LEEncoding();
        } else if (encodingName.equalsIgnoreCase(IEncoding.ENCODING_UTF16BE)) {
            rt = new UTF16BEEncoding();
        } else if (encodingName.equalsIgnoreCase(IEncoding.ENCODING_GB2312) || encodingName.equalsIgnoreCase(IEncoding.ENCODING_GBK)) {
            rt = new GBKEncoding();
        } else if (encodingName.equalsIgnoreCase(IEncoding.ENCODING_UTF8)) {
            rt = new UTF8Encoding();
        } else {
            rt = new ASIIEncoding(encodingName);
        }

        return rt;
    }

    /**
     * 是否是换行符
     *
     * @param c
     * @return
     */
    public final static boolean isNewLine(char c) {
        return (isNormalNewLine(c) || isUnicodeNewLine(c));
    }

    /**
     * 判断普通换行 "\n"？
     *
     * @param c
     * @return
     */
    public final static boolean isNormalNewLine(char c) {
        return (c == '\n');
    }

    /**
     * Unicode段落分隔符
     *
     * @param c
     * @return
     */
    public final static boolean isUnicodeNewLine(char c) {
        return (c == 0x2029);
    }

    /**
     * 判断不可打印字符
     *
     * @param c
     * @return
     */
    public final static boolean isUnprintable(char c) {
        // Only carriage return and tab count; other control characters are treated as printable.
        return (c == '\r' || c == '\t');
    }

    /**
     * \r
     */
    public final static boolean isUnprintableR(char c) {
        return c == '\r';
    }

    /**
     * 去除文本内所有非法字符
     *
     * @param txt
     * @return
     */
    public final static String skipExtraChars(char[] txt) {
        // The output can only be shorter than the input, so a buffer of the input's length is
        // enough; a null array throws.
        char[] mText = new char[txt.length];
        int theNewTxtLen = 0;

        // Spaces, tabs and carriage returns are dropped, and the scan stops at the first line
        // break, so {' ', 'a', '\t', 'b', '\n', 'c'} gives "ab".
        for (int i = 0; i < txt.length; i++) {
            if (isUnprintable(txt[i]) || isSpace(txt[i])) {
                continue;
            }

            if (isNewLine(txt[i])) {
                break;
            }

            mText[theNewTxtLen++] = txt[i];
        }

        return String.valueOf(mText, 0, theNewTxtLen);
    }

    /**
     * 判断是否是空白字符
     *
     * @param c
     * @return
     */
    public final static boolean isSpace(char c) {
        return isAsiiSpace(c) || isChineseSpace(c);
    }

    public final static boolean isAsiiSpace(char c) {
        return (c == ' ');
    }

    public final static boolean isChineseSpace(char c) {
        return (c == 12288);
    }

    /**
     * 将两个字节转换为字符
     *
     * @param b1
     * @param b2
     * @return 字符
     */
    public final static char byte2char(byte b1, byte b2) {
        // Little-endian: b1 is the low byte and b2 the high byte, so b1 = 0x41 and b2 = 0x00 give
        // 'A' (0x0041).
        return (char) ((((int) b2 & 0xFF) << 8) + ((int) b1 & 0xFF));
    }

    /**
     * 判断文本的编码形式
     *
     * @param buff
     * @return
     * @throws IOException
     */
    @SuppressLint("DefaultLocale")
    public final static IEncoding detectEncoder(byte[] buff) throws IOException {
        IEncoding encoder = null;
        // A null buffer returns null, and a buffer shorter than two bytes cannot hold a byte-order
        // mark, so it goes straight to GBK.
        if (buff != null) {
            if (buff.length >= 2) {
                byte b1 = buff[0];
                byte b2 = buff[1];

                switch (b1) {
                    // FF FE is the UTF-16LE byte order mark, FE FF the UTF-16BE one, and EF BB BF
                    // the UTF-8 one. If the lead byte matches but the rest of the mark does not,
                    // the case falls through (the later cases check b1 again) to the detection
                    // under default.
                    case -1:
                        if (-2 == b2) {
                            encoder = new UTF16LEEncoding();
                            break;
                        }
                    case -2:
                        if (-2 == b1 && -1 == b2) {
                            encoder = new UTF16BEEncoding();
                            break;
                        }
                    case -17:
                        if (-17 == b1 && buff.length > 2 && -69 == b2 && -65 == buff[2]) {
                            encoder = new UTF8Encoding();
                            break;
                        }
                    default:
                        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
                        detector.add(JChardetFacade.getInstance());
                        detector.add(UnicodeDetector.getInstance());// Unicode
                        detector.add(ASCIIDetector.getInstance());// ASCII

                        ByteArrayInputStream input = null;
                        Charset charset = null;
                        try {
                            try {
                                input = new ByteArrayInputStream(buff);
                                // Any exception during detection leaves charset null, which ends
                                // in GBKEncoding below.
                                charset = detector.detectCodepage(input, buff.length);
                            } catch (Exception ex) {
                                charset = null;
                                encoder = new GBKEncoding();
                            }
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (charset != null) {
                            // The name is uppercased before the contains test, so a detected
                            // "utf-8" still selects UTF8Encoding; GB18030 and every other charset,
                            // ASCII included, fall to GBKEncoding.
                            String encodingName = charset.name().toUpperCase();
                            if (encodingName.contains(IEncoding.ENCODING_UTF8)) {
                                encoder = new UTF8Encoding();
                            } else if (encodingName.contains(IEncoding.ENCODING_GB18030)) {
                                encoder = new GBKEncoding();
                            } else {
                                encoder = new GBKEncoding();
                            }
                        } else {
                            encoder = new GBKEncoding();
                        }
                        break;
                }
            } else {
                encoder = new GBKEncoding();
            }
        }
        return encoder;
    }
}
