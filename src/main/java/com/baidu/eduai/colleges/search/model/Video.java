/*
 * Adds a duration, a student count, a school name and a cost to the base fields.
 */
package com.baidu.eduai.colleges.search.model;

public class Video extends BaseDocInfo {
    public int videoTime;//视频的时长
    public int studentNumber;
    public String schoolName;
    public int cost;

}
