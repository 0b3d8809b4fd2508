// Stands in for the app's backend: endpoints every business uses (favourites, push channel, update check, trace, page images).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Common implements Area {
    /** favlist's type parameter to the etype it lists. */
    private static final List<String> TYPES = Arrays.asList("", "doc", "video", "book");

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        File[] pages = new File(st.dir, "pages").listFiles();
        for (File f : pages == null ? new File[0] : pages) {
            s.route("GET", "pages/" + f.getName(), r -> new StubServer.Raw("image/png", Files.readAllBytes(f.toPath())));
        }
        s.edu("POST", "api/channel/push", r -> {
            JsonObject c = new JsonObject();
            for (String k : r.form.keySet()) {
                c.addProperty(k, r.param(k));
            }
            st.list("channels").add(c);
            return null;
        });
        s.edu("GET", "api/v2/user/fav", r -> setFav(st, r, true));
        s.edu("GET", "api/v2/user/unfav", r -> setFav(st, r, false));
        s.edu("GET", "api/v2/user/favlist", r -> {
            JsonArray all = new JsonArray();
            int etype = TYPES.indexOf(r.param("type", ""));
            for (JsonElement e : favs(r.user())) {
                JsonObject f = e.getAsJsonObject();
                if (etype <= 0 || f.get("etype").getAsInt() == etype) {
                    JsonObject d = document(st, r, f.get("eid").getAsString());
                    if (d == null) {
                        d = f.deepCopy();
                    }
                    d.addProperty("isCollection", true);
                    all.add(d);
                }
            }
            int pn = r.intParam("pn", 0);
            int rn = r.intParam("rn", 20);
            JsonArray page = new JsonArray();
            for (int i = pn; i < Math.min(all.size(), pn + rn); i++) {
                page.add(all.get(i));
            }
            JsonObject out = new JsonObject();
            out.add("list", page);
            out.addProperty("total", all.size());
            return out;
        });
        s.edu("GET", "api/n/service/collect/synchro", r -> {
            long begin = Long.parseLong(r.param("begin", "0"));
            long end = Long.parseLong(r.param("end", "" + Long.MAX_VALUE));
            JsonArray list = new JsonArray();
            for (JsonElement e : favs(r.user())) {
                JsonObject f = e.getAsJsonObject();
                long t = f.get("time").getAsLong();
                if (t >= begin && t <= end) {
                    JsonObject d = document(st, r, f.get("eid").getAsString());
                    JsonObject i = new JsonObject();
                    i.add("eid", f.get("eid"));
                    i.add("etype", f.get("etype"));
                    i.add("title", f.get("title"));
                    i.add("content", d == null ? null : d.get("content"));
                    i.add("url", d == null ? null : d.get("url"));
                    JsonObject sum = new JsonObject();
                    sum.addProperty("type", d == null ? "" : d.get("type").getAsString());
                    sum.addProperty("cost", 0);
                    sum.addProperty("qualityScore", d == null ? "" : d.get("quality").getAsString());
                    sum.addProperty("show", true);
                    i.add("summary", sum);
                    list.add(i);
                }
            }
            JsonObject pager = new JsonObject();
            pager.addProperty("pn", 0);
            pager.addProperty("rn", list.size());
            pager.addProperty("total", list.size());
            JsonObject out = new JsonObject();
            out.add("pager", pager);
            out.add("list", list);
            return out;
        });
        s.edu("GET", "api/app/version", r -> {
            JsonObject v = st.find("appVersions", "channel", r.param("channel"));
            return Store.str(v != null ? v : st.find("appVersions", "channel", "*"), "version");
        });
        s.edu("GET", "uba.gif", r -> {
            st.traces.add(new HashMap<>(r.query));
            return null;
        });
    }

    /** Adds or removes the favourite eid of the signed-in user; {ok: true}. */
    private static Object setFav(Store st, Req r, boolean on) {
        JsonArray favs = favs(r.user());
        String eid = r.param("eid");
        for (int i = favs.size() - 1; i >= 0; i--) {
            if (favs.get(i).getAsJsonObject().get("eid").getAsString().equals(eid)) {
                favs.remove(i);
            }
        }
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("eid", eid);
            f.addProperty("etype", r.intParam("etype", 1));
            f.addProperty("title", r.param("title"));
            f.addProperty("tag", r.param("tag"));
            f.addProperty("time", Store.now());
            favs.add(f);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        return ok;
    }

    private static JsonArray favs(JsonObject user) {
        if (!user.has("favs")) {
            user.add("favs", new JsonArray());
        }
        return user.getAsJsonArray("favs");
    }

    /**
     * A copy of data.documents' entry eid with its page images as full URLs on this server and
     * isCollection for the signed-in user, or null.
     */
    public static JsonObject document(Store st, Req r, String eid) {
        JsonObject d = st.find("documents", "eid", eid);
        if (d == null) {
            return null;
        }
        d = d.deepCopy();
        if (d.has("pptUrls")) {
            JsonArray urls = new JsonArray();
            for (JsonElement p : d.getAsJsonArray("pptUrls")) {
                urls.add("http://" + r.header("Host") + "/" + p.getAsString());
            }
            d.add("pptUrls", urls);
        }
        JsonObject u = r.userOrNull();
        boolean fav = false;
        for (JsonElement f : u == null ? new JsonArray() : favs(u)) {
            fav |= f.getAsJsonObject().get("eid").getAsString().equals(eid);
        }
        d.addProperty("isCollection", fav);
        return d;
    }
}
