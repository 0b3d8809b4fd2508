// Stands in for the app's backend: the university timetable (terms, weeks, lessons), lesson detail
// (appraisals, subject intro, documents), teacher info, sign-in with face check, exams and statistics.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Reads data.colleges: terms (a term starts on the Monday startWeeksAgo weeks before this week's,
 * so the calendar follows today), courses (teacherId is the teacher's edus id; each schedule entry
 * gives weeks "a-b", days, lessons "a-b", room, building and campus), enrolments (app user id and course), teachers,
 * appraiseLabels, resourceTypes and papers; dataVer is every week's data version. Kept in memory:
 * colleges "signs" and "exams", per course "appraised", per user "face" (the registered image).
 * A user is the teacher of the courses whose teacherId is his edusInfo.id (edusInfo.type 1),
 * else the student of his enrolments. Lesson ids are course*1000000 + week*1000 + day*100 + first lesson.
 */
public class UniversityTimetable implements Area {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    /** Minutes from midnight at which lesson 1..12 begins; a lesson lasts 45 minutes. */
    private static final int[] LESSON_START = {480, 535, 600, 655, 840, 895, 960, 1015, 1140, 1195, 1250, 1305};
    /** Sign-in radius (metres) sent with the lesson detail. */
    private static final int SIGN_RANGE = 200;

    private Store store;
    private JsonObject colleges;

