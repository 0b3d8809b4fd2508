/*
 * Serializable Gson model with phone, name and org_name; its import_verify_info key holds another
 * ImportVerifyInfo, so the type can nest itself.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImportVerifyInfo implements Serializable {

    @SerializedName("import_verify_info")
    public ImportVerifyInfo importVerifyInfo;

    @SerializedName("org_name")
    public String orgName;

    public String phone;
    public String name;
}
