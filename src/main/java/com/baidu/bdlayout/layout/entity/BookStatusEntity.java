/*
 * Mutable holder for the open book's reading state: read mode, file type, layout type and state,
 * page-turn effect and night mode. The two static JSON strings are shared by every instance.
 */
package com.baidu.bdlayout.layout.entity;

import com.baidu.bdlayout.layout.model.DictFileInfoModel;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;

import java.util.ArrayList;

public class BookStatusEntity {

    public int readMode = 1;

    public ArrayList<DictFileInfoModel> mDictFileInfos = null;

    /**
     * 存储要去读的书的内容章节信息（包括开始文件，开始段落，结束文件，结束段落等）
     */
    public static String mCatalogJson = null;



    /**
     * 用于存储每页的信息（包括开始文件，开始段落。结束文件，结束段落等）
     */
    public static String mParaOfPageJson = null;

    /**
     * 书的类型
     */
    public int mFileType;

    /**
     * layout状态
     */
    public int mLayoutType;
    public int mLayoutState;

    /**
     * ReaderConsts padding getters read this through BDBookHelper.mBookStatusEntity, and VERTICAL
     * switches them to the vertical paddings.
     */
    public TransformerEffect mPageTransState = TransformerEffect.STACK;

    public boolean isNightMode = false;

}
