/*
 * Builds, caches and returns a JSON string of a font's glyph metrics, stored as one file per
 * family name under the app's fonts folder on external storage. A cached file with content is
 * returned as is. Otherwise FontProcess measures each character at the base size in normal style,
 * FontCollectionGlyphJson serializes the result, and the string is written back so later calls
 * read it from disk.
 */
package com.baidu.bdlayout.font.manager;

import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.font.FontProcess;
import com.baidu.bdlayout.font.entity.FontCollectionGlyphJson;
import com.baidu.bdlayout.font.entity.FontGlyphInfo;
import com.baidu.bdlayout.layout.entity.ReaderConsts;

import java.io.File;

import org.json.JSONObject;

public class FontGlyphManager {
    // 基本字号
    public static final int BASE_FONT_SIZE = 30;
    // 常用字库；排除ascii码平面字库。
    private static final String FONT_COLLECTION =
            "\u00b1\u2022\u2015\u2016\u2018\u2019\u201c\u201d\u2032\u2033\u3001\u3002\u3003\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\u3014\u3015\u3016\u3017\u3018\u3019\u301a\u301b\u301d\u301e\u301f\ufe50"
                    + "\ufe51\ufe52\ufe54\ufe55\ufe56\ufe57\ufe58\ufe59\ufe5a\ufe5b\ufe5c\ufe5d\ufe5e\ufe5f\ufe60\ufe61\ufe62\ufe63\ufe64\ufe65\ufe66\ufe68\ufe69\ufe6a\ufe6b\uff01\uff02\uff03\uff04\uff06\uff07\uff08\uff09\uff0a\uff0b\uff0c\uff0d\uff0e\uff0f"
                    + "\uff1a\uff1b\uff1c\uff1d\uff1e\uff1f\uff3b\uff3c\uff3d\uff3e\uff3f\uff40\uff5b\uff5c\uff5d\uff5e\uff5f\uff60\uff61\uff62\uff63\uff64\uff65";
    // FontCollectionGlyphJson(字体属性信息JSON文件)文件夹地址
    public final static String FONT_COLLECTION_GLYPH_JSON_DIR = "/" + ReaderConsts.APP_WORK_PATH + "/fonts/";
    /**
     * Created lazily by getInstance on first use; the manager holds no other state.
     */
    private static FontGlyphManager mInstance;

    private FontGlyphManager() {
    }

    public static FontGlyphManager getInstance() {
        if (mInstance == null) {
            mInstance = new FontGlyphManager();
        }
        return mInstance;
    }

    /**
     * @param fontFamily 字体名称
     * @return 字体名称对应的jsonObject对象（字体属性信息的json串）
     */
    public String getFontCollectionGlyphJson(String fontFamily) {
        /* 1. 未处理 B I */
        if (TextUtils.isEmpty(fontFamily)) {
            // An empty family yields an empty string, with no file access.
            return "";
        }
        // The family name becomes the file name unchanged; for example, family "kai" maps to the
        // external storage root, then APP_WORK_PATH, then fonts/kai.json.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + FONT_COLLECTION_GLYPH_JSON_DIR + fontFamily + ".json";
        // 判断文件是否已存在sdcard中
        File file = new File(fileDir);
        if (file.exists()) {
            String temp = FileUtil.readSDFile(fileDir);
            // An existing but empty file falls through, and its contents are regenerated and
            // overwritten.
            if (!TextUtils.isEmpty(temp)) {
                return temp;
            }
        }
        // 创建fontCollection对象
        FontCollectionGlyphJson fontCollection = new FontCollectionGlyphJson();
        fontCollection.fontname = fontFamily;
        // 获取基本size的font
        fontCollection.fontsize = "" + BASE_FONT_SIZE;
        // 获取基本bold
        fontCollection.bold = "0";
        // 获取基本italic
        fontCollection.italic = "0";
        // 添加字体属性
        String str = "";
        FontGlyphInfo glyphInfo;
        // Code points 0x20 to 0x7f inclusive give 96 single-character entries, and these come
        // before the FONT_COLLECTION characters.
        for (int i = 0x20; i <= 0x7f; i++) {
            str = "" + (char) i;
            glyphInfo = FontProcess.getFontGlyphInfo(fontFamily,
                    Typeface.NORMAL, BASE_FONT_SIZE, str);
            fontCollection.glyphinfo.add(glyphInfo);
            // Line height is the paint's descent minus ascent, which does not depend on the
            // measured character, so the first entry's value serves for the whole font.
            if (i == 0x20) {
                fontCollection.fontheight = glyphInfo.getFontHeight();
            }
        }

        for (int i = 0; i < FontGlyphManager.FONT_COLLECTION.length(); i++) {
            str = "" + FontGlyphManager.FONT_COLLECTION.charAt(i);
            glyphInfo = FontProcess.getFontGlyphInfo(fontFamily,
                    Typeface.NORMAL, BASE_FONT_SIZE, str);
            fontCollection.glyphinfo.add(glyphInfo);
        }
        JSONObject temp = fontCollection.changeToJson();
        if (temp != null) {
            str = temp.toString();
        } else {
            str = "";
        }
        if (!TextUtils.isEmpty(str)) {
            // 写入sdcard
            FileUtil.saveStringToFile(fileDir, str, false);
        } else {
            str = "";
        }
        return str;
    }
}
