/*
 * Video search result: the shared resource fields plus cost, duration, school and student count.
 */
package com.baidu.eduai.search.model;

public class Video extends BaseDocInfo {
    public int cost;

    public int videoTime;       // 视频时长

    public String schoolName;   // 学校名

    public int studentNumber;

}
