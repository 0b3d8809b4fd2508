/*
 * Holds one font's glyph metrics (name, size, and bold and italic flags as strings, the line
 * height, and per-glyph entries) and serializes them to a JSONObject. changeToJson writes the
 * scalar fields, then passes each glyph to changeGlyphInfoToJson and collects the results into the
 * "glyphinfo" array.
 */
package com.baidu.bdlayout.font.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontCollectionGlyphJson {
    public String fontname;
    public String fontsize;
    public String bold;
    public String italic;
    public int fontheight;
    public ArrayList<FontGlyphInfo> glyphinfo;

    /**
     * Fields start as empty strings, zero and an empty list, so changeToJson can run on a fresh
     * object without null checks.
     */
    public FontCollectionGlyphJson() {
        fontname = "";
        fontsize = "";
        bold = "";
        italic = "";
        fontheight = 0;
        glyphinfo = new ArrayList<FontGlyphInfo>();
    }

    public JSONObject changeToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("fontname", fontname);
            json.put("fontsize", fontsize);
            json.put("bold", bold);
            json.put("italic", italic);
            json.put("fontheight", fontheight);
            JSONArray glyphinfoJsonArray = new JSONArray();
            // Glyphs keep their list order; a null entry, or one whose conversion fails, is left
            // out, so the array can be shorter than glyphinfo.
            for (int i = 0; i < glyphinfo.size(); i++) {
                JSONObject tmpJsonObj = changeGlyphInfoToJson(glyphinfo.get(i));
                if (tmpJsonObj != null) {
                    glyphinfoJsonArray.put(tmpJsonObj);
                }
            }
            json.put("glyphinfo", glyphinfoJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public JSONObject changeGlyphInfoToJson(FontGlyphInfo glyphInfo) {
        if (glyphInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("code", glyphInfo.getCode());
            json.put("leftspace", glyphInfo.getLeftSpace());
            json.put("rightspace", glyphInfo.getRightSpace());
            json.put("width", glyphInfo.getBoundWidth());
            json.put("height", glyphInfo.getBoundHeight());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }
}
