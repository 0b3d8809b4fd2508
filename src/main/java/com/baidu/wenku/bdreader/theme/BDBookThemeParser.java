/*
 * Builds a BDBookThemePool from a JSON string by reading up to three optional top-level sections,
 * fontSizes, layouts and readBgs. Each section goes to a parse method that fills one nested pool
 * type, and the calls nest the same way the pool classes do. Every key is checked with has()
 * first, so an absent key keeps the pool's preconstructed default object, whose numbers are 0.
 * Errors travel up to parse, which still returns whatever was assigned before the failure.
 */
package com.baidu.wenku.bdreader.theme;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class BDBookThemeParser {
    /**
     * Keys of the layouts section, one per LayoutSpacingPool field.
     */
    private static final String KEY_STANDARD = "standard";
    private static final String KEY_TIGHT = "tight";
    private static final String KEY_LOOSE = "loose";
    private static final String KEY_LAYOUTS = "layouts";
    private static final String KEY_READBGS = "readBgs";
    private static final String KEY_FONT_SIZES = "fontSizes";
    /**
     * These three keys serve twice: as fontSizes entries filling size0 to size2, and as the size
     * levels inside each layout gap.
     */
    private static final String KEY_SMALL = "small";
    private static final String KEY_MIDDLE = "middle";
    private static final String KEY_LARGE = "large";
    /**
     * These fill size3 to size7 of the font size pool.
     */
    private static final String KEY_SIZE_III = "sizeIII";
    private static final String KEY_SIZE_IV = "sizeIV";
    private static final String KEY_SIZE_V = "sizeV";
    private static final String KEY_SIZE_VI = "sizeVI";
    private static final String KEY_SIZE_VII = "sizeVII";
    /**
     * Under fontSizes this key holds a plain number; inside a layout gap or size level it holds a
     * nested spacing object.
     */
    private static final String KEY_DEFAULT = "default";
    /**
     * Family keys, used both in FontSize and in LayoutFontFamilySpacing.
     */
    private static final String KEY_BOLD = "bold";
    private static final String KEY_TAHOMA = "tahoma";
    private static final String KEY_VERDANA = "verdana";
    private static final String KEY_KERNING = "kerning";
    private static final String KEY_LINE_SPACING = "lineSpacing";
    private static final String KEY_PARAGRAPH_SPACING = "paragraphSpacing";
    private static final String KEY_TEXT_COLOR = "textColor";
    /**
     * readBgs is keyed by the strings -1 to 4; -1 fills readBgn1, the entry getNightReadBackground
     * returns, and 0 to 4 fill readBg0 to readBg4.
     */
    private static final String KEY_NEGATIVE_1 = "-1";
    private static final String KEY_0 = "0";
    private static final String KEY_1 = "1";
    private static final String KEY_2 = "2";
    private static final String KEY_3 = "3";
    private static final String KEY_4 = "4";

    /**
     * A malformed string makes the JSONObject constructor throw; the catch below then returns a
     * pool that still holds all default objects.
     */
    public static BDBookThemePool parse(String json) {
        BDBookThemePool mBDBookThemePool = new BDBookThemePool();
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has(KEY_FONT_SIZES)) {
                // The field is assigned only after parseFontSizePool returns, so an error inside
                // it discards the whole partly built font section, and the later sections are
                // skipped.
                mBDBookThemePool.mFontSizePool = parseFontSizePool(jsonObj.getJSONObject(KEY_FONT_SIZES));
            }


            if (jsonObj.has(KEY_LAYOUTS))
                mBDBookThemePool.mLayoutSpacingPool = parseLayoutSpacingPool(jsonObj.getJSONObject(KEY_LAYOUTS));

            if (jsonObj.has(KEY_READBGS))
                mBDBookThemePool.mReadBackgroundPool = parseReadBackgroundPool(jsonObj.getJSONObject(KEY_READBGS));
        } catch (JSONException e) {
        }
        return mBDBookThemePool;
    }

    /**
     * Each size entry must be a JSON object; a key present with any other value makes
     * getJSONObject throw, ending the whole parse.
     */
    private static BDBookThemePool.FontSizePool parseFontSizePool(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.FontSizePool mFontSizePool = new BDBookThemePool.FontSizePool();
        if (jsonObj.has(KEY_SMALL))
            mFontSizePool.size0 = parseFontSize(jsonObj.getJSONObject(KEY_SMALL));

        if (jsonObj.has(KEY_MIDDLE))
            mFontSizePool.size1 = parseFontSize(jsonObj.getJSONObject(KEY_MIDDLE));

        if (jsonObj.has(KEY_LARGE))
            mFontSizePool.size2 = parseFontSize(jsonObj.getJSONObject(KEY_LARGE));

        if (jsonObj.has(KEY_SIZE_III))
            mFontSizePool.size3 = parseFontSize(jsonObj.getJSONObject(KEY_SIZE_III));

        if (jsonObj.has(KEY_SIZE_IV))
            mFontSizePool.size4 = parseFontSize(jsonObj.getJSONObject(KEY_SIZE_IV));

        if (jsonObj.has(KEY_SIZE_V))
            mFontSizePool.size5 = parseFontSize(jsonObj.getJSONObject(KEY_SIZE_V));

        if (jsonObj.has(KEY_SIZE_VI))
            mFontSizePool.size6 = parseFontSize(jsonObj.getJSONObject(KEY_SIZE_VI));

        if (jsonObj.has(KEY_SIZE_VII))
            mFontSizePool.size7 = parseFontSize(jsonObj.getJSONObject(KEY_SIZE_VII));


        // A non-numeric default throws here, which also drops the size entries already parsed
        // above, since the pool is then never returned.
        if (jsonObj.has(KEY_DEFAULT))
            mFontSizePool._default = jsonObj.getDouble(KEY_DEFAULT);
        return mFontSizePool;
    }

    /**
     * Families that are absent stay at 0.
     */
    private static BDBookThemePool.FontSize parseFontSize(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.FontSize mFontSize = new BDBookThemePool.FontSize();
        if (jsonObj.has(KEY_BOLD))
            mFontSize.bold = jsonObj.getDouble(KEY_BOLD);

        if (jsonObj.has(KEY_TAHOMA))
            mFontSize.tahoma = jsonObj.getDouble(KEY_TAHOMA);

        if (jsonObj.has(KEY_VERDANA))
            mFontSize.verdana = jsonObj.getDouble(KEY_VERDANA);
        return mFontSize;
    }

    private static BDBookThemePool.LayoutSpacingPool parseLayoutSpacingPool(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.LayoutSpacingPool mLayoutSpacingPool = new BDBookThemePool.LayoutSpacingPool();
        if (jsonObj.has(KEY_STANDARD))
            mLayoutSpacingPool.standard = parseLayoutFontSizeSpacing(jsonObj.getJSONObject(KEY_STANDARD));
        if (jsonObj.has(KEY_TIGHT))
            mLayoutSpacingPool.tight = parseLayoutFontSizeSpacing(jsonObj.getJSONObject(KEY_TIGHT));
        if (jsonObj.has(KEY_LOOSE))
            mLayoutSpacingPool.loose = parseLayoutFontSizeSpacing(jsonObj.getJSONObject(KEY_LOOSE));
        return mLayoutSpacingPool;
    }

    /**
     * The default key holds a whole spacing object, parsed on its own; the small, middle and large
     * levels do not copy from it.
     */
    private static BDBookThemePool.LayoutFontSizeSpacing parseLayoutFontSizeSpacing(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.LayoutFontSizeSpacing mLayoutFontSizeSpacing = new BDBookThemePool.LayoutFontSizeSpacing();
        if (jsonObj.has(KEY_DEFAULT))
            mLayoutFontSizeSpacing._default = parseLayoutSpacing(jsonObj.getJSONObject(KEY_DEFAULT));

        if (jsonObj.has(KEY_SMALL))
            mLayoutFontSizeSpacing.small = parseLayoutFontFamilySpacing(jsonObj.getJSONObject(KEY_SMALL));
        if (jsonObj.has(KEY_MIDDLE))
            mLayoutFontSizeSpacing.middle = parseLayoutFontFamilySpacing(jsonObj.getJSONObject(KEY_MIDDLE));
        if (jsonObj.has(KEY_LARGE))
            mLayoutFontSizeSpacing.large = parseLayoutFontFamilySpacing(jsonObj.getJSONObject(KEY_LARGE));
        return mLayoutFontSizeSpacing;
    }

    /**
     * Same layout as one level up: the default key and each family key hold spacing objects, and
     * any key that is missing keeps an empty LayoutSpacing.
     */
    private static BDBookThemePool.LayoutFontFamilySpacing parseLayoutFontFamilySpacing(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.LayoutFontFamilySpacing mLayoutFontFamilySpacing = new BDBookThemePool.LayoutFontFamilySpacing();
        if (jsonObj.has(KEY_DEFAULT))
            mLayoutFontFamilySpacing._default = parseLayoutSpacing(jsonObj.getJSONObject(KEY_DEFAULT));

        if (jsonObj.has(KEY_BOLD))
            mLayoutFontFamilySpacing.bold = parseLayoutSpacing(jsonObj.getJSONObject(KEY_BOLD));
        if (jsonObj.has(KEY_TAHOMA))
            mLayoutFontFamilySpacing.tahoma = parseLayoutSpacing(jsonObj.getJSONObject(KEY_TAHOMA));
        if (jsonObj.has(KEY_VERDANA))
            mLayoutFontFamilySpacing.verdana = parseLayoutSpacing(jsonObj.getJSONObject(KEY_VERDANA));
        return mLayoutFontFamilySpacing;
    }

    /**
     * Missing values stay 0, which LayoutSpacing.inherit treats as unset, so an omitted value
     * never overrides a value it is merged into.
     */
    private static BDBookThemePool.LayoutSpacing parseLayoutSpacing(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.LayoutSpacing mLayoutSpacing = new BDBookThemePool.LayoutSpacing();
        if (jsonObj.has(KEY_KERNING))
            mLayoutSpacing.kerning = jsonObj.getDouble(KEY_KERNING);
        if (jsonObj.has(KEY_LINE_SPACING))
            mLayoutSpacing.lineSpacing = jsonObj.getDouble(KEY_LINE_SPACING);
        if (jsonObj.has(KEY_PARAGRAPH_SPACING))
            mLayoutSpacing.paragraphSpacing = jsonObj.getDouble(KEY_PARAGRAPH_SPACING);
        return mLayoutSpacing;
    }

    /**
     * Only an entry that is not an object throws here; a bad colour inside an entry is absorbed by
     * parseReadBackground.
     */
    private static BDBookThemePool.ReadBackgroundPool parseReadBackgroundPool(JSONObject jsonObj) throws JSONException {
        BDBookThemePool.ReadBackgroundPool mReadBackgroundPool = new BDBookThemePool.ReadBackgroundPool();
        if (jsonObj.has(KEY_NEGATIVE_1))
            mReadBackgroundPool.readBgn1 = parseReadBackground(jsonObj.getJSONObject(KEY_NEGATIVE_1));
        if (jsonObj.has(KEY_0))
            mReadBackgroundPool.readBg0 = parseReadBackground(jsonObj.getJSONObject(KEY_0));
        if (jsonObj.has(KEY_1))
            mReadBackgroundPool.readBg1 = parseReadBackground(jsonObj.getJSONObject(KEY_1));
        if (jsonObj.has(KEY_2))
            mReadBackgroundPool.readBg2 = parseReadBackground(jsonObj.getJSONObject(KEY_2));
        if (jsonObj.has(KEY_3))
            mReadBackgroundPool.readBg3 = parseReadBackground(jsonObj.getJSONObject(KEY_3));
        if (jsonObj.has(KEY_4))
            mReadBackgroundPool.readBg4 = parseReadBackground(jsonObj.getJSONObject(KEY_4));
        return mReadBackgroundPool;
    }

    /**
     * Catches its own JSONException and the IllegalArgumentException of an unknown colour, so a
     * bad textColor leaves it at 0 and parsing of the other entries carries on.
     */
    private static BDBookThemePool.ReadBackground parseReadBackground(JSONObject jsonObj) {
        BDBookThemePool.ReadBackground mReadBackground = new BDBookThemePool.ReadBackground();

        if (jsonObj.has(KEY_TEXT_COLOR)) {
            try {
                String textColor = jsonObj.getString(KEY_TEXT_COLOR);
                // Color.parseColor takes #RRGGBB, #AARRGGBB or a known colour name; for example
                // "#FF0000" gives 0xFFFF0000, with the alpha filled in as FF.
                mReadBackground.textColor = Color.parseColor(textColor);
            } catch (JSONException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        // Without a usable textColor, the background's colour is 0, which as an ARGB int is fully
        // transparent black.
        return mReadBackground;
    }
}
