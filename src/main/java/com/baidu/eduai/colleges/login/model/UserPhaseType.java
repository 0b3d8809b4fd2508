/*
 * Converts user phases between string ids and display names. Each constant pairs a phaseId, which
 * type() returns, with a display name. getPhaseId turns a phase name into its id, and getPhaseName
 * goes the other way. Both fall back to PRIMARY when nothing matches.
 */
package com.baidu.eduai.colleges.login.model;

public enum UserPhaseType {
    UNKOWN("0", ""),
    PRIMARY("8", "小学教师"),
    MIDDLE("9", "初中教师"),
    HIGH("31", "高中教师"),
    COLLEGE("99", "高校师生");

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
     * Compares the input against four escaped literals, and any other string, including UNKOWN's
     * empty name, gets PRIMARY's id. A null input throws NullPointerException, because a switch on
     * a String dereferences it.
     */
    public static String getPhaseId(String phaseString) {
        String phaseId = null;
        switch (phaseString) {
            case "\u5C0F\u5B66\u6559\u5E08":
                phaseId = PRIMARY.type();
                break;
            case "\u521D\u4E2D\u6559\u5E08":
                phaseId = MIDDLE.type();
                break;
            case "\u9AD8\u4E2D\u6559\u5E08":
                phaseId = HIGH.type();
                break;
            case "\u9AD8\u6821\u5E08\u751F":
                phaseId = COLLEGE.type();
                break;
            default:
                phaseId = PRIMARY.type();
                break;
        }
        return phaseId;
    }

    public static String getPhaseName(String phaseId) {
        // Starts with PRIMARY's name so that an unmatched or null id returns it. For example, "0"
        // matches UNKOWN and returns the empty string, while "5" matches nothing and returns
        // PRIMARY's name.
        String phaseName = PRIMARY.name;
        for (UserPhaseType phaseType : UserPhaseType.values()) {
            // type() is called on the known constant, so a null phaseId makes equals return false
            // instead of throwing.
            if (phaseType.type().equals(phaseId)) {
                phaseName = phaseType.name;
                break;
            }
        }
        return phaseName;
    }
}
