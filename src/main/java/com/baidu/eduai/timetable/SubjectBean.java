/*
 * Holds one timetable entry as plain mutable fields; TimetableView reads weekDay, start, step,
 * name, classRoom and colorRandom to place and style the block.
 */
package com.baidu.eduai.timetable;

/**
 * One block of the timetable: a subject shown on day weekDay from period start for step periods.
 */
public class SubjectBean {
    private long termId;
    private String name;
    /**
     * Null shows the name alone; otherwise the block reads name@classRoom.
     */
    private String classRoom;
    /**
     * 1-based period where the block begins; periods after 4 and after 8 sit below a recess
     * divider.
     */
    private int start;
    /**
     * Number of periods covered, so the last one is start + step - 1.
     */
    private int step;
    /**
     * 1 to 7, selecting the weekday column; TimetableView skips any other value.
     */
    private int weekDay;
    private int weekNum;
    /**
     * Picks the background by absolute value modulo the twelve styles, so 14 and 2 give the same
     * style.
     */
    private int colorRandom;
    private SubjectExtras extras;

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }

    public int getColorRandom() {
        return colorRandom;
    }

    public void setColorRandom(int colorRandom) {
        this.colorRandom = colorRandom;
    }

    /**
     * The unchecked generic lets callers pick T at the call site; a wrong T fails with
     * ClassCastException only when getT's result is used.
     */
    public <T> SubjectExtras<T> getExtras() {
        return extras;
    }

    public void setExtras(SubjectExtras extras) {
        this.extras = extras;
    }

    /**
     * The caller's own data carried with the block.
     */
    public static class SubjectExtras<T> {
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }
    }
}
