// Stands in for the app's backend: its in-memory state (seeded from data.json), sessions, signature and password keys.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's state. {@link #data} is data.json as loaded (areas read and change their own
 * parts of it); users are data.users, with the reply fields of api/account/info plus the
 * private "password", "bduss" and "role".
 */
public class Store {
    /** The app's shared keys for api_sign and for AES passwords (SignatureHelper, Crytor). */
    static final String SIGN_KEY = "eduai-api-sign";
    static final String AES_KEY = "eduai-aes-key-16";

    /** Error codes. */
    public static final int NOT_LOGIN = 1001;
    public static final int SIGN_ERROR = 1002;
    public static final int USER_NOT_EXIST = 8;
    public static final int PASSWORD_ERROR = 1506;

    public final File dir;
    public final JsonObject data;
    /** Seconds a token lives (data.tokenTtl); a refresh token lives ten times as long. */
    public long ttl;
    /** uba.gif events as they arrived, each its query parameters. */
    public final List<Map<String, String>> traces = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static class Session {
        public final String userId;
        public final String token;
        public final String refreshToken;
        public final long expires;
        public final long refreshExpires;

        Session(String userId, String token, String refreshToken, long expires, long refreshExpires) {
            this.userId = userId;
            this.token = token;
            this.refreshToken = refreshToken;
            this.expires = expires;
            this.refreshExpires = refreshExpires;
        }
    }

    Store(String dataDir) throws IOException {
        dir = new File(dataDir);
        byte[] json = Files.readAllBytes(new File(System.getProperty("eduai.server.data", new File(dir, "data.json").getPath())).toPath());
        data = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        ttl = data.get("tokenTtl").getAsLong();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of data[listName] whose field equals value, or null. */
    public JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** o's field as a string, "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public synchronized JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    /** A new user with the next free id, added to data.users. */
    public synchronized JsonObject addUser(JsonObject u) {
        int max = 0;
        for (JsonElement e : list("users")) {
            max = Math.max(max, e.getAsJsonObject().get("userId").getAsInt());
        }
        u.addProperty("userId", String.valueOf(max + 1));
        list("users").add(u);
        return u;
    }

    public JsonObject userOfToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || s.expires < now() ? null : user(s.userId);
    }

    public Session issue(String userId) {
        long now = now();
        Session s = new Session(userId, randomHex(), randomHex(), now + ttl, now + ttl * 10);
        sessions.put(s.token, s);
        return s;
    }

    /** The new session for a token and its refresh token, or null when they don't match or the refresh token expired; the old token lives out its time. */
    public Session refresh(String token, String refreshToken) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || !s.refreshToken.equals(refreshToken) || s.refreshExpires < now()) {
            return null;
        }
        return issue(s.userId);
    }

    /** A request that carries api_sign in its query or its body must carry the right one. */
    void checkSign(Req r) {
        for (Map<String, String> p : java.util.Arrays.asList(r.query, r.form)) {
            String sign = p.get("api_sign");
            if (sign != null && !sign.equals(sign(p))) {
                throw new Fail(SIGN_ERROR, "api_sign mismatch");
            }
        }
    }

    /** MD5 hex of the params but api_sign, sorted by key as k1=v1&k2=v2..., followed by the key. */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"api_sign".equals(e.getKey())) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                        .append(e.getValue() == null ? "" : e.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((sb + SIGN_KEY).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text of a password the app sent AES encrypted, or null when it isn't. */
    static String decryptPassword(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
