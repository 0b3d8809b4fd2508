/*
 * Keeps the document reader mode and two first-open flags through PreferencesImpl. The mode key
 * holds 1 after saveDocXReaderMode and 0 after saveDocBdefMode. getDocReaderMode returns -1 when
 * neither has been saved. Both first-open flags read as true until something else is saved.
 */
package com.baidu.eduai.reader.wk.utils;

public final class WkPreferencesUtil {

    public static void saveDocXReaderMode() {
        PreferencesImpl.getInstance().putInt("wk_doc_mode", 1);
    }


    public static void saveDocBdefMode() {
        PreferencesImpl.getInstance().putInt("wk_doc_mode", 0);
    }


    public static int getDocReaderMode() {
        return PreferencesImpl.getInstance().getInt("wk_doc_mode", -1);
    }


    public static void saveDocFirstOpenBdefMode(boolean isNew) {
        PreferencesImpl.getInstance().putBoolean("wk_doc_first_bdef_mode", isNew);
    }

    public static boolean firstOpenBdefMode() {
        return PreferencesImpl.getInstance().getBoolean("wk_doc_first_bdef_mode", true);
    }

    public static void saveDocFirstOpenXReaderMode(boolean isNew) {
        PreferencesImpl.getInstance().putBoolean("wk_doc_first_xreader_mode", isNew);
    }

    public static boolean firstOpenXReaderMode() {
        return PreferencesImpl.getInstance().getBoolean("wk_doc_first_xreader_mode", true);
    }

}
