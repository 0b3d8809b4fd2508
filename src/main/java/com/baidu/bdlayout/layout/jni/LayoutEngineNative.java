/*
 * Connects a native layout and rendering engine, loaded from the WKGDI library, to Android drawing
 * and to the app's event handlers. init must run first: it stores the application context, reads
 * the display density into scale, loads the library, creates the shared EventDispatcher and calls
 * initNative. Most on* bind, edit and need methods pack their arguments into a parameter map and
 * dispatch it, many as a drawResource event whose LayoutFields.type holds one of the TYPE_*
 * strings. The onDraw* and onFill* methods paint text, lines, rectangles and ellipses on the
 * Canvas of a WKGContext after adding its left and top offsets, and the onGet* and onCreate*
 * methods return measurements, EPUB resources and entity objects. All state is static and shared:
 * the context, scale, dispatcher and one reused text Paint.
 */
package com.baidu.bdlayout.layout.jni;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.event.EventDispatcher;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.base.util.ColorUtil;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.base.util.EpubUtil;
import com.baidu.bdlayout.base.util.LibLoadUtils;
import com.baidu.bdlayout.font.FontProcess;
import com.baidu.bdlayout.font.FontUtil;
import com.baidu.bdlayout.font.entity.FontGlyphInfo;
import com.baidu.bdlayout.layout.entity.GraphicStyle;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKGContext;
import com.baidu.bdlayout.layout.entity.WKIdeaInfo;
import com.baidu.bdlayout.layout.entity.WKLayoutCoreSwap;
import com.baidu.bdlayout.layout.entity.WKPosition;

import java.io.File;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so one context, density scale, dispatcher and text Paint serve all
 * engine handles in the process; the int handler arguments are copied into event maps but select
 * no Java-side state.
 */
public class LayoutEngineNative {

    /**
     * Set by init from the caller's context and cleared by free; the drawing and font code passes
     * it to DeviceUtils.dip2px, ColorUtil.parseInt, FontUtil and GraphicStyle, so those paths need
     * init to have run and free not to have been called.
     */
    public static Context mApplicationContext;

    /**
     * Created only inside init after the library has loaded and null until then, so
     * addEventHandler and every dispatching method here except onFinishSingleFileLayouting, which
     * checks initCompleted first, need a successful init before they are called.
     */
    private static EventDispatcher mEventDispatcher;

    /**
     * Display density read in init, 1.0 until then. Text drawing multiplies layout units by it:
     * with density 2.0 a glyph at layout x 30 is drawn at pixel 60, and font sizes are scaled the
     * same way. Shape drawing converts through DeviceUtils.dip2px instead.
     */
    private static float scale = 1.0f;

    /**
     * Created on the first text draw and reconfigured on every call to getDrawNTextInRectPaint, so
     * a Paint returned there reflects only the most recent call's font settings.
     */
    private static Paint mDrawNTextInRectPaint;

    /**
     * Boxed flag that makes init do its work once; it is raised only after the library loads and
     * initNative returns, so a failed init can be retried. free does not reset it.
     */
    private static Boolean initCompleted = false;

    /**
     * Values for LayoutFields.type. Most bind and render callbacks share the single drawResource
     * event id, and this string is what tells their payloads apart.
     */
    public static final String TYPE_RESOURCE_XREADER_PAGETYPE = "xreaderpagetype";
    public static final String TYPE_RESOURCE_XREADER_IMAGE = "xreaderimage";
    public static final String TYPE_RESOURCE_IMAGE = "image";
    public static final String TYPE_RESOURCE_GALLERY = "gallery";
    public static final String TYPE_RESOURCE_ANNOTATION = "annotation";
    public static final String TYPE_RESOURCE_HREF = "href";
    public static final String TYPE_RESOURCE_TABLE_BUTTON = "table_button";
    public static final String TYPE_RESOURCE_VIDEO = "video";
    public static final String TYPE_RESOURCE_AUDIO = "audio";
    public static final String TYPE_RESOURCE_BUTTON = "button";
    public static final String TYPE_RESOURCE_PAGETYPE = "pagetype";
    public static final String TYPE_RESOURCE_FULLSCREEN = "fullscreen";
    public static final String TYPE_RESOURCE_CODEBUTTON = "codebutton";
    public static final String TYPE_RESOURCE_COVERPAGE = "coverpage";
    public static final String TYPE_BEGIN_XREADER_PAGE_OBJECT_RENDER = "begin_xreader_page_object_render";
    public static final String TYPE_FINISH_XREADER_PAGE_RENDER = "finish_xreader_page_render";
    public static final String TYPE_FINISH_PAGE_RENDER = "finish_page_render";
    public static final String TYPE_BIND_SHARE_VIEW = "bind_share";
    public static final String TYPE_BIND_RETRIEVAL_VIEW = "bind_retrieval";
    public static final String TYPE_BIND_LINEMARK_POINT_VIEW = "bind_linemark_point";
    public static final String TYPE_EDIT_NOTATION = "edit_notation";
    public static final String TYPE_BIND_NOTATION_VIEW = "bind_notation";
    public static final String TYPE_SAVE_NOTATION_INFO = "save_notation";
    public static final String TYPE_EDIT_SELECTION = "edit_selection";

    /**
     * Same value as the literal 0 that onDrawNTextInRect tests lang against to choose
     * per-character placement; onDrawXReaderTextInRect does not look at lang.
     */
    public static final int LANGTYPE_CHI = 0;

    /**
     * Fixed-point divisor of 100. onDrawXReaderTextInRect divides its coordinates, spacing and
     * font size by it, so x = 1250 becomes 12.5 layout units; onDrawNTextInRect divides only
     * blankLen, so 250 becomes 2.5 units of extra spacing per character.
     */
    public static final int MAGNIFICATION = 100;

    /**
     * Name of a copy of the library looked for in the app's private files directory; loadWKGDI
     * tries that copy before the library search path.
     */
    public static final String LIBWKGDI_SO = "libWKGDI.so";

    /**
     * Called once, from init, after the library is loaded and the dispatcher exists; calling any
     * native method before a load succeeds ends in UnsatisfiedLinkError.
     */
    public static native void initNative();

    /**
     * Returns true at once on any call after a successful one, even with a null context, and
     * leaves the stored context unchanged then. A null context or a failed library load returns
     * false with initCompleted still false.
     */
    public static boolean init(Context context) {
        boolean initSuc = true;
        if (!initCompleted) {
            if (context == null) {
                initSuc = false;
            } else {
                mApplicationContext = context;
                if (mApplicationContext == null) {
                    initSuc = false;
                } else {
                    // Density is stored before the load is attempted, so scale keeps it even when
                    // this init returns false.
                    scale = mApplicationContext.getResources().getDisplayMetrics().density;
                    boolean ret = loadWKGDI(mApplicationContext);
                    if (!ret) {
                        initSuc = false;
                    } else {
                        // The dispatcher exists before initNative runs, and initCompleted is
                        // raised only after it, which is the point from which
                        // onFinishSingleFileLayouting starts dispatching.
                        mEventDispatcher = new EventDispatcher();
                        initNative();
                        initCompleted = true;
                    }
                }
            }
        }
        return initSuc;
    }

    /**
     * Returns the shared flag; it is false before init and after a failed init, and stays true
     * after free.
     */
    public static Boolean getInitCompleted() {
        return initCompleted;
    }

    /**
     * Tries three sources in order and returns true at the first that loads: the copy at
     * filesDir/libWKGDI.so via System.load, then System.loadLibrary("WKGDI") from the app's
     * library path, then LibLoadUtils.loadLib as a last resort whose result becomes the return
     * value.
     */
    private static boolean loadWKGDI(Context context) {
        boolean ret = true;
        File file = new File(context.getFilesDir(), LIBWKGDI_SO);
        // When the copy exists, an UnsatisfiedLinkError from loading it falls back to the library
        // path, but an ExceptionInInitializerError skips that step and goes straight to
        // LibLoadUtils.
        if (file.exists()) {
            try {
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                try {
                    System.loadLibrary("WKGDI");
                } catch (UnsatisfiedLinkError | ExceptionInInitializerError e1) {
                    ret = false;
                }
            } catch (ExceptionInInitializerError e) {
                ret = false;
            }
        } else {
            // With no copy in filesDir only the library path is tried here.
            try {
                System.loadLibrary("WKGDI");
            } catch (UnsatisfiedLinkError | ExceptionInInitializerError e) {
                ret = false;
            }
        }
        // Reached after any failure above, so the result of LibLoadUtils alone decides the
        // outcome.
        if (!ret) {
            ret = LibLoadUtils.getInstance().loadLib(context, "WKGDI");
        }
        return ret;
    }

