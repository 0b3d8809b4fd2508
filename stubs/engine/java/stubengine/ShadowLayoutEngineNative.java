// Stands in for the native layout engine WKGDI (libWKGDI.so) behind LayoutEngineNative: a Robolectric
// shadow of its native methods, registered in robolectric.properties. It lays the document's own text
// out into lines and pages, measuring glyphs through LayoutEngineNative.onGetFontWidth, hands page
// boundaries (SDF) and page layouts (LDF) back through the same LayoutEngineNative callbacks the
// native engine calls, and draws each line through onDrawNTextInRect / onDrawXReaderTextInRect.
// Selection, notes, retrieval and the other native features do nothing.
package stubengine;

import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKGContext;
import com.baidu.bdlayout.layout.entity.WKLayoutCoreSwap;
import com.baidu.bdlayout.layout.entity.WKPosition;
import com.baidu.bdlayout.layout.jni.LayoutEngineNative;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The arguments are taken as the Java call sites pass them (LayoutEngineInterface), not by the
 * declared parameter names. Units are dp; a page line is {x, y, w, h, fs, c (text), f, p, s, e}
 * with f/p/s/e its file, paragraph and first/last character.
 */
@Implements(LayoutEngineNative.class)
public class ShadowLayoutEngineNative {

    private static final Map<Integer, Engine> ENGINES = new HashMap<Integer, Engine>();
    private static int sNextHandle = 1;

    /** One engine: paging (type 1), layout (type 2), page drawing (type 3) or XReader pages (5). */
    static class Engine {
        int handle;
        int width = 320;
        int height = 480;
        int pageCount;
        boolean partial;
        String family = "FZLTH";
        float fontSize = 16;
        float lineSpacing = 0.5f;
        float paragraphSpacing = 0.8f;
        int textColor = -1;
        /** Pages waiting to be handed out as SDF or LDF. */
        final List<JSONObject> pending = new ArrayList<JSONObject>();
        /** Pages handed out as SDF since the last re-init: SDF page numbers run on from them. */
        int paged;
        final TreeMap<Integer, JSONObject> pages = new TreeMap<Integer, JSONObject>();
        final Map<Character, Float> widths = new HashMap<Character, Float>();
    }

    private static synchronized Engine engine(int handle) {
        return ENGINES.get(handle);
    }

    private static synchronized int add(Engine e) {
        e.handle = sNextHandle++;
        ENGINES.put(e.handle, e);
        return e.handle;
    }

    @Implementation
    public static void initNative() {
    }

    @Implementation
    public static int createLayoutEngine(int fileType, boolean isPartial, int width, int height, int pageInLdf,
            int prePageNum, boolean partialPaging, String fontJson, String titleJson, String inscribedJson,
            String hyphenPath, int coreEngineType, int processType) {
        Engine e = new Engine();
        e.width = width;
        e.height = height;
        e.pageCount = pageInLdf;
        e.partial = partialPaging;
        return add(e);
    }

    @Implementation
    public static int createXReaderEngine(int pageInLdf, int prePageNum) {
        return add(new Engine());
    }

    @Implementation
    public static int createRetrievalEngine(int fileType) {
        return add(new Engine());
    }

    @Implementation
    public static void freeLayoutEngine(int handle) {
        synchronized (ShadowLayoutEngineNative.class) {
            ENGINES.remove(handle);
        }
    }

    /** Font family, then font size, line, paragraph and letter spacing as percent, then the text colour. */
    @Implementation
    public static void engineSetThemeStyle(int handle, String family, int fontSizePercent, int lineSpacingPercent,
            int paragraphSpacingPercent, int kerningPercent, int textColor) {
        Engine e = engine(handle);
        if (e != null) {
            e.family = family;
            e.fontSize = e.fontSize * fontSizePercent / 100f;
            e.lineSpacing = lineSpacingPercent / 100f;
            e.paragraphSpacing = paragraphSpacingPercent / 100f;
            e.textColor = textColor;
        }
    }

    /** The general style gives the base font size: {"p": {"font-size": 16}}. */
    @Implementation
    public static void engineSetGeneralStyle(int handle, String generalStyle) {
        Engine e = engine(handle);
        if (e == null) {
            return;
        }
        try {
            e.fontSize = (float) new JSONObject(generalStyle).getJSONObject("p").optDouble("font-size", e.fontSize);
        } catch (JSONException ignored) {
            // no usable general style: the default size stays
        }
    }

