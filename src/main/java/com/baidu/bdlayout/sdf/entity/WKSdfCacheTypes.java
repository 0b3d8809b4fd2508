/*
 * Integer codes 0 to 4 for how book content is held: one whole local file, or split into one or
 * several chapters, locally or online.
 */
package com.baidu.bdlayout.sdf.entity;

public class WKSdfCacheTypes {
        //本地全文件
        public static final int LOCAL_FULL = 0;
        //本地分一章
        public static final int LOCAL_PARTIALONECHARPTER = 1;
        //本地分多章
        public static final int LOCAL_PARTIALMULTICHARPTER = 2;
        //线上只分一章
        public static final int ONLINE_PARTIALONECHARPTER = 3;
        //线上分多章
        public static final int ONLINE_PARTIALMULTICHARPTER = 4;
}
