/*
 * Interface for stepping through encoded bytes one character at a time, plus the charset names
 * used to choose an implementation.
 */
package com.baidu.wenku.bdreader.base.utils.encoding;

public interface IEncoding {
    /**
     * detectEncoder tests uppercased detected names against ENCODING_UTF8 and ENCODING_GB18030
     * with contains, while createEncoder compares names case-insensitively against the UTF-16,
     * GBK, GB2312 and UTF-8 constants.
     */
    public final static String ENCODING_GBK = "GBK";
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String ENCODING_UTF16LE = "UTF-16LE";
    public static final String ENCODING_UTF16BE = "UTF-16BE";
    public static final String ENCODING_GB2312 = "GB2312";
    public static final String ENCODING_WINDOWS1252 = "WINDOWS-1252";
    public static final String ENCODING_GB18030 = "GB18030";
    public static final String ENCODING_ISO = "ISO-8859-1";
    public static final String ENCODING_ASCII = "ASCII";

    /**
     * 获取编码格式名称
     *
     * @return
     */
    String getEncodingName();

    /**
     * 获取编码格式标志头字节数组
     *
     * @return
     */
    byte[] getFlagBytes();

    /**
     * 获取标志字符占用字节数
     *
     * @return
     */
    int getFlagSize();

    /**
     * 该编码形式是否可以向前向后查找确定一个字符
     *
     * @return
     */
    boolean isAdaptable();

    /**
     * 是否占用固定的字节个数？即每个字符占用固定个数的字节。
     *
     * @return
     */
    boolean isFixedBytes();

    /**
     * 一个字符占用最大的字节数
     *
     * @return
     */
    int maxBytesCount();

    /**
     * 解析下一个字符
     *
     * @param arg
     * @return
     */
    boolean nextChar(EncodeConvertArg arg);

    /**
     * 解析上一个字符
     *
     * @param arg
     * @return
     */
    boolean prevChar(EncodeConvertArg arg);
}