    @Implementation
    public static void engineReInit(int handle) {
        Engine e = engine(handle);
        if (e != null) {
            synchronized (e) {
                e.pending.clear();
                e.pages.clear();
                e.paged = 0;
            }
        }
    }

    @Implementation
    public static void engineReInitXReader(int handle) {
        engineReInit(handle);
    }

    // ------------------------------------------------------------------ paging (SDF)

    @Implementation
    public static void engineStartPagingWithFileIndex(int handle, String text, int fileIndex, int fileType,
            boolean probation, int endFileIndex, int endParaIndex) {
        Engine e = engine(handle);
        if (e == null) {
            return;
        }
        synchronized (e) {
            e.pending.addAll(layoutFile(e, fileIndex, text));
            // Partial paging hands each file's pages out at once; full paging in chunks of pageCount.
            while (!e.pending.isEmpty() && (e.partial || e.pending.size() >= e.pageCount)) {
                emitSdf(e, false);
            }
        }
    }

    @Implementation
    public static void engineFinishAllFilesLayouting(int handle) {
        Engine e = engine(handle);
        if (e != null) {
            synchronized (e) {
                if (!e.pending.isEmpty()) {
                    emitSdf(e, true);
                }
            }
        }
    }

    private static void emitSdf(Engine e, boolean last) {
        int n = Math.min(e.pending.size(), e.pageCount > 0 ? e.pageCount : e.pending.size());
        JSONArray out = new JSONArray();
        JSONObject first = e.pending.get(0);
        JSONObject end = e.pending.get(n - 1);
        for (int i = 0; i < n; i++) {
            JSONObject p = e.pending.remove(0);
            JSONObject s = new JSONObject();
            put(s, "pagenum", e.paged + i);
            put(s, "bf", p.optInt("f"));
            put(s, "bp", p.optInt("p"));
            put(s, "bw", p.optInt("s"));
            put(s, "bc", p.optInt("s"));
            put(s, "ef", p.optInt("ef"));
            put(s, "ep", p.optInt("ep"));
            put(s, "ew", p.optInt("e"));
            put(s, "ec", p.optInt("e"));
            out.put(s);
        }
        e.paged += n;
        JSONObject sdf = new JSONObject();
        put(sdf, "pages", out);
        LayoutEngineNative.onGeneratedSDFFile(e.handle, first.optInt("f"), first.optInt("p"), first.optInt("s"),
                first.optInt("s"), n, sdf.toString(), last && e.pending.isEmpty(), end.optInt("ef"), end.optInt("ep"),
                end.optInt("e"), end.optInt("e"));
    }

    // ------------------------------------------------------------------ layout (LDF)

    /**
     * Lays the file out from the page that starts at the given paragraph and character; the pages
     * join those of earlier calls until a window of pageCount pages is full. A file that ends first
     * asks for the next one (10141).
     */
    @Implementation
    public static void engineStartLayoutingWithBookmark(int handle, String text, int fileIndex, int paraIndex,
            int wordIndex, int charIndex, int fileType, boolean probation, int endFileIndex, int endParaIndex) {
        Engine e = engine(handle);
        if (e == null) {
            return;
        }
        boolean needNext;
        synchronized (e) {
            for (JSONObject page : layoutFile(e, fileIndex, text)) {
                if (!e.pending.isEmpty()
                        || compare(0, page.optInt("ep"), page.optInt("e"), 0, paraIndex, charIndex) >= 0) {
                    e.pending.add(page);
                }
            }
            needNext = e.pending.size() < e.pageCount;
            if (!needNext) {
                emitLdf(e);
            }
        }
        if (needNext) {
            LayoutEngineNative.onNeedOtherBookFile(handle, 0);
        }
    }

    @Implementation
    public static void engineForceLdfOutput(int handle) {
        Engine e = engine(handle);
        if (e != null) {
            synchronized (e) {
                if (!e.pending.isEmpty()) {
                    emitLdf(e);
                }
            }
        }
    }