    /**
     * Registers a handler for one event id with the shared dispatcher; the dispatcher is null
     * before init succeeds, so this must follow a true return from init.
     */
    public static void addEventHandler(int eventType, EventHandler eventHandler) {
        mEventDispatcher.addEventHandler(eventType, eventHandler);
    }

    /**
     * The only callback here that checks initCompleted; before init the event is dropped instead
     * of reaching a null dispatcher. need_next goes into the map unchanged.
     */
    public static void onFinishSingleFileLayouting(int handler, int file_index, int page_count, boolean need_next) {
        if (initCompleted) {
            mEventDispatcher.dispatchEvent(WKEvents.fileCompleted, WKEvents.paramBuilder()
                    .add(LayoutFields.handler, handler)
                    .add(LayoutFields.fileIndex, file_index)
                    .add(LayoutFields.pageCount, page_count)
                    .add(LayoutFields.needNext, need_next)
                    .build());
        }
    }

    /**
     * A null content produces no event at all, unlike onGeneratedSDFFile, which reports null as
     * errorSdf. The start and end positions here are file, paragraph and word indexes with no
     * character index.
     */
    public static void onGeneratedLDFFile(int handler, int file_index, int paragraph_index, int word_index, int page_count
            , String content, boolean is_last,
                                          int end_file_index, int end_paragraph_index, int end_word_index) {
        if (content != null) {
            mEventDispatcher.dispatchEvent(WKEvents.ldfOutput, WKEvents.paramBuilder()
                    .add(LayoutFields.handler, handler)
                    .add(LayoutFields.fileIndex, file_index)
                    .add(LayoutFields.paragraphIndex, paragraph_index)
                    .add(LayoutFields.wordIndex, word_index)
                    .add(LayoutFields.isLast, is_last)
                    .add(LayoutFields.endFileIndex, end_file_index)
                    .add(LayoutFields.endParagraphIndex, end_paragraph_index)
                    .add(LayoutFields.endWordIndex, end_word_index)
                    .add(LayoutFields.pageCount, page_count)
                    .add(LayoutFields.ldfText, content)
                    .build());
        }
    }

    /**
     * A null content is reported as errorSdf carrying only the handler and file index; otherwise
     * the sdfOutput event carries both the start and the end position down to the character index,
     * plus the page count, the last-part flag and the text.
     */
    public static void onGeneratedSDFFile(int handler, int file_index, int paragraph_index, int word_index, int char_index
            , int page_count, String content, boolean is_last,
                                          int end_file_index, int end_paragraph_index, int end_word_index, int end_char_index) {
        if (content == null) {
            mEventDispatcher.dispatchEvent(WKEvents.errorSdf, WKEvents.paramBuilder()
                    .add(LayoutFields.handler, handler)
                    .add(LayoutFields.fileIndex, file_index)
                    .build());
        } else {
            mEventDispatcher.dispatchEvent(WKEvents.sdfOutput, WKEvents.paramBuilder()
                    .add(LayoutFields.handler, handler)
                    .add(LayoutFields.fileIndex, file_index)
                    .add(LayoutFields.paragraphIndex, paragraph_index)
                    .add(LayoutFields.wordIndex, word_index)
                    .add(LayoutFields.charIndex, char_index)
                    .add(LayoutFields.isLast, is_last)
                    .add(LayoutFields.endFileIndex, end_file_index)
                    .add(LayoutFields.endParagraphIndex, end_paragraph_index)
                    .add(LayoutFields.endWordIndex, end_word_index)
                    .add(LayoutFields.endCharIndex, end_char_index)
                    .add(LayoutFields.pageCount, page_count)
                    .add(LayoutFields.sdfText, content)
                    .build());
        }
    }

