/*
 * Records the chosen sort, document-type and area ids, the two school toggles, and which filter
 * tabs the user has already touched.
 */
package com.baidu.eduai.k12.home.model;

public class K12FilterSelectedInfo {

    public String sortId;

    public String filterDocId;

    public String filterAreaId;

    public boolean selfSchoolSelected; // 本校
    public boolean nbSchoolSelected;

    public boolean hasSelectedSortTab; // 是否已经选择了排序

    public boolean hasSelectedTypeTab; // 是否已经选择了类型

    public boolean hasExpandedAreaTab; // 是否已经展开了地区
}
