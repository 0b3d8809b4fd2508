// Stands in for the app's backend: the university channels (catalog documents and filters), search, search history, paid-video sign, latest catalog.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Reads data.documents (etype 1 documents, 2 videos, 3 books; a university document lists its
 * "majors", "is985" and the "org" it belongs to) and data.colleges.catalog (subjects, their
 * classes and majors). Per user it keeps "searchHistory" (newest first, at most 10) and
 * "latestCata" (the last catalog page opened).
 */
public class UniversityHome implements Area {
    /** catalogdoc's lm (document type filter) to the document types it lists; 0 lists all. */
    private static final int[][] LM_TYPES = {{1, 1, 4, 9, 11}, {3, 3, 6, 14, 15}, {7, 7}, {2, 2, 5}, {8, 8}};

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("GET", "api/v2/college/catalogdoc", r -> {
            JsonObject u = r.user();
            String[] ids = r.param("subject", "").split("_");
            u.add("latestCata", latest(st, ids));
            List<JsonObject> all = new ArrayList<>();
            boolean has985 = false;
            boolean hasOwn = false;
            for (JsonElement e : st.list("documents")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.has("majors") || !d.getAsJsonArray("majors").contains(new JsonPrimitive(r.param("id")))) {
                    continue;
                }
                boolean is985 = d.get("is985").getAsBoolean();
                boolean own = d.get("org").getAsString().equals(Store.str(u, "org_id"));
                has985 |= is985;
                hasOwn |= own;
                if (typeMatches(d, r.intParam("lm", 0)) && (is985 || r.intParam("is_985", 0) == 0)
                        && (own || r.intParam("is_own_school", 0) == 0)) {
                    JsonObject item = Common.document(st, r, d.get("eid").getAsString());
                    item.addProperty("is985", is985);
                    item.addProperty("isOwnSchool", own);
                    all.add(item);
                }
            }
            int order = r.intParam("order", 0);
            if (order != 0) {
                all.sort(Comparator.comparingLong((JsonObject d) -> d.get(order == 1 ? "createTime" : "downloadCount").getAsLong()).reversed());
            }
            JsonObject out = page(all, r, "list", "pager");
            out.addProperty("has_985", has985);
            out.addProperty("has_own", hasOwn);
            return out;
        });
        s.edu("GET", "api/n/user/action/latestcata", r -> {
            JsonObject l = r.user().getAsJsonObject("latestCata");
            JsonObject out = l == null ? new JsonObject() : l.deepCopy();
            out.addProperty("match", l != null);
            return out;
        });
        s.edu("GET", "api/v2/search", r -> {
            String q = r.param("query", "");
            String type = r.param("type", "");
            JsonObject u = r.userOrNull();
            if (u != null && type.isEmpty() && !q.isEmpty()) {
                if (!u.has("searchHistory")) {
                    u.add("searchHistory", new JsonArray());
                }
                JsonArray h = u.getAsJsonArray("searchHistory");
                h.remove(new JsonPrimitive(q));
                JsonArray nh = new JsonArray();
                nh.add(q);
                nh.addAll(h);
                while (nh.size() > 10) {
                    nh.remove(10);
                }
                u.add("searchHistory", nh);
            }
            JsonObject out = new JsonObject();
            String[] kinds = {"doc", "video", "book"};
            String[] sections = {"docs", "videos", "books"};
            for (int i = 0; i < 3; i++) {
                if (type.isEmpty() || type.equals(kinds[i])) {
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonElement e : st.list("documents")) {
                        JsonObject d = e.getAsJsonObject();
                        if (d.get("etype").getAsInt() == i + 1 && !q.isEmpty()
                                && (Store.str(d, "title") + Store.str(d, "content")).contains(q)) {
                            found.add(Common.document(st, r, d.get("eid").getAsString()));
                        }
                    }
                    JsonObject sec = page(found, r, "list", "pages");
                    out.add(sections[i], sec);
                }
            }
            return out;
        });
        s.edu("GET", "api/v2/searchsug", r -> {
            String q = r.param("query", "");
            JsonArray sug = new JsonArray();
            for (JsonElement e : st.list("documents")) {
                String title = Store.str(e.getAsJsonObject(), "title");
                if (!q.isEmpty() && title.contains(q) && sug.size() < 10) {
                    sug.add(title);
                }
            }
            JsonObject out = new JsonObject();
            out.add("suggest", sug);
            out.add("lesson", new JsonArray());
            return out;
        });
        s.edu("GET", "api/v2/user/searchhistory", r -> {
            JsonArray h = r.user().getAsJsonArray("searchHistory");
            return h == null ? new JsonArray() : h;
        });
        s.edu("DELETE", "api/v2/user/searchhistory", r -> {
            r.user().add("searchHistory", new JsonArray());
            return "";
        });
        s.edu("GET", "api/resource/videosign", r -> {
            JsonObject u = r.user();
            JsonObject v = st.find("documents", "eid", r.param("eid"));
            if (v == null || v.get("etype").getAsInt() != 2) {
                throw new Fail(2001, "no such video");
            }
            JsonObject out = new JsonObject();
            out.addProperty("sign", "vs-" + v.get("eid").getAsString() + "-" + u.get("userId").getAsString());
            return out;
        });
    }

    private static boolean typeMatches(JsonObject d, int lm) {
        if (lm == 0) {
            return true;
        }
        for (int[] t : LM_TYPES) {
            if (t[0] == lm) {
                return Arrays.stream(t, 1, t.length).anyMatch(x -> x == d.get("type").getAsInt());
            }
        }
        return false;
    }

    /** Page pn (0 first) of rn items: {listName: [...], pagerName: {pn, rn, total, search_total}}. */
    private static JsonObject page(List<JsonObject> all, Req r, String listName, String pagerName) {
        int pn = r.intParam("pn", 0);
        int rn = r.intParam("rn", 20);
        JsonArray list = new JsonArray();
        for (int i = pn * rn; i < Math.min(all.size(), (pn + 1) * rn); i++) {
            list.add(all.get(i));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("pn", pn);
        pager.addProperty("rn", rn);
        pager.addProperty("total", all.size());
        pager.addProperty("search_total", all.size());
        JsonObject out = new JsonObject();
        out.add(listName, list);
        out.add(pagerName, pager);
        return out;
    }

    /** {cid: {s, t, m}, explain: {s, t, m}} of the catalog path ids (subject, class, major), names from data.colleges.catalog. */
    private static JsonObject latest(Store st, String[] ids) {
        JsonObject cid = new JsonObject();
        JsonObject explain = new JsonObject();
        JsonArray level = st.data.getAsJsonObject("colleges").getAsJsonArray("catalog");
        String[] keys = {"s", "t", "m"};
        String[] children = {"type", "major"};
        for (int i = 0; i < keys.length && i < ids.length; i++) {
            cid.addProperty(keys[i], ids[i]);
            JsonObject node = null;
            for (JsonElement e : level == null ? new JsonArray() : level) {
                if (e.getAsJsonObject().get("id").getAsString().equals(ids[i])) {
                    node = e.getAsJsonObject().getAsJsonObject("value");
                }
            }
            explain.addProperty(keys[i], node == null ? "" : node.get("name").getAsString());
            level = node == null || i == 2 ? null : node.getAsJsonArray(children[i]);
        }
        JsonObject out = new JsonObject();
        out.add("cid", cid);
        out.add("explain", explain);
        return out;
    }
}
