/*
 * Global reader flags shared as static fields; setUI reads isNightMode.
 */
package com.baidu.wenku.bdreader.ui;

public class BDReaderState {
    public static boolean menuIsShown = false;
    public static boolean isCalculating = false;
    public static boolean isNightMode = false;
}
