// Stands in for the app's backend: the university sign-in's own endpoints (major catalog, educational-account certificate).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads data.colleges: catalog (subjects, their colleges and majors) and edusAccounts (the schools' educational accounts). */
public class UniversityLogin implements Area {

    @Override
    public void register(StubServer s) {
        JsonObject colleges = s.store.data.getAsJsonObject("colleges");
        s.edu("GET", "api/v2/college/catalog", r -> colleges.get("catalog"));
        // The bind page hands the app the school account's id (origin_uid) once that account signed in there.
        s.edu("POST", "api/n/edus/user/certificate", r -> {
            JsonObject u = r.user();
            for (JsonElement e : colleges.getAsJsonArray("edusAccounts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("origin_id").getAsString().equals(r.param("origin_uid"))
                        && a.get("user_choose_org_id").getAsString().equals(r.param("org_id"))) {
                    u.add("edusInfo", a.deepCopy());
                    JsonObject out = new JsonObject();
                    out.addProperty("result", true);
                    return out;
                }
            }
            throw new Fail(1901, "certificate failed");
        });
    }
}
