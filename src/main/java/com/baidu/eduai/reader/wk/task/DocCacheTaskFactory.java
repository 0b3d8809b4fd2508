/*
 * Static constructors for the online cache tasks; each passes its arguments unchanged to a new
 * BdefOnlineCacheTask or XReaderCacheTask.
 */
package com.baidu.eduai.reader.wk.task;

import android.content.Context;

public class DocCacheTaskFactory {
    
    public static BdefOnlineCacheTask createBdefOnlineCacheTask(Context context, String docId, int fileIndex, int rn, String cachePath) {
        return new BdefOnlineCacheTask(context, docId, fileIndex, rn, cachePath);
    }
    
    public static XReaderCacheTask createXReaderOnlineCacheTask(Context context, String docId, int fileIndex, int rn, String cachePath) {
        return new XReaderCacheTask(context, docId, fileIndex, rn, cachePath);
    }
    
}
