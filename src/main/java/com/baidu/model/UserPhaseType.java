/*
 * Enum pairing each teacher phase code with its Chinese display name. It offers lookups in both
 * directions, and each lookup falls back to PRIMARY when nothing matches.
 */
package com.baidu.model;

public enum UserPhaseType {

    UNKOWN("0", ""),
    PRIMARY("8", "小学教师"),
    MIDDLE("9", "初中教师"),
    HIGH("31", "高中教师"),
    COLLEGE("99", "高校师生");

    public final String phaseId;
    /**
     * This field is separate from Enum.name(), which returns the constant's identifier such as
     * "HIGH" rather than this display text.
     */
    public final String name;

    UserPhaseType(String phaseId, String name) {
        this.phaseId = phaseId;
        this.name = name;
    }

    public String type() {
        return this.phaseId;
    }

    /**
     * Maps a display name to its code. Any unmatched name, including UNKOWN's empty one, returns
     * PRIMARY's "8". A null name throws NullPointerException from the string switch.
     */
    public static String getPhaseId(String name) {

        switch (name) {
            case "小学教师":
                return PRIMARY.type();
            case "初中教师":
                return MIDDLE.type();
            case "高中教师":
                return HIGH.type();
            case "高校师生":
                return COLLEGE.type();
            default:
                return PRIMARY.type();
        }

    }

    /**
     * Compares each code in declaration order. For example, "31" gives HIGH's name and "0" gives
     * UNKOWN's empty name, while "5" or null gives PRIMARY's name, because equals(null) is false.
     */
    public static String getPhaseName(String id) {
        for(UserPhaseType phaseType : UserPhaseType.values()){
            if(phaseType.type().equals(id)){
                return phaseType.name;
            }
        }
        return PRIMARY.name;
    }

}
