/*
 * Holds reader constants and maps a font-size level from 0 to 7 to a pixel size read from the
 * app's dimension resources.
 */
package com.baidu.wenku.bdreader.theme;

import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.reader.R;

public class WenkuConstants {
    public static final int ONLINE_READER_MODE = 0;
    public static final int LOCAL_READER_MODE = 1;


    public final static String VERSION = "version";

    /**
     * Levels in the order BDBookThemeManager fills its font size pool; getFontSize takes one of
     * these.
     */
    public static final int Y_FONT_SIZE_O = 0;
    public static final int Y_FONT_SIZE_I = 1;
    public static final int Y_FONT_SIZE_II = 2;
    public static final int Y_FONT_SIZE_III = 3;
    public static final int Y_FONT_SIZE_IV = 4;
    public static final int Y_FONT_SIZE_V = 5;
    public static final int Y_FONT_SIZE_VI = 6;
    public static final int Y_FONT_SIZE_VII = 7;

    public static final String FOXIT_SDK_SN = "YOUR_FOXIT_SDK_SN";
    public static final String FOXIT_SDK_PASSWORD = "YOUR_FOXIT_SDK_PASSWORD";
    public static final boolean FOXIT_ENABLED = true;

    /**
     * Returns -1 for a level outside 0 to 7, and 18 when the application context or its resources
     * are unavailable.
     */
    public static int getFontSize(int level) {
        int fontSize = -1;
        // Callers compare these sizes with ==. With no context, every level gives 18, so
        // BDBookThemeManager.getTheme matches level 0 first.
        if (ReaderConfig.mApplicationContext != null && ReaderConfig.mApplicationContext.getResources() != null) {

            switch (level) {
                case Y_FONT_SIZE_O:
                    // getDimension returns a float pixel value; the cast drops the fraction, so
                    // 17.5 becomes 17.
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_O);
                    break;
                case Y_FONT_SIZE_I:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_I);
                    break;
                case Y_FONT_SIZE_II:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_II);
                    break;
                case Y_FONT_SIZE_III:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_III);
                    break;
                case Y_FONT_SIZE_IV:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_IV);
                    break;
                case Y_FONT_SIZE_V:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_V);
                    break;
                case Y_FONT_SIZE_VI:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_VI);
                    break;
                case Y_FONT_SIZE_VII:
                    fontSize = (int) ReaderConfig.mApplicationContext.getResources().getDimension(R.dimen.font_size_VII);
                    break;
                default:
                    break;
            }
        } else {
            fontSize = 18;
        }

        return fontSize;
    }
}
