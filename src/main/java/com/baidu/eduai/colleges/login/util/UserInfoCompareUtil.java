/*
 * Compares two UserInfo profiles field by field in a null-safe way. The same reference, or two
 * nulls, counts as equal and exactly one null counts as unequal. Otherwise the listed fields are
 * compared: object fields with equals, where null equals only null, and the rest with ==.
 */
package com.baidu.eduai.colleges.login.util;

import com.baidu.eduai.colleges.login.model.UserInfo;

public class UserInfoCompareUtil {
    public static boolean equals(UserInfo info1, UserInfo otherObj){
        // Exactly one argument is null, so the profiles differ.
        if(info1 != null && otherObj == null || info1 == null && otherObj != null){
            return false;
        }
        // Covers both being null and both being the same object; past this point both are
        // non-null.
        if(info1 == otherObj){
            return true;
        }
        boolean isEqual = false;
        // Always true here, because otherObj is non-null and declared as UserInfo.
        if(otherObj instanceof UserInfo){
            UserInfo info2 = otherObj;
            // Only the fields named here take part, so a field added to UserInfo must be added
            // here too; for example nickName "a" against null gives "a".equals(null), which is
            // false, and the result is false.
            isEqual = info1.entryType == info2.entryType
                    && info1.isBind == info2.isBind
                    && info1.isLogin == info2.isLogin
                    && info1.hasGene == info2.hasGene
                    && (info1.avatar != null ? info1.avatar.equals(info2.avatar) : info2.avatar == null)
                    && (info1.birthday != null ? info1.birthday.equals(info2.birthday) : info2.birthday == null)
                    && (info1.college != null ? info1.college.equals(info2.college) : info2.college == null)
                    && (info1.displayName != null ? info1.displayName.equals(info2.displayName) : info2.displayName == null)
                    && (info1.grade != null ? info1.grade.equals(info2.grade) : info2.grade == null)
                    && (info1.nickName != null ? info1.nickName.equals(info2.nickName) : info2.nickName == null)
                    && info1.orgID == info2.orgID
                    && (info1.phone != null ? info1.phone.equals(info2.phone) : info2.phone == null)
                    && (info1.realName != null ? info1.realName.equals(info2.realName) : info2.realName == null)
                    && (info1.school != null ? info1.school.equals(info2.school) : info2.school == null)
                    && (info1.sex != null ? info1.sex.equals(info2.sex) : info2.sex == null)
                    && (info1.phase != null ? info1.phase.equals(info2.phase) : info2.phase == null)
                    && (info1.userId != null ? info1.userId.equals(info2.userId) : info2.userId == null)
                    && (info1.subject != null ? info1.subject.equals(info2.subject) : info2.subject == null)
                    && (info1.summary != null ? info1.summary.equals(info2.summary) : info2.summary == null)
                    && (info1.ver != null ? info1.ver.equals(info2.ver) : info2.ver == null)
                    && (info1.city != null ? info1.city.equals(info2.city) : info2.city == null)
                    && (info1.province != null ? info1.province.equals(info2.province) : info2.province == null);
        }
        return isEqual;
    }
}
