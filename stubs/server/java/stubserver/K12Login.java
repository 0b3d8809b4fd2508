// Stands in for the app's backend: K12 teacher onboarding (textbook lists, captcha, phone and identity verification, lesson sync).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Seed data: data.k12 (phases, subjects, versions, grades; stypes, the resource types of a lesson),
 * data.imports (teachers a school imported: {username or phone, name, orgId}). A captcha or SMS
 * code the server "sends" is kept in data.k12Captchas (by User-Token) and data.k12SmsCodes (by
 * phone), and printed to stderr as "[k12] ... code <code>".
 */
public class K12Login implements Area {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer s) {
        Store st = s.store;
        s.edu("GET", "api/v2/k12/version", r -> {
            JsonObject u = r.userOrNull();
            String phase = r.param("phase", u == null ? "" : str(u, "phase"));
            JsonObject out = new JsonObject();
            out.add("phase", k12(st, "phases", null, null));
            out.add("subject", k12(st, "subjects", phase, null));
            // sel: the selection, each id kept when its list has it, else the list's first; url its textbook
            String subject = pick(out.getAsJsonArray("subject"), r.param("subject", ""));
            out.add("version", k12(st, "versions", phase, r.param("subject") == null ? "-" : subject));
            out.add("grade", k12(st, "grades", phase, null));
            JsonObject sel = new JsonObject();
            sel.addProperty("phase", phase);
            sel.addProperty("subject", subject);
            sel.addProperty("version", pick(out.getAsJsonArray("version"), r.param("version", "")));
            sel.addProperty("grade", pick(out.getAsJsonArray("grade"), r.param("grade", "")));
            out.add("sel", sel);
            out.addProperty("url", phase + "_" + subject + "_" + str(sel, "grade") + "_" + str(sel, "version"));
            return out;
        });
        s.edu("GET", "api/passport/vcode", r -> {
            String code = code("ABCDEFGHJKMNPQRSTUVWXYZ23456789", 4);
            codes(st, "k12Captchas").addProperty(String.valueOf(r.header("User-Token")), code);
            System.err.println("[k12] captcha code " + code);
            JsonObject o = new JsonObject();
            o.addProperty("vcode", "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"120\" height=\"48\">"
                    + "<rect width=\"120\" height=\"48\" fill=\"#e0f2f1\"/>"
                    + "<text x=\"16\" y=\"34\" font-size=\"28\" fill=\"#004d40\">" + code + "</text></svg>");
            return o;
        });
        s.edu("POST", "api/passport/vcode", r -> {
            JsonElement code = codes(st, "k12Captchas").remove(String.valueOf(r.header("User-Token")));
            if (code == null || !code.getAsString().equalsIgnoreCase(r.param("code", ""))) {
                throw new Fail(2406, "验证码错误");
            }
            return "";
        });
        s.edu("GET", "api/n/service/phoneverify/getphoneimportverifyinfo", r -> {
            JsonObject imp = importOf(st, r.user(), null);
            JsonObject info = new JsonObject();
            info.add("org_name", st.find("orgs", "id", imp.get("orgId").getAsString()).get("org_name"));
            info.add("name", imp.get("name"));
            info.add("phone", imp.get("phone"));
            JsonObject out = new JsonObject();
            out.add("import_verify_info", info);
            return out;
        });
        s.edu("GET", "api/n/service/phoneverify/verify", r -> {
            JsonObject u = r.user();
            Accounts.joinOrg(st, u, importOf(st, u, null).get("orgId").getAsString());
            return "";
        });
        s.edu("GET", "api/n/service/phoneverify/senddynamicpsw", r -> {
            r.user();
            String phone = r.param("phone", "");
            if (st.find("imports", "phone", phone) == null) {
                throw new Fail(2402, "该手机号没有导入记录");
            }
            String code = code("0123456789", 6);
            codes(st, "k12SmsCodes").addProperty(phone, code);
            System.err.println("[k12] sms to " + phone + " code " + code);
            return "";
        });
        s.edu("GET", "api/account/verifyphone", r -> {
            JsonObject u = r.user();
            String phone = r.param("phone", "");
            JsonElement code = codes(st, "k12SmsCodes").get(phone);
            if (code == null || !code.getAsString().equals(r.param("dynamic_psw"))) {
                throw new Fail(2405, "短信验证码错误");
            }
            JsonObject imp = importOf(st, u, phone);
            codes(st, "k12SmsCodes").remove(phone);
            u.addProperty("phone", phone);
            Accounts.joinOrg(st, u, imp.get("orgId").getAsString());
            return "";
        });
        s.edu("GET", "api/n/course/list/syncuserinfo", r -> {
            JsonObject lesson = new JsonObject();
            for (String k : new String[]{"q", "unite", "lesson"}) {
                lesson.addProperty(k, r.param(k));
            }
            r.user().add("targetLesson", lesson);
            return new JsonObject();
        });
        s.edu("GET", "api/n/course/list/checkinfo2", r -> {
            r.user();
            JsonObject out = new JsonObject();
            out.add("stype_list", st.data.getAsJsonObject("k12").get("stypes"));
            return out;
        });
    }

    /** Fills userCidStr with the names of the user's K12 phase, subject, version and grade ids. */
    static void names(Store st, JsonObject u) {
        String phase = str(u, "phase");
        JsonObject cid = new JsonObject();
        cid.addProperty("phase", name(k12(st, "phases", null, null), phase));
        if (cid.get("phase").getAsString().isEmpty()) {
            return;
        }
        cid.addProperty("subject", name(k12(st, "subjects", phase, null), str(u, "subject")));
        cid.addProperty("version", name(k12(st, "versions", phase, str(u, "subject")), str(u, "ver")));
        cid.addProperty("grade", name(k12(st, "grades", phase, null), str(u, "grade")));
        u.add("userCidStr", cid);
    }

    /** The entries of data.k12[list] of this phase (and subject), as {id, value}; null matches all. */
    private static JsonArray k12(Store st, String list, String phase, String subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.data.getAsJsonObject("k12").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if ((phase == null || phase.equals(str(o, "phase"))) && (subject == null || subject.equals(str(o, "subject")))) {
                JsonObject kv = new JsonObject();
                kv.add("id", o.get("id"));
                kv.add("value", o.get("value"));
                out.add(kv);
            }
        }
        return out;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String pick(JsonArray list, String id) {
        return list.size() == 0 || !name(list, id).isEmpty() ? id : list.get(0).getAsJsonObject().get("id").getAsString();
    }

    private static String name(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return "";
    }

    /** The school's import record of this user (by username) or of the phone; fails when there is none. */
    private static JsonObject importOf(Store st, JsonObject u, String phone) {
        JsonObject imp = phone != null ? st.find("imports", "phone", phone)
                : st.find("imports", "username", str(u, "username"));
        if (imp == null) {
            throw new Fail(Store.USER_NOT_EXIST, "没有找到导入记录");
        }
        return imp;
    }

    private static JsonObject codes(Store st, String name) {
        if (!st.data.has(name)) {
            st.data.add(name, new JsonObject());
        }
        return st.data.getAsJsonObject(name);
    }

    private String code(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
