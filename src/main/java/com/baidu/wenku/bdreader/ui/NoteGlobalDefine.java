/*
 * Holds constants shared by the reader's note, selection, search and magnifier code, plus a lookup
 * from note style index to a translucent share color. The NOTE_STYLE_COLOR_* values 0 to 4 are the
 * style indices that getShareColor switches on. The IMAGEACTIONTYPE_* values are the action types
 * passed to image-adding code, where type 1 places the image behind the others in BdefRootView.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Color;

public class NoteGlobalDefine {
    public static final int EDITNOTATION_OPERATIONTYPE_START = 0;
    public static final String FLOWBAR_NIGHT_PRESSED_TEXT_COLOR = "#ff666666";
    public static final float FLOWBAR_PRESSED_ALPHA = 0.9f;
    public static final String FLOWBAR_PRESSED_TEXT_COLOR = "#ff61b864";
    public static final String FLOWBAR_SELECTED_TEXT_COLOR = "#ff61b814";
    public static final String FLOWBAR_TEXT_COLOR = "#ffeee9e4";
    /**
     * These are image action types: BdefRootView.postProcessingAddImage inserts BACKGROUNDIMAGE
     * (1) at child index 0 and appends every other type after the existing children.
     */
    public static final int IMAGEACTIONTYPE_BACKGROUNDIMAGE = 1;
    public static final int IMAGEACTIONTYPE_JINGUBANGIMAGE = 4;
    public static final int IMAGEACTIONTYPE_SINGELIMAGE = 0;
    public static final int IMAGEACTIONTYPE_SUIWENIMAGE = 3;
    public static final int IMAGEACTIONTYPE_TALBEMATHIMAGE = 2;
    public static final float MAGNIFIER_CORNER_PX = 6.0f;
    public static final float MAGNIFIER_FACTOR = 1.3f;
    public static final float MAGNIFIER_HEIGHT = 1.0f;
    public static final int MAGNIFIER_RADIUS = 60;
    public static final float MAGNIFIER_WIDTH = 2.0f;
    public static final int MAGNIFIER_Y_OFFSET = 20;
    /**
     * MARK_KEY_PRE and NOTERECT_KEY_PRE are fixed string prefixes, kept distinct so mark keys and
     * note rectangle keys cannot collide.
     */
    public static final String MARK_KEY_PRE = "@markId:";
    public static final int MARK_OFFSET_LEFT = 0;
    public static final int MARK_OFFSET_RIGHT = 0;
    public static final String NOTERECT_KEY_PRE = "@noteRectId:";
    public static final int NOTERECT_OFFSET_BOTTOM = 1;
    public static final int NOTERECT_OFFSET_LEFT = 6;
    public static final int NOTERECT_OFFSET_RIGHT = 6;
    public static final int NOTERECT_OFFSET_TOP = 1;
    public static final float NOTE_CHECK_MAX_LENGTH = 50.0f;
    public static final String NOTE_CONTENT_TIME_COLOR = "#755b46";
    public static final String NOTE_CONTENT_TIME_NIGHT_COLOR = "#1a100a";
    public static final float NOTE_EDGE = 1.0f;
    public static final int NOTE_FLOWBAR_BAIKE_MAX_HEIGHT = 150;
    public static final int NOTE_FLOWBAR_BAIKE_MIN_HEIGHT = 70;
    public static final int NOTE_FLOWBAR_HEIGHT = 96;
    public static final int NOTE_FLOWBAR_WIDTH = 320;
    public static final int NOTE_FLOWCONTENT_PADDING_BOTTOM = 6;
    public static final int NOTE_FLOWCONTENT_PADDING_LEFT = 24;
    public static final int NOTE_FLOWCONTENT_PADDING_RIGHT = 16;
    public static final int NOTE_FLOWCONTENT_PADDING_TOP = 20;
    /**
     * These note style indices fall in the same 0 to 4 range that getShareColor maps; any value
     * outside it falls back to the style 0 color.
     */
    public static final int NOTE_STYLE_COLOR_BLUE = 4;
    public static final int NOTE_STYLE_COLOR_BROWN = 1;
    public static final int NOTE_STYLE_COLOR_GREEN = 0;
    public static final int NOTE_STYLE_COLOR_RED = 3;
    public static final int NOTE_STYLE_COLOR_ROSE = 2;
    public static final int POINT_CIRCLE_OFFSET_Y = 2;
    public static final int POINT_CIRCLE_RADIUS = 6;
    public static final String POINT_LINE_COLOR = "#755b46";
    public static final int POINT_LINE_WIDTH = 2;
    public static final int POINT_OFFSET_BOTTOM = 20;
    public static final int POINT_OFFSET_LEFT = 20;
    public static final int POINT_OFFSET_RIGHT = 20;
    public static final int POINT_OFFSET_TOP = 20;
    public static final String RETRIEVAL_RECT_COLOR = "#661cb584";
    public static final String RETRIEVAL_RECT_COLOR_NIGHT = "#66238b6a";
    public static final int RETRIEVAL_RECT_OFFSET_BOTTOM = 2;
    public static final int RETRIEVAL_RECT_OFFSET_LEFT = 2;
    public static final int RETRIEVAL_RECT_OFFSET_RIGHT = 2;
    public static final int RETRIEVAL_RECT_OFFSET_TOP = 0;
    public static final int SCROLL_MAX_ALLOWED = 1;
    public static final String SEARCH_COLOR = "#8046b751";
    public static final String SEARCH_COLOR_NIGHT = "#80306232";
    public static final int SELECT_FLOWBAR_HEIGHT = 48;
    public static final int SELECT_FLOWBAR_OFFSET = 20;
    public static final int SELECT_FLOWBAR_WIDTH = 320;
    public static final float TOUCH_OFFSET_Y = 0.0f;
    /**
     * The touch type codes are distinct integers from 0 to 4, one per kind of touch handling, so
     * any two can be told apart by equality alone.
     */
    public static final int TOUCH_TYPE_NOTE = 0;
    public static final int TOUCH_TYPE_RETRIEVAL = 4;
    public static final int TOUCH_TYPE_SEARCH = 2;
    public static final int TOUCH_TYPE_SEARCH_NIGHT = 3;
    public static final int TOUCH_TYPE_SELECTION = 1;
    /**
     * These are the flow bar placement codes: 0 keeps the bar at a fixed position and 1 centers
     * it.
     */
    public static final int TYPE_FLOWBAR_POSITION_CENTER = 1;
    public static final int TYPE_FLOWBAR_POSITION_FIX = 0;

    /**
     * Color.parseColor turns a hex ARGB string into a color int on every call. Each string here
     * starts with the same alpha byte, so all share colors are equally translucent. Style 0 and
     * any unknown style, such as 7 or -1, return the same color.
     */
    public static final int getShareColor(Context context, int style) {
        switch (style) {
            case 0:
                return Color.parseColor("#3261b864");
            case 1:
                return Color.parseColor("#32ffaa00");
            case 2:
                return Color.parseColor("#32f24421");
            case 3:
                return Color.parseColor("#322d97cc");
            case 4:
                return Color.parseColor("#327649c1");
            // Unknown styles reuse the style 0 color instead of throwing, so callers never need to
            // validate the index first.
            default:
                return Color.parseColor("#3261b864");
        }
    }
}
