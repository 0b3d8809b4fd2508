// Stands in for the app's backend: the K12 teacher's home feed, textbook lessons, lesson resources, search and paid-video signing.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Seed data: data.k12.books (a textbook per phase, subject, version and grade: units of lessons
 * naming document eids), data.documents (stype: the lesson resource type, province, isBaiqiang,
 * orgId), data.k12.videos / readings / baike, data.k12.latestLessons (the lesson a user last
 * prepared elsewhere). A textbook is named "phase_subject_grade_version" (base url); the target
 * lesson a user set (user.targetLesson {q, unite, lesson}) or else the first lesson is recommended.
 * Searches are kept per user in user.searchHistory.
 */
public class K12Home implements Area {

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("GET", "api/n/course/list/guesslesson", r -> {
            JsonObject u = r.user();
            JsonObject book = book(st, Store.str(u, "phase"), Store.str(u, "subject"), Store.str(u, "ver"), Store.str(u, "grade"));
            JsonObject out = new JsonObject();
            out.addProperty("recommend_status", book == null ? 0 : 1);
            if (book != null) {
                String[] sel = selected(u, book);
                out.add("cid", cid(book, sel, "version"));
                JsonObject explain = new JsonObject();
                explain.addProperty("phase", name(st, "phases", book, "phase"));
                explain.addProperty("subject", name(st, "subjects", book, "subject"));
                explain.addProperty("grade", name(st, "grades", book, "grade"));
                explain.addProperty("version", name(st, "versions", book, "version"));
                explain.addProperty("unit", Store.str(unit(book, sel[0]), "name"));
                explain.addProperty("lesson", Store.str(lesson(book, sel[0], sel[1]), "value"));
                out.add("explain", explain);
                out.addProperty("isFinish", 0);
                out.addProperty("overflow", false);
            }
            return out;
        });
        s.edu("GET", "api/v2/k12/lesson", r -> {
            String[] q = r.param("q", "").split("_", -1);
            JsonObject book = q.length == 4 ? book(st, q[0], q[1], q[2], q[3]) : null;
            JsonObject out = new JsonObject();
            JsonArray content = new JsonArray();
            if (book != null) {
                out.addProperty("base_url", baseUrl(book));
                String[] sel = selected(r.user(), book);
                JsonObject so = new JsonObject();
                so.addProperty("unite", sel[0]);
                so.addProperty("lesson", sel[1]);
                out.add("sel", so);
                for (JsonElement e : book.getAsJsonArray("units")) {
                    JsonObject unit = e.getAsJsonObject();
                    JsonArray sub = new JsonArray();
                    for (JsonElement l : unit.getAsJsonArray("lessons")) {
                        JsonObject item = new JsonObject();
                        item.add("id", l.getAsJsonObject().get("id"));
                        item.add("value", l.getAsJsonObject().get("value"));
                        sub.add(item);
                    }
                    JsonObject value = new JsonObject();
                    value.add("name", unit.get("name"));
                    value.add("sub", sub);
                    JsonObject course = new JsonObject();
                    course.add("id", unit.get("id"));
                    course.add("value", value);
                    content.add(course);
                }
            }
            out.add("content", content);
            return out;
        });
        s.edu("GET", "api/v2/k12/feed", r -> {
            // cid: baseUrl_unite_lesson; the lesson's documents, videos and baike first, then the textbook's other documents
            String[] cid = r.param("cid", "").split("_", -1);
            JsonObject book = cid.length == 6 ? book(st, cid[0], cid[1], cid[3], cid[2]) : null;
            String unitId = book == null ? "" : cid[4];
            String lessonId = book == null ? "" : cid[5];
            JsonArray all = new JsonArray();
            List<String> eids = new ArrayList<>();
            JsonObject lesson = book == null ? null : lesson(book, unitId, lessonId);
            if (lesson != null) {
                for (JsonElement e : lesson.getAsJsonArray("documents")) {
                    eids.add(e.getAsString());
                }
            }
            for (String list : new String[]{"videos", "baike"}) {
                for (JsonElement e : k12(st).getAsJsonArray(list)) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (lesson != null && unitId.equals(Store.str(o, "unit")) && lessonId.equals(Store.str(o, "lesson"))) {
                        o.addProperty("etype", list.equals("baike") ? 5 : 2);
                        o.addProperty("lesson", Store.str(lesson, "value"));
                        all.add(o);
                    }
                }
            }
            for (String eid : book == null ? k12Docs(st) : docsOf(book)) {
                if (!eids.contains(eid)) {
                    eids.add(eid);
                }
            }
            for (String eid : eids) {
                JsonObject d = Common.document(st, r, eid);
                if (d != null) {
                    d.addProperty("lesson", lesson == null ? "" : Store.str(lesson, "value"));
                    d.addProperty("explain", Store.str(d, "content"));
                    all.add(d);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", page(all, r.intParam("pn", 0), r.intParam("rn", 20)));
            return out;
        });
        s.edu("GET", "api/n/user/action/latestlesson", r -> {
            JsonObject u = r.user();
            JsonObject latest = find(k12(st).getAsJsonArray("latestLessons"), "userId", Store.str(u, "userId"));
            JsonObject book = book(st, Store.str(u, "phase"), Store.str(u, "subject"), Store.str(u, "ver"), Store.str(u, "grade"));
            JsonObject out = new JsonObject();
            out.addProperty("match", latest != null && book != null);
            if (latest != null && book != null) {
                String[] sel = {Store.str(latest, "unit"), Store.str(latest, "lesson")};
                out.add("cid", cid(book, sel, "ver"));
                JsonObject explain = new JsonObject();
                explain.addProperty("unit", Store.str(unit(book, sel[0]), "name"));
                explain.addProperty("lesson", Store.str(lesson(book, sel[0], sel[1]), "value"));
                out.add("explain", explain);
            }
            return out;
        });
        s.edu("GET", "api/n/tools/grade/list", r -> {
            // the grades of the phase, and the one after the given grade as next
            String phase = r.param("phase", "");
            String grade = r.param("grade", "");
            JsonArray grades = new JsonArray();
            String next = "";
            boolean after = false;
            for (JsonElement e : k12(st).getAsJsonArray("grades")) {
                JsonObject g = e.getAsJsonObject();
                if (phase.equals(Store.str(g, "phase"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", g.get("id"));
                    o.add("val", g.get("value"));
                    grades.add(o);
                    if (after && next.isEmpty()) {
                        next = Store.str(g, "id");
                    }
                    after |= grade.equals(Store.str(g, "id"));
                }
            }
            JsonObject list = new JsonObject();
            list.add("grades", grades);
            list.addProperty("current", grade);
            list.addProperty("next", next);
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.edu("GET", "api/v2/k12/document", r -> {
            JsonObject u = r.user();
            String[] q = r.param("q", "").split("_", -1);
            JsonObject book = q.length == 4 ? book(st, q[0], q[1], q[3], q[2]) : null;
            JsonObject lesson = book == null ? null : lesson(book, r.param("unite", ""), r.param("lesson", ""));
            String stype = r.param("stype", "");
            String lm = r.param("lm", "0");
            String province = r.param("province", "");
            boolean baiqiang = "1".equals(r.param("is_baiqiang"));
            boolean own = "1".equals(r.param("is_own"));
            List<JsonObject> docs = new ArrayList<>();
            JsonArray provinces = new JsonArray();
            boolean hasBaiqiang = false;
            boolean hasOwn = false;
            for (JsonElement e : lesson == null ? new JsonArray() : lesson.getAsJsonArray("documents")) {
                JsonObject d = Common.document(st, r, e.getAsString());
                if (d == null || !stype.equals(Store.str(d, "stype"))) {
                    continue;
                }
                boolean isOwn = Store.str(d, "orgId").equals(Store.str(u, "org_id"));
                d.addProperty("isOwnSchool", isOwn);
                hasOwn |= isOwn;
                hasBaiqiang |= bool(d, "isBaiqiang");
                if (!provinces.contains(d.get("province"))) {
                    provinces.add(d.get("province"));
                }
                if (("0".equals(lm) || lm.equals(Store.str(d, "type")))
                        && (province.isEmpty() || "0".equals(province) || province.equals(Store.str(d, "province")))
                        && (!baiqiang || bool(d, "isBaiqiang")) && (!own || isOwn)) {
                    docs.add(d);
                }
            }
            // order 1: newest first, 2: most viewed first, else as the lesson lists them
            String order = r.param("order", "0");
            if ("1".equals(order)) {
                docs.sort(Comparator.comparingLong((JsonObject d) -> d.get("createTime").getAsLong()).reversed());
            } else if ("2".equals(order)) {
                docs.sort(Comparator.comparingInt((JsonObject d) -> d.get("viewCount").getAsInt()).reversed());
            }
            JsonArray all = new JsonArray();
            docs.forEach(all::add);
            int pn = r.intParam("pn", 0);
            int rn = r.intParam("rn", 20);
            JsonArray list = page(all, pn, rn);
            JsonObject pageInfo = new JsonObject();
            pageInfo.addProperty("pn", String.valueOf(pn));
            pageInfo.addProperty("rn", String.valueOf(rn));
            pageInfo.addProperty("total", String.valueOf(list.size()));
            pageInfo.addProperty("num_total", String.valueOf(all.size()));
            JsonObject out = new JsonObject();
            out.addProperty("stype", r.intParam("stype", 0));
            out.add("page_info", pageInfo);
            out.add("province", provinces);
            out.add("list", list);
            out.addProperty("has_baiqiang", hasBaiqiang);
            out.addProperty("has_own", hasOwn);
            return out;
        });
        shared(s, "GET", "api/v2/search", r -> {
            String query = r.param("query", "");
            String type = r.param("type", "");
            int pn = r.intParam("pn", 0);
            int rn = r.intParam("rn", 20);
            JsonObject u = r.userOrNull();
            if (u != null && type.isEmpty() && !query.isEmpty()) {
                if (!u.has("searchHistory")) {
                    u.add("searchHistory", new JsonArray());
                }
                JsonArray h = u.getAsJsonArray("searchHistory");
                h.remove(new JsonPrimitive(query));
                JsonArray nh = new JsonArray();
                nh.add(query);
                nh.addAll(h);
                u.add("searchHistory", nh);
            }
            JsonArray docs = new JsonArray();
            for (String eid : k12Docs(st)) {
                JsonObject d = Common.document(st, r, eid);
                if (d != null && matches(d, query)) {
                    docs.add(d);
                }
            }
            JsonObject out = new JsonObject();
            if (type.isEmpty() || "doc".equals(type)) {
                out.add("docs", section(docs, pn, rn));
            }
            if (type.isEmpty() || "video".equals(type)) {
                out.add("videos", section(found(st, r, "videos", query), pn, rn));
            }
            if (type.isEmpty() || "book".equals(type)) {
                out.add("books", section(found(st, r, "readings", query), pn, rn));
            }
            if (type.isEmpty()) {
                JsonArray baike = found(st, r, "baike", query);
                if (baike.size() > 0) {
                    out.add("baike", baike.get(0));
                }
                out.add("lesson", lessons(st, query));
            }
            return out;
        });
        shared(s, "GET", "api/v2/searchsug", r -> {
            String query = r.param("query", "");
            JsonArray suggest = new JsonArray();
            for (String eid : k12Docs(st)) {
                JsonObject d = st.find("documents", "eid", eid);
                if (!query.isEmpty() && matches(d, query) && !suggest.contains(d.get("title"))) {
                    suggest.add(d.get("title"));
                }
            }
            JsonObject out = new JsonObject();
            out.add("suggest", suggest);
            out.add("lesson", query.isEmpty() ? new JsonArray() : lessons(st, query));
            return out;
        });
        shared(s, "GET", "api/v2/user/searchhistory", r -> {
            JsonObject u = r.user();
            return u.has("searchHistory") ? u.get("searchHistory") : new JsonArray();
        });
        shared(s, "DELETE", "api/v2/user/searchhistory", r -> {
            r.user().add("searchHistory", new JsonArray());
            return "";
        });
        shared(s, "GET", "api/resource/videosign", r -> {
            r.user();
            JsonObject v = find(k12(st).getAsJsonArray("videos"), "eid", r.param("eid"));
            if (v == null) {
                throw new Fail(2, "no such video");
            }
            JsonObject out = new JsonObject();
            out.addProperty("sign", Integer.toHexString((Store.str(v, "eid") + Store.str(r.user(), "userId")).hashCode()));
            return out;
        });
    }

    /**
     * An endpoint the university pages call too: requests of the K12 app (header product 1) are
     * answered here, the others by the area that registered the path before.
     */
    private static void shared(StubServer s, String method, String path, StubServer.Handler h) {
        StubServer.Handler other = s.handler(method, path);
        s.edu(method, path, h);
        StubServer.Handler k12 = s.handler(method, path);
        s.route(method, path, r -> ("1".equals(r.header("product")) || other == null ? k12 : other).handle(r));
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (Store.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    private static JsonObject k12(Store st) {
        return st.data.getAsJsonObject("k12");
    }

    /** The textbook of these ids, or null. */
    private static JsonObject book(Store st, String phase, String subject, String version, String grade) {
        for (JsonElement e : k12(st).getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (phase.equals(Store.str(b, "phase")) && subject.equals(Store.str(b, "subject"))
                    && version.equals(Store.str(b, "version")) && grade.equals(Store.str(b, "grade"))) {
                return b;
            }
        }
        return null;
    }

    private static String baseUrl(JsonObject book) {
        return Store.str(book, "phase") + "_" + Store.str(book, "subject") + "_" + Store.str(book, "grade") + "_" + Store.str(book, "version");
    }

    /** {unit, lesson}: the user's target lesson of this textbook when it names one of its lessons, else its first lesson. */
    private static String[] selected(JsonObject u, JsonObject book) {
        JsonObject t = u.has("targetLesson") ? u.getAsJsonObject("targetLesson") : null;
        if (t != null && baseUrl(book).equals(Store.str(t, "q")) && lesson(book, Store.str(t, "unite"), Store.str(t, "lesson")) != null) {
            return new String[]{Store.str(t, "unite"), Store.str(t, "lesson")};
        }
        JsonObject first = book.getAsJsonArray("units").get(0).getAsJsonObject();
        return new String[]{Store.str(first, "id"), Store.str(first.getAsJsonArray("lessons").get(0).getAsJsonObject(), "id")};
    }

    private static JsonObject cid(JsonObject book, String[] sel, String versionKey) {
        JsonObject cid = new JsonObject();
        cid.add("phase", book.get("phase"));
        cid.add("subject", book.get("subject"));
        cid.add("grade", book.get("grade"));
        cid.add(versionKey, book.get("version"));
        cid.addProperty("unit", sel[0]);
        cid.addProperty("lesson", sel[1]);
        return cid;
    }

    private static JsonObject unit(JsonObject book, String id) {
        for (JsonElement e : book.getAsJsonArray("units")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject lesson(JsonObject book, String unitId, String id) {
        JsonObject unit = unit(book, unitId);
        for (JsonElement l : unit.has("lessons") ? unit.getAsJsonArray("lessons") : new JsonArray()) {
            if (id.equals(Store.str(l.getAsJsonObject(), "id"))) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value of data.k12[list]'s entry whose id is book[key] (and of the book's phase). */
    private static String name(Store st, String list, JsonObject book, String key) {
        for (JsonElement e : k12(st).getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (Store.str(o, "id").equals(Store.str(book, key))
                    && (!o.has("phase") || Store.str(o, "phase").equals(Store.str(book, "phase")))) {
                return Store.str(o, "value");
            }
        }
        return "";
    }

    private static List<String> docsOf(JsonObject book) {
        List<String> eids = new ArrayList<>();
        for (JsonElement e : book.getAsJsonArray("units")) {
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                for (JsonElement d : l.getAsJsonObject().getAsJsonArray("documents")) {
                    if (!eids.contains(d.getAsString())) {
                        eids.add(d.getAsString());
                    }
                }
            }
        }
        return eids;
    }

    /** The documents of all K12 textbooks. */
    private static List<String> k12Docs(Store st) {
        List<String> eids = new ArrayList<>();
        for (JsonElement b : k12(st).getAsJsonArray("books")) {
            for (String eid : docsOf(b.getAsJsonObject())) {
                if (!eids.contains(eid)) {
                    eids.add(eid);
                }
            }
        }
        return eids;
    }

    private static boolean matches(JsonObject o, String query) {
        return Store.str(o, "title").contains(query) || Store.str(o, "content").contains(query);
    }

    /** Copies of data.k12[list]'s entries that match the query, with isCollection for the signed-in user. */
    private static JsonArray found(Store st, Req r, String list, String query) {
        JsonArray out = new JsonArray();
        JsonObject u = r.userOrNull();
        for (JsonElement e : k12(st).getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (list.equals("videos")) {
                // the search's Video reads the length as videoTime, the feed's item as playtime
                o.add("videoTime", o.get("playtime"));
            }
            if (matches(o, query)) {
                boolean fav = false;
                for (JsonElement f : u != null && u.has("favs") ? u.getAsJsonArray("favs") : new JsonArray()) {
                    fav |= Store.str(f.getAsJsonObject(), "eid").equals(Store.str(o, "eid"));
                }
                o.addProperty("isCollection", fav);
                out.add(o);
            }
        }
        return out;
    }

    /** The lessons whose name contains the query, as the search lists them. */
    private static JsonArray lessons(Store st, String query) {
        JsonArray out = new JsonArray();
        for (JsonElement b : k12(st).getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            for (JsonElement e : book.getAsJsonArray("units")) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lessons")) {
                    String value = Store.str(l.getAsJsonObject(), "value");
                    if (value.contains(query)) {
                        JsonObject cid = cid(book, new String[]{Store.str(e.getAsJsonObject(), "id"), Store.str(l.getAsJsonObject(), "id")}, "ver");
                        cid.add("unite", cid.remove("unit"));
                        JsonObject explain = new JsonObject();
                        explain.addProperty("grade", name(st, "grades", book, "grade"));
                        explain.addProperty("phase", name(st, "phases", book, "phase"));
                        explain.addProperty("subject", name(st, "subjects", book, "subject"));
                        explain.addProperty("ver", name(st, "versions", book, "version"));
                        explain.addProperty("unit", Store.str(e.getAsJsonObject(), "name"));
                        explain.addProperty("lesson", value);
                        JsonObject o = new JsonObject();
                        o.add("cid_str", cid);
                        o.addProperty("lesson", value);
                        o.add("explain", explain);
                        out.add(o);
                    }
                }
            }
        }
        return out;
    }

    private static JsonArray page(JsonArray all, int pn, int rn) {
        JsonArray out = new JsonArray();
        for (int i = pn * rn; i < Math.min(all.size(), (pn + 1) * rn); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonObject section(JsonArray all, int pn, int rn) {
        JsonArray list = page(all, pn, rn);
        JsonObject pages = new JsonObject();
        pages.addProperty("total", String.valueOf(list.size()));
        pages.addProperty("pn", pn);
        pages.addProperty("rn", rn);
        pages.addProperty("search_total", all.size());
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("pages", pages);
        return out;
    }
}