    private static void emitLdf(Engine e) {
        int n = Math.min(e.pending.size(), e.pageCount);
        JSONArray out = new JSONArray();
        for (int i = 0; i < n; i++) {
            out.put(e.pending.get(i));
        }
        JSONObject first = e.pending.get(0);
        JSONObject end = e.pending.get(n - 1);
        e.pending.clear();
        LayoutEngineNative.onGeneratedLDFFile(e.handle, first.optInt("f"), first.optInt("p"), first.optInt("s"), n,
                out.toString(), true, end.optInt("ef"), end.optInt("ep"), end.optInt("e"));
    }

    // ------------------------------------------------------------------ page drawing

    /** Keeps the window's pages under their screen indexes, from ldfIndex on. */
    @Implementation
    public static WKLayoutCoreSwap engineReadLDFCacheFile(int handle, String ldfText, int ldfIndex) {
        Engine e = engine(handle);
        if (e == null) {
            return null;
        }
        try {
            JSONArray pages = new JSONArray(ldfText);
            synchronized (e) {
                e.pages.clear();
                for (int i = 0; i < pages.length(); i++) {
                    e.pages.put(ldfIndex + i, pages.getJSONObject(i));
                }
            }
            return LayoutEngineNative.onCreateWKLayoutCoreSwap(ldfIndex, ldfIndex + pages.length() - 1);
        } catch (JSONException ex) {
            return null;
        }
    }

    private static JSONObject page(int handle, int screenIndex) {
        Engine e = engine(handle);
        if (e == null) {
            return null;
        }
        synchronized (e) {
            return e.pages.get(screenIndex);
        }
    }

    @Implementation
    public static boolean engineScreenInLDFSwap(int handle, int screenIndex) {
        return page(handle, screenIndex) != null;
    }

    @Implementation
    public static boolean engineScreenInXReaderLDFSwap(int handle, int screenIndex) {
        return page(handle, screenIndex) != null;
    }

