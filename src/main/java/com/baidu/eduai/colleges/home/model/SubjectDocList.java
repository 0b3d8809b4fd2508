/*
 * A page of course resources with flags for 985 and own-school content. The Pager records the page
 * number, page size, total pages and total items.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资源列表_分页列表
 */
public class SubjectDocList implements Serializable {

    public static class Pager implements Serializable {
        @SerializedName("pn")     //分页号
        public int curPage;
        @SerializedName("total")
        public int totalPage;      //总分页
        @SerializedName("rn")      //每页的记录条数
        public int limit;
        /**
         * num_total counts items, while total counts pages.
         */
        @SerializedName("num_total")
        public int totalNum;
    }

    @SerializedName("has_985")
    public boolean has985;
    @SerializedName("has_own")
    public boolean hasSelfSchool;

    @SerializedName("pager")
    public Pager pager;

    @SerializedName("list")
    public List<SubjectDocInfo> resList;
}
