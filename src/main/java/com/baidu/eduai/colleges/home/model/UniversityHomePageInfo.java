/*
 * Collects the home page's day, week and main lists with paging state; dayIndex and weekIndex
 * start at 2 and 4 until reassigned.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityHomePageInfo implements Serializable {
    public ArrayList<HomePageResourceListItemInfo> dayPageList;

    public ArrayList<UniversitySkillResourceInfo> weekPageList;

    public ArrayList<HomePageResourceListItemInfo> homePageList;

    public PageIndexInfo pageIndexInfo;

    public int dayIndex = 2;

    public int weekIndex = 4;

    public boolean hasInterestingInfo = false;
}
