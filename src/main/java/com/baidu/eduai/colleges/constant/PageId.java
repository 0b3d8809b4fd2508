/*
 * Page id constants for the home tabs of the K12 and university businesses. Each K12 id begins
 * with "10" and each university id with "20", following the business ids "100" and "200".
 */
package com.baidu.eduai.colleges.constant;

import java.util.ArrayList;
import java.util.List;

public final class PageId {

    /*********  K12 ********/
    public static final String K12_HOME_MAIN_PAGE_ID = "100";

    public static final String K12_HOME_LESSON_PAGE_ID = "101";

    public static final String HOME_K12_USER_PAGE_ID = "102";


    /*********  高校端 ********/
    public static final String UNIVERSITY_HOME_MAIN_PAGE_ID = "200";

    public static final String UNIVERSITY_HOME_STUDY_PAGE_ID = "201";

    public static final String UNIVERSITY_HOME_TOPIC_PAGE_ID = "202";

    public static final String HOME_UNIVERSITY_USER_PAGE_ID = "203";

    public static List<String> getPageIdFromBizType(BizType type){
        // Capacity 4 fits the longest list, the four university pages. COMMON or null matches no
        // branch and returns an empty list, never null.
        List<String> result = new ArrayList<>(4);

        if (type == BizType.K12) {
            result.add(K12_HOME_MAIN_PAGE_ID);
            result.add(K12_HOME_LESSON_PAGE_ID);
            result.add(HOME_K12_USER_PAGE_ID);

        } else if (type == BizType.UNIVERSITY) {
            result.add(UNIVERSITY_HOME_MAIN_PAGE_ID);
            result.add(UNIVERSITY_HOME_STUDY_PAGE_ID);
            result.add(UNIVERSITY_HOME_TOPIC_PAGE_ID);
            result.add(HOME_UNIVERSITY_USER_PAGE_ID);

        }

        return result;

    }
}
