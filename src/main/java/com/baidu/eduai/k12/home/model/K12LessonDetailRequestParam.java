/*
 * Mutable parameter bag for a lesson detail request. Its strings default to empty or "0" and sType
 * defaults to 2, so unset fields still carry a value.
 */
package com.baidu.eduai.k12.home.model;

public class K12LessonDetailRequestParam {

    public String baseUrl = "";
    public String unitId = "";
    public String lessonID = "";
    public String title = "";
    public int pn;
    public int sType = 2;
    public String sortType = "0";
    public String isFamousSchool = "0";
    public String isUserSchool = "0";
    public String docType = "0";
    public String province = "0";
}
