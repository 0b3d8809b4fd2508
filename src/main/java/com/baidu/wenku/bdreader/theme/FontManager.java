/*
 * Resolves font family names to Typeface objects for the reader. scanFont builds a main map from
 * font file names to files in the listener's default font folder, plus two built-in names.
 * scanFontForSpecialDir and removeFontForSpecialDir keep a second, separate map for fonts from
 * other directories. loadTypeFace looks a name up in the main map first and then in the second,
 * creating each Typeface once and caching it per map. getTypeFace tries each comma-separated name
 * in turn and falls back to the bundled app face; all of this state lives in the one instance
 * returned by instance().
 */
package com.baidu.wenku.bdreader.theme;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.api.ReaderAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class FontManager {
    /**
     * Key of the font bundled in app assets; scanFont loads it from the fonts folder as this name
     * plus .TTF.
     */
    public final static String FONT_APP_DEFAULT = "FZLTH";
    /**
     * Key that loadTypeFace answers with the platform Typeface.DEFAULT.
     */
    public final static String FONT_DEFAULT = "DEFAULT";
    private static FontManager instance = null;
    private Typeface mAppDefaultFace = null;

    private HashMap<String, String> mTypefaces = new HashMap<String, String>(); //可使用字体类文件存储
    private HashMap<String, Typeface> mTypeface = new HashMap<String, Typeface>(); //解析创建字体
    /**
     * Public; scanFont only removes names from it, once a font file with that key is found.
     */
    public HashMap<String, Boolean> mMissfaces = new HashMap<String, Boolean>();

    /**
     * Second name-to-path map and its Typeface cache, filled only by scanFontForSpecialDir and
     * emptied by clearFontTypefacesForXReader or scanFont.
     */
    private HashMap<String, String> mXReaderFonts = new HashMap<String, String>();
    private HashMap<String, Typeface> mXReaderTypefaces = new HashMap<String, Typeface>();

    private FontManager() {
        scanFont();
    }

    public static FontManager instance() {
        if (instance == null) {
            instance = new FontManager();
        } else {
            // An empty name map means the last scan failed before the two built-in keys were
            // added, for example when the folder lookup threw, so the scan is retried here.
            if (instance.mTypefaces.isEmpty()) {
                instance.scanFont();
            }
        }

        return instance;
    }

    /**
     * 扫描字体目录
     */
    public void scanFont() {
        try {
            // Each path map is cleared together with its Typeface cache, so no cached face
            // outlives its entry.
            mTypefaces.clear();
            mTypeface.clear();

            mXReaderFonts.clear();
            mXReaderTypefaces.clear();

            File dir = new File(ReaderAPI.$().component().mBookThemeConstantsListener.onGetDefaultFontFolder());
            // list() gives null when the folder is missing or unreadable; size then becomes 0 and
            // only the built-in names remain.
            String[] fonts = dir.list();

            mAppDefaultFace = Typeface.createFromAsset(ReaderConfig.mApplicationContext.getAssets(), "fonts/" + FONT_APP_DEFAULT + ".TTF");

            // Built-in names get an empty path: loadTypeFace answers them without reading it, and
            // deleteFont skips them.
            mTypefaces.put(FONT_DEFAULT, "");
            mTypefaces.put(FONT_APP_DEFAULT, "");

            final int size = fonts == null ? 0 : fonts.length;
            for (int i = 0; i < size; i++) {
                String font = fonts[i];
                if (font.endsWith(".ttf") || font.endsWith(".TTF")
                        || font.endsWith(".otf") || font.endsWith(".OTF")) {
                    // Key example: "kai.otf" becomes "kai" and then "KAI"; because replace removes
                    // every occurrence, "a.ttf.ttf" gives "A".
                    String key = font.replace(".ttf", "").replace(".TTF", "")
                            .replace(".OTF", "").replace(".otf", "");
                    key = key.toUpperCase(Locale.getDefault());
                    if (!mTypefaces.containsKey(font)) {
                        mTypefaces.put(key, ReaderAPI.$().component().mBookThemeConstantsListener.onGetDefaultFontFolder() + File.separator + font);
                    }
                    if (mMissfaces.containsKey(key)) {
                        mMissfaces.remove(key);
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only printed; the maps keep whatever was added before the failure.
            e.printStackTrace();
        }
    }


    /**
     * Drops every font added by scanFontForSpecialDir, with its cached faces; the main map is
     * untouched.
     */
    public void clearFontTypefacesForXReader() {
        mXReaderFonts.clear();
        mXReaderTypefaces.clear();
    }

    /**
     * 扫描字体目录
     */
    public void scanFontForSpecialDir(String fontFilePath) {
        try {
            File dir = new File(fontFilePath);
            String[] fonts = dir.list();

            final int size = fonts == null ? 0 : fonts.length;
            for (int i = 0; i < size; i++) {
                String font = fonts[i];
                if (font.endsWith(".ttf") || font.endsWith(".TTF")
                        || font.endsWith(".otf") || font.endsWith(".OTF")) {
                    String key = font.replace(".ttf", "").replace(".TTF", "")
                            .replace(".OTF", "").replace(".otf", "");
                    key = key.toUpperCase(Locale.getDefault());


                    // The first path seen for a key wins, so a same-named file from another
                    // directory is ignored until that key is removed.
                    if (!mXReaderFonts.containsKey(key)) {
                        mXReaderFonts.put(key, fontFilePath + File.separator + font);
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除指定目录中的字体
     */
    public void removeFontForSpecialDir(String fontFilePath) {
        try {
            File dir = new File(fontFilePath);
            String[] fonts = dir.list();

            final int size = fonts == null ? 0 : fonts.length;
            for (int i = 0; i < size; i++) {
                String font = fonts[i];
                if (font.endsWith(".ttf") || font.endsWith(".TTF")
                        || font.endsWith(".otf") || font.endsWith(".OTF")) {
                    String key = font.replace(".ttf", "").replace(".TTF", "")
                            .replace(".OTF", "").replace(".otf", "");
                    key = key.toUpperCase(Locale.getDefault());

                    // Keys are derived from the files currently listed in the directory, the same
                    // way scanFontForSpecialDir derives them.
                    if (mXReaderFonts.containsKey(key)) {
                        mXReaderFonts.remove(key);
                        mXReaderTypefaces.remove(key);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载字体资源
     */
    private Typeface loadTypeFace(String singleName) {
        Typeface typeFace = null;
        // The main map wins over the second map when both hold a name.
        if (mTypefaces.containsKey(singleName)) {
            try {
                if (singleName.equals(FONT_DEFAULT)) {
                    return Typeface.DEFAULT;
                } else if (singleName.equals(FONT_APP_DEFAULT)) {
                    return mAppDefaultFace;
                } else {
                    if (!mTypeface.containsKey(singleName)) {
                        typeFace = Typeface.createFromFile(mTypefaces.get(singleName));
                        mTypeface.put(singleName, typeFace);
                    } else {
                        typeFace = mTypeface.get(singleName);
                    }
                    return typeFace;
                }
            } catch (Exception e) {
                // If the file cannot be loaded, the lookup falls through to the second map instead
                // of returning.
                e.printStackTrace();
            }
        }

        if (mXReaderFonts.containsKey(singleName)) {
            if (mXReaderTypefaces.containsKey(singleName)) {
                return mXReaderTypefaces.get(singleName);
            } else {
                String path = mXReaderFonts.get(singleName);
                if (path == null) {
                    return null;
                }

                try {
                    typeFace = Typeface.createFromFile(path);
                    mXReaderTypefaces.put(singleName, typeFace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // null when the name is in neither map or its file failed to load.
        return typeFace;
    }

    /**
     * 获取字体
     */
    public Typeface getTypeFace(String fontFamily) {
        // Names are matched exactly as given, with no trimming or case change: "KAI,FZLTH" tries
        // KAI then FZLTH, while " FZLTH" with a leading space matches nothing. fontFamily must not
        // be null.
        String[] nameArray = fontFamily.split(",");

        Typeface typeFace = null;

        for (String name : nameArray) {
            typeFace = loadTypeFace(name);
            if (typeFace != null) {
                break;
            }
        }

        // This fallback can itself be null if scanFont failed before loading the asset face.
        if (typeFace == null) {
            typeFace = mAppDefaultFace;
        }

        return typeFace;
    }

    /**
     * 获取应用默认字体
     */
    public Typeface getDefaultFace() {
        return mAppDefaultFace;
    }


    /**
     * fontName must be a key as stored, in upper case. After the file is deleted, a full rescan
     * rebuilds the main map and also empties the second one.
     */
    public void deleteFont(String fontName) {
        if(mTypeface != null) {
            String fontPath = mTypefaces.get(fontName);
            if(!TextUtils.isEmpty(fontPath)) {
                FileUtil.deleteFile(fontPath);
                scanFont();
            }
        }
    }

}