    @Override
    public void register(StubServer s) {
        store = s.store;
        colleges = s.store.data.getAsJsonObject("colleges");
        s.edu("GET", "api/n/edus/term/termlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : colleges.getAsJsonArray("terms")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("term_id", t.get("term_id").getAsLong());
                o.addProperty("name", t.get("name").getAsString());
                o.addProperty("start_time", termStart(t));
                o.addProperty("end_time", termStart(t) + t.get("weeks").getAsInt() * 7 * 86400L);
                out.add(o);
            }
            return out;
        });
        s.edu("GET", "api/n/edus/week/weeklist", r -> {
            JsonObject t = term(r.intParam("term", 0));
            JsonArray out = new JsonArray();
            for (int i = 1; i <= t.get("weeks").getAsInt(); i++) {
                JsonObject w = new JsonObject();
                w.addProperty("seq", i);
                w.addProperty("week_id", t.get("term_id").getAsInt() * 100 + i);
                w.addProperty("start_time", termStart(t) + (i - 1) * 7 * 86400L);
                out.add(w);
            }
            return out;
        });
        s.edu("GET", "api/n/edus/lesson/getlessontableoneweek", r -> {
            JsonObject u = r.user();
            int weekId = r.intParam("week_id", 0);
            JsonObject t = term(weekId / 100);
            int week = weekId % 100;
            JsonObject out = new JsonObject();
            out.addProperty("week_id", weekId);
            out.addProperty("data_ver", colleges.get("dataVer").getAsInt());
            out.addProperty("week_seq", week);
            out.addProperty("monday_date", termStart(t) + (week - 1) * 7 * 86400L);
            JsonArray lessons = new JsonArray();
            for (JsonObject course : courses(u)) {
                if (course.get("term").getAsInt() != t.get("term_id").getAsInt()) {
                    continue;
                }
                for (JsonElement se : course.getAsJsonArray("schedule")) {
                    JsonObject sc = se.getAsJsonObject();
                    int[] weeks = range(sc, "weeks");
                    if (week < weeks[0] || week > weeks[1]) {
                        continue;
                    }
                    for (JsonElement day : sc.getAsJsonArray("days")) {
                        int lesson = range(sc, "lessons")[0];
                        lessons.add(lesson(id(course, week, day.getAsInt(), lesson)));
                    }
                }
            }
            out.add("lessons", lessons);
            return out;
        });
        s.edu("POST", "api/n/edus/lesson/getlessonupdatedweeks", r -> {
            JsonArray need = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.param("local_week_lesson_vers", "[]")).getAsJsonArray()) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("data_ver").getAsInt() != colleges.get("dataVer").getAsInt()) {
                    need.add(w.get("week_id").getAsInt() % 100);
                }
            }
            JsonObject out = new JsonObject();
            out.add("need_update_weeks", need);
            return out;
        });
        s.edu("GET", "api/n/edus/lesson/getlessondetail", r -> detail(r.user(), Long.parseLong(r.param("lesson_id"))));
        s.edu("GET", "api/n/edus/teachersubject/appraiseteachersubject", r -> {
            JsonObject u = r.user();
            JsonObject course = courseOf("teacher_subject_id", r.intParam("teacher_subject_id", 0));
            JsonArray appraised = array(course, "appraised");
            JsonObject a = new JsonObject();
            a.addProperty("user", Store.str(u, "userId"));
            a.addProperty("label", r.param("appraise_label_id"));
            if (appraised.contains(a)) {
                throw new Fail(4201, "已经评价过了");
            }
            appraised.add(a);
            return new JsonObject();
        });
        s.edu("POST", "api/n/edus/subject/modifysubjectintro", r -> {
            if (edus(r.user()).get("type").getAsInt() != 1) {
                throw new Fail(4203, "没有权限");
            }
            courseOf("subject_id", r.intParam("subject_id", 0)).addProperty("intro", r.param("subject_intro"));
            JsonObject out = new JsonObject();
            out.addProperty("ok", 1);
            return out;
        });
        s.edu("GET", "api/n/edus/subject/getsubjectdoclist", r -> {
            JsonObject course = courseOf("subject_id", r.intParam("subject_id", 0));
            int type = r.intParam("resource_type_id", 0);
            JsonArray docs = new JsonArray();
            JsonArray ids = course.getAsJsonArray("documents");
            for (int i = 0; i < ids.size(); i++) {
                // documents alternate between the resource types, the first one being type 1
                if (type <= 0 || i % colleges.getAsJsonArray("resourceTypes").size() == type - 1) {
                    docs.add(Common.document(s.store, r, ids.get(i).getAsString()));
                }
            }
            // one page of all of them
            JsonObject pager = new JsonObject();
            pager.addProperty("pn", 1);
            pager.addProperty("total", 1);
            pager.addProperty("rn", docs.size());
            pager.addProperty("num_total", docs.size());
            JsonObject out = new JsonObject();
            out.add("pager", pager);
            out.add("list", docs);
            return out;
        });
        s.edu("GET", "api/n/edus/teacher/info", this::teacherInfo);
        s.edu("GET", "api/n/edus/student/info", this::teacherInfo);
        s.edu("POST", "api/n/edus/user/updateuser", r -> {
            JsonObject teacher = teacher(edus(r.user()).get("id").getAsLong());
            if (teacher == null) {
                throw new Fail(4203, "没有权限");
            }
            teacher.addProperty("desc", JsonParser.parseString(r.param("info")).getAsJsonObject().get("desc").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("result", true);
            return out;
        });
        registerSignin(s);
        registerExams(s);
    }

    private void registerSignin(StubServer s) {
        s.edu("GET", "api/n/edus/sign/start", r -> {
            long lessonId = Long.parseLong(r.param("lesson"));
            JsonObject course = courseOf("id", (int) (lessonId / 1000000));
            if (students(course).isEmpty()) {
                throw new Fail(4222, "该课程还没有学生");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("sign_id", array(colleges, "signs").size() + 1);
            sign.addProperty("lesson_id", lessonId);
            sign.addProperty("course_id", course.get("id").getAsLong());
            sign.addProperty("x", Double.parseDouble(r.param("axisx")));
            sign.addProperty("y", Double.parseDouble(r.param("axisy")));
            sign.addProperty("call_time", Store.now());
            sign.addProperty("end_time", Store.now() + r.intParam("timelen", 600));
            sign.add("signed", new JsonObject());
            array(colleges, "signs").add(sign);
            JsonObject out = new JsonObject();
            out.addProperty("sign_id", sign.get("sign_id").getAsString());
            return out;
        });
        s.edu("GET", "api/n/edus/sign/teachchk", r -> {
            JsonObject sign = runningSign(Long.parseLong(r.param("lesson")));
            JsonObject out = new JsonObject();
            out.addProperty("id", sign == null ? "" : sign.get("sign_id").getAsString());
            return out;
        });
        s.edu("GET", "api/n/edus/sign/stuchk", r -> {
            JsonObject sign = runningSign(Long.parseLong(r.param("lesson")));
            if (sign == null) {
                throw new Fail(4210, "老师还未发起签到");
            }
            JsonObject out = new JsonObject();
            out.addProperty("sign_id", sign.get("sign_id").getAsString());
            out.addProperty("lesson_Id", sign.get("lesson_id").getAsString());
            out.addProperty("course_id", sign.get("course_id").getAsString());
            out.addProperty("end_time", sign.get("end_time").getAsLong());
            return out;
        });
        s.edu("GET", "api/n/edus/sign/signin", r -> {
            JsonObject u = r.user();
            JsonObject sign = sign(r.param("signid"));
            if (sign.get("end_time").getAsLong() < Store.now()) {
                throw new Fail(4211, "签到已结束");
            }
            if (!u.has("faceChecked") || u.get("faceChecked").getAsLong() < sign.get("call_time").getAsLong()) {
                throw new Fail(4212, "人脸验证未通过");
            }
            sign.getAsJsonObject("signed").addProperty(edus(u).get("id").getAsString(), 1);
            JsonObject out = new JsonObject();
            out.addProperty("sign_id", sign.get("sign_id").getAsString());
            return out;
        });
        s.edu("GET", "api/n/edus/sign/remedy", r -> {
            JsonObject sign = sign(r.param("signid"));
            sign.getAsJsonObject("signed").addProperty(r.param("student"), 2);
            JsonObject out = new JsonObject();
            out.addProperty("sign_id", sign.get("sign_id").getAsString());
            return out;
        });
        s.edu("GET", "api/n/edus/sign/stusignlst", r -> {
            JsonObject sign = sign(r.param("signid"));
            JsonObject course = courseOf("id", sign.get("course_id").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject st : students(course)) {
                JsonObject e = new JsonObject();
                e.addProperty("student_id", edus(st).get("id").getAsString());
                e.addProperty("student_name", edus(st).get("name").getAsString());
                e.addProperty("sign_id", sign.get("sign_id").getAsString());
                e.addProperty("status", status(sign, st));
                e.addProperty("lesson", sign.get("lesson_id").getAsString());
                list.add(e);
            }
            JsonObject out = signCounts(course, sign);
            out.add("sign_detail", list);
            return out;
        });
        s.edu("GET", "api/n/edus/sign/teachdetail", r -> {
            JsonObject course = courseOf("id", r.intParam("course", 0));
            JsonArray list = new JsonArray();
            int signCount = 0;
            int callCount = 0;
            for (JsonObject sign : signs(course)) {
                JsonObject e = signCounts(course, sign);
                lessonSeqs(e, sign);
                e.addProperty("sign_id", sign.get("sign_id").getAsString());
                e.addProperty("lesson_id", sign.get("lesson_id").getAsString());
                e.addProperty("lesson", "第" + e.get("week_seq").getAsString() + "周 周" + "一二三四五六日".charAt(e.get("week_day_seq").getAsInt() - 1)
                        + " 第" + e.get("lesson_seq").getAsString() + "节");
                e.addProperty("call_time", date(sign.get("call_time").getAsLong()));
                signCount += e.get("sign_count").getAsInt();
                callCount += e.get("roll_call").getAsInt();
                list.add(e);
            }
            return counts(course, signCount, callCount, list);
        });
        s.edu("GET", "api/n/edus/sign/studetail", r -> {
            JsonObject u = r.user();
            JsonObject course = courseOf("id", r.intParam("course", 0));
            JsonArray list = new JsonArray();
            int signCount = 0;
            for (JsonObject sign : signs(course)) {
                JsonObject e = new JsonObject();
                lessonSeqs(e, sign);
                e.addProperty("call_time", date(sign.get("call_time").getAsLong()));
                e.addProperty("status", status(sign, u));
                signCount += signed(sign, u) ? 1 : 0;
                list.add(e);
            }
            return counts(course, signCount, list.size(), list);
        });
        s.edu("GET", "api/ai/faceget", r -> r.user().has("face"));
        s.edu("POST", "api/ai/faceadd", r -> {
            JsonObject u = r.user();
            if (image(r.param("image")) == null) {
                throw new Fail(4220, "图片中没有人脸");
            }
            u.addProperty("face", r.param("image"));
            return true;
        });
        s.edu("POST", "api/ai/facecheck", r -> {
            JsonObject u = r.user();
            if (!u.has("face")) {
                throw new Fail(4221, "还没有注册人脸");
            }
            if (!sameFace(image(Store.str(u, "face")), image(r.param("image")))) {
                throw new Fail(4222, "人脸不匹配");
            }
            u.addProperty("faceChecked", Store.now());
            return true;
        });
    }

    private void registerExams(StubServer s) {
        s.edu("GET", "api/n/edus/teacher/qpaper-list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : colleges.getAsJsonArray("papers")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("tsid").getAsString().equals(r.param("tsid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", p.get("id").getAsString());
                    o.addProperty("title", p.get("title").getAsString());
                    o.addProperty("teacher_subject_id", p.get("tsid").getAsString());
                    o.addProperty("status", "2");
                    o.addProperty("cnt", String.valueOf(questions(p)));
                    list.add(o);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.addProperty("total", String.valueOf(list.size()));
            out.addProperty("page", r.param("page", "1"));
            out.addProperty("limit", r.param("limit", "20"));
            return out;
        });
        s.edu("GET", "api/n/edus/teacher/qpaper-exam", r -> {
            long lessonId = Long.parseLong(r.param("lessonid"));
            if (exam(lessonId) != null) {
                throw new Fail(4230, "上一次测验还未结束");
            }
            JsonObject e = new JsonObject();
            e.addProperty("id", array(colleges, "exams").size() + 1);
            e.addProperty("lesson_id", lessonId);
            e.addProperty("course_id", Long.parseLong(r.param("courseid")));
            e.addProperty("qpaper_id", r.param("paperid"));
            e.addProperty("style", r.param("style"));
            e.addProperty("limit_time", r.intParam("limittime", 600));
            e.addProperty("start_time", Store.now());
            e.addProperty("end_time", Store.now() + r.intParam("limittime", 600));
            array(colleges, "exams").add(e);
            return e.get("id").getAsInt();
        });
        s.edu("GET", "api/n/edus/student/show", r -> {
            JsonObject e = null;
            for (JsonElement x : array(colleges, "exams")) {
                if (x.getAsJsonObject().get("id").getAsString().equals(r.param("examid"))) {
                    e = x.getAsJsonObject();
                }
            }
            if (e == null) {
                throw new Fail(4231, "测验不存在");
            }
            JsonObject p = paper(e.get("qpaper_id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("id", e.get("id").getAsString());
            out.addProperty("lesson_id", e.get("lesson_id").getAsString());
            out.addProperty("course_id", e.get("course_id").getAsString());
            out.addProperty("qpaper_id", p.get("id").getAsString());
            out.addProperty("limit_time", e.get("limit_time").getAsString());
            JsonObject intro = new JsonObject();
            intro.addProperty("single_select", p.get("single_select").getAsString());
            intro.addProperty("multi_select", p.get("multi_select").getAsString());
            intro.addProperty("judge", p.get("judge").getAsString());
            intro.addProperty("cnt", String.valueOf(questions(p)));
            out.add("qpaper_intro", intro);
            JsonObject data = new JsonObject();
            data.addProperty("title", p.get("title").getAsString());
            out.add("qpaper_data", data);
            return out;
        });
        s.edu("GET", "api/n/edus/teacher/stat", r -> overview(r.user()));
        s.edu("GET", "api/n/edus/student/stat", r -> overview(r.user()));
        s.edu("GET", "api/n/edus/teacher/exam-stat", r -> examStat(courseOf("id", r.intParam("courseid", 0))));
        s.edu("GET", "api/n/edus/student/exam-stat", r -> examStat(courseOf("id", r.intParam("courseid", 0))));
        s.edu("GET", "api/n/edus/teacher/exam-detail", r -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement x : array(colleges, "exams")) {
                JsonObject e = x.getAsJsonObject();
                if (e.get("id").getAsString().equals(r.param("examid"))) {
                    out.add("exam_info", e);
                    for (JsonObject st : students(courseOf("id", e.get("course_id").getAsInt()))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("name", edus(st).get("name").getAsString());
                        o.addProperty("student_id", edus(st).get("id").getAsString());
                        o.addProperty("status", "1");
                        list.add(o);
                    }
                }
            }
            out.add("student_sorce", list);
            return out;
        });
        s.edu("GET", "api/n/edus/student/exam-detail", r -> {
            JsonObject out = new JsonObject();
            out.add("student_sorce", new JsonArray());
            return out;
        });
    }

    private JsonObject detail(JsonObject u, long lessonId) {
        JsonObject course = courseOf("id", (int) (lessonId / 1000000));
        boolean teacher = course.get("teacherId").getAsLong() == edus(u).get("id").getAsLong() && edus(u).get("type").getAsInt() == 1;
        JsonObject lesson = lesson(lessonId);
        boolean today = LocalDate.now(ZONE).equals(java.time.Instant.ofEpochSecond(lesson.get("start_time").getAsLong()).atZone(ZONE).toLocalDate());
        JsonObject sign = runningSign(lessonId);
        JsonObject signStatus = new JsonObject();
        signStatus.addProperty("lesson_id", lessonId);
        signStatus.addProperty("course_id", course.get("id").getAsLong());
        signStatus.addProperty("org_id", 201);
        int status = 0;
        if (sign != null) {
            signStatus.addProperty("sign_id", sign.get("sign_id").getAsLong());
            signStatus.addProperty("end_time", sign.get("end_time").getAsLong());
            signStatus.addProperty("x", sign.get("x").getAsDouble());
            signStatus.addProperty("y", sign.get("y").getAsDouble());
            status = teacher || signed(sign, u) ? 2 : 1;
        } else if (teacher && today) {
            status = 1;
        }
        signStatus.addProperty("status", status);
        JsonObject exam = exam(lessonId);
        JsonObject examStatus = new JsonObject();
        examStatus.addProperty("is_exists_available_qpaper", exam != null);
        examStatus.addProperty("is_finish_qpaper", false);
        if (exam != null) {
            examStatus.addProperty("qpaper_start_time", exam.get("start_time").getAsLong());
            examStatus.addProperty("qpaper_end_time", exam.get("end_time").getAsLong());
            examStatus.addProperty("exam_id", exam.get("id").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.addProperty("sign_range", String.valueOf(SIGN_RANGE));
        out.add("sign_status", signStatus);
        out.addProperty("time", Store.now());
        out.add("exam_status", examStatus);
        out.addProperty("role", teacher ? 1 : 2);
        out.addProperty("subject_introduce", course.get("intro").getAsString());
        JsonObject stypes = new JsonObject();
        stypes.addProperty("has_resource", course.getAsJsonArray("documents").size() > 0);
        stypes.add("type_list", colleges.getAsJsonArray("resourceTypes"));
        out.add("stypes", stypes);
        JsonArray appraises = new JsonArray();
        for (JsonElement e : colleges.getAsJsonArray("appraiseLabels")) {
            JsonObject label = e.getAsJsonObject().deepCopy();
            int count = 0;
            int mine = 0;
            for (JsonElement a : array(course, "appraised")) {
                if (a.getAsJsonObject().get("label").getAsString().equals(label.get("label_id").getAsString())) {
                    count++;
                    mine |= a.getAsJsonObject().get("user").getAsString().equals(Store.str(u, "userId")) ? 1 : 0;
                }
            }
            label.addProperty("approve_cnt", count);
            label.addProperty("cur_user_appraised", mine);
            appraises.add(label);
        }
        out.add("appraise_info", appraises);
        return out;
    }

    private Object teacherInfo(Req r) {
        r.user();
        JsonObject t = teacher(r.intParam("teacherid", 0));
        if (t == null) {
            throw new Fail(4204, "老师不存在");
        }
        JsonObject out = new JsonObject();
        out.add("teacher_info", t);
        JsonArray list = new JsonArray();
        for (JsonElement e : colleges.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("teacherId").getAsLong() == t.get("id").getAsLong()
                    && course.get("term").getAsString().equals(r.param("termid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("course_id", course.get("id").getAsLong());
                o.addProperty("short_name", course.get("short").getAsString());
                o.addProperty("full_name", course.get("name").getAsString());
                o.addProperty("class_name", course.get("class_name").getAsString());
                JsonArray lessons = new JsonArray();
                for (JsonElement se : course.getAsJsonArray("schedule")) {
                    JsonObject sc = se.getAsJsonObject();
                    for (JsonElement day : sc.getAsJsonArray("days")) {
                        JsonObject l = new JsonObject();
                        l.addProperty("course_id", course.get("id").getAsLong());
                        l.addProperty("start_week_seq", range(sc, "weeks")[0]);
                        l.addProperty("end_week_seq", range(sc, "weeks")[1]);
                        l.addProperty("week_day_seq", day.getAsInt());
                        l.addProperty("start_lesson_seq", range(sc, "lessons")[0]);
                        l.addProperty("end_lesson_seq", range(sc, "lessons")[1]);
                        l.addProperty("full_name", sc.get("room").getAsString());
                        l.addProperty("short_name", sc.get("room").getAsString());
                        l.addProperty("campus", sc.get("campus").getAsString());
                        l.addProperty("building_name", sc.get("building").getAsString());
                        lessons.add(l);
                    }
                }
                o.add("lesson_list", lessons);
                list.add(o);
            }
        }
        out.add("course_list", list);
        return out;
    }

    /** The lesson of that id as the timetable lists it. */
    private JsonObject lesson(long id) {
        JsonObject course = courseOf("id", (int) (id / 1000000));
        int week = (int) (id / 1000 % 1000);
        int day = (int) (id / 100 % 10);
        int first = (int) (id % 100);
        JsonObject sc = null;
        for (JsonElement se : course.getAsJsonArray("schedule")) {
            JsonObject o = se.getAsJsonObject();
            if (range(o, "lessons")[0] == first && o.getAsJsonArray("days").toString().matches(".*\\b" + day + "\\b.*")) {
                sc = o;
            }
        }
        if (sc == null) {
            throw new Fail(4205, "课程不存在");
        }
        int[] weeks = range(sc, "weeks");
        int[] lessons = range(sc, "lessons");
        long dayStart = termStart(term(course.get("term").getAsInt())) + ((week - 1) * 7L + day - 1) * 86400L;
        JsonObject t = teacher(course.get("teacherId").getAsLong());
        JsonObject l = new JsonObject();
        l.addProperty("couse_id", course.get("id").getAsLong());
        l.addProperty("subject_id", course.get("subject_id").getAsLong());
        l.addProperty("lesson_id", id);
        l.addProperty("teacher_subject_id", course.get("teacher_subject_id").getAsLong());
        l.addProperty("teacher_id", course.get("teacherId").getAsLong());
        l.addProperty("teacher_name", t == null ? "" : t.get("name").getAsString());
        l.addProperty("class_room_full_name", sc.get("room").getAsString());
        l.addProperty("class_room_short_name", sc.get("room").getAsString());
        l.addProperty("start_week", weeks[0]);
        l.addProperty("end_week", weeks[1]);
        l.addProperty("week_day_seq", day);
        l.addProperty("start_lesson_seq", lessons[0]);
        l.addProperty("end_lesson_seq", lessons[1]);
        l.addProperty("couse_full_name", course.get("name").getAsString());
        l.addProperty("couse_short_name", course.get("short").getAsString());
        l.addProperty("couse_credit", course.get("credit").getAsFloat());
        l.addProperty("start_time", dayStart + LESSON_START[lessons[0] - 1] * 60L);
        l.addProperty("end_time", dayStart + LESSON_START[lessons[1] - 1] * 60L + 45 * 60);
        return l;
    }

    private static long id(JsonObject course, int week, int day, int firstLesson) {
        return course.get("id").getAsLong() * 1000000 + week * 1000 + day * 100 + firstLesson;
    }

    private JsonObject term(int termId) {
        for (JsonElement e : colleges.getAsJsonArray("terms")) {
            if (e.getAsJsonObject().get("term_id").getAsInt() == termId) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(4206, "学期不存在");
    }

    /** Monday 0:00 (seconds) of the term's first week. */
    private static long termStart(JsonObject term) {
        LocalDate monday = LocalDate.now(ZONE).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                .minusWeeks(term.get("startWeeksAgo").getAsInt());
        return monday.atStartOfDay(ZONE).toEpochSecond();
    }

    private static int[] range(JsonObject o, String field) {
        String[] p = o.get(field).getAsString().split("-");
        return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[p.length - 1])};
    }

    private static JsonObject edus(JsonObject u) {
        if (!u.has("edusInfo") || u.getAsJsonObject("edusInfo").get("id").getAsLong() <= 0) {
            throw new Fail(4200, "未绑定教务账号");
        }
        return u.getAsJsonObject("edusInfo");
    }

    private static JsonArray array(JsonObject o, String field) {
        if (!o.has(field)) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    /** The user's courses: those he teaches, or those he is enrolled in. */
    private List<JsonObject> courses(JsonObject u) {
        JsonObject edus = edus(u);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : colleges.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (edus.get("type").getAsInt() == 1 ? course.get("teacherId").getAsLong() == edus.get("id").getAsLong()
                    : students(course).contains(u)) {
                out.add(course);
            }
        }
        return out;
    }

    /** The enrolled users of the course that have an educational account. */
    private List<JsonObject> students(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : colleges.getAsJsonArray("enrolments")) {
            JsonObject en = e.getAsJsonObject();
            JsonObject u = store.user(en.get("userId").getAsString());
            if (en.get("course").getAsInt() == course.get("id").getAsInt() && u != null && u.has("edusInfo")
                    && u.getAsJsonObject("edusInfo").get("id").getAsLong() > 0) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonObject courseOf(String field, int value) {
        for (JsonElement e : colleges.getAsJsonArray("courses")) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(4205, "课程不存在");
    }

    private JsonObject teacher(long id) {
        for (JsonElement e : colleges.getAsJsonArray("teachers")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject paper(String id) {
        for (JsonElement e : colleges.getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(4232, "试卷不存在");
    }

    private static int questions(JsonObject paper) {
        return paper.get("single_select").getAsInt() + paper.get("multi_select").getAsInt() + paper.get("judge").getAsInt();
    }

    /** The lesson's sign-in that has not ended yet, or null. */
    private JsonObject runningSign(long lessonId) {
        for (JsonElement e : array(colleges, "signs")) {
            JsonObject sign = e.getAsJsonObject();
            if (sign.get("lesson_id").getAsLong() == lessonId && sign.get("end_time").getAsLong() >= Store.now()) {
                return sign;
            }
        }
        return null;
    }

    /** The lesson's exam that has not ended yet, or null. */
    private JsonObject exam(long lessonId) {
        for (JsonElement e : array(colleges, "exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("lesson_id").getAsLong() == lessonId && exam.get("end_time").getAsLong() >= Store.now()) {
                return exam;
            }
        }
        return null;
    }

    private JsonObject sign(String id) {
        for (JsonElement e : array(colleges, "signs")) {
            if (e.getAsJsonObject().get("sign_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(4213, "签到不存在");
    }

    private List<JsonObject> signs(JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(colleges, "signs")) {
            if (e.getAsJsonObject().get("course_id").getAsInt() == course.get("id").getAsInt()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static boolean signed(JsonObject sign, JsonObject user) {
        return sign.getAsJsonObject("signed").has(edus(user).get("id").getAsString());
    }

    /** "1" signed in, "2" signed in by the teacher (remedy), "0" not signed in. */
    private static String status(JsonObject sign, JsonObject user) {
        return signed(sign, user) ? sign.getAsJsonObject("signed").get(edus(user).get("id").getAsString()).getAsString() : "0";
    }

    private JsonObject signCounts(JsonObject course, JsonObject sign) {
        JsonObject o = new JsonObject();
        o.addProperty("sign_count", String.valueOf(sign.getAsJsonObject("signed").size()));
        o.addProperty("roll_call", String.valueOf(students(course).size()));
        return o;
    }

    private static JsonObject counts(JsonObject course, int signCount, int callCount, JsonArray list) {
        JsonObject out = new JsonObject();
        out.addProperty("course", course.get("name").getAsString());
        out.addProperty("sign_count", String.valueOf(signCount));
        out.addProperty("roll_call", String.valueOf(callCount));
        out.add("sign_detail", list);
        return out;
    }

    /** The day of a time (seconds) as "2018.03.05". */
    private static String date(long seconds) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd").format(java.time.Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    private static void lessonSeqs(JsonObject o, JsonObject sign) {
        long id = sign.get("lesson_id").getAsLong();
        o.addProperty("week_seq", String.valueOf(id / 1000 % 1000));
        o.addProperty("week_day_seq", String.valueOf(id / 100 % 10));
        o.addProperty("lesson_seq", String.valueOf(id % 100));
    }

    private JsonObject overview(JsonObject u) {
        JsonArray list = new JsonArray();
        int[] all = new int[3];
        for (JsonObject course : courses(u)) {
            if (course.get("term").getAsInt() != edus(u).get("now_term").getAsInt()) {
                continue;
            }
            int signCount = 0;
            int callCount = 0;
            for (JsonObject sign : signs(course)) {
                if (edus(u).get("type").getAsInt() == 1) {
                    signCount += sign.getAsJsonObject("signed").size();
                    callCount += students(course).size();
                } else {
                    signCount += signed(sign, u) ? 1 : 0;
                    callCount++;
                }
            }
            // the questions each exam put to the course's students (to this student); no answers are kept, so none are correct
            int questionCount = 0;
            for (JsonElement x : array(colleges, "exams")) {
                JsonObject e = x.getAsJsonObject();
                if (e.get("course_id").getAsInt() == course.get("id").getAsInt()) {
                    questionCount += questions(paper(e.get("qpaper_id").getAsString()))
                            * (edus(u).get("type").getAsInt() == 1 ? students(course).size() : 1);
                }
            }
            all[0] += callCount;
            all[1] += signCount;
            all[2] += questionCount;
            JsonObject stat = stat(callCount, signCount, questionCount);
            JsonObject o = new JsonObject();
            o.addProperty("course_id", course.get("id").getAsString());
            o.addProperty("full_name", course.get("name").getAsString());
            o.addProperty("short_name", course.get("short").getAsString());
            o.addProperty("class_name", course.get("class_name").getAsString());
            o.add("stat", stat);
            list.add(o);
        }
        JsonObject out = stat(all[0], all[1], all[2]);
        out.add("course_list", list);
        return out;
    }

    /** sign_stat and exam_stat as the statistics overview reads them, for one course or all of them. */
    private static JsonObject stat(int callCount, int signCount, int questionCount) {
        JsonObject signStat = new JsonObject();
        signStat.addProperty("total_num", String.valueOf(callCount));
        signStat.addProperty("total_sign", String.valueOf(signCount));
        JsonObject examStat = new JsonObject();
        examStat.addProperty("qbank_cnt", String.valueOf(questionCount));
        examStat.addProperty("correct_cnt", "0");
        JsonObject stat = new JsonObject();
        stat.add("sign_stat", signStat);
        stat.add("exam_stat", examStat);
        return stat;
    }

    private JsonObject examStat(JsonObject course) {
        JsonArray list = new JsonArray();
        for (JsonElement x : array(colleges, "exams")) {
            JsonObject e = x.getAsJsonObject();
            if (e.get("course_id").getAsInt() == course.get("id").getAsInt()) {
                JsonObject o = new JsonObject();
                long id = e.get("lesson_id").getAsLong();
                o.addProperty("id", e.get("id").getAsString());
                o.addProperty("qpaper_id", e.get("qpaper_id").getAsString());
                o.addProperty("lesson_id", String.valueOf(id));
                o.addProperty("style", e.get("style").getAsString());
                o.addProperty("start_time", e.get("start_time").getAsString());
                o.addProperty("week_seq", String.valueOf(id / 1000 % 1000));
                o.addProperty("week_day_seq", String.valueOf(id / 100 % 10));
                o.addProperty("start_lesson_seq", String.valueOf(id % 100));
                o.addProperty("end_lesson_seq", String.valueOf(id % 100 + 1));
                list.add(o);
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("qpaper_cnt", String.valueOf(list.size()));
        stat.addProperty("question_cnt", "0");
        stat.addProperty("correct_cnt", "0");
        JsonObject out = new JsonObject();
        out.add("stat", stat);
        out.add("exam_list", list);
        return out;
    }

    /** The image in Base64 (line breaks allowed), or null when it is no image. */
    private static BufferedImage image(String base64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both images shrunk to 8x8 grey: the same face when the mean difference is under 24 of 255,
     * so one camera picture matches itself after crops and scaling.
     */
    static boolean sameFace(BufferedImage a, BufferedImage b) {
        if (a == null || b == null) {
            return false;
        }
        long diff = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                diff += Math.abs(grey(a, x, y) - grey(b, x, y));
            }
        }
        return diff / 64 < 24;
    }

    private static int grey(BufferedImage img, int x, int y) {
        int rgb = img.getRGB(x * img.getWidth() / 8 + img.getWidth() / 16, y * img.getHeight() / 8 + img.getHeight() / 16);
        return (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
    }
}
