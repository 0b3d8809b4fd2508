/*
 * A Gson model of an organization whose id, name and tag come from the keys id, org_name and
 * org_tag; equality and hashing both use all three fields.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

public class SchoolModel {
    @SerializedName("id")
    public String orgId;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("org_tag")
    public String orgTag;

    /**
     * Matches any SchoolModel, subclasses included, whose three nullable fields all match,
     * treating two nulls as equal.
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
        // Combines the three field hashes with multiplier 31, so equal models hash alike; for
        // example, orgId "a" with the other two null gives 97, then 3007, then 93217.
        int result = orgId != null ? orgId.hashCode() : 0;
        result = 31 * result + (orgName != null ? orgName.hashCode() : 0);
        result = 31 * result + (orgTag != null ? orgTag.hashCode() : 0);
        return result;
    }
}
