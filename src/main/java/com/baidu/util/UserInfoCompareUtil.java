/*
 * Decides whether two UserInfo objects hold the same data, field by field, so that a freshly
 * fetched profile can be checked against the cached one. Flag and type fields compare with ==,
 * object fields compare with equals, and two nulls count as equal.
 */
package com.baidu.util;

import com.baidu.model.UserInfo;

public class UserInfoCompareUtil {

    public static boolean equals(UserInfo userInfo1, UserInfo userInfo2) {
        // The same reference, including both being null, counts as equal without checking any
        // fields.
        if (userInfo1 == userInfo2) {
            return true;
        } else if (userInfo2 instanceof UserInfo) {
            UserInfo that = userInfo2;
            // Seven flag and type fields compare with ==, then each nullable field must be null on
            // both sides or equal by equals. The first mismatch short-circuits to false. For
            // example, two users with the same uid, one with a null phone and the other with
            // "123", are not equal. Fields not named here, such as userCid, do not affect the
            // result.
            return userInfo1.entryType == that.entryType
                    && userInfo1.loginType == that.loginType
                    && userInfo1.isBind == that.isBind
                    && userInfo1.isLogin == that.isLogin
                    && userInfo1.userType == that.userType
                    && userInfo1.needBind == that.needBind
                    && userInfo1.hasGene == that.hasGene
                    && (userInfo1.uid != null ? userInfo1.uid.equals(that.uid) : that.uid == null)
                    && (userInfo1.avatar != null ? userInfo1.avatar.equals(that.avatar) : that.avatar == null)
                    && (userInfo1.birthday != null ? userInfo1.birthday.equals(that.birthday) : that.birthday == null)
                    && (userInfo1.college != null ? userInfo1.college.equals(that.college) : that.college == null)
                    && (userInfo1.displayName != null ? userInfo1.displayName.equals(that.displayName) : that.displayName == null)
                    && (userInfo1.grade != null ? userInfo1.grade.equals(that.grade) : that.grade == null)
                    && (userInfo1.gradeId != null ? userInfo1.gradeId.equals(that.gradeId) : that.gradeId == null)
                    && (userInfo1.orgInfo != null ? userInfo1.orgInfo.equals(that.orgInfo) : that.orgInfo == null)
                    && (userInfo1.nickName != null ? userInfo1.nickName.equals(that.nickName) : that.nickName == null)
                    && (userInfo1.orgID != null ? userInfo1.orgID.equals(that.orgID) : that.orgID == null)
                    && (userInfo1.phone != null ? userInfo1.phone.equals(that.phone) : that.phone == null)
                    && (userInfo1.realName != null ? userInfo1.realName.equals(that.realName) : that.realName == null)
                    && (userInfo1.school != null ? userInfo1.school.equals(that.school) : that.school == null)
                    && (userInfo1.sex != null ? userInfo1.sex.equals(that.sex) : that.sex == null)
                    && (userInfo1.phase != null ? userInfo1.phase.equals(that.phase) : that.phase == null)
                    && (userInfo1.userId != null ? userInfo1.userId.equals(that.userId) : that.userId == null)
                    && (userInfo1.role != null ? userInfo1.role.equals(that.role) : that.role == null)
                    && (userInfo1.subject != null ? userInfo1.subject.equals(that.subject) : that.subject == null)
                    && (userInfo1.summary != null ? userInfo1.summary.equals(that.summary) : that.summary == null)
                    && (userInfo1.ver != null ? userInfo1.ver.equals(that.ver) : that.ver == null)
                    && (userInfo1.city != null ? userInfo1.city.equals(that.city) : that.city == null)
                    && (userInfo1.province != null ? userInfo1.province.equals(that.province) : that.province == null);
        }
        // Reached only when the second argument is null and differs from the first.
        return false;
    }

}
