/*
 * Bundles the option lists for the course filter, the sort order and the province filter with the
 * own-school and ranked-school filter items. It also holds the current selection state; unlike
 * most models here it is not Serializable.
 */
package com.baidu.eduai.k12.home.model;

import java.util.List;

public class K12FilterInfo {

    public List<K12FilterItemInfo> k12FilterDocTypeList; // 课程筛选

    public List<K12FilterItemInfo> k12FilterSortList; // 课程排序

    public List<K12FilterItemInfo> k12FilterProvinceList; // 分省

    public boolean hasSelfSchoolFilter;

    public K12FilterItemInfo selfSchoolFilterInfo;

    public boolean hasNbSchoolFilter;

    public K12FilterItemInfo rankSchoolFilterInfo;

    public K12FilterSelectedInfo selectedInfo; // 保存当前筛选状态
}