    /**
     * imageId travels in the screenIndex field and the image URI in data; srcwidth goes under
     * imageSourcewidth next to the laid-out width.
     */
    public static void onBindImageView(int handler, int imageId, int fileIndex, int imgType, int x, int y, int width,
                                       int height, int srcwidth, String imageUri) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, imageId)
                .add(LayoutFields.fileIndex, fileIndex)
                .add(LayoutFields.imageType, imgType)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.imageSourcewidth, srcwidth)
                .add(LayoutFields.type, TYPE_RESOURCE_IMAGE)
                .add(LayoutFields.data, imageUri)
                .build());
    }

    /**
     * Gallery payloads carry no file index; coverIndex and the image URI are the only
     * gallery-specific fields.
     */
    public static void onBindGalleryView(int handler, int viewId, int x, int y, int width, int height
            , int coverIndex, String imageUri) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.coverIndex, coverIndex)
                .add(LayoutFields.type, TYPE_RESOURCE_GALLERY)
                .add(LayoutFields.data, imageUri)
                .build());
    }

    /**
     * Moves the annotation box before dispatching: y and the box height are adjusted by font, and
     * the dispatched height is the adjusted box height, never the incoming height. wkGdiFontName
     * must be non-null because equals is called on it.
     */
    public static void onBindAnnotationView(int handler, int viewId, int x, int y, int width, int height
            , int fontPxHeight, int boxHeight, String annotationText, String fontName, String wkGdiFontName) {
        // For the DEFAULT font the box height is replaced with FontUtil's system font height and y
        // moves down by the absolute difference: box 20 with system height 24 gives y + 4 and
        // height 24, and box 24 with system height 20 also gives y + 4, with height 20.
        if (wkGdiFontName.equals("DEFAULT")) {
            int trueBoxHeight = FontUtil.getSystemFontHeightDp(mApplicationContext, boxHeight);
            int idis = boxHeight - trueBoxHeight;
            if (boxHeight < trueBoxHeight) {
                idis = trueBoxHeight - boxHeight;
            }
            y = y + idis;
            boxHeight = trueBoxHeight;
        } else {
            // For other fonts the box is pushed to the bottom of the full height: height 30 and
            // box 20 move y down by 10.
            y = y + (height - boxHeight);
        }

        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, boxHeight)
                .add(LayoutFields.fontsize, fontPxHeight)
                .add(LayoutFields.type, TYPE_RESOURCE_ANNOTATION)
                .add(LayoutFields.fontname, fontName)
                .add(LayoutFields.data, annotationText)
                .build());
    }

    /**
     * Same payload as onBindTableButtonView; only the type string differs, and that string is all
     * a handler has to tell the two apart.
     */
    public static void onBindButtonView(int handler, int viewId, int fileId, int x, int y, int width, int height, String buttonUri) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.type, TYPE_RESOURCE_BUTTON)
                .add(LayoutFields.data, buttonUri)
                .build());
    }

    public static void onBindTableButtonView(int handler, int viewId, int fileId, int x, int y, int width, int height, String buttonUri) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.type, TYPE_RESOURCE_TABLE_BUTTON)
                .add(LayoutFields.data, buttonUri)
                .build());
    }

    /**
     * Carries two rectangles, the inline one as x, y, width and height and a second one as fullX
     * to fullHeight; centercolor is sent under the bkgColor field.
     */
    public static void onBindCodeButtonView(int handler, int viewId, int fileId, int x, int y, int width, int height, int fullx, int fully, int fullwidth, int fullheight, int centercolor
            , String buttonUri) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fullX, fullx)
                .add(LayoutFields.fullY, fully)
                .add(LayoutFields.fullWidth, fullwidth)
                .add(LayoutFields.fullHeight, fullheight)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.bkgColor, centercolor)
                .add(LayoutFields.type, TYPE_RESOURCE_CODEBUTTON)
                .add(LayoutFields.data, buttonUri)
                .build());
    }

    /**
     * @param i_handler              //句柄
     * @param i_screen_index         //屏索引
     * @param i_rects                //重画区域
     * @param i_select_str           //选中区域文本
     * @param b_head_before_tail_end //是否头在尾前
     */
    public static void onEditNotation(int i_handler, int i_screen_index, int[][] i_rects, String i_select_str,
                                      boolean b_head_before_tail_end, int iOperationType, int iNoteiTag) {
        // Null or empty selection text is replaced by an empty string, so handlers reading
        // selectString never get null from this event. The rectangles are passed through as given,
        // with the head-before-tail flag under headBeforeTailAfter.
        if (TextUtils.isEmpty(i_select_str)) {
            i_select_str = "";
        }
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, i_handler)
                .add(LayoutFields.rectData, i_rects)
                .add(LayoutFields.screenIndex, i_screen_index)
                .add(LayoutFields.selectString, i_select_str)
                .add(LayoutFields.headBeforeTailAfter, b_head_before_tail_end)
                .add(LayoutFields.operationType, iOperationType)
                .add(LayoutFields.notationTag, iNoteiTag)
                .add(LayoutFields.type, TYPE_EDIT_NOTATION)
                .build());
    }

    /**
     * notenumer is sent as notationTag and notationStr as selectString, the same fields
     * onEditNotation uses, with havestr under haveCustomeStr.
     */
    public static void onBindNotationView(int handler, int viewId, int[][] rects, int notenumer, String notationStr,
                                          boolean havestr) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_BIND_NOTATION_VIEW)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.rectData, rects)
                .add(LayoutFields.haveCustomeStr, havestr)
                .add(LayoutFields.selectString, notationStr)
                .add(LayoutFields.notationTag, notenumer)
                .build());
    }

    /**
     * Carries no screen index, unlike the other rectangle-bearing events; only the handler and the
     * rectangles.
     */
    public static void onBindShareView(int handler, int[][] rects) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_BIND_SHARE_VIEW)
                .add(LayoutFields.rectData, rects)
                .build());
    }

    /**
     * The position array goes under offsetInfo and the image's vertical position and height under
     * y and height; no x is sent.
     */
    public static void onBindLinemarkPoint(int handler, int[] mPos, int screen, int imgy, int imgheight, int notensumber
            , boolean havestr, String strnotaionstr) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_BIND_LINEMARK_POINT_VIEW)
                .add(LayoutFields.offsetInfo, mPos)
                .add(LayoutFields.screenIndex, screen)
                .add(LayoutFields.notationTag, notensumber)
                .add(LayoutFields.haveCustomeStr, havestr)
                .add(LayoutFields.selectString, strnotaionstr)
                .add(LayoutFields.y, imgy)
                .add(LayoutFields.height, imgheight)
                .build());
    }

    /**
     * Like onEditNotation but with no text or notation tag; only the rectangles, operation type
     * and head-before-tail flag.
     */
    public static void onEditSelection(int handler, int screen_index, int[][] rects, int iOperationType, boolean b_head_before_tail_end) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_EDIT_SELECTION)
                .add(LayoutFields.screenIndex, screen_index)
                .add(LayoutFields.rectData, rects)
                .add(LayoutFields.headBeforeTailAfter, b_head_before_tail_end)
                .add(LayoutFields.operationType, iOperationType)
                .build());

    }

    /**
     * Widens a tapped character to the whole word around it and asks the engine to select that
     * range. The text starts at absolute index iWordBeginIndex, and iWordIndex is the tapped
     * absolute index.
     */
    public static void onSplitWord(int handle, int iscreenIndex, int ifileIndex, int iParaIndex,
                                   int iWordBeginIndex, int iWordEndIndex, int iWordIndex, String sWordContent) {
        // With no text nothing is selected, not even the given range.
        if (sWordContent == null || sWordContent.length() <= 0) {
            return;
        }
        // If no segment contains the tapped index, the incoming begin and end indexes are used as
        // they are.
        int selectBeginIndex = iWordBeginIndex;
        int SelectEndIndex = iWordEndIndex;
        BreakIterator wordIterator = BreakIterator.getWordInstance();
        if (wordIterator != null) {
            wordIterator.setText(sWordContent);
            int startPos = 0;
            int endPos = wordIterator.first();
            // Tapped position relative to the start of the text; for begin 10 and tapped 17 it is
            // 7.
            int checkPos = iWordIndex - iWordBeginIndex;
            // Walks the break segments [startPos, endPos). The first pass has startPos and endPos
            // both 0, an empty segment that never matches. For "hello world" with checkPos 7 the
            // segments are "hello" [0,5), " " [5,6) and "world" [6,11), and the last one matches.
            while (endPos != BreakIterator.DONE) {
                String sword = sWordContent.substring(startPos, endPos);
                // A segment holds checkPos when startPos <= checkPos <= endPos - 1, so the
                // selection end is inclusive: in the example the range becomes 16 to 20, that is
                // begin 10 plus 6 and plus 10.
                if (startPos <= checkPos && endPos - 1 >= checkPos) {
                    selectBeginIndex = iWordBeginIndex + startPos;
                    SelectEndIndex = iWordBeginIndex + endPos - 1;
                    break;
                }
                startPos = endPos;
                endPos = wordIterator.next();
            }
        }

        // Keeps the end at least at the begin, so a caller passing begin 5 and end 3 with no
        // matching segment selects the single index 5.
        if (selectBeginIndex > SelectEndIndex) {
            SelectEndIndex = selectBeginIndex;
        }
        //选中指定点的单词
        LayoutEngineNative.engineStartSelectWithOffsetInfo(handle, iscreenIndex, ifileIndex, iParaIndex, selectBeginIndex, SelectEndIndex);
    }

    /**
     * iTagbakofrom goes under deleteTags and hadNotation under validNotation; the offsets array
     * goes under offsetInfo as in onBindLinemarkPoint.
     */
    public static void onSaveNotationInfo(int handler, int currentviewid, int[] mSaveOffsetValue, int iNoteiTag, boolean i_have_custom_str
            , String i_select_str, int[] iTagbakofrom, boolean bDelCur, boolean hadNotation) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_SAVE_NOTATION_INFO)
                .add(LayoutFields.deleteTags, iTagbakofrom)
                .add(LayoutFields.screenIndex, currentviewid)
                .add(LayoutFields.validNotation, hadNotation)
                .add(LayoutFields.offsetInfo, mSaveOffsetValue)
                .add(LayoutFields.notationTag, iNoteiTag)
                .add(LayoutFields.haveCustomeStr, i_have_custom_str)
                .add(LayoutFields.selectString, i_select_str)
                .build());

    }

    /**
     * id is sent as notationTag, and the extended width and height travel separately from the box,
     * so handlers receive both sizes.
     */
    public static void onBindHrefView(int handler, int viewId, int fileId, int x, int y, int width
            , int height, int bkgColor, int id, int iExtandWidth, int iExtandHeight, String ideaUrl) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.bkgColor, bkgColor)
                .add(LayoutFields.notationTag, id)
                .add(LayoutFields.iExtandWidth, iExtandWidth)
                .add(LayoutFields.iExtandHeight, iExtandHeight)
                .add(LayoutFields.type, TYPE_RESOURCE_HREF)
                .add(LayoutFields.data, ideaUrl)
                .build());
    }

    /**
     * Identical fields to onBindXReaderPageTypeState; only the type string differs.
     */
    public static void onBindPageTypeState(int handler, int pageType, int viewId, int fileId) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.type, TYPE_RESOURCE_PAGETYPE)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.pagetype, pageType)
                .build());
    }

    /**
     * Only the screen and its fullscreen flag are sent.
     */
    public static void onBindFullViewState(int handler, int viewId, boolean blFullscreen) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.type, TYPE_RESOURCE_FULLSCREEN)
                .add(LayoutFields.isFullScreen, blFullscreen)
                .build());
    }

    /**
     * The cover image id is a string sent under data; the fullscreen flag shares the isFullScreen
     * field with onBindFullViewState.
     */
    public static void onBindCoverPage(int handler, int coverScreenIndex, boolean coverFullScreen, String coverImageId) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, coverScreenIndex)
                .add(LayoutFields.data, coverImageId)
                .add(LayoutFields.type, TYPE_RESOURCE_COVERPAGE)
                .add(LayoutFields.isFullScreen, coverFullScreen)
                .build());
    }

    /**
     * Uses its own event id, needLdf, rather than drawResource.
     */
    public static void onNeedOtherLdfFile(int handler, int iScreenIndex) {
        mEventDispatcher.dispatchEvent(WKEvents.needLdf, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, iScreenIndex)
                .build());
    }

    /**
     * i_op is sent in the fileIndex field.
     */
    public static void onNeedOtherBookFile(int handler, int i_op) {
        mEventDispatcher.dispatchEvent(WKEvents.needNextBookFile, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.fileIndex, i_op)
                .build());
    }

    /**
     * Same shape as onNeedOtherBookFile under a separate event id, needNextBookFilePaging.
     */
    public static void onNeedOtherBookFilePaging(int handler, int fileIndex) {
        mEventDispatcher.dispatchEvent(WKEvents.needNextBookFilePaging, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.fileIndex, fileIndex)
                .build());
    }

    /**
     * @param srcfilePath：图片地址
     * @param srcwidth：原始图片宽度
     * @param srcheight：原始图片高度
     * @return int[0]为图片宽度， int[1]为图片高度
     */
    public static int[] getEpubImageRect(int handle, String srcfilePath, int srcwidth, int srcheight) {
        // Starts null so a failed or skipped lookup falls through to the size passed in.
        int[] imagerect = null;
        // Reads the image from the book only when the layout manager is valid; otherwise the
        // lookup is skipped entirely.
        if (LCAPI.$().core().isValidateLayoutManager()) {
            try {
                imagerect = EpubUtil.getInstance().syncLoadImageSize(LCAPI.$().core().mLayoutManager.getBookLocalPath(), srcfilePath);
                if (imagerect != null) {
                    return imagerect;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Fallback example: a 640 by 480 source with no readable file gives {640, 480}, width at
        // index 0 and height at index 1.
        if (imagerect == null) {
            imagerect = new int[]{srcwidth, srcheight};
        }
        return imagerect;
    }

    /**
     * @param srcfilePath：css地址
     * @return css数据,String格式
     */
    public static String getEpubCssFile(int handle, String srcfilePath) {
        // Same pattern as getEpubImageRect: read from the book's local path when the layout
        // manager is valid, and print an IOException rather than passing it on.
        String cssfile = null;
        if (LCAPI.$().core().isValidateLayoutManager()) {
            try {
                cssfile = EpubUtil.getInstance().syncLoadCSSFile(LCAPI.$().core().mLayoutManager.getBookLocalPath(), srcfilePath);
                if (!TextUtils.isEmpty(cssfile)) {
                    return cssfile;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null or empty read becomes the empty string, so the result is never null.
        if (TextUtils.isEmpty(cssfile)) {
            cssfile = "";
        }
        return cssfile;
    }

    /**
     * Joins the map's keys with commas in key-set order, so keys a and b give "a,b" or "b,a"; an
     * empty map gives the empty string.
     */
    public static String getLocalFontMap() {
        Map<String, String> fontMap = new HashMap<>();
        StringBuilder buffer = new StringBuilder();

        String ret = "";
        if (fontMap != null && fontMap.size() != 0) {
            String[] texts = fontMap.keySet().toArray(new String[0]);
            int length = texts.length;
            if (length == 0) {
                ret = "";
            } else {
                buffer.append(texts[0]);
                for (int i = 1; i < length; i++) {
                    buffer.append(",");
                    buffer.append(texts[i]);
                }
                ret = buffer.toString();
            }
        }
        return ret;
    }


    /**
     * Draws a text run with the shared Paint, either character by character with a fixed advance
     * or in one drawText call. Positions and sizes arrive in layout units; the context offsets are
     * added and the sum is multiplied by scale at draw time.
     */
    public static void onDrawNTextInRect(WKGContext gcontext, int x, int y, int w, int h, int blankLen, int fontwidth
            , int lang,
                                         String content, String wordSrc, int iFontSize, boolean fontbold, boolean fontitatic, boolean fontunderline, int fontColor) {
        // Passing iFontSize * scale with needScale false means the text size is already in pixels:
        // size 16 at density 2 gives 32.
        Paint drawntextpaint = getDrawNTextInRectPaint(wordSrc, iFontSize * scale, fontbold, fontitatic, fontunderline, fontColor, false);
        Canvas canvas = gcontext.getCanvas();
        int textlenth = content.length();
        // && binds tighter than ||: per-character placement is used for lang 0 when there is extra
        // spacing, or when a run of other than one character has an advance that differs from the
        // font size. Every other case, including any nonzero lang, draws the run in one call.
        if (lang == 0 && (blankLen != 0 || textlenth != 1 && fontwidth != iFontSize)) {
            char[] charArray = content.toCharArray();
            float extralen = blankLen == 0 ? 0 : blankLen;
            float fontw = fontwidth;
            float beginx = gcontext.getLeftOffset() + x;
            // drawText takes the baseline, so y plus the font size places the baseline one font
            // size below the box top.
            float beginy = gcontext.getTopOffset() + y + iFontSize;
            // Float division: blankLen 250 adds 2.5 layout units after every character.
            float everylen = (extralen / MAGNIFICATION);
            textlenth = content.length();
            for (int i = 0; i < textlenth; i++) {
                // A high surrogate and its partner are drawn together as one character and share a
                // single advance; i then steps past the low surrogate.
                if (!Character.isHighSurrogate(charArray[i])) {
                    canvas.drawText(content, i, i + 1, beginx * scale, beginy * scale, drawntextpaint);
                } else {
                    canvas.drawText(content, i, i + 2, beginx * scale, beginy * scale, drawntextpaint);
                    i++;
                }
                // Advance in layout units: fontwidth 16 and blankLen 250 give 18.5 units, which is
                // 37 pixels at density 2.
                beginx += fontw + everylen;
            }
        } else {
            // Single-call path: the Paint's own glyph widths set the spacing.
            canvas.drawText(content, (gcontext.getLeftOffset() + x) * scale
                    , (gcontext.getTopOffset() + y + iFontSize) * scale, drawntextpaint);
        }

    }

    /**
     * Draws one straight line between two points given in layout units, converted to pixels after
     * adding the offsets; lineType chooses solid, dash-dot, dashed or an extra line.
     */
    public static void onDrawLine(WKGContext gcontext, int x, int y, int x_other, int y_other, int lineColor
            , int lineWidth, int lineType) {
        // Returns only when both hold; a negative width with a nonzero type still draws.
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            PathEffect effects = null;
            float fontSizeScale = 1.0f;
            // Each point adds the context offset before conversion and is truncated to whole
            // pixels.
            int startX = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getLeftOffset() + x);
            int startY = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getTopOffset() + y);
            int endX = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getLeftOffset() + x_other);
            int endY = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getTopOffset() + y_other);

            paint.setColor(ColorUtil.parseInt(mApplicationContext, lineColor));
            paint.setStrokeWidth(DeviceUtils.dip2px(mApplicationContext, lineWidth));
            paint.setStyle(Paint.Style.STROKE);
            // Styles apply only with a positive width and type; type 1 and any unlisted type draw
            // a solid line.
            if (lineWidth > 0 && lineType > 0) {
                fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                switch (lineType) {
                    case 2: // 点划线
                        // Dash-dot pattern of on, off, on, off lengths scaled by GraphicStyle's
                        // font size scale: scale 1.5 gives 21, 21, 3, 21 pixels, with phase 0.
                        int len0 = (int) (14 * fontSizeScale);
                        int len1 = (int) (2 * fontSizeScale);
                        float intervals[] = new float[]{len0, len0, len1, len0};// 设置虚线的间隔和点长
                        effects = new DashPathEffect(intervals, 0);// 创建虚线样式
                        break;
                    case 3: // 在终点下方额外画一条线
                        // Draws an extra line from the start to a point below the end with the
                        // paint as it is, no effect yet: lineWidth 2 is raised to 4, so bottomY =
                        // endY + 8. The main line is still drawn afterwards.
                        int bottompadding = lineWidth < 4 ? 4 : lineWidth;
                        int bottomY = endY + 4 + bottompadding;
                        gcontext.getCanvas().drawLine(startX, startY, endX, bottomY, paint);
                        break;
                    case 4: // 虚线
                        // Equal dash and gap: scale 1.5 gives 15 on, 15 off, phase 1.
                        int len = (int) (10 * fontSizeScale);
                        float intervals2[] = new float[]{len, len};// 设置虚线的间隔和点长
                        effects = new DashPathEffect(intervals2, 1);// 创建虚线样式
                        break;
                }
            }
            if (effects != null) {
                paint.setPathEffect(effects);// 设置虚线效果
            }
            gcontext.getCanvas().drawLine(startX, startY, endX, endY, paint);
        } catch (NumberFormatException e) {
            // A NumberFormatException anywhere in the block skips the draw; the trace is printed
            // and nothing is rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Outlines a rectangle with the same early return and style choice as onDrawLine, minus type
     * 3, and with a dash-dot phase of 1.
     */
    public static void onDrawRect(WKGContext gcontext, int x, int y, int width, int height, int lineColor, int lineWidth
            , int lineType) {
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        PathEffect effects = null;
        float fontSizeScale = 1.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DeviceUtils.dip2px(mApplicationContext, lineWidth));
        try {
            // lineColor -1 draws in opaque white instead of going through ColorUtil.
            if (lineColor != -1) {
                paint.setColor(ColorUtil.parseInt(mApplicationContext, lineColor));
            } else {
                paint.setColor(Color.parseColor("#ffffffff"));
            }
        } catch (NumberFormatException e) {
            // On a parse failure the Paint keeps its default color and the outline is still drawn.
            e.printStackTrace();
        }

        // Left and top add the context offsets; width and height are converted on their own, so
        // right and bottom are the converted origin plus the converted size.
        int left = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getLeftOffset() + x);
        int top = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getTopOffset() + y);
        int widthdp = (int) DeviceUtils.dip2px(mApplicationContext, width);
        int heightdp = (int) DeviceUtils.dip2px(mApplicationContext, height);

        RectF r1 = new RectF();
        r1.left = left;
        r1.top = top;
        r1.right = left + widthdp;
        r1.bottom = top + heightdp;
        if (lineWidth > 0 && lineType > 0) {
            switch (lineType) {
                case 2: // 点划线
                    fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                    int len0 = (int) (14 * fontSizeScale);
                    int len1 = (int) (2 * fontSizeScale);
                    float intervals[] = new float[]{len0, len0, len1, len0};// 设置虚线的间隔和点长
                    effects = new DashPathEffect(intervals, 1);// 创建虚线样式
                    break;
                case 4: // 虚线
                    fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                    int len = (int) (10 * fontSizeScale);
                    float intervals2[] = new float[]{len, len};// 设置虚线的间隔和点长
                    effects = new DashPathEffect(intervals2, 1);// 创建虚线样式
                    break;
            }
        }
        if (effects != null) {
            paint.setPathEffect(effects);// 设置虚线效果
        }
        // Corner radii of 0 give square corners.
        gcontext.getCanvas().drawRoundRect(r1, 0, 0, paint);
    }


    /**
     * Fills a rectangle inset by the border width, then outlines it with onDrawRect when a border
     * style is set.
     */
    public static void onFillRectWithColor(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, int fillColor) {
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Inset per side is lineWidth - 1, never negative: x 10, width 100 and lineWidth 3 give a
        // fill from 12 with width 96 in layout units before conversion; lineWidth 0 or 1 gives no
        // inset.
        int strokeWidth = lineWidth - 1;
        strokeWidth = strokeWidth < 0 ? 0 : strokeWidth;
        int borderX = x, borderY = y, borderWidth = width, borderHeight = height;
        try {
            // fillColor -1 fills with opaque white.
            if (fillColor != -1) {
                paint.setColor(ColorUtil.parseInt(mApplicationContext, fillColor));
            } else {
                paint.setColor(Color.parseColor("#ffffffff"));
            }
            x = (int) DeviceUtils.dip2px(mApplicationContext, x + strokeWidth + gcontext.getLeftOffset());
            y = (int) DeviceUtils.dip2px(mApplicationContext, y + strokeWidth + gcontext.getTopOffset());
            width = (int) DeviceUtils.dip2px(mApplicationContext, width - strokeWidth * 2);
            height = (int) DeviceUtils.dip2px(mApplicationContext, height - strokeWidth * 2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        RectF r1 = new RectF();
        r1.left = x;
        r1.top = y;
        r1.right = x + width;
        r1.bottom = y + height;
        gcontext.getCanvas().drawRoundRect(r1, 0, 0, paint);

        // The border is drawn after the fill so that it stays on top. The values passed here are
        // the original layout units, because onDrawRect converts them itself.
        if (lineWidth > 0 && lineType > 0) {
            onDrawRect(gcontext, borderX, borderY, borderWidth, borderHeight, lineColor, lineWidth, lineType);
        }
    }

    public static void onDrawRectWithImage(WKGContext gcontext, int x, int y, int width, int height
            , int iLineColor, int iLineWidth, int iLineType, String pictureUri) {
    }

    /**
     * Strokes a rectangle whose four corners can have different radii, drawing through a
     * GradientDrawable.
     */
    public static void onDrawRoundRect(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, int blefttoparc, int bleftbottomarc, int btoprightarc
            , int bbottomrightarc) {
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Bounds are inset by lineWidth - 1 per side, never negative, as in onFillRectWithColor.
        int strokeWidth = lineWidth - 1;
        strokeWidth = strokeWidth < 0 ? 0 : strokeWidth;

        int x0 = (int) DeviceUtils.dip2px(mApplicationContext, x + strokeWidth + gcontext.getLeftOffset());
        int y0 = (int) DeviceUtils.dip2px(mApplicationContext, y + strokeWidth + gcontext.getTopOffset());
        int width0 = (int) DeviceUtils.dip2px(mApplicationContext, width - strokeWidth * 2);
        int height0 = (int) DeviceUtils.dip2px(mApplicationContext, height - strokeWidth * 2);

        // Radii are converted with dip2px like the bounds.
        blefttoparc = (int) DeviceUtils.dip2px(mApplicationContext, blefttoparc);
        btoprightarc = (int) DeviceUtils.dip2px(mApplicationContext, btoprightarc);
        bleftbottomarc = (int) DeviceUtils.dip2px(mApplicationContext, bleftbottomarc);
        bbottomrightarc = (int) DeviceUtils.dip2px(mApplicationContext, bbottomrightarc);

        RectF r1 = new RectF();
        r1.left = x0;
        r1.top = y0;
        r1.right = x0 + width0;
        r1.bottom = y0 + height0;
        try {
            GradientDrawable bmp = new GradientDrawable();
            // GradientDrawable takes x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left, so the parameters are reordered here and each value is
            // repeated.
            bmp.setCornerRadii(new float[]{blefttoparc, blefttoparc, btoprightarc, btoprightarc, bbottomrightarc, bbottomrightarc, bleftbottomarc, bleftbottomarc});
            bmp.setBounds(x0, y0, x0 + width0, y0 + height0);
            // Type 4 sets a dashed stroke with dash and gap both 10 times the font size scale; any
            // other positive type sets a solid stroke. Without a positive width and type no stroke
            // is set.
            if (lineWidth > 0 && lineType > 0) {
                float fontSizeScale;
                int len;
                switch (lineType) {
                    case 4: // 虚线
                        fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                        len = (int) (10 * fontSizeScale);
                        bmp.setStroke(lineWidth, ColorUtil.parseInt(mApplicationContext, lineColor), len, len);
                        break;
                    default:
                        bmp.setStroke(lineWidth, ColorUtil.parseInt(mApplicationContext, lineColor));
                        break;
                }
            }
            // Draws within the bounds set above; any exception is printed and the shape is
            // skipped.
            bmp.draw(gcontext.getCanvas());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same bounds, radii and stroke as onDrawRoundRect, with a fill color added.
     */
    public static void onFillRoundRectWithColor(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, int fillColor, int blefttoparc, int bleftbottomarc, int btoprightarc
            , int bbottomrightarc) {
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int strokeWidth = lineWidth - 1;
        strokeWidth = strokeWidth < 0 ? 0 : strokeWidth;

        int x0 = (int) DeviceUtils.dip2px(mApplicationContext, x + strokeWidth + gcontext.getLeftOffset());
        int y0 = (int) DeviceUtils.dip2px(mApplicationContext, y + strokeWidth + gcontext.getTopOffset());
        int width0 = (int) DeviceUtils.dip2px(mApplicationContext, width - strokeWidth * 2);
        int height0 = (int) DeviceUtils.dip2px(mApplicationContext, height - strokeWidth * 2);

        blefttoparc = (int) DeviceUtils.dip2px(mApplicationContext, blefttoparc);
        btoprightarc = (int) DeviceUtils.dip2px(mApplicationContext, btoprightarc);
        bleftbottomarc = (int) DeviceUtils.dip2px(mApplicationContext, bleftbottomarc);
        bbottomrightarc = (int) DeviceUtils.dip2px(mApplicationContext, bbottomrightarc);

        RectF r1 = new RectF();
        r1.left = x0;
        r1.top = y0;
        r1.right = x0 + width0;
        r1.bottom = y0 + height0;
        try {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadii(new float[]{blefttoparc, blefttoparc, btoprightarc, btoprightarc, bbottomrightarc, bbottomrightarc, bleftbottomarc, bleftbottomarc});
            gd.setBounds(x0, y0, x0 + width0, y0 + height0);

            if (lineWidth > 0 && lineType > 0) {
                float fontSizeScale;
                int dashLegth;
                switch (lineType) {
                    case 4: // 虚线
                        fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                        dashLegth = (int) (fontSizeScale * 10);
                        gd.setStroke(lineWidth, ColorUtil.parseInt(mApplicationContext, lineColor), dashLegth, dashLegth);
                        break;
                    default:
                        gd.setStroke(lineWidth, ColorUtil.parseInt(mApplicationContext, lineColor));
                        break;
                }
            }

            // The fill is set after the stroke; if ColorUtil.parseInt throws for either color, the
            // catch skips the whole shape.
            gd.setColor(ColorUtil.parseInt(mApplicationContext, fillColor));
            gd.draw(gcontext.getCanvas());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDrawRoundRectWithImage(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, String pictureUri, int blefttoparc, int bleftbottomarc
            , int btoprightarc, int bbottomrightarc) {
    }


    /**
     * Outlines an ellipse inscribed in the given box, with the same style choice as onDrawRect.
     */
    public static void onDrawEllipse(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType) {
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        try {
            Paint paint = new Paint();
            PathEffect effects = null;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            float fontSizeScale = 1.0f;
            paint.setStrokeWidth(DeviceUtils.dip2px(mApplicationContext, lineWidth));

            paint.setColor(ColorUtil.parseInt(mApplicationContext, lineColor));
            if (lineWidth > 0 && lineType > 0) {
                switch (lineType) {
                    case 2: // 点划线
                        fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                        int len0 = (int) (14 * fontSizeScale);
                        int len1 = (int) (2 * fontSizeScale);
                        float pt[] = {len0, len0, len1, len0};
                        effects = new DashPathEffect(pt, 1);
                        break;
                    case 4: // 虚线
                        fontSizeScale = GraphicStyle.getFontSizeScale(mApplicationContext);
                        int len = (int) (fontSizeScale * 10);
                        float pt1[] = {len, len};
                        effects = new DashPathEffect(pt1, 1);
                        break;
                }
            }
            if (effects != null) {
                paint.setPathEffect(effects);
            }

            // heightdp holds the converted width and sets right, while widthdp holds the converted
            // height and sets bottom.
            int left = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getLeftOffset() + x);
            int top = (int) DeviceUtils.dip2px(mApplicationContext, gcontext.getTopOffset() + y);
            int heightdp = (int) DeviceUtils.dip2px(mApplicationContext, width);
            int widthdp = (int) DeviceUtils.dip2px(mApplicationContext, height);

            RectF r1 = new RectF();
            r1.left = left;
            r1.top = top;
            r1.right = left + heightdp;
            r1.bottom = top + widthdp;

            // Any exception, including a color parse failure, skips the outline.
            gcontext.getCanvas().drawOval(r1, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fill is inset by lineWidth - 1 on each side, just as in onFillRectWithColor. The outline
     * is then drawn on top, from the original layout values.
     */
    public static void onFillEllipseWithColor(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, int fillColor) {
        // Same early return as the other shapes.
        if (lineWidth < 0 && lineType == 0) {
            return;
        }
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The inner catch keeps a failed fill color from skipping the shape; the fill then
            // uses the Paint's default color.
            try {
                paint.setColor(ColorUtil.parseInt(mApplicationContext, fillColor));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int strokeWidth = lineWidth - 1;
            strokeWidth = strokeWidth < 0 ? 0 : strokeWidth;

            int left = (int) DeviceUtils.dip2px(mApplicationContext, x + strokeWidth + gcontext.getLeftOffset());
            int top = (int) DeviceUtils.dip2px(mApplicationContext, y + strokeWidth + gcontext.getTopOffset());
            // heightdp holds the inset width and widthdp the inset height, as in onDrawEllipse.
            int heightdp = (int) DeviceUtils.dip2px(mApplicationContext, width - strokeWidth * 2);
            int widthdp = (int) DeviceUtils.dip2px(mApplicationContext, height - strokeWidth * 2);

            RectF r1 = new RectF();
            r1.left = left;
            r1.top = top;
            r1.right = left + heightdp;
            r1.bottom = top + widthdp;

            gcontext.getCanvas().drawOval(r1, paint);

            // The outline is drawn only with a positive width and type; otherwise only the inset
            // fill shows.
            if (lineWidth > 0 && lineType > 0) {
                onDrawEllipse(gcontext, x, y, width, height, lineColor, lineWidth, lineType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDrawEllipseWithImage(WKGContext gcontext, int x, int y, int width, int height
            , int lineColor, int lineWidth, int lineType, String pictureUri) {

    }

    /**
     * videoType goes under videotype alongside the URL in data.
     */
    public static void onBindVideoView(int handler, int viewId, int fileId, int x, int y, int width, int height
            , String url, int videoType) {

        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.type, TYPE_RESOURCE_VIDEO)
                .add(LayoutFields.data, url)
                .add(LayoutFields.videotype, videoType)
                .build());
    }

    /**
     * Same fields as onBindVideoView without a video type.
     */
    public static void onBindAudioView(int handler, int viewId, int fileId, int x, int y, int width, int height
            , String url) {

        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.x, x)
                .add(LayoutFields.y, y)
                .add(LayoutFields.width, width)
                .add(LayoutFields.height, height)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.type, TYPE_RESOURCE_AUDIO)
                .add(LayoutFields.data, url)
                .build());
    }

    /**
     * This and the next two factories only forward their arguments to the entity constructors,
     * with no checks.
     */
    public static WKPosition onCreateWKPosition(int fileIndex, int paragraphIndex, int wordIndex) {
        return new WKPosition(fileIndex, paragraphIndex, wordIndex);
    }

    public static WKBookmark onCreateWKBookmark(String bookUri, int fileIndex, int paragraphIndex, int wordIndex
            , String content) {
        return new WKBookmark(bookUri, fileIndex, paragraphIndex, wordIndex, content);
    }

    public static WKLayoutCoreSwap onCreateWKLayoutCoreSwap(int beginPageIndex, int endPageIndex) {
        return new WKLayoutCoreSwap(beginPageIndex, endPageIndex);
    }

    /**
     * Clears only the stored context. initCompleted, scale, the dispatcher and the cached Paint
     * keep their values, and because initCompleted stays true a later init call does not store a
     * new context.
     */
    public static void free() {
        mApplicationContext = null;
    }

    /**
     * Reconfigures the shared Paint for one text run and returns it; every setting is written on
     * each call, so nothing from an earlier run carries over except the color when parsing fails.
     */
    private static Paint getDrawNTextInRectPaint(String wordSrc, float fontSize, boolean fontbold, boolean fontitatic
            , boolean fontunderline, int fontColor, boolean needScale) {
        // Antialias, dither and bitmap filtering are set once at creation and never changed.
        if (mDrawNTextInRectPaint == null) {
            mDrawNTextInRectPaint = new Paint();
            mDrawNTextInRectPaint.setAntiAlias(true);
            mDrawNTextInRectPaint.setDither(true);
            mDrawNTextInRectPaint.setFilterBitmap(true);
        }
        try {
            mDrawNTextInRectPaint.setColor(ColorUtil.parseInt(mApplicationContext, fontColor));
        } catch (NumberFormatException e) {
            // 颜色解析失败时沿用上一次的颜色
        }
        mDrawNTextInRectPaint.setUnderlineText(fontunderline);
        // needScale true converts a dp size through dip2px; both callers in this class pass false
        // with a size already multiplied by scale.
        if (needScale) {
            mDrawNTextInRectPaint.setTextSize(DeviceUtils.dip2px(mApplicationContext, fontSize));
        } else {
            mDrawNTextInRectPaint.setTextSize(fontSize);
        }
        // 斜体通过倾斜文字模拟
        if (fontitatic) {
            // Skew is reset to 0 for upright text because the same Paint may have been slanted by
            // the previous run.
            mDrawNTextInRectPaint.setTextSkewX(-0.35f);
        } else {
            mDrawNTextInRectPaint.setTextSkewX(0f);
        }
        mDrawNTextInRectPaint.setFakeBoldText(fontbold);
        // The typeface is looked up from wordSrc on every call.
        mDrawNTextInRectPaint.setTypeface(FontUtil.getTypeface(wordSrc));
        return mDrawNTextInRectPaint;
    }

    /**
     * Uses its own blankPageRender event id.
     */
    public static void onDealBlankPageRender(int handler, int iScreenIndex) {
        mEventDispatcher.dispatchEvent(WKEvents.blankPageRender, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, iScreenIndex)
                .build());
    }

    /**
     * Maps the two flags to a style code, measures the glyph through FontProcess and returns
     * FontGlyphInfo's array form; bold true and italic false give style 1.
     */
    public static int[] onGetGlyphInfo(int handler, String fontName, String code, boolean bold, boolean italic) {
        // 0 常规，1 粗体，2 斜体，3 粗斜体
        int fontStyle = 0;
        if (bold && italic) {
            fontStyle = 3;
        } else if (bold) {
            fontStyle = 1;
        } else if (italic) {
            fontStyle = 2;
        }
        // The size passed is always 30 whatever the text's own size, so the returned metrics are
        // at that size.
        FontGlyphInfo glyphInfo = FontProcess.getFontGlyphInfo(fontName, fontStyle, 30, code);
        return glyphInfo.changeToArray();
    }

    /**
     * Same style mapping and fixed size as onGetGlyphInfo, returning only the font height.
     */
    public static int onGetFontHeight(int handler, String fontName, String code, boolean bold, boolean italic) {
        // 0 常规，1 粗体，2 斜体，3 粗斜体
        int fontStyle = 0;
        if (bold && italic) {
            fontStyle = 3;
        } else if (bold) {
            fontStyle = 1;
        } else if (italic) {
            fontStyle = 2;
        }
        FontGlyphInfo glyphInfo = FontProcess.getFontGlyphInfo(fontName, fontStyle, 30, code);
        return glyphInfo.getFontHeight();
    }

    /**
     * Same style mapping and size, but the width comes straight from FontProcess.getFontWidth
     * without a FontGlyphInfo.
     */
    public static int onGetFontWidth(int handler, String fontName, String code, boolean bold, boolean italic) {
        // 0 常规，1 粗体，2 斜体，3 粗斜体
        int fontStyle = 0;
        if (bold && italic) {
            fontStyle = 3;
        } else if (bold) {
            fontStyle = 1;
        } else if (italic) {
            fontStyle = 2;
        }
        return FontProcess.getFontWidth(fontName, fontStyle, 30, code);
    }

    /**
     * Uses its own GeneratedRetrievalInfo event id, carrying the position rows and the text;
     * onBindRetrievalView sends rectangles as a drawResource event instead.
     */
    public static void onGeneratedRetrievalInfo(int handler, int[][] positions, String content) {
        mEventDispatcher.dispatchEvent(WKEvents.GeneratedRetrievalInfo, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.retrievalPosData, positions)
                .add(LayoutFields.retrievalcontent, content)
                .build());
    }

    /**
     * Same shape as onEditSelection minus the operation type and the head-before-tail flag.
     */
    public static void onBindRetrievalView(int handler, int screen_index, int[][] rects) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_BIND_RETRIEVAL_VIEW)
                .add(LayoutFields.screenIndex, screen_index)
                .add(LayoutFields.rectData, rects)
                .build());
    }

    /**
     * Draws an XReader text run from fixed-point values, with glyph advances measured by the Paint
     * instead of a fixed width.
     */
    public static void onDrawXReaderTextInRect(WKGContext gcontext, int x, int y, int w, int h, int blankLen, int fontwidth
            , int lang,
                                               String content, String wordSrc, int iFontSize, boolean fontbold, boolean fontitatic, boolean fontunderline, int fontColor) {
        // 坐标、字间距与字号按 MAGNIFICATION 倍传入
        float left = 1.0f * x / MAGNIFICATION;
        // Example: y 4000 and font size 1600 give top 40 and size 16, so the baseline sits 56
        // layout units below the context's top offset, 112 pixels at density 2.
        float top = 1.0f * y / MAGNIFICATION;
        float extralen = 1.0f * blankLen / MAGNIFICATION;
        float fontSize = 1.0f * iFontSize / MAGNIFICATION;
        int textlenth = content.length();
        // Size 16 at density 2 gives a 32 pixel Paint.
        Paint drawntextpaint = getDrawNTextInRectPaint(wordSrc, fontSize * scale, fontbold, fontitatic, fontunderline, fontColor, false);
        Canvas canvas = gcontext.getCanvas();
        // Per-character placement only when there is extra spacing and more than one char;
        // otherwise the run is drawn in one call.
        if (extralen != 0 && textlenth > 1) {
            char[] charArray = content.toCharArray();
            float beginx = (gcontext.getLeftOffset() + left) * scale;
            float beginy = (gcontext.getTopOffset() + top + fontSize) * scale;
            float lastWidth = 0;
            for (int i = 0; i < textlenth; i++) {
                // The spacing is added before every character, the first too: with extralen 1.5 at
                // density 2 the first glyph starts 3 pixels right of the run's origin, and each
                // later one starts after the previous glyph's measured width plus 3.
                beginx = beginx + lastWidth + scale * extralen;
                String word;
                if (Character.isHighSurrogate(charArray[i])) {
                    word = content.substring(i, i + 2);
                    i++;
                } else {
                    word = content.substring(i, i + 1);
                }
                canvas.drawText(word, beginx, beginy, drawntextpaint);
                // measureText returns pixels already, since the Paint size is scaled, so lastWidth
                // is added without multiplying by scale.
                lastWidth = drawntextpaint.measureText(word);
            }
        } else {
            canvas.drawText(content, (gcontext.getLeftOffset() + left) * scale
                    , (gcontext.getTopOffset() + top + fontSize) * scale, drawntextpaint);
        }
    }

    /**
     * Passes the source rectangle, six matrix values, the layout box with its z value and the
     * background flag through unchanged; the type argument goes under imageType because
     * LayoutFields.type holds the XReader image constant.
     */
    public static void onBindXReaderImageView(int handler, int viewId, int originx, int originy, int originw
            , int originh, int layoutx, int layouty, int layoutz, int layoutw, int layouth, int type, int matrix0
            , int matrix1, int matrix2, int matrix3, int matrix4, int matrix5, boolean bgImage) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.xreaderimageoriginwidth, originw)
                .add(LayoutFields.xreaderimageoriginheight, originh)
                .add(LayoutFields.xreaderimageoriginx, originx)
                .add(LayoutFields.xreaderimageoriginy, originy)
                .add(LayoutFields.matrix0, matrix0)
                .add(LayoutFields.matrix1, matrix1)
                .add(LayoutFields.matrix2, matrix2)
                .add(LayoutFields.matrix3, matrix3)
                .add(LayoutFields.matrix4, matrix4)
                .add(LayoutFields.matrix5, matrix5)
                .add(LayoutFields.x, layoutx)
                .add(LayoutFields.y, layouty)
                .add(LayoutFields.z, layoutz)
                .add(LayoutFields.width, layoutw)
                .add(LayoutFields.height, layouth)
                .add(LayoutFields.type, TYPE_RESOURCE_XREADER_IMAGE)
                .add(LayoutFields.imageType, type)
                .add(LayoutFields.bgimage, bgImage)
                .build());
    }

    public static void onBindXReaderPageTypeState(int handler, int pageType, int viewId, int fileId) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.screenIndex, viewId)
                .add(LayoutFields.type, TYPE_RESOURCE_XREADER_PAGETYPE)
                .add(LayoutFields.fileIndex, fileId)
                .add(LayoutFields.pagetype, pageType)
                .build());
    }

    /**
     * Sends the image count under xreaderpageimagecount, the same field onFinishXReaderPageRender
     * uses.
     */
    public static void onBeginXReaderPageObjectRender(int handler, int screen_index, int imageCount) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_BEGIN_XREADER_PAGE_OBJECT_RENDER)
                .add(LayoutFields.xreaderpageimagecount, imageCount)
                .add(LayoutFields.screenIndex, screen_index)
                .build());
    }

    /**
     * layoutHeight travels under pagelayoutheight with the screen index.
     */
    public static void onFinishPageRender(int handler, int screen_index, int layoutHeight) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_FINISH_PAGE_RENDER)
                .add(LayoutFields.pagelayoutheight, layoutHeight)
                .add(LayoutFields.screenIndex, screen_index)
                .build());
    }

    /**
     * Copies every argument into the fields of a new WKIdeaInfo; the rects array reference is
     * stored as passed.
     */
    public static WKIdeaInfo onCreateWKIdeaInfo(int screen_index, int[][] rects, int tag, boolean have_str
            , String select_string, int begin_file_index, int begin_para_index, int begin_word_index
            , int begin_char_index, int end_file_index, int end_para_index, int end_word_index, int end_char_index) {
        WKIdeaInfo ideaInfo = new WKIdeaInfo();
        ideaInfo._tag = tag;
        ideaInfo._screen_index = screen_index;
        ideaInfo._rects = rects;
        ideaInfo._have_str = have_str;
        ideaInfo._select_string = select_string;
        ideaInfo._begin_file_index = begin_file_index;
        ideaInfo._begin_para_index = begin_para_index;
        ideaInfo._begin_word_index = begin_word_index;
        ideaInfo._begin_char_index = begin_char_index;
        ideaInfo._end_file_index = end_file_index;
        ideaInfo._end_para_index = end_para_index;
        ideaInfo._end_word_index = end_word_index;
        ideaInfo._end_char_index = end_char_index;
        return ideaInfo;
    }

    /**
     * Same fields as onBeginXReaderPageObjectRender under the finish type string.
     */
    public static void onFinishXReaderPageRender(int handler, int screen_index, int imageCount) {
        mEventDispatcher.dispatchEvent(WKEvents.drawResource, WKEvents.paramBuilder()
                .add(LayoutFields.handler, handler)
                .add(LayoutFields.type, TYPE_FINISH_XREADER_PAGE_RENDER)
                .add(LayoutFields.xreaderpageimagecount, imageCount)
                .add(LayoutFields.screenIndex, screen_index)
                .build());
    }

    /**
     * Native declarations follow; their bodies come from the library loaded by loadWKGDI, so each
     * call needs init to have returned true first.
     */
    public static native int createLayoutEngine(int handler, boolean viewOrientation, int viewWidth, int viewHeight
            , int viewPaddingLeft, int viewPaddingTop
            , boolean need_page_content_model, String bookUri
            , String modulePath, String cachePath, String epubCachePath
            , int composeScale, int languageTag);

    //检索引擎
    public static native int createRetrievalEngine(int handler);

    public static native void freeLayoutEngine(int handle);

    public static native void engineReSetWidthHeight(int handle, int viewWidth, int viewHeight);

    public static native void engineStartLayoutingWithBookmark(int handler, String bookUri//书籍路径
            , int fileIndex, int paragraphIndex, int wordIndex, int charIndex, int appoinPageNo
            , boolean need_page_color, int timeOut//超时时间
            , int max_page_count
    );

    /**
     * Same parameter list as engineStartPagingWithFileIndex below; the two differ only by name.
     */
    public static native void engineStartLayoutingWithFileIndex(int handler, String bookUri
            , int iFileIndex
            , int appoinPageNo
            , boolean need_page_color
            , int timeOut
            , int max_page_count);

    public static native void engineStartPagingWithFileIndex(int handler, String bookUri
            , int iFileIndex
            , int appoinPageNo
            , boolean need_page_color
            , int timeOut
            , int max_page_count);

    public static native WKLayoutCoreSwap engineReadLDFCacheFile(int handler
            , String cpatherPath
            , int preloadPageCount);

    public static native WKPosition engineGetEndPositionWithPageIndex(int handler, int screenIndext);

    public static native WKPosition engineGetPositionWithPageIndex(int handler, int screenIndext);

    public static native void engineCancelAllTask(int handler);

    public static native WKBookmark engineGetBookmarkWithPageIndex(int handler, String bookUri, int screenIndext);

    public static native int engineGetPageIndexWithPosition(int handler
            , int fileIndex
            , int paragraphIndex, int wordIndex);

    public static native String engineGetPageLDF(int handler, int screen_index);

    public static native int engineGetPageFileIndex(int handler, int screen_index);

    public static native int engineGetPageEndFileIndex(int handler, int screen_index);

    public static native int engineGetPageLineCount(int handler, int screen_index);

    public static native int engineGetLdfPageHeight(int handler, int screen_index);

    //rendering
    public static native boolean engineStartRendering(int handler, int screenIndex, WKGContext gcontent, int translatX, int translatY);

    //文字选择相关
    public static native boolean engineStartTextRendering(int handler, int screenIndex, WKGContext gContext, int trangX, int trangY);

    public static native void engineStartSelectWithPoint(int handler, int screenIndext, int x, int y, boolean isLsetProgress);


    /**
     * onSplitWord calls this with the word's begin index and its inclusive end index.
     */
    public static native void engineStartSelectWithOffsetInfo(int handler, int screenIndext, int fileIndex, int begin_para_index, int begin_word_start_index, int begin_word_end_index);

    public static native String engineGetPageContent(int handler, int iScreenIndex);

    //draw page
    public static native boolean engineLightEngineDrawPage(int handler, WKGContext gcontext, int pageIndex, int screenIndex);

    public static native void engineEndSelect(int handler, int screenIndex);


    /**
     * Takes a screen shift point and size plus a separate viewport shift point and size, all as
     * ints, with a flag for shifting the start x.
     */
    public static native void engineStartViewportRendering(int handler, int i_screen_index, WKGContext i_gcontext,
                                                           boolean i_is_shift_start_x_point, int i_screen_shift_x_point, int i_screen_shift_y_point,
                                                           int i_screen_width, int i_screen_height, int i_viewport_shift_x_point, int i_viewport_shift_y_point,
                                                           int i_viewport_width, int i_viewport_height);

    public static native void engineReInit(int handler);

    public static native void engineSetThemeStyle(int handler
            , String themeStyle//主题风格
            , int red, int green, int blue, int alpha, int openTest);

    public static native void engineSetCssStyle(int handler, String cssStyle);

    public static native String engineGetAnnotationDrawParam(int handler);

    public static native void engineSetDefineStyle(int handler, String defineStyle);

    public static native int engineGetShareImageHeight(int handler);

    //分享
    public static native boolean engineStartShareRendering(int handler, WKGContext gContext, int trangX, int trangY);

    public static native void engineForceLdfOutput(int handler);

    public static native void engineFinishAllFilesLayouting(int handler);

    public static native boolean engineScreenInLDFSwap(int handler, int screenIndex);

    public static native void engineSetFileCount(int handler, int fileCount);

    public static native boolean engineStartTextTrigger(int handler, int screen_index);

    public static native boolean engineStartOtherRendering(int handler, int screen_index, WKGContext gcontext, int dx, int dy);

    public static native void engineSetGeneralStyle(int handler, String generalStyle);

    public static native void engineReInitXReader(int handler);

    //canmakenote
    public static native void engineStartNoteWithPoint(int handler, int screen_index, int startX, int startY, int curnoteid);

    public static native void engineEndNote(int handler, int screen_index, boolean isMoveToHead);

    public static native void engineCreateNoteFromSelect(int handler, int screen_index, boolean is_move_to_head);

    public static native void engineDeleteNote(int handler, int screen_index, int note_index);

    public static native void engineStartRenderingNote(int handler, int screen_index);

    public static native String engineGetSelectionContent(int handler);

    public static native void engineChangeSelectHead(int handler, int screen_index, int file_index, int position);

    public static native void engineChangeSelectTail(int handler, int screen_index, int file_index, int position);

    public static native WKIdeaInfo engineGetIdeaInfo(int handler, int screen_index, int[] offset_info, int note_index);

    public static native void engineChangeNoteTail(int handler, int screen_index, int note_index, int tail);

    public static native void engineChangeHasCustomStr(int handler, boolean have_custom_str, int startX, int startY);

    public static native void engineAddPageNotationsFromDB(int handler, int page_index, int start_file, int iNotationCount,
                                                           int[] iArrayIndex,
                                                           int[] noteTags
            , boolean[] LayoutClearInMem); // 重新设置gdi里的notation

    public static native int[] engineGetXReaderPageRectInfo(int handler, int iPageIndex);

    public static native String[] engineGetXReaderPageFontList(int handler);

    public static native void engineStartRetrieval(int handle, String query, int searchType, String syntax);

    public static native void engineCancelRetrieval(int handle);

    public static native void engineReInitRetrieval(int handle);

    public static native boolean engineDrawRetrieval(int handler, int iRectCout, int iBeginX, int iBeginY, int iWidth, int iHigh, int iType, int backcolor);

    //xreader--------------------------------------------------------------------------------
    public static native int createXReaderEngine(int handler, int screen_count);

    public static native boolean engineStartXReaderRendering(int handler, int screen_index, WKGContext gcontext);

    public static native void engineCancelXReaderAllTask(int handler);

    public static native boolean engineStartXReaderOtherRendering(int handler, int screen_index, WKGContext gcontext);

    public static native boolean engineStartXReaderTextRendering(int handler, int screen_index, WKGContext gcontext);

    public static native void engineStartXReaderSelectWithPoint(int handler, int screen_index, int x, int y, boolean head_before_tail_end);

    public static native void engineStartXReaderNoteWithPoint(int handler, int screen_index, int x, int y, int no_tag);

    public static native void engineChangeXReaderSelectHead(int handler, int screen_index, int para_index, int word_start_index);

    public static native void engineChangeXReaderSelectTail(int handler, int screen_index, int para_index, int word_start_index);

    public static native void engineChangeXReaderNoteHead(int handler, int screen_index, int note_tag, int new_value);

    public static native void engineChangeXReaderNoteTail(int handler, int screen_index, int note_tag, int new_value);

    public static native String engineGetXReaderSelectionContent(int handler);

    public static native boolean engineStartXReaderTextTrigger(int handler, int screen_index);

    public static native void engineEndXReaderSelect(int handler, int screen_index);

    /**
     * XReader variant of engineReadLDFCacheFile, with an added screen count.
     */
    public static native WKLayoutCoreSwap engineReadXReaderCacheFile(int handler, String cacherPath, int preloadPageCount, int screenCount);

    public static native WKBookmark engineGetXReaderBookmarkWithPageIndex(int handler, String bookId1, int preLoadCount, int screen_index);

    public static native boolean engineScreenInXReaderLDFSwap(int handler, int screen_index);
}
