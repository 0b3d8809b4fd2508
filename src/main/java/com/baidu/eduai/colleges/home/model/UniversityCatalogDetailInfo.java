/*
 * Holds one page of a university catalog: paging numbers under pager, two boolean flags, and the
 * resource items under list, all filled by Gson.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityCatalogDetailInfo implements Serializable {

    public static class CatalogPageIndexDetailInfo implements Serializable {
        @SerializedName("total")
        public int total;

        /**
         * searchTotal is read separately from total, so the two counts can differ within one
         * response.
         */
        @SerializedName("search_total")
        public int searchTotal;

        @SerializedName("pn")
        public int pn;

        @SerializedName("rn")
        public int rn;
    }

    @SerializedName("pager")
    public CatalogPageIndexDetailInfo pageIndexDetail;

    @SerializedName("has_985")
    public boolean has985;


    @SerializedName("has_own")
    public boolean hasSelfSchool;

    @SerializedName("list")
    public ArrayList<HomePageResourceListItemInfo> resList;
}
