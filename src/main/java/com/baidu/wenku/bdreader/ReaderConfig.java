/*
 * Static application context and file directories shared across the reader.
 */
package com.baidu.wenku.bdreader;

import android.content.Context;

public class ReaderConfig {

    public static Context mApplicationContext;

    public static String fileLocalDir;

    public static String fileOnlineDir;

}
