// Stands in for the app's backend: the update check (the newest app version offered to each channel).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** api/app/version?channel=C: data is the version name data.json appVersions offers to C, or "" for none. */
class Update implements Area {
    @Override
    public void register(StubServer s) {
        s.edu("GET", "api/app/version", r -> {
            JsonObject versions = s.store.data.getAsJsonObject("appVersions");
            JsonElement v = versions == null ? null : versions.get(r.param("channel", ""));
            return v == null ? "" : v.getAsString();
        });
    }
}
