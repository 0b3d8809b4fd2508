// Stands in for the app's backend: the document reader's API (document info, page sources, offline packs) and the files they point to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's view of data.documents: a document with "pptUrls" is a PPT whose pages are those
 * images (served by Common); any other is a text document whose "text" paragraphs make its pages.
 */
public class Reader implements Area {

    @Override
    public void register(StubServer s) {
        s.reader("GET", "naapi/doc/info", r -> info(doc(r)));
        s.reader("GET", "browse/interface/nadownloadretype", r -> source(r, "retype/page"));
        s.reader("GET", "browse/interface/nadownloadxreader", r -> source(r, "xreader/page"));
        s.reader("GET", "browse/interface/nadownloadpack", r -> {
            JsonObject o = new JsonObject();
            o.add("pack", urls(r, "retype/pack?doc_id=" + Store.str(doc(r), "eid")));
            return o;
        });
        s.route("GET", "retype/page", r -> pages(r).toString());
        s.route("GET", "xreader/page", r -> {
            StringBuilder out = new StringBuilder();
            for (JsonElement p : pages(r)) {
                JsonObject page = xreaderPage(p.getAsJsonObject());
                out.append("wenku_").append(page.get("page")).append('(').append(page).append(')');
            }
            return out.toString();
        });
        s.route("GET", "retype/pack", r -> new StubServer.Raw("application/octet-stream", pack(pages(r, 1, Integer.MAX_VALUE))));
    }

    private static JsonObject doc(Req r) {
        JsonObject d = Common.document(r.server.store, r, r.param("doc_id"));
        if (d == null) {
            throw new Fail(404, "no such document");
        }
        return d;
    }

    private static boolean isPpt(JsonObject d) {
        return d.has("pptUrls");
    }

    /** The fields of the app's NewWenkuBook. */
    private static JsonObject info(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("doc_id", Store.str(d, "eid"));
        o.addProperty("title", Store.str(d, "title"));
        o.addProperty("ext_name", isPpt(d) ? "ppt" : "doc");
        o.addProperty("page", Store.str(d, "pageNum"));
        o.addProperty("has_xreader", isPpt(d) ? 0 : 1);
        o.addProperty("downloadable", 1);
        o.addProperty("view_count", Store.str(d, "viewCount"));
        o.addProperty("download_count", Store.str(d, "downloadCount"));
        o.addProperty("summary", Store.str(d, "content"));
        return o;
    }

    /** Pages pn (from 1) to pn + rn - 1: a PPT's images in "png", else one page-data address in "json". */
    private static JsonObject source(Req r, String pagePath) {
        JsonObject d = doc(r);
        int pn = r.intParam("pn", 1);
        int rn = r.intParam("rn", 1);
        JsonObject o = new JsonObject();
        if (isPpt(d)) {
            JsonArray images = d.getAsJsonArray("pptUrls");
            JsonArray png = new JsonArray();
            for (int i = pn - 1; i >= 0 && i < images.size() && i < pn - 1 + rn; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("pageIndex", i + 1);
                p.addProperty("pageLoadUrl", images.get(i).getAsString());
                png.add(p);
            }
            o.add("png", png);
        } else {
            o.add("json", urls(r, pagePath + "?doc_id=" + Store.str(d, "eid") + "&pn=" + pn + "&rn=" + rn));
        }
        return o;
    }

    private static JsonArray urls(Req r, String path) {
        JsonArray a = new JsonArray();
        a.add("http://" + r.header("Host") + "/" + path);
        return a;
    }

    private static JsonArray pages(Req r) {
        return pages(r, r.intParam("pn", 1), r.intParam("rn", 1));
    }

    /**
     * A text document's pages as the reader's page data, {"page": n, "t": "div", "c": [{"t": "p",
     * "c": paragraph}, ...], "style": [], "blockNum": paragraphs}; the paragraphs are shared out
     * over the document's pages in order.
     */
    private static JsonArray pages(Req r, int pn, int rn) {
        JsonObject d = doc(r);
        String[] paragraphs = Store.str(d, "text").split("\n");
        int count = Math.max(1, d.get("pageNum").getAsInt());
        int perPage = (paragraphs.length + count - 1) / count;
        JsonArray out = new JsonArray();
        for (int page = Math.max(pn, 1); page <= count && page < pn + (long) rn; page++) {
            JsonArray c = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(paragraphs.length, page * perPage); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("t", "p");
                p.addProperty("c", paragraphs[i]);
                c.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("page", page);
            o.addProperty("t", "div");
            o.add("c", c);
            o.add("style", new JsonArray());
            o.addProperty("blockNum", c.size());
            out.add(o);
        }
        return out;
    }

    /**
     * A page in its original layout, {"page": n, "pw": width, "ph": height, "body": [{"c": text,
     * "x", "y", "w", "h", "fs"}]}: each paragraph one line where it stands on the page.
     */
    private static JsonObject xreaderPage(JsonObject page) {
        JsonObject o = new JsonObject();
        o.add("page", page.get("page"));
        o.addProperty("pw", 360);
        o.addProperty("ph", 510);
        JsonArray body = new JsonArray();
        int y = 40;
        for (JsonElement p : page.getAsJsonArray("c")) {
            JsonObject t = new JsonObject();
            t.add("c", p.getAsJsonObject().get("c"));
            t.addProperty("x", 30);
            t.addProperty("y", y);
            t.addProperty("w", 300);
            t.addProperty("h", 20);
            t.addProperty("fs", 14);
            body.add(t);
            y += 28;
        }
        o.add("body", body);
        return o;
    }

    /**
     * The offline pack: a 4-byte little-endian header length, the header {"1.json": "0-99", ...}
     * (byte ranges, ends included, into the data that follows), then each page's data.
     */
    private static byte[] pack(JsonArray pages) throws Exception {
        JsonObject header = new JsonObject();
        List<byte[]> parts = new ArrayList<>();
        int at = 0;
        for (JsonElement p : pages) {
            byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
            header.addProperty(p.getAsJsonObject().get("page") + ".json", at + "-" + (at + b.length - 1));
            parts.add(b);
            at += b.length;
        }
        byte[] h = header.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) h.length, (byte) (h.length >> 8), (byte) (h.length >> 16), (byte) (h.length >> 24)});
        out.write(h);
        for (byte[] b : parts) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
