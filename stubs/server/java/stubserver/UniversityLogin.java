// Stands in for the app's backend: the university sign-in's own endpoints (major catalog, educational-account certificate).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Seeded from university_login.json: its users join data.users; edusAccounts are the schools' educational accounts. */
public class UniversityLogin implements Area {

    @Override
    public void register(StubServer s) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(new File(s.store.dir, "university_login.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.store.list("users").addAll(seed.getAsJsonArray("users"));
        s.edu("GET", "api/v2/college/catalog", r -> seed.get("catalog"));
        // The bind page hands the app the school account's id (origin_uid) once that account signed in there.
        s.edu("POST", "api/n/edus/user/certificate", r -> {
            JsonObject u = r.user();
            for (JsonElement e : seed.getAsJsonArray("edusAccounts")) {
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
