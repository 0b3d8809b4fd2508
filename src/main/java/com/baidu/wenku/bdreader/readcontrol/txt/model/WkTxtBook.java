/*
 * Book model for a text file that stores each part's starting byte offset in pmFileSection, sized
 * to the part count, and saves those offsets to a comma-separated ".sec" file keyed by the MD5 of
 * mUri. initFiles points every entry of mFiles at the same mFilePreUri, so the parts differ only
 * by their offsets. readFileSectionInfo fills the offsets only when the saved file has the right
 * count and its values pass validation.
 */
package com.baidu.wenku.bdreader.readcontrol.txt.model;

import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.layout.entity.WKBook;
import com.baidu.wenku.bdreader.base.utils.ReaderMD5;

import java.io.File;

public class WkTxtBook extends WKBook {

    private static final String SECTION_FILE_EXTEND = ".sec";

    public int[] pmFileSection;

    public String mBookId;

    public WkTxtBook(int total, String bookId) {
        super(total, bookId);
        mBookId = bookId;
        mFileExt = ".txt";
        pmFileSection = new int[total];
    }

    @Override
    public void initFiles() {
        for (int i = 0; i < mFiles.length; i++) {
            mFiles[i] = mFilePreUri;
        }
    }

    /**
     * Offsets {0, 51200, 102400} are written as "0,51200,102400,". On reading, split drops the
     * trailing empty string, so the count still matches. Any existing file is deleted before the
     * new one is saved.
     */
    public boolean writeFileSectionInfo() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < pmFileSection.length; i++) {
            sb.append(pmFileSection[i]);
            sb.append(",");
        }
        if (FileUtil.isFileExist(getSectionFilePath())) {
            FileUtil.delFile(getSectionFilePath());
        }
        return FileUtil.saveStringToFile(getSectionFilePath(), sb.toString(), false);
    }

    /**
     * All values are checked before any is assigned, so a rejected file leaves pmFileSection
     * unchanged. An unparsable entry reads as 0 and passes only if every entry before it is also
     * 0.
     */
    public boolean readFileSectionInfo() {
        boolean ret = false;
        String pIndex = FileUtil.readSDFile(getSectionFilePath());
        if (!TextUtils.isEmpty(pIndex)) {
            String[] indexOffset = pIndex.split(",");
            if (indexOffset.length == pmFileSection.length) {
                // offsets must be non-negative and non-decreasing
                int preOffsetValue = 0;
                for (int i = 0; i < pmFileSection.length; i++) {
                    int currentOffsetValue = str2Int(indexOffset[i]);
                    if (currentOffsetValue >= preOffsetValue && currentOffsetValue >= 0) {
                        preOffsetValue = currentOffsetValue;
                    } else {
                        return ret;
                    }
                }
                for (int i = 0; i < pmFileSection.length; i++) {
                    pmFileSection[i] = str2Int(indexOffset[i]);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Each book gets its own section file because the name is the MD5 of mUri.
     */
    private String getSectionFilePath() {
        return FileUtil.getAppWorkPath() + File.separator + ".log" + File.separator + "."
                + ReaderMD5.md5(this.mUri) + SECTION_FILE_EXTEND;
    }

    /**
     * Returns 0 for null or non-numeric input instead of throwing, so a corrupt entry reads as
     * offset 0.
     */
    public static Integer str2Int(String src) {
        Integer integer;
        if (src == null) {
            integer = 0;
        } else {
            try {
                integer = Integer.valueOf(src);
            } catch (NumberFormatException e) {
                integer = 0;
            }
        }
        return integer;
    }

}
