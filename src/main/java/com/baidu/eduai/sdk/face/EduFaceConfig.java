/*
 * Holds static credential and license settings for the face SDK; EduFaceSdkManager.init reads
 * licenseID and licenseFileName from here.
 */
package com.baidu.eduai.sdk.face;

public class EduFaceConfig {

    public static final String GROUP_ID = "educloud_na_face_20180408";
    public static String apiKey = "YOUR_API_KEY";//AK
    public static String secretKey = "YOUR_SECRET_KEY";//SK

    public static String licenseID = "YOUR_LICENSE_ID";//licence的名字
    public static String licenseFileName = "idl-license.face-android";//授权文件名称
}
