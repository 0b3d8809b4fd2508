// Stands in for the app's backend: accounts (sign-in, tokens, user info, binding, schools and orgs).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class Accounts implements Area {

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("POST", "api/account/loginna", r -> login(st, r));
        s.edu("POST", "api/v2/refreshtoken", r -> {
            Store.Session n = st.refresh(r.param("token"), r.param("refreshToken"));
            if (n == null) {
                throw new Fail(Store.NOT_LOGIN, "login expired");
            }
            return session(st, n);
        });
        s.edu("GET", "api/account/info", r -> {
            JsonObject u = r.userOrNull();
            if (u == null) {
                JsonObject out = new JsonObject();
                out.addProperty("isLogin", false);
                return out;
            }
            return info(u);
        });
        s.edu("POST", "api/account/info", r -> {
            JsonObject u = r.user();
            JsonObject d = JsonParser.parseString(r.param("detail", "{}")).getAsJsonObject();
            JsonObject cid = u.has("userCidStr") && u.get("userCidStr").isJsonObject()
                    ? u.getAsJsonObject("userCidStr") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                String k = e.getKey();
                if (k.endsWith("Id")) {
                    cid.add(k.equals("versionId") ? "version" : k.substring(0, k.length() - 2), e.getValue());
                } else {
                    u.add(k, e.getValue());
                    // a university profile (phase 99) picks its subject (major) and grade by name, with no ids
                    if ((k.equals("subject") || k.equals("grade")) && d.has("phase") && "99".equals(d.get("phase").getAsString())) {
                        cid.add(k, e.getValue());
                    }
                }
            }
            if (d.has("phase")) {
                cid.add("phase", d.get("phase"));
            }
            u.add("userCidStr", cid);
            K12Login.names(st, u);
            return info(u);
        });
        s.edu("POST", "api/account/verify", r -> {
            JsonObject u = r.user();
            if ("code".equals(r.param("mode"))) {
                JsonObject code = st.find("inviteCodes", "code", r.param("code"));
                if (code == null) {
                    throw new Fail(1803, "invite code not found");
                }
                if (code.has("usedBy")) {
                    throw new Fail(1801, "invite code used");
                }
                code.addProperty("usedBy", u.get("userId").getAsString());
                joinOrg(st, u, code.get("orgId").getAsString());
            } else if ("org".equals(r.param("mode"))) {
                JsonObject a = st.find("users", "username", r.param("userName"));
                if (a == null || !a.has("org_id") || !a.get("org_id").getAsString().equals(r.param("orgId"))) {
                    throw new Fail(Store.USER_NOT_EXIST, "user not found");
                }
                if (!a.get("password").getAsString().equals(Store.decryptPassword(r.param("password", "")))) {
                    throw new Fail(Store.PASSWORD_ERROR, "密码错误");
                }
                joinOrg(st, u, r.param("orgId"));
            } else {
                String bduss = r.header("User-Baidu");
                if (bduss == null || bduss.isEmpty()) {
                    throw new Fail(2, "no baidu session");
                }
                u.addProperty("bduss", bduss);
                u.addProperty("isBind", true);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("ok", true);
            return ok;
        });
        s.edu("GET", "api/org/search", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : orgs(st, r.param("query", ""))) {
                JsonObject o = e.getAsJsonObject();
                if (r.param("phase", "").isEmpty() || r.param("phase").equals(o.get("phase").getAsString())) {
                    JsonObject i = new JsonObject();
                    i.add("school", o.get("org_name"));
                    i.add("province", o.get("province"));
                    i.add("phase", o.get("phase"));
                    i.add("schoolId", o.get("id"));
                    i.add("org_type", o.get("org_type"));
                    list.add(i);
                }
            }
            return wrap(list);
        });
        s.edu("GET", "api/orglist", r -> models(orgs(st, r.param("query", ""))));
        s.edu("GET", "api/p/user/org/list", r -> {
            // product 2 is the university app: its cooperating schools are the universities
            JsonArray list = new JsonArray();
            for (JsonElement o : orgs(st, "")) {
                if ("99".equals(o.getAsJsonObject().get("phase").getAsString()) == "2".equals(r.header("product"))) {
                    list.add(o);
                }
            }
            return wrap(models(list));
        });
    }

    private static Object login(Store st, Req r) {
        String tag = r.param("orgTag", "");
        JsonObject u;
        if ("Baidu".equals(tag)) {
            String bduss = r.header("User-Baidu");
            if (bduss == null || bduss.isEmpty()) {
                throw new Fail(Store.USER_NOT_EXIST, "no baidu session");
            }
            u = st.find("users", "bduss", bduss);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("username", bduss);
                u.addProperty("displayname", bduss);
                u.addProperty("nick_name", bduss);
                u.addProperty("bduss", bduss);
                u.addProperty("passportType", "baidu");
                u.addProperty("isBind", true);
                u.addProperty("entryType", 1);
                u.addProperty("org_id", 0);
                u.addProperty("phase", "0");
                u.addProperty("role", 1);
                st.addUser(u);
            }
        } else {
            u = st.find("users", "username", r.param("userName"));
            String org = r.param("orgId", "Common");
            if (u == null || !u.has("password") || !"Common".equals(tag) && !tag.equals(Store.str(u, "orgTag"))
                    || !"Common".equals(org) && !org.equals(Store.str(u, "org_id"))
                    || r.param("loginRole") != null && !r.param("loginRole").equals(Store.str(u, "role"))) {
                throw new Fail(Store.USER_NOT_EXIST, "user not found");
            }
            if (!Store.str(u, "password").equals(Store.decryptPassword(r.param("password", "")))) {
                throw new Fail(Store.PASSWORD_ERROR, "wrong password");
            }
        }
        JsonObject out = session(st, st.issue(u.get("userId").getAsString()));
        out.add("role", u.get("role"));
        return out;
    }

    private static JsonObject session(Store st, Store.Session n) {
        JsonObject o = new JsonObject();
        o.addProperty("token", n.token);
        o.addProperty("refresh_token", n.refreshToken);
        o.addProperty("expires", n.expires);
        return o;
    }

    /** The user as api/account/info shows it. */
    public static JsonObject info(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("bduss");
        o.remove("favs");
        o.addProperty("isLogin", true);
        return o;
    }

    /** Makes u a member of org orgId (org_id, orgTag, school, orgClassification). */
    public static void joinOrg(Store st, JsonObject u, String orgId) {
        JsonObject org = st.find("orgs", "id", orgId);
        u.addProperty("org_id", Long.parseLong(orgId));
        u.add("orgTag", org.get("org_tag"));
        u.add("school", org.get("org_name"));
        u.add("orgClassification", org.get("classification"));
    }

    private static JsonArray orgs(Store st, String query) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("orgs")) {
            if (e.getAsJsonObject().get("org_name").getAsString().contains(query)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Orgs as the app's SchoolModel: id, org_name, org_tag. */
    private static JsonArray models(JsonArray orgs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orgs) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"id", "org_name", "org_tag"}) {
                m.add(k, e.getAsJsonObject().get(k));
            }
            out.add(m);
        }
        return out;
    }

    private static JsonObject wrap(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }
}
