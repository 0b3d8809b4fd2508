/*
 * Holds file-extension constants and decides whether an extension string is accepted, either by
 * exact lookup in a fixed server list or by looser format checks. isLegalFormatExtension and
 * isOfficeFormatDoc mostly use case-sensitive substring tests, while isLegalFormatExtension_new
 * accepts only whole, case-insensitive matches, so the same input can pass one check and fail
 * another.
 */
package com.baidu.wenku.bdreader.base.utils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 阅读可打开文件类型
 */
public class ReaderFileTypeUtil {

    public static final String DOC_EXTENSION = "doc";
    public static final String DOCX_EXTENSION = "docx";
    public static final String PPT_EXTENSION = "ppt";
    public static final String PPTX_EXTENSION = "pptx";
    public static final String VSD_EXTENSION = "vsd";
    public static final String POT_EXTENSION = "pot";
    public static final String PPS_EXTENSION = "pps";
    public static final String XLS_EXTENSION = "xls";
    public static final String XLSX_EXTENSION = "xlsx";
    public static final String RTF_EXTENSION = "rtf";
    public static final String WPS_EXTENSION = "wps";
    public static final String ET_EXTENSION = "et";
    public static final String DPS_EXTENSION = "dps";

    public static final String PDF_EXTENSION = "pdf";
    public static final String PDF_ENC_EXTENSION = "pdf.enc";
    public static final String ENC_EXTENSION = "enc";

    public static final String TXT_EXTENSION = "txt";
    public static final String EPUB_EXTENSION = "epub";
    public static final String UMD_EXTENSION = "umd";
    public static final String HTM_EXTENSION = "htm";
    public static final String HTML_EXTENSION = "html";

    //服务器支持类型
    private static ArrayList<String> mServerFileType;

    static {
        // The list is filled once, when the class loads; the pdf.enc and enc extensions are left
        // out, so isValidServerType rejects them.
        mServerFileType = new ArrayList<String>();
        mServerFileType.add(DOC_EXTENSION);
        mServerFileType.add(DOCX_EXTENSION);
        mServerFileType.add(PPT_EXTENSION);
        mServerFileType.add(PPTX_EXTENSION);
        mServerFileType.add(XLS_EXTENSION);
        mServerFileType.add(XLSX_EXTENSION);
        mServerFileType.add(VSD_EXTENSION);
        mServerFileType.add(POT_EXTENSION);
        mServerFileType.add(PPS_EXTENSION);
        mServerFileType.add(RTF_EXTENSION);
        mServerFileType.add(WPS_EXTENSION);
        mServerFileType.add(ET_EXTENSION);
        mServerFileType.add(DPS_EXTENSION);
        mServerFileType.add(PDF_EXTENSION);
        mServerFileType.add(TXT_EXTENSION);
        mServerFileType.add(EPUB_EXTENSION);
        mServerFileType.add(UMD_EXTENSION);
        mServerFileType.add(HTM_EXTENSION);
        mServerFileType.add(HTML_EXTENSION);
    }

    /**
     * This is an exact, case-sensitive lookup: "pdf" passes, while "PDF" and "pdf.enc" do not, and
     * null returns false because the list holds no null.
     */
    public static boolean isValidServerType(String fileType) {
        return mServerFileType.contains(fileType);
    }

    public static boolean isLegalFormatExtension(String format) {
        boolean isLegalFormat = false;
        // Only txt, epub and umd are compared whole and case-insensitively; the other checks are
        // case-sensitive substring tests, so "docx" and "pdf.enc" pass through the doc and pdf
        // checks, while "DOC" fails.
        if (TextUtils.isEmpty(format))
            isLegalFormat = false;
        else if (format.equalsIgnoreCase(TXT_EXTENSION) || format.equalsIgnoreCase(EPUB_EXTENSION)
                || format.equalsIgnoreCase(UMD_EXTENSION) || format.contains(DOC_EXTENSION)
                || format.contains(PPT_EXTENSION) || format.contains(POT_EXTENSION) || format.contains(PPS_EXTENSION)
                || format.contains(XLS_EXTENSION) || format.contains(PDF_EXTENSION) || format.contains(WPS_EXTENSION)
                || format.contains(HTM_EXTENSION) || format.contains(HTML_EXTENSION)) {
            isLegalFormat = true;
        }
        return isLegalFormat;
    }

    public static boolean isLegalFormatExtension_new(String format) {
        boolean isLegalFormat = false;
        // Every check here is a whole, case-insensitive match, so "DOC" passes, but "docx", "pptx"
        // and "xlsx" fail because only their short forms are listed.
        if (TextUtils.isEmpty(format))
            isLegalFormat = false;
        else if (format.equalsIgnoreCase(TXT_EXTENSION) || format.equalsIgnoreCase(EPUB_EXTENSION)
                || format.equalsIgnoreCase(UMD_EXTENSION) || format.equalsIgnoreCase(DOC_EXTENSION)
                || format.equalsIgnoreCase(PPT_EXTENSION) || format.equalsIgnoreCase(POT_EXTENSION)
                || format.equalsIgnoreCase(PPS_EXTENSION) || format.equalsIgnoreCase(XLS_EXTENSION)
                || format.equalsIgnoreCase(PDF_EXTENSION) || format.equalsIgnoreCase(WPS_EXTENSION)
                || format.equalsIgnoreCase(HTM_EXTENSION) || format.equalsIgnoreCase(HTML_EXTENSION)) {
            isLegalFormat = true;
        }
        return isLegalFormat;
    }

    public static boolean isOfficeFormatDoc(String format) {
        boolean isOfficeFormat = false;
        // doc, ppt, xls and docx are matched as case-sensitive substrings, so "xlsx" and "pptx"
        // count as office formats, while pot, pps and wps must match whole, ignoring case; "pdf"
        // and "txt" return false.
        if (TextUtils.isEmpty(format))
            isOfficeFormat = false;
        else if (format.contains(DOC_EXTENSION) || format.contains(PPT_EXTENSION)
                || format.contains(XLS_EXTENSION) || format.contains(DOCX_EXTENSION)
                || format.equalsIgnoreCase(POT_EXTENSION) || format.equalsIgnoreCase(PPS_EXTENSION)
                || format.equalsIgnoreCase(WPS_EXTENSION)) {
            isOfficeFormat = true;
        }
        return isOfficeFormat;
    }

}
