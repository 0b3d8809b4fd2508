/*
 * Gson-mapped school or organization record: id, org_name and org_tag fill orgId, orgName and
 * orgTag. Equality is by value over all three fields.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 学校信息
 */
public class SchoolModel {

    @SerializedName("id")
    public String orgId;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("org_tag")
    public String orgTag;

    /**
     * Models are equal only when orgId, orgName and orgTag all match, with null matching null.
     * Because the check uses instanceof, a subclass instance can compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SchoolModel)) return false;

        SchoolModel that = (SchoolModel) o;

        if (orgId != null ? !orgId.equals(that.orgId) : that.orgId != null)
            return false;
        if (orgName != null ? !orgName.equals(that.orgName) : that.orgName != null)
            return false;
        return orgTag != null ? orgTag.equals(that.orgTag) : that.orgTag == null;

    }

    @Override
    public int hashCode() {
        // The hash folds the three fields with multiplier 31, and null counts as 0, in the same
        // order as equals, so equal models hash alike.
        int result = orgId != null ? orgId.hashCode() : 0;
        result = 31 * result + (orgName != null ? orgName.hashCode() : 0);
        result = 31 * result + (orgTag != null ? orgTag.hashCode() : 0);
        return result;
    }
}
