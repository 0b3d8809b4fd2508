/*
 * Groups the sort and type filter options with the two optional single filters and their
 * has-flags, plus the user's current selection.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;
import java.util.List;

public class UniversityFilterInfo implements Serializable {
    public List<UniversityFilterItemInfo> filterSortList;

    public List<UniversityFilterItemInfo> filterTypeList;

    public boolean hasNbSchoolFilter;

    public boolean hasSelfSchoolFilter;

    public UniversityFilterItemInfo nbSchoolFilterInfo;

    public UniversityFilterItemInfo selfSchoolFilterInfo;

    public UniversityFilterSelectedInfo selectedInfo;
}
