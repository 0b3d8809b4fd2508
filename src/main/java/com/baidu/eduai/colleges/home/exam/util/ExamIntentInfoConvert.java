/*
 * Builds the ExamIntentInfo that describes which exam paper to open, from four different source
 * models: a student's exam header, a teacher's paper entry, and a teacher's or a student's
 * statistics row. Each factory copies the paper, course, lesson and teacher ids that its source
 * provides. It then marks the result with the ordinal of a PaperType, so the receiver can tell the
 * four cases apart.
 */
package com.baidu.eduai.colleges.home.exam.util;

import com.baidu.eduai.colleges.home.model.ExamIntentInfo;
import com.baidu.eduai.colleges.home.model.StudentExamHeaderInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherExamPaperInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.statistics.model.StatisticIntentInfo;

public class ExamIntentInfoConvert {
    public static ExamIntentInfo fromExamInfo(StudentExamHeaderInfo examHeaderInfo) {
        ExamIntentInfo intentInfo = new ExamIntentInfo();
        // A null header still yields an ExamIntentInfo, just with none of these fields filled in,
        // so callers never get null back.
        if (null != examHeaderInfo) {
            intentInfo.examId = examHeaderInfo.id;
            intentInfo.paperId = examHeaderInfo.paperId;
            intentInfo.courseId = examHeaderInfo.courseId;
            intentInfo.teacherId = examHeaderInfo.creatorId;
            intentInfo.lessonsId = examHeaderInfo.lessonId;
            intentInfo.paperType = ExamIntentInfo.PaperType.PAPER_TYPE_STUDENT_EXAM.ordinal();

            // The student id is left empty here; only the teacher statistics factory fills it,
            // from the score row.
            intentInfo.studentId = "";
        }
        return intentInfo;
    }

    public static ExamIntentInfo fromTeacherExamInfo(TeacherExamPaperInfo.ExamMetaInfo examMetaInfo, String lessonId,
                                                     String courseId, String teacherSubjectId) {
        ExamIntentInfo examIntentInfo = new ExamIntentInfo();

        // examId is empty here and the paper id comes from the meta info's id; this is the only
        // factory that sets testTitle, which the exam-rule dialog shows.
        examIntentInfo.examId = "";
        examIntentInfo.lessonsId = lessonId;
        examIntentInfo.teacherId = examMetaInfo.creatorId;
        examIntentInfo.courseId = courseId;
        examIntentInfo.paperId = examMetaInfo.id;
        examIntentInfo.paperType = ExamIntentInfo.PaperType.PAPER_TYPE_TEACHER_PERVIEW.ordinal();
        examIntentInfo.teacherSubjectId = teacherSubjectId;
        examIntentInfo.testTitle = examMetaInfo.title;

        examIntentInfo.studentId = "";
        return examIntentInfo;
    }

    public static ExamIntentInfo fromTeacherStatisticTestInfo(StatisticIntentInfo intentInfo,
                                                              TeacherLessonTestStatisticListInfo.StudentScore studentScore) {
        ExamIntentInfo examIntentInfo = new ExamIntentInfo();

        // Most ids come from the score row; the lesson id and teacherSubjectId come from the
        // statistics intent's getLessonId and getTeacherId.
        examIntentInfo.examId = studentScore.examId;
        examIntentInfo.lessonsId = intentInfo.getLessonId();
        examIntentInfo.teacherId = studentScore.teacherId;
        examIntentInfo.courseId = studentScore.courseId;
        examIntentInfo.paperId = studentScore.paperId;
        examIntentInfo.paperType = ExamIntentInfo.PaperType.PAPER_TYPE_TEACHER_STATISTIC.ordinal();
        examIntentInfo.teacherSubjectId = intentInfo.getTeacherId();
        examIntentInfo.studentId = studentScore.studentId;

        return examIntentInfo;
    }

    public static ExamIntentInfo fromStudentStatisticTestInfo(StatisticIntentInfo intentInfo,
                                                              StudentTestStatisticInfo.TestMetaInfo courseTestInfo) {
        ExamIntentInfo examIntentInfo = new ExamIntentInfo();

        examIntentInfo.examId = courseTestInfo.id;
        examIntentInfo.lessonsId = courseTestInfo.lessonId;
        // getTeacherId fills both teacherId and teacherSubjectId here, while the other ids come
        // from the test row.
        examIntentInfo.teacherId = intentInfo.getTeacherId();
        examIntentInfo.courseId = courseTestInfo.courseId;
        examIntentInfo.paperId = courseTestInfo.paperId;
        examIntentInfo.paperType = ExamIntentInfo.PaperType.PAPER_TYPE_STUDENT_STATISTIC.ordinal();
        examIntentInfo.teacherSubjectId = intentInfo.getTeacherId();

        examIntentInfo.studentId = "";

        return examIntentInfo;
    }
}
