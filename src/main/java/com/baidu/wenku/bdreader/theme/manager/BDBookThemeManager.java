/*
 * Builds the reader's current layout theme from a parsed theme pool and the host's saved settings.
 * getInstance creates the single manager and runs init. init fills the static font size pool from
 * resource dimensions and loads the theme pool text, preferring a downloaded file over the bundled
 * one and falling back to the host's stored copy. getTheme reads font family, size, spacing index,
 * background and night mode, looks each up in the pool and writes the results into one reused
 * BDBookTheme. Static helpers resolve header colors and the style, default style and hyphenation
 * file paths through the same listener.
 */
package com.baidu.wenku.bdreader.theme.manager;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.api.ReaderAPI;
import com.baidu.wenku.bdreader.theme.BDBookTheme;
import com.baidu.wenku.bdreader.theme.BDBookThemeParser;
import com.baidu.wenku.bdreader.theme.BDBookThemePool;
import com.baidu.wenku.bdreader.theme.FontManager;
import com.baidu.wenku.bdreader.ui.BDReaderState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_I;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_II;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_III;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_IV;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_O;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_V;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_VI;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.Y_FONT_SIZE_VII;
import static com.baidu.wenku.bdreader.theme.WenkuConstants.getFontSize;

/**
 * 书籍排版管理类，输出当前排版需要的样式
 */
public class BDBookThemeManager {
    private static BDBookThemeManager instance = null;
    /**
     * Eight pixel sizes, one per font-size level in level order, so a list index equals a level;
     * filled only by init.
     */
    private static List<Integer> sFontSizePool = new ArrayList<Integer>();

    private BDBookThemePool mBdBookThemePool;
    private BDBookTheme mCurrentTheme = new BDBookTheme();

    /**
     * Linear search for the first pool entry equal to the given pixel size. The Integer is
     * unboxed, so values rather than references are compared; -1 when no level has that size.
     */
    public static int getFontSizeIndex(int dataParams) {
        int size = sFontSizePool.size();

        for (int i = 0; i < size; i++) {
            if (dataParams == sFontSizePool.get(i)) {
                return i;
            }
        }

        return -1;
    }

    public static int getSFontPoolSize() {
        return sFontSizePool.size();
    }

    /**
     * Returns -1 for an index outside the pool, including any index before init has filled it.
     */
    public static int getFontSizeFromPool(int index) {
        if (index < 0 || index >= sFontSizePool.size()) {
            return -1;
        } else {
            return sFontSizePool.get(index);
        }
    }

    private BDBookThemeManager() {

    }

    public static BDBookThemeManager getInstance() {
        if (instance == null) {
            instance = new BDBookThemeManager();

            // init returns early when the reader component is not yet available; getTheme calls it
            // again while the pool is still null.
            instance.init();
        }
        return instance;
    }

