// Stands in for the app's backend: the classroom student's profile, classes (list, join by code) and task lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes are data.classroom.classes (members are user ids, code joins, cat_id is the subject);
 * a task's state for a student is the "itemstatus" of the student's entry in its "submissions"
 * ("21" submitted when the entry has none), "0" when the student has none.
 */
public class Classroom implements Area {

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("GET", "api/n/ketang/user/info", r -> info(st, r.user()));
        s.edu("GET", "api/n/ketang/user/update-studentinfo", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"real_name", "sex", "qq"}) {
                u.addProperty(k, r.param(k, ""));
            }
            return info(st, u);
        });
        s.edu("GET", "api/n/ketang/studentclassroom/getpageclass", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonArray all = new JsonArray();
            for (JsonObject c : classes(st, uid)) {
                all.add(classroom(st, c, uid));
            }
            return page(r, all, "userclassrooms");
        });
        s.edu("GET", "api/n/ketang/studentclassroom/add-classroom", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonObject c = find(st, "code", r.param("code", "").trim());
            if (c == null) {
                throw new Fail(3201, "课堂代码不存在");
            }
            JsonArray members = c.getAsJsonArray("members");
            if (members.contains(new JsonPrimitive(uid))) {
                throw new Fail(3202, "已经加入该班级");
            }
            members.add(uid);
            return new JsonObject();
        });
        s.edu("GET", "api/n/ketang/studenttask/classtask", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonObject c = find(st, "id", r.param("clr_id"));
            if (c == null || !classes(st, uid).contains(c)) {
                throw new Fail(3210, "未加入该班级");
            }
            JsonArray all = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("tasks")) {
                all.add(task(c, t.getAsJsonObject(), uid));
            }
            return page(r, all, "list");
        });
        s.edu("GET", "api/n/ketang/studenttask/pendingtask", r -> {
            String uid = Store.str(r.user(), "userId");
            JsonArray all = new JsonArray();
            for (JsonObject c : classes(st, uid)) {
                for (JsonElement t : c.getAsJsonArray("tasks")) {
                    JsonObject task = task(c, t.getAsJsonObject(), uid);
                    if ("0".equals(Store.str(task, "itemstatus"))) {
                        all.add(task);
                    }
                }
            }
            return page(r, all, "list");
        });
    }

    private static JsonObject info(Store st, JsonObject u) {
        String uid = Store.str(u, "userId");
        List<JsonObject> mine = classes(st, uid);
        JsonObject i = new JsonObject();
        i.addProperty("id", uid);
        i.addProperty("real_name", Store.str(u, "real_name"));
        i.addProperty("nick_name", Store.str(u, "nick_name"));
        i.addProperty("school_name", Store.str(u, "school"));
        i.addProperty("sex", Store.str(u, "sex"));
        i.addProperty("qq", Store.str(u, "qq"));
        i.addProperty("avatar", "");
        i.addProperty("has_class", !mine.isEmpty());
        i.addProperty("class_id", mine.isEmpty() ? "" : Store.str(mine.get(0), "id"));
        i.addProperty("grade_id", mine.isEmpty() ? "" : Store.str(mine.get(0), "grade_id"));
        i.addProperty("space_id", "");
        JsonObject out = new JsonObject();
        out.add("userinfo", i);
        out.add("grade", st.data.getAsJsonObject("classroom").get("grades"));
        return out;
    }

    private static JsonObject classroom(Store st, JsonObject c, String uid) {
        JsonObject o = new JsonObject();
        o.add("classroom_id", c.get("id"));
        for (String k : new String[]{"name", "code", "cat_id", "subject_name"}) {
            o.add(k, c.get(k));
        }
        JsonObject teacher = st.user(Store.str(c, "teacher"));
        JsonObject ti = new JsonObject();
        ti.addProperty("id", Store.str(c, "teacher"));
        ti.addProperty("nick_name", teacher == null ? "" : Store.str(teacher, "nick_name"));
        ti.addProperty("real_name", teacher == null ? "" : Store.str(teacher, "real_name"));
        ti.addProperty("avatar", "");
        o.add("teacherInfo", ti);
        int unsubmitted = 0;
        int back = 0;
        for (JsonElement t : c.getAsJsonArray("tasks")) {
            String status = Store.str(task(c, t.getAsJsonObject(), uid), "itemstatus");
            unsubmitted += "0".equals(status) ? 1 : 0;
            back += "1".equals(status) ? 1 : 0;
        }
        o.addProperty("task_unsubmit_cnt", String.valueOf(unsubmitted));
        o.addProperty("task_back_cnt", String.valueOf(back));
        return o;
    }

    /** A task as the student's list shows it. */
    static JsonObject task(JsonObject c, JsonObject t, String uid) {
        JsonObject sub = null;
        for (JsonElement e : t.getAsJsonArray("submissions")) {
            if (uid.equals(Store.str(e.getAsJsonObject(), "stu_id"))) {
                sub = e.getAsJsonObject();
            }
        }
        JsonObject o = new JsonObject();
        o.add("task_id", t.get("id"));
        o.add("clr_id", c.get("id"));
        o.add("cat_id", c.get("cat_id"));
        o.add("cat_name", c.get("subject_name"));
        o.add("title", t.get("title"));
        o.addProperty("status", "0");
        o.addProperty("recycle_time", Store.str(t, "deadline"));
        o.addProperty("urge", "1");
        o.addProperty("stu_id", uid);
        o.addProperty("itemstatus", sub == null ? "0" : sub.has("itemstatus") ? Store.str(sub, "itemstatus") : "21");
        o.addProperty("score_type", sub == null ? "" : Store.str(sub, "score_type"));
        o.addProperty("score_val", sub == null ? "" : Store.str(sub, "score_val"));
        return o;
    }

    /** The classes whose members include the user, in data order. */
    static List<JsonObject> classes(Store st, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonObject("classroom").getAsJsonArray("classes")) {
            if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(uid))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(Store st, String field, String value) {
        for (JsonElement e : st.data.getAsJsonObject("classroom").getAsJsonArray("classes")) {
            if (value != null && value.equals(Store.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Page pn (from 1) of rn items, with the total. */
    private static JsonObject page(Req r, JsonArray all, String key) {
        int rn = r.intParam("rn", 20);
        int from = (r.intParam("pn", 1) - 1) * rn;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + rn); i++) {
            page.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add(key, page);
        out.addProperty("total", all.size());
        return out;
    }
}
