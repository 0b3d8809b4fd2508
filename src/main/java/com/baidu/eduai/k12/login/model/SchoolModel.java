/*
 * Gson model of a school or organisation with id, name and tag, compared by value.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

public class SchoolModel {

    @SerializedName("id")
    public String orgId;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("org_tag")
    public String orgTag;

    /**
     * Two instances are equal only when orgId, orgName and orgTag all match, each null matching
     * only null; hashCode mixes the same three fields with factor 31, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SchoolModel)) return false;

        SchoolModel that = (SchoolModel) o;

        if (orgId != null ? !orgId.equals(that.orgId) : that.orgId != null) return false;
        if (orgName != null ? !orgName.equals(that.orgName) : that.orgName != null) return false;
        return orgTag != null ? orgTag.equals(that.orgTag) : that.orgTag == null;

    }

    @Override
    public int hashCode() {
        int result = orgId != null ? orgId.hashCode() : 0;
        result = 31 * result + (orgName != null ? orgName.hashCode() : 0);
        result = 31 * result + (orgTag != null ? orgTag.hashCode() : 0);
        return result;
    }
}
