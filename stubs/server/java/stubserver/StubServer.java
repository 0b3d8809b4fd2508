// Stands in for the app's backend (its hosts can't be had): a small HTTP server on a free loopback port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()}, point the app at {@link #url()} through the system property
 * eduai.server, stop with {@link #stop()}. Each area registers its endpoints in register().
 */
public class StubServer {
    /** Every business area; a new area is one more line here. */
    static final Area[] AREAS = {
        new Accounts(),
        new Common(),
        new K12Login(),
        new UniversityLogin(),
        new Classroom(),
        new ClassroomTask(),
        new UniversityHome(),
        new K12Home(),
        new UniversityTimetable(),
        new Reader(),
    };

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply sent as is (an image, a page of text). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    public boolean verbose;

    public StubServer(String dataDir) throws IOException {
        store = new Store(dataDir);
        for (Area a : AREAS) {
            a.register(this);
        }
    }

    /** Starts a server on the files in stubs/server (data.json there, or the data file in eduai.server.data) and returns it. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer("stubs/server");
        s.listen(0);
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer("stubs/server");
        s.verbose = true;
        s.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** "http://127.0.0.1:PORT", the value for the eduai.server system property. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An endpoint of the edu API: the result goes out as {error: 0, errmsg, data}. */
    public void edu(String method, String path, Handler h) {
        route(method, path, r -> {
            store.checkSign(r);
            JsonObject o = new JsonObject();
            o.addProperty("error", 0);
            o.addProperty("errmsg", "");
            o.add("data", GSON.toJsonTree(h.handle(r)));
            return o;
        });
    }

    /** An endpoint of the reader's API: the result goes out as {status: {code: 0, msg}, data}. */
    public void reader(String method, String path, Handler h) {
        route(method, path, r -> {
            JsonObject o = new JsonObject();
            try {
                o.add("status", status(0, ""));
                o.add("data", GSON.toJsonTree(h.handle(r)));
            } catch (Fail f) {
                o.add("status", status(f.code, f.getMessage()));
            }
            return o;
        });
    }

    /** An endpoint whose result goes out as it is: a Raw, a String, or an object as JSON. */
    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path.replaceFirst("^/+", ""), h);
    }

    /** The handler registered so far for method and path, or null. */
    Handler handler(String method, String path) {
        return routes.get(method + " " + path);
    }

    private static JsonObject status(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = new Req(this, ex);
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) {
                code = 404;
                out = "no such endpoint: " + r.method + " " + r.path;
            } else {
                out = h.handle(r);
            }
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("error", f.code);
            o.addProperty("errmsg", f.getMessage());
            out = o;
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e);
            e.printStackTrace();
        }
        if (verbose) {
            JsonObject o = out instanceof JsonObject ? (JsonObject) out : null;
            System.err.println("server: " + ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (o != null && o.has("error") ? " error " + o.get("error") : ""));
        }
        byte[] bytes;
        String type;
        if (out instanceof Raw) {
            bytes = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
