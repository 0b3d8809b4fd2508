/*
 * Video result adding studentNumber, videoTime, cost and schoolName to the shared fields.
 */
package com.baidu.eduai.k12.search.model;

public class Video extends BaseDocInfo {

    public int   studentNumber;
    public int   videoTime;
    public int   cost;
    public String schoolName;
}
