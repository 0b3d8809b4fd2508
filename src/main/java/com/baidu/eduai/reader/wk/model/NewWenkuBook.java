/*
 * Describes one document or book read from JSON, with Gson mapping each annotated field from its
 * snake_case or camelCase key, alongside unannotated fields such as paths, reader type and display
 * flags. Helper methods derive the reader layout from the xreader flags and detect slide formats
 * from the extension name. Equality and hashing use docId alone, so two instances with the same
 * docId act as the same key in sets and maps.
 */
package com.baidu.eduai.reader.wk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 百科文档，书籍的详细信息.
 */
public class NewWenkuBook implements Serializable {

    public static final int STATE_DISPLAY_TYPE_BDEF = 0;//bdef文档/书籍
    public static final int STATE_DISPLAY_TYPE_XREADER = 1;//XReader文档/书籍
    public static final int STATE_DISPLAY_SOURCE_LOCAL = 0;//本地文档/书籍
    public static final int STATE_DISPLAY_SOURCE_CLOUD = 1;//云文档/书籍

    @SerializedName("doc_id")
    public String docId;

    @SerializedName("title")
    public String title;

    @SerializedName("size")
    public String size;

    @SerializedName("ext_name")
    public String extName;

    @SerializedName("page")
    public String page;

    @SerializedName("down_site")
    public String downSite; //下载链接地址

    @SerializedName("down_rn")
    public int downRn;

    @SerializedName("download_count")
    public String downloadCount;

    /**
     * Initial values such as true here and dataSource 1 hold after deserialization when the key is
     * absent, because Gson builds the object through its no-argument constructor.
     */
    public boolean showTopBar = true; // 是否显示标题栏及收藏等图标

    public boolean showFavorited; // 是否显示收藏按钮

    public boolean favorited; // 收藏按钮初始状态

    public int dataSource = 1; // 数据来源

    @SerializedName("view_count")
    public String viewCount;

    @SerializedName("downloadable")
    public int downloadAble;

    @SerializedName("summary")
    public String summary;

    /**
     * is_sale and isSale are separate JSON keys landing in separate fields; neither is derived
     * from the other.
     */
    @SerializedName("is_sale")
    public int isSale_1;

    @SerializedName("isSale")
    public int isSale;

    @SerializedName("confirm_price_word")
    public String confirmPriceWord;

    @SerializedName("confirm_price")
    public String confirmPrice;

    @SerializedName("price")
    public String price;

    @SerializedName("goods_type")
    public int goodsType;

    @SerializedName("cid1")
    public String cid1;

    @SerializedName("cid2")
    public String cid2;

    @SerializedName("cid3")
    public String cid3;

    /**
     * 免费页数.
     */
    @SerializedName("freePage")
    public int freePage;

    @SerializedName("hasRtcs")
    public int hasRtcs;

    @SerializedName("version")
    public String version;

    /**
     * hasPaid and have_paid likewise fill two independent booleans.
     */
    @SerializedName("hasPaid")   //是否已付过费
    public boolean hasPaid;

    @SerializedName("docTicket")
    public int docTicket;

    public String offlinePath;
    public String onlinePath;

    @SerializedName("bdjson")
    public BdJson bdjson;
    public int recommenedReaderType = STATE_DISPLAY_TYPE_BDEF;//推荐阅读器样式 0：bdef；1：xreader

    // 离线状态
    public int offlineStatus;

    @SerializedName("file_type")
    public int fileType;

    @SerializedName("have_paid")
    public boolean havePaid;

    @SerializedName("is_bdjson")
    public int isBdjson;

    @SerializedName("rtcs_flag")
    public String rtcsFlag;

    @SerializedName("rtcs_page_count")
    public int rtcsPageCount;

    @SerializedName("has_xreader")
    public int hasXreader;

    @SerializedName("priority_type") //用于区分是否为推荐阅读器专用，只适用于has_xreader=1时有效
    public int priorityType;

    @SerializedName("mydoc")
    public int myDoc;

    public float docScore;

    /**
     * PPT URL LIST.
     */
    public ArrayList<String> pptUrlList;

    public static class BdJson implements Serializable {
        @SerializedName("exist")
        public boolean exist;
    }

    /**
     * Returns 1 only when hasXreader is non-zero and priorityType is exactly 1, otherwise 0; for
     * example hasXreader 1 with priorityType 2 gives 0, and hasXreader 0 gives 0 whatever
     * priorityType holds.
     */
    public int getAdapterDataType() {
        int type = 0;
        // 有 xreader 时，priority_type 为 1 返回 1，否则返回 0
        if (hasXreader != 0) {
            type = priorityType == 1 ? 1 : 0;
        }
        return type;
    }

    public boolean hasXReader() {
        return hasXreader != 0;
    }

    public boolean isPpt() {
        boolean isPpt = false;

        if (!TextUtils.isEmpty(extName)) {
            // Removes every dot, so ".pptx" and "pptx" both match; the comparison stays
            // case-sensitive, so "PPT" does not.
            String typeStr = extName.replace(".", ""); // 取到后缀名
            isPpt = "ppt".equals(typeStr) || "pptx".equals(typeStr)
                    || "pot".equals(typeStr) || "pps".equals(typeStr);
        }
        return isPpt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof NewWenkuBook)) {
            return false;
        }

        NewWenkuBook that = (NewWenkuBook) o;

        // Equality ignores every field except docId, and hashCode below uses the same string,
        // keeping the two consistent.
        return this.docId.equals(that.docId);
    }

    @Override
    public int hashCode() {
        return docId.hashCode();
    }

}
