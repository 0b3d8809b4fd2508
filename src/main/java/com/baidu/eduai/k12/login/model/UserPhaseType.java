/*
 * Maps learning phases between string ids and Chinese display names, with each constant holding
 * both.
 */
package com.baidu.eduai.k12.login.model;

public enum UserPhaseType {

    UNKOWN("0", ""), PRIMARY("8", "小学"), MIDDLE("9", "初中"), HIGH("31", "高中"), COLLEGE("99", "高校");

    public final String phaseId;
    public final String name;

    UserPhaseType(String phaseId, String name) {
        this.phaseId = phaseId;
        this.name = name;
    }

    public String type() {
        return phaseId;
    }

    /**
     * A switch on a null name throws NullPointerException; any unmatched name, including UNKOWN's
     * empty name, falls back to PRIMARY's id "8".
     */
    public static String getPhaseId(String name) {
        String phaseId;
        switch (name) {
            case "小学":
                phaseId = PRIMARY.type();
                break;
            case "初中":
                phaseId = MIDDLE.type();
                break;
            case "高中":
                phaseId = HIGH.type();
                break;
            case "高校":
                phaseId = COLLEGE.type();
                break;
            default:
                phaseId = PRIMARY.type();
                break;
        }
        return phaseId;
    }

    /**
     * Scans the constants in declaration order and returns the name of the first whose id equals
     * phaseId; "0" gives UNKOWN's empty name, while null or an unlisted id such as "5" gives
     * PRIMARY's name.
     */
    public static String getPhaseName(String phaseId) {
        UserPhaseType[] values = UserPhaseType.values();
        for(UserPhaseType value : values) {
            if (value.type().equals(phaseId)) {
                return value.name;
            }
        }
        return PRIMARY.name;
    }

}