    /**
     * 初始化排版主题
     */
    private void init() {
        if (ReaderAPI.$().component() == null) {
            return;
        }

        String content = null;

        // The theme file at this path is used in place of the bundled one when it exists.
        File fileThemes = new File(
                ReaderAPI.$().component().mBookThemeConstantsListener.onGetOnlineThemeFileName());

        // 字号池
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_O));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_I));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_II));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_III));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_IV));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_V));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_VI));
        sFontSizePool.add(getFontSize(Y_FONT_SIZE_VII));

        if(fileThemes.exists()) {
            content = FileUtil.textFromFile(fileThemes.getAbsolutePath());
        } else {
            // Otherwise the bundled theme is read through the application context, using the
            // listener's file name with its first nine characters dropped.
            content = FileUtil.textFromFile(
                    ReaderConfig.mApplicationContext,
                    ReaderAPI.$().component()
                            .mBookThemeConstantsListener
                            .onGetThemeFileName()
                            .substring(9));
        }

        // Non-empty content is saved through the listener, so a later start whose file reads yield
        // nothing can still parse the last good content.
        if(TextUtils.isEmpty(content)) {
            content = ReaderAPI.$().component()
                            .mBookThemeConstantsListener.onGetThemePool();
        } else {
            ReaderAPI.$().component().mBookThemeConstantsListener.onSaveThemePool(content);
        }
        mBdBookThemePool = BDBookThemeParser.parse(content);
    }

    /**
     * Fills and returns the same BDBookTheme instance on every call; returns null when no pool is
     * loaded or the pool has no font size pool.
     */
    public BDBookTheme getTheme() {
        if (mBdBookThemePool == null) {
            init();
        }
        // 字体 + 字体大小 + 间距 + 背景色/背景颜色

        String fontFamily = getFontFamily();

        // Level I's size is used when no listener is available.
        int fontSize = getFontSize(Y_FONT_SIZE_I);
        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mBookThemeConstantsListener != null) {
            fontSize = ReaderAPI.$().component().mBookThemeConstantsListener.onGetFontSize();
        }

        // Maps the stored pixel size back to a level by comparing it with each level's dimension;
        // a size that matches none keeps level I. Example: if level III resolves to 24 px and the
        // listener returns 24, yFontSize becomes 3.
        int yFontSize = Y_FONT_SIZE_I;

        if (fontSize == getFontSize(Y_FONT_SIZE_O)) {
            yFontSize = Y_FONT_SIZE_O;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_II)) {
            yFontSize = Y_FONT_SIZE_II;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_III)) {
            yFontSize = Y_FONT_SIZE_III;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_IV)) {
            yFontSize = Y_FONT_SIZE_IV;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_V)) {
            yFontSize = Y_FONT_SIZE_V;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_VI)) {
            yFontSize = Y_FONT_SIZE_VI;
        } else if (fontSize == getFontSize(Y_FONT_SIZE_VII)) {
            yFontSize = Y_FONT_SIZE_VII;
        }

        int spacingIndex = 0;
        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mBookThemeConstantsListener != null){
            spacingIndex = ReaderAPI.$().component().mBookThemeConstantsListener.onGetSpacingIndex();
        }

        int readBackgroundIndex = getBackgroundColor();

        // The family is written before the null check below, so even a null return updates the
        // shared theme object.
        mCurrentTheme.setFontFamily(fontFamily);

        if (mBdBookThemePool == null || null == mBdBookThemePool.mFontSizePool) {
            return null;
        }

        // Font size is stored as a ratio to the pool's default. Example: 18 for the chosen level
        // and family against a default of 16 gives 1.125; a default of 0, or a ratio of 0, gives
        // 1.
        float currentFontSize = (float) mBdBookThemePool.mFontSizePool.getFontSize(yFontSize).getFontSize(fontFamily);
        float defaultFontSize = (float) mBdBookThemePool.mFontSizePool.getDefaultFontSize();
        float fontSizePercent = defaultFontSize == 0 ? 1 : currentFontSize / defaultFontSize;

        fontSizePercent = fontSizePercent == 0 ? 1 : fontSizePercent;

        mCurrentTheme.setFontSize(fontSizePercent);

        try {
            // Spacing starts from the default for the spacing index. Any failure in this outer
            // block leaves kerning and both spacings as they were after the previous call.
            BDBookThemePool.LayoutSpacing kerningSpacing = mBdBookThemePool.mLayoutSpacingPool.getLayoutFontSizeSpacing(spacingIndex)
                    .getDefaultLayoutSpacing();

            try {
                // The size-level default, then the family-specific entry, are passed to inherit in
                // that order; the middle lookup is keyed by yFontSize. If any lookup here throws,
                // neither inherit runs and the index default is used alone.
                BDBookThemePool.LayoutSpacing kerningSpacingTemp = mBdBookThemePool.mLayoutSpacingPool
                        .getLayoutFontSizeSpacing(spacingIndex).getLayoutFontFamilySpacing(yFontSize)
                        .getDefaultLayoutSpacing();
                BDBookThemePool.LayoutSpacing kerningSpacingTemp2 = mBdBookThemePool.mLayoutSpacingPool
                        .getLayoutFontSizeSpacing(spacingIndex).getLayoutFontFamilySpacing(yFontSize)
                        .getLayoutSpacing(fontFamily);
                kerningSpacing.inherit(kerningSpacingTemp);
                kerningSpacing.inherit(kerningSpacingTemp2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            float kerning = (float) kerningSpacing.getKerning();
            float lineSpacing = (float) kerningSpacing.getLineSpacing();
            float paragraphSpacing = (float) kerningSpacing.getParagraphSpacing();

            mCurrentTheme.setKerning(kerning);
            mCurrentTheme.setLineSpacing(lineSpacing);
            mCurrentTheme.setParagraphSpacing(paragraphSpacing);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int textColor;
        boolean bNightMode = BDReaderState.isNightMode;
        // Night mode takes the text color from the pool's night background and ignores the
        // background index.
        if (bNightMode) {
            textColor = mBdBookThemePool.mReadBackgroundPool.getNightReadBackground().getTextColor();
        } else {
            // 转换为 iOS 端主题池中的背景色索引
            readBackgroundIndex = convertToIOSColorIndex(readBackgroundIndex);
            textColor = mBdBookThemePool.mReadBackgroundPool.getReadBackground(readBackgroundIndex).getTextColor();
        }

        mCurrentTheme.setFontSize(fontSizePercent);
        mCurrentTheme.setTextColor(textColor);

        return mCurrentTheme;
    }

    /**
     * Fixed mapping: 0 to 0, 1 to 3, 2 to 4, 3 to 1, 4 to 2. Any other index, including negatives,
     * maps to 0.
     */
    private int convertToIOSColorIndex(int srcColorIndex) {
        int desColorIndex = 0;

        switch (srcColorIndex) {
            case 0:
                desColorIndex = 0;
                break;
            case 1:
                desColorIndex = 3;
                break;
            case 2:
                desColorIndex = 4;
                break;
            case 3:
                desColorIndex = 1;
                break;
            case 4:
                desColorIndex = 2;
                break;
            default:
                break;
        }

        return desColorIndex;
    }

    /**
     * 获取背景色
     */
    public int getBackgroundColor() {
        // 0 when no reader component or listener is available; otherwise the host's index, which
        // getTheme remaps.
        int color = 0;

        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mBookThemeConstantsListener != null) {
            color = ReaderAPI.$().component().mBookThemeConstantsListener.onGetBackgroundColor();
        }
        return color;
    }

    /**
     * 获取字体
     */
    private String getFontFamily() {
        // The bundled app font key is used when there is no listener.
        String fontFamily = FontManager.FONT_APP_DEFAULT;
        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mBookThemeConstantsListener != null) {
            fontFamily = ReaderAPI.$().component().mBookThemeConstantsListener.onGetFontFamily();
        }

        return fontFamily;
    }

    /*
     获取标题栏颜色
     */
    public static int getHeaderColor(int colorIndex) {
        // colorIndex must be valid for the listener's array, or 0 to 4 for the five fallback
        // colors; anything else throws ArrayIndexOutOfBoundsException.
        if (ReaderAPI.$().component() != null && ReaderAPI.$().component().mBookThemeConstantsListener != null) {
            int[] colors = ReaderAPI.$().component().mBookThemeConstantsListener.onGetHeaderStyleColors();

            return colors[colorIndex];
        } else {
            int[] headerStyle = new int[]{Color.parseColor("#777777"), Color.parseColor("#8f8272"),
                    Color.parseColor("#b99195"), Color.parseColor("#89957f"), Color.parseColor("#545454")};
            return headerStyle[colorIndex];
        }
    }

    /**
     * 获取排版样式文件
     *
     * @return 排版样式文件路径
     */
    public static String getStyleFileName() {
        // Requires a reader component. The downloaded style file's absolute path is returned when
        // that file exists; otherwise the listener's bundled name is returned.
        File commonStyleFile = new File(
                ReaderAPI.$().component().mBookThemeConstantsListener.onGetOnlineCommonStyleFileName());
        return commonStyleFile.exists() ?
                commonStyleFile.getAbsolutePath() :
                ReaderAPI.$().component().mBookThemeConstantsListener.onGetCommonStyleFileName();
    }

    /**
     * 获取排版样式缺省文件
     *
     * @return 排版样式缺省文件路径
     */
    public static String getGeneralStyleFileName() {
        // Same rule as getStyleFileName, applied to the default style file.
        File generalStyleFile = new File(
                ReaderAPI.$().component().mBookThemeConstantsListener.onGetOnlineGeneralStyleFileName());
        return generalStyleFile.exists() ?
                generalStyleFile.getAbsolutePath() :
                ReaderAPI.$().component().mBookThemeConstantsListener.onGetGeneralStyleFileName();
    }

    /**
     * 获取断字文件路径
     *
     * @return 返回断字文件路径
     */
    public static String getHyphenPath() {
        // Requires a reader component, unlike the instance getters above, which check for null.
        return ReaderAPI.$().component().mBookThemeConstantsListener.onGetHyphenPath();
    }
}
