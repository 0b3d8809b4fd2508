/*
 * Compares two UserInfo objects field by field instead of calling UserInfo.equals. Null on exactly
 * one side gives false, and two nulls or the same reference give true. Otherwise entry type, the
 * bind, login and gene flags, org ID and a fixed list of object fields must all match, with two
 * nulls on a field counting as equal. Fields not named here, such as orgClassification and
 * userCid, do not affect the result.
 */
package com.baidu.eduai.k12.login.util;

import com.baidu.eduai.k12.login.model.UserInfo;

public class UserInfoCompareUtil {
    public static boolean equals(UserInfo first, UserInfo second) {
        if ((first == null && second != null)|| (first != null && second == null)) {     // 只有一个为空
            return false;
        } else if (first == second) {      // equal bcz both null || same reference
            return true;
        } else if (second instanceof UserInfo) {
            UserInfo other = second;
            // Primitive fields are compared with ==, and object fields with equals guarded against
            // null: a null avatar on one side and "x" on the other gives false, while null on both
            // sides passes.
            if (first.entryType == other.entryType
                    && first.isBind == other.isBind
                    && first.isLogin == other.isLogin
                    && first.hasGene == other.hasGene
                    && (first.avatar != null ? first.avatar.equals(other.avatar) : other.avatar == null)
                    && (first.birthday != null ? first.birthday.equals(other.birthday) : other.birthday == null)
                    && (first.college != null ? first.college.equals(other.college) : other.college == null)
                    && (first.displayName != null ? first.displayName.equals(other.displayName) : other.displayName == null)
                    && (first.grade != null ? first.grade.equals(other.grade) : other.grade == null)
                    && (first.nickName != null ? first.nickName.equals(other.nickName) : other.nickName == null)
                    && (first.orgID == other.orgID)
                    && (first.phone != null ? first.phone.equals(other.phone) : other.phone == null)
                    && (first.realName != null ? first.realName.equals(other.realName) : other.realName == null)
                    && (first.school != null ? first.school.equals(other.school) : other.school == null)
                    && (first.sex != null ? first.sex.equals(other.sex) : other.sex == null)
                    && (first.phase != null ? first.phase.equals(other.phase) : other.phase == null)
                    && (first.userId != null ? first.userId.equals(other.userId) : other.userId == null)
                    && (first.subject != null ? first.subject.equals(other.subject) : other.subject == null)
                    && (first.summary != null ? first.summary.equals(other.summary) : other.summary == null)
                    && (first.ver != null ? first.ver.equals(other.ver) : other.ver == null)
                    && (first.city != null ? first.city.equals(other.city) : other.city == null)
                    && (first.province != null ? first.province.equals(other.province) : other.province == null) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
