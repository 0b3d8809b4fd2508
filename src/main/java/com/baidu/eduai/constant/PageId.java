/*
 * String identifiers for the home pages of each business line, with a lookup that returns the
 * pages of one business type in a fixed order.
 */
package com.baidu.eduai.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * PageId 表示页面唯一标识
 */
public final class PageId {
  /****************
   * K12 业务 Id
   ***************/
  public static final String K12_HOME_MAIN_PAGE_ID = "100";
  public static final String K12_HOME_LESSON_PAGE_ID = "101";
  public static final String HOME_K12_USER_PAGE_ID = "102";

  /******************
   * 高校业务 Id
   ****************/
  public static final String UNIVERSITY_HOME_MAIN_PAGE_ID = "200";
  public static final String UNIVERSITY_HOME_STUDY_PAGE_ID = "201";
  public static final String UNIVERSITY_HOME_TOPIC_PAGE_ID = "202";
  public static final String HOME_UNIVERSITY_USER_PAGE_ID = "203";

  /**
   * 根据业务类型获取 PageId
   *
   * @param bizType 业务类型
   * @return PageId列表
   */
  public static List<String> getPageIdFromBizType(BizType bizType) {
    // Capacity 4 matches the largest set, the university pages, and K12 yields 3 ids; COMMON or
    // null matches neither branch and yields an empty list.
    List<String> pageIdList = new ArrayList<>(4);
    if (bizType == BizType.K12) {
      pageIdList.add(PageId.K12_HOME_MAIN_PAGE_ID);
      pageIdList.add(PageId.K12_HOME_LESSON_PAGE_ID);
      pageIdList.add(PageId.HOME_K12_USER_PAGE_ID);
    } else if (bizType == BizType.UNIVERSITY) {
      pageIdList.add(PageId.UNIVERSITY_HOME_MAIN_PAGE_ID);
      pageIdList.add(PageId.UNIVERSITY_HOME_STUDY_PAGE_ID);
      pageIdList.add(PageId.UNIVERSITY_HOME_TOPIC_PAGE_ID);
      pageIdList.add(PageId.HOME_UNIVERSITY_USER_PAGE_ID);
    }
    // Each call builds a new list, so callers may change it without affecting later lookups.
    return pageIdList;
  }
}
