/*
 * Records which filter tabs are selected, with sortId and filterId naming the chosen sort and
 * filter options.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;

public class UniversityFilterSelectedInfo implements Serializable {
    public boolean selectedSortTab;

    public boolean selectedTypeTab;

    public boolean selectedNbSchoolTab;

    public boolean selectedSelfSchoolTab;

    public String sortId;

    public String filterId;
}
