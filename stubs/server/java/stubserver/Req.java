// Stands in for the app's backend: one incoming request, with its parameters from the query, a JSON body or a form body.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final HttpExchange ex;
    public final String method;
    /** Path without the leading slash, e.g. "api/account/info". */
    public final String path;
    public final byte[] raw;
    /** The query's fields, and a JSON object body's or form body's fields, all as strings. */
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    /** query and form together. */
    public final Map<String, String> params = new LinkedHashMap<>();

    Req(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        raw = readAll(ex.getRequestBody());
        decodeForm(ex.getRequestURI().getRawQuery(), query);
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = header("Content-Type");
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                form.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            decodeForm(text, form);
        }
        params.putAll(query);
        params.putAll(form);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, "" + def));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user of the User-Token header, or null. */
    public JsonObject userOrNull() {
        return server.store.userOfToken(header("User-Token"));
    }

    /** The signed-in user; a missing, unknown or expired token fails with Store.NOT_LOGIN. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw new Fail(Store.NOT_LOGIN, "not logged in");
        }
        return u;
    }

    private static void decodeForm(String raw, Map<String, String> to) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            to.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
