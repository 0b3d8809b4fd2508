/*
 * Holds string page ids grouped by business domain and maps a BizType to the ordered list of that
 * domain's page ids.
 */
package com.baidu.eduai.frame.constant;

import java.util.ArrayList;
import java.util.List;

public final class PageId {

    public static final String K12_HOME_MAIN_PAGE_ID = "100";
    public static final String K12_HOME_LESSON_PAGE_ID = "101";
    public static final String HOME_K12_USER_PAGE_ID = "102";

    public static final String UNIVERSITY_HOME_MAIN_PAGE_ID = "200";
    public static final String UNIVERSITY_HOME_STUDY_PAGE_ID = "201";
    public static final String UNIVERSITY_HOME_TOPIC_PAGE_ID = "202";
    public static final String HOME_UNIVERSITY_USER_PAGE_ID = "203";
    public static final String UNIVERSITY_HOME_TIMETABLE_PAGE_ID = "204";

    public static final String CLASSROOM_TASK_PAGE_ID = "301";
    public static final String CLASSROOM_HOME_PAGE_ID = "302";
    public static final String CLASSROOM_MY_PAGE_ID = "303";

    /**
     * Builds a new list on each call by comparing identity against three domains; COMMON or a null
     * argument matches no branch and yields an empty list without throwing. For UNIVERSITY the
     * timetable id 204 comes first, and the main page id 200 is not added, while K12 includes its
     * main page id 100.
     */
    public static List<String> getPageIdFromBizType(BizType bizType){
        // The capacity of 7 is only an initial size hint; the list grows if more ids are added.
        List<String> pageList = new ArrayList<String>(7);
        if(bizType == BizType.K12){
            pageList.add(PageId.K12_HOME_MAIN_PAGE_ID);
            pageList.add(PageId.K12_HOME_LESSON_PAGE_ID);
            pageList.add(PageId.HOME_K12_USER_PAGE_ID);
        }else if(bizType == BizType.UNIVERSITY){
            pageList.add(PageId.UNIVERSITY_HOME_TIMETABLE_PAGE_ID);
            pageList.add(PageId.UNIVERSITY_HOME_STUDY_PAGE_ID);
            pageList.add(PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID);
            pageList.add(PageId.HOME_UNIVERSITY_USER_PAGE_ID);
        }else if(bizType == BizType.CLASSROOM){
            pageList.add(PageId.CLASSROOM_TASK_PAGE_ID);
            pageList.add(PageId.CLASSROOM_HOME_PAGE_ID);
            pageList.add(PageId.CLASSROOM_MY_PAGE_ID);
        }
        return pageList;
    }

}