    @Implementation
    public static boolean engineStartTextRendering(int handle, int screenIndex, WKGContext context, int width,
            int height) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return false;
        }
        JSONArray lines = page.optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            int fs = l.optInt("fs");
            LayoutEngineNative.onDrawNTextInRect(context, l.optInt("x"), l.optInt("y"), l.optInt("w"), l.optInt("h"), 0,
                    fs, LayoutEngineNative.LANGTYPE_CHI, l.optString("c"), page.optString("family"), fs, false, false,
                    false, page.optInt("color", -1));
        }
        return true;
    }

    @Implementation
    public static boolean engineStartRendering(int handle, int screenIndex, WKGContext context, int width, int height) {
        return engineStartTextRendering(handle, screenIndex, context, width, height);
    }

    @Implementation
    public static boolean engineStartOtherRendering(int handle, int screenIndex, WKGContext context, int dx, int dy) {
        return page(handle, screenIndex) != null;
    }

    @Implementation
    public static boolean engineStartTextTrigger(int handle, int screenIndex) {
        return page(handle, screenIndex) != null;
    }

    /** Each line as "ph<i>": {"y", "h"}, as LayoutManager reads a page's height from them. */
    @Implementation
    public static String engineGetPageLDF(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return null;
        }
        JSONObject out = new JSONObject();
        JSONArray lines = page.optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            put(out, "ph" + i, lines.optJSONObject(i));
        }
        return out.toString();
    }

    @Implementation
    public static int engineGetLdfPageHeight(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? 0 : page.optInt("h");
    }

    @Implementation
    public static int engineGetPageLineCount(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? 0 : page.optJSONArray("lines").length();
    }

    @Implementation
    public static int engineGetPageFileIndex(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? 0 : page.optInt("f");
    }

    @Implementation
    public static int engineGetPageEndFileIndex(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? 0 : page.optInt("ef");
    }

    @Implementation
    public static WKPosition engineGetPositionWithPageIndex(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? null
                : LayoutEngineNative.onCreateWKPosition(page.optInt("f"), page.optInt("p"), page.optInt("s"));
    }

    @Implementation
    public static WKPosition engineGetEndPositionWithPageIndex(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        return page == null ? null
                : LayoutEngineNative.onCreateWKPosition(page.optInt("ef"), page.optInt("ep"), page.optInt("e"));
    }

    @Implementation
    public static WKBookmark engineGetBookmarkWithPageIndex(int handle, String bookUri, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return null;
        }
        JSONArray lines = page.optJSONArray("lines");
        String content = lines.length() > 0 ? lines.optJSONObject(0).optString("c") : "";
        return LayoutEngineNative.onCreateWKBookmark(bookUri, page.optInt("f"), page.optInt("p"), page.optInt("s"),
                content);
    }

    @Implementation
    public static int engineGetPageIndexWithPosition(int handle, int fileIndex, int paraIndex, int wordIndex) {
        Engine e = engine(handle);
        if (e == null) {
            return -1;
        }
        synchronized (e) {
            for (Map.Entry<Integer, JSONObject> p : e.pages.entrySet()) {
                JSONObject page = p.getValue();
                if (compare(fileIndex, paraIndex, wordIndex, page.optInt("ef"), page.optInt("ep"), page.optInt("e")) <= 0
                        && compare(fileIndex, paraIndex, wordIndex, page.optInt("f"), page.optInt("p"), page.optInt("s")) >= 0) {
                    return p.getKey();
                }
            }
        }
        return -1;
    }

    @Implementation
    public static String engineGetPageContent(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        JSONArray lines = page.optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            sb.append(lines.optJSONObject(i).optString("c"));
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ XReader (original layout)

    /**
     * An XReader page as the page data gives it: {"page": n, "pw": width, "ph": height, "body":
     * [{"c": text, "x", "y", "w", "h", "fs"}]}, kept under its page index.
     */
    @Implementation
    public static WKLayoutCoreSwap engineReadXReaderCacheFile(int handle, String json, int pageIndex, int pageType) {
        Engine e = engine(handle);
        if (e == null) {
            return null;
        }
        try {
            JSONObject page = new JSONObject(json);
            synchronized (e) {
                e.pages.put(pageIndex, page);
                return LayoutEngineNative.onCreateWKLayoutCoreSwap(e.pages.firstKey(), e.pages.lastKey());
            }
        } catch (JSONException ex) {
            return null;
        }
    }

    @Implementation
    public static boolean engineStartXReaderTextRendering(int handle, int screenIndex, WKGContext context) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return false;
        }
        JSONArray body = page.optJSONArray("body");
        for (int i = 0; body != null && i < body.length(); i++) {
            JSONObject t = body.optJSONObject(i);
            int m = LayoutEngineNative.MAGNIFICATION;
            LayoutEngineNative.onDrawXReaderTextInRect(context, (int) (t.optDouble("x") * m), (int) (t.optDouble("y") * m),
                    (int) (t.optDouble("w") * m), (int) (t.optDouble("h") * m), 0, (int) (t.optDouble("fs") * m),
                    LayoutEngineNative.LANGTYPE_CHI, t.optString("c"), "FZLTH", (int) (t.optDouble("fs") * m), false,
                    false, false, -1);
        }
        return true;
    }

    @Implementation
    public static boolean engineStartXReaderRendering(int handle, int screenIndex, WKGContext context) {
        return engineStartXReaderTextRendering(handle, screenIndex, context);
    }

    @Implementation
    public static boolean engineStartXReaderOtherRendering(int handle, int screenIndex, WKGContext context) {
        return page(handle, screenIndex) != null;
    }

    @Implementation
    public static boolean engineStartXReaderTextTrigger(int handle, int screenIndex) {
        return page(handle, screenIndex) != null;
    }

    /** Page width and height, the text's offset, and the text area's width and height, all times 100. */
    @Implementation
    public static int[] engineGetXReaderPageRectInfo(int handle, int screenIndex) {
        JSONObject page = page(handle, screenIndex);
        if (page == null) {
            return null;
        }
        int w = (int) (page.optDouble("pw") * LayoutEngineNative.MAGNIFICATION);
        int h = (int) (page.optDouble("ph") * LayoutEngineNative.MAGNIFICATION);
        return new int[] {w, h, 0, 0, w, h};
    }

    @Implementation
    public static WKBookmark engineGetXReaderBookmarkWithPageIndex(int handle, String bookUri, int screenIndex,
            int contentLength) {
        JSONObject page = page(handle, screenIndex);
        JSONArray body = page == null ? null : page.optJSONArray("body");
        String content = body != null && body.length() > 0 ? body.optJSONObject(0).optString("c") : "";
        return LayoutEngineNative.onCreateWKBookmark(bookUri, screenIndex, 0, 0, content);
    }

    @Implementation
    public static String[] engineGetXReaderPageFontList(int handle) {
        return new String[0];
    }

    // ------------------------------------------------------------------ text layout

    /**
     * The file's paragraphs broken into lines of the engine's width and stacked into pages of its
     * height. Each page: {f, p, s, ef, ep, e, h, family, color, lines}.
     */
    static List<JSONObject> layoutFile(Engine e, int fileIndex, String text) {
        List<String> paragraphs = new ArrayList<String>();
        try {
            collect(new JSONObject(text), paragraphs);
        } catch (JSONException ex) {
            paragraphs.add(text);
        }
        List<JSONObject> pages = new ArrayList<JSONObject>();
        float lineHeight = e.fontSize * (1 + e.lineSpacing);
        float y = 0;
        JSONObject page = null;
        for (int p = 0; p < paragraphs.size(); p++) {
            String para = paragraphs.get(p);
            int start = 0;
            do {
                int end = start;
                float w = 0;
                while (end < para.length()) {
                    float cw = width(e, para.charAt(end));
                    if (w + cw > e.width && end > start) {
                        break;
                    }
                    w += cw;
                    end++;
                }
                if (page == null || y + lineHeight > e.height) {
                    page = newPage(e, fileIndex, p, start);
                    pages.add(page);
                    y = 0;
                }
                JSONObject line = new JSONObject();
                put(line, "x", 0);
                put(line, "y", (int) y);
                put(line, "w", (int) w);
                put(line, "h", (int) lineHeight);
                put(line, "fs", (int) e.fontSize);
                put(line, "c", para.substring(start, end));
                put(line, "f", fileIndex);
                put(line, "p", p);
                put(line, "s", start);
                page.optJSONArray("lines").put(line);
                put(page, "ep", p);
                put(page, "e", Math.max(start, end - 1));
                put(page, "h", (int) (y + lineHeight));
                y += lineHeight;
                start = end;
            } while (start < para.length());
            y += e.fontSize * e.paragraphSpacing;
        }
        if (pages.isEmpty()) {
            pages.add(newPage(e, fileIndex, 0, 0));
        }
        return pages;
    }

    private static JSONObject newPage(Engine e, int fileIndex, int para, int start) {
        JSONObject page = new JSONObject();
        put(page, "f", fileIndex);
        put(page, "p", para);
        put(page, "s", start);
        put(page, "ef", fileIndex);
        put(page, "ep", para);
        put(page, "e", start);
        put(page, "h", (int) e.fontSize);
        put(page, "family", e.family);
        put(page, "color", e.textColor);
        put(page, "lines", new JSONArray());
        return page;
    }

    /** A page's blocks: "p" and heading nodes are paragraphs, their text the strings below them. */
    private static void collect(JSONObject node, List<String> paragraphs) {
        String type = node.optString("t");
        if (type.equals("p") || type.matches("h[1-6]")) {
            StringBuilder sb = new StringBuilder();
            text(node.opt("c"), sb);
            paragraphs.add(sb.toString());
            return;
        }
        JSONArray children = node.optJSONArray("c");
        for (int i = 0; children != null && i < children.length(); i++) {
            if (children.optJSONObject(i) != null) {
                collect(children.optJSONObject(i), paragraphs);
            } else {
                paragraphs.add(children.optString(i));
            }
        }
    }

    private static void text(Object c, StringBuilder sb) {
        if (c instanceof String) {
            sb.append(c);
        } else if (c instanceof JSONObject) {
            text(((JSONObject) c).opt("c"), sb);
        } else if (c instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) c).length(); i++) {
                text(((JSONArray) c).opt(i), sb);
            }
        }
    }

    /** A character's advance at the engine's font size, from the width the app measures at size 30 (x100). */
    private static float width(Engine e, char c) {
        Float w = e.widths.get(c);
        if (w == null) {
            w = LayoutEngineNative.onGetFontWidth(e.handle, e.family, String.valueOf(c), false, false) / 3000f
                    * e.fontSize;
            e.widths.put(c, w);
        }
        return w;
    }

    private static int compare(int f1, int p1, int w1, int f2, int p2, int w2) {
        return f1 != f2 ? f1 - f2 : p1 != p2 ? p1 - p2 : w1 - w2;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null
        }
    }
}
