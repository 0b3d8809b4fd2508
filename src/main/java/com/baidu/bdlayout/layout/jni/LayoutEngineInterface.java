/*
 * Wraps one native layout engine handle per Java object and routes the native engine's callbacks
 * back to the object that owns that handle. init() loads the native library once and registers a
 * single shared listener for eleven event kinds; create() builds an engine and records it in a
 * static handle-to-instance table, which the listener reads to forward each event through
 * dispatchEvent. Every instance method forwards to LayoutEngineNative with the stored handle and
 * returns a neutral value (false, null, 0 or -1) once free() has run. Call init before create, and
 * free each engine when done with it.
 */
package com.baidu.bdlayout.layout.jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.bdlayout.base.event.EventBaseObject;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.font.manager.FontGlyphManager;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKGContext;
import com.baidu.bdlayout.layout.entity.WKIdeaInfo;
import com.baidu.bdlayout.layout.entity.WKLayoutCoreSwap;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.entity.WKPosition;

import java.util.Hashtable;

public class LayoutEngineInterface extends EventBaseObject {

	/**
	 * Passed as the last argument of the native XReader bookmark call in
	 * XReaderBookmarkWithContent.
	 */
	public static final int CONTENTBUFFERLENGTH = 128;

	/**
	 * Static registry keyed by native engine handle, shared by all instances; create() fills it
	 * and the event listener reads it to find an event's target.
	 */
	@SuppressLint("UseSparseArrays")
	private static Hashtable<Integer, LayoutEngineInterface> mInterfaces = new Hashtable<Integer, LayoutEngineInterface>();

	/**
	 * All-zero offset used by the short drawViewport overload, so that path draws with no shift.
	 */
	private static final Point DEFAULT_OFFSET = new Point();

	/**
	 * Single listener that init() registers for every native event kind; it turns a native event
	 * into a dispatch on the instance whose handle the event carries.
	 */
	private static EventHandler mNativeEventHandler = new EventHandler() {

		@Override
		public void onEvent(int event, Object object) {
			// Events arriving with no payload, or before any engine is registered, are dropped.
			if (object == null || mInterfaces == null || mInterfaces.size() == 0) {
				return;
			}

			// The payload must be a Hashtable; any other type throws ClassCastException here.
			Hashtable<Object, Object> hashTable = (Hashtable<Object, Object>) object;
			// key 10090 carries the native engine handler of the event's source
			LayoutEngineInterface layoutEngineInterface = mInterfaces
					.get(hashTable.get(LayoutFields.handler));
			// Unknown handles and engines already freed get nothing, so no callback reaches a
			// released engine.
			if (layoutEngineInterface != null && !layoutEngineInterface.mFreed) {
				layoutEngineInterface.dispatchEvent(event, object);
			}
		}

	};

	/**
	 * Returns true at once when native setup already completed, so the handlers are registered
	 * only by the call that performs setup; on a failed setup it returns false and registers
	 * nothing.
	 */
	public static boolean init(Context context) {
		boolean result = true;
		if (!LayoutEngineNative.getInitCompleted()) {
			result = LayoutEngineNative.init(context);
			if (result) {
				LayoutEngineNative.addEventHandler(WKEvents.ldfOutput,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(
						WKEvents.sdfOutput, mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.drawResource,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.fileCompleted,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.bookCompleted,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.needLdf,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.needNextBookFile,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.needNextBookFilePaging,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.blankPageRender,
						mNativeEventHandler);
				LayoutEngineNative.addEventHandler(WKEvents.errorSdf,
						mNativeEventHandler);				
				LayoutEngineNative.addEventHandler(WKEvents.GeneratedRetrievalInfo,
						mNativeEventHandler);
			}
		}
		return result;
	}

	/**
	 * Synchronized so concurrent creations do not interleave their registry updates. The instance
	 * is put in the registry only after its constructor returns, so the listener cannot route
	 * events to it before then; a handle equal to an existing key replaces the older entry.
	 */
	public static synchronized LayoutEngineInterface create(
			WKLayoutStyle layoutStyle, String cssText, String sGeneralStyle, String sDefineStyle,
			boolean isPartial, int pageInLdf, int prePageNum,
			int fileType, int count, boolean bPartialPaging, int coreEngineType, int processType, String mHyphenFilePath, 
			boolean probation, int endfileindex, int endparaindex) {
		LayoutEngineInterface layoutEngineInterface = new LayoutEngineInterface(
				layoutStyle, cssText, sGeneralStyle, sDefineStyle,
				isPartial, pageInLdf, prePageNum, fileType,
				count, bPartialPaging, coreEngineType, processType, mHyphenFilePath, probation, endfileindex, endparaindex);
		mInterfaces.put(layoutEngineInterface.mHandler, layoutEngineInterface);
		return layoutEngineInterface;
	}

	/**
	 * Null-tolerant static form of free(); an already freed engine is left untouched.
	 */
	public static void Free(LayoutEngineInterface layoutEngineInterface) {
		if (layoutEngineInterface != null && !layoutEngineInterface.mFreed) {
			layoutEngineInterface.free();
		}
	}

	/**
	 * Index of the last assigned LDF; -1 means none, and clear() restores that.
	 */
	private int mLdfIndex = -1;
	/**
	 * Offset given to the last assign() call; assignXReader sets it to 0.
	 */
	public int mFileOffset = -1;
	private int mPageInLdf;
	/**
	 * Native handle returned by one of the create calls; every native call and the registry key
	 * use it.
	 */
	private int mHandler;
	/**
	 * Set once by free(); every forwarding method checks it before touching the handle.
	 */
	private boolean mFreed = false;
	private WKLayoutStyle mLayoutStyle;

	/**
	 * These three values are passed unchanged to every bookmark layout and paging request.
	 */
	boolean mProbation = false;
	int mEndFileIndex = 0;
	int mEndParaIndex = 0;

	private LayoutEngineInterface(WKLayoutStyle layoutStyle, String cssText, String sGeneralStyle, String sDefineStyle,
			boolean isPartial, int pageInLdf, int prePageNum,
			int fileType, int count, boolean bPartialPaging, int coreEngineType, int processType, String filePath, 
			boolean probation, int endfileindex, int endparaindex) {
		
		String fontJson = "";	//字形信息
		String jsonTitle = "";	//题注目录字形信息，不同字体会取出不同mapping
		String jsonInscribed = "";	//题注字形信息 
		// Glyph data is gathered only for engine types 1 and 2; other types pass empty strings.
		// Title and inscribed fonts are looked up only when they differ from the body font,
		// otherwise their strings stay empty.
		if (coreEngineType == 1 || coreEngineType == 2) {
			String fontFamily = layoutStyle.getFontFamily();
			fontJson = FontGlyphManager.getInstance().getFontCollectionGlyphJson(fontFamily);
			if (!fontFamily.equals(layoutStyle.getTitleFontFamily())) {
				jsonTitle = FontGlyphManager.getInstance().getFontCollectionGlyphJson(layoutStyle.getTitleFontFamily());
			}
			if (!fontFamily.equals(layoutStyle.getInscribedFontFamily())) {
				jsonInscribed = FontGlyphManager.getInstance().getFontCollectionGlyphJson(layoutStyle.getInscribedFontFamily());
			}
		}

		mProbation = probation;
		mEndFileIndex = endfileindex;
		mEndParaIndex = endparaindex;

		// Types 4 and 5 build retrieval and XReader engines and leave mLayoutStyle and mPageInLdf
		// unset; every other type builds a layout engine with the style's screen size.
		if (coreEngineType == 4) {
			mHandler = LayoutEngineNative.createRetrievalEngine(fileType);
		} else if (coreEngineType == 5) {
			mHandler = LayoutEngineNative.createXReaderEngine(
					pageInLdf, prePageNum);
		} else {
			mLayoutStyle = layoutStyle;
			mPageInLdf = pageInLdf;
			mHandler = LayoutEngineNative.createLayoutEngine(fileType, isPartial,
					mLayoutStyle.getScreenWidth(),
					mLayoutStyle.getScreenHeight(), pageInLdf, prePageNum,
					bPartialPaging, fontJson, jsonTitle, jsonInscribed, filePath, coreEngineType, processType);
		}
		// This block reads mLayoutStyle, which is assigned because types 1 and 2 take the else
		// branch above. Percentages become whole hundredths by truncation: 1.25 gives 125, 0.999
		// gives 99.
		if (coreEngineType == 1 || coreEngineType == 2) {
			LayoutEngineNative.engineSetThemeStyle(mHandler, layoutStyle.getFontFamily(),
					(int) (mLayoutStyle.getFontSizePercent() * 100),
					(int) (mLayoutStyle.getLineHeightPercent() * 100),
					(int) (mLayoutStyle.getParagraphHeightPercent() * 100),
					(int) (mLayoutStyle.getKerningPercent() * 100),
					mLayoutStyle.getTextColor());
			if (sGeneralStyle != null) {
				LayoutEngineNative.engineSetGeneralStyle(mHandler, sGeneralStyle);
			}
			if (cssText != null) {
				LayoutEngineNative.engineSetCssStyle(mHandler, cssText);
			}
			// A null define style is sent as an empty string, so the native side always receives a
			// define style for these types.
			if (sDefineStyle != null) {
				LayoutEngineNative.engineSetDefineStyle(mHandler, sDefineStyle);
			} else {
				LayoutEngineNative.engineSetDefineStyle(mHandler, "");
			}
			LayoutEngineNative.engineSetFileCount(mHandler, count);
		}
	}

	public int getLdfIndex() {
		return mLdfIndex;
	}

	public int getFileOffset() {
		return mFileOffset;
	}

	public int getPageInLdf() {
		return mPageInLdf;
	}

	/**
	 * Each call wraps the canvas and offset in a new WKGContext and passes the style's screen
	 * size; once freed it returns false without drawing.
	 */
	public boolean draw(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartRendering(mHandler, pageIndex, new WKGContext(
				canvas, offset), mLayoutStyle.getScreenWidth(),
				mLayoutStyle.getScreenHeight());
	}

	public boolean drawText(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartTextRendering(mHandler, pageIndex, new WKGContext(
				canvas, offset), mLayoutStyle.getScreenWidth(),
				mLayoutStyle.getScreenHeight());
	}

	public boolean drawOther(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartOtherRendering(mHandler, pageIndex, new WKGContext(
				canvas, offset), mLayoutStyle.getScreenWidth(),
				mLayoutStyle.getScreenHeight());
	}

	/**
	 * Unlike the draw methods, no canvas is passed; only the page index goes to the native call.
	 */
	public boolean triggerText(int pageIndex) {
		return mFreed ? false : LayoutEngineNative.engineStartTextTrigger(mHandler, pageIndex);
	}
	
	/**
	 * Renders without a page index, against the same screen size as the page draws.
	 */
	public boolean drawShare(Canvas canvas, Point offset) {	
		return mFreed ? false : LayoutEngineNative.engineStartShareRendering(mHandler, new WKGContext(canvas,
				offset), mLayoutStyle.getScreenWidth(),
				mLayoutStyle.getScreenHeight());
	}

	/**
	 * Note and selection calls take screen coordinates plus a screen index and are silently
	 * ignored after free.
	 */
	public void startNoteWithPoint(int screenIndex, int iXPos, int iYPos,  int iTag) {
		if (!mFreed) {
			LayoutEngineNative.engineStartNoteWithPoint(mHandler, screenIndex, iXPos, iYPos, iTag);
		}
	}
	
	public boolean LightEngineDrawPage(Canvas canvas, Point offset) {	
		return mFreed ? false : LayoutEngineNative.engineLightEngineDrawPage(mHandler, new WKGContext(canvas,
				offset), mLayoutStyle.getScreenWidth(),
				mLayoutStyle.getScreenHeight());
	}
	
	public void changeNoteTail(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeNoteTail(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void endNoteTail(boolean bHaveCustomerStr, int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineEndNote(mHandler, screenIndex, bHaveCustomerStr);
		}
	}
	
	public void deleteNote(int iTag, int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineDeleteNote(mHandler, iTag, screenIndex);
		}
	}
	
	public void startSelectWithPoint(int screenIndex, int iXPos, int iYPos, boolean bMatchWord) {
		if (!mFreed) {
			LayoutEngineNative.engineStartSelectWithPoint(mHandler, screenIndex, iXPos, iYPos, bMatchWord);
		}
	}
	
	public void startSelectWithOffsetInfo(int iScreenIndex, int iFileIndex, int iParaIndex, int iBeginWordIndex, int iEndWordIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineStartSelectWithOffsetInfo(mHandler, iScreenIndex, iFileIndex, iParaIndex, iBeginWordIndex, iEndWordIndex);
		}
	}
	
	public void changeSelectTail(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeSelectTail(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void changeSelectHead(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeSelectHead(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void endSelect(int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineEndSelect(mHandler, screenIndex);
		}
	}
	
	public void changeHasCustomStr(boolean bHaveCustomerStr, int iTag, int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeHasCustomStr(mHandler, bHaveCustomerStr, iTag, screenIndex);
		}
	}
	
	/**
	 * Returns null once freed, so callers must handle null as well as whatever the native call
	 * returns.
	 */
	public String getSelectionContent() {
		return mFreed ? null : LayoutEngineNative.engineGetSelectionContent(mHandler);
	}

	public String engineGetAnnotationDrawParam() {
		return mFreed ? null : LayoutEngineNative.engineGetAnnotationDrawParam(mHandler);
	}
	
	public void createNoteFromSelect(int iTag, boolean bHaveCutomerStr) {
		if (!mFreed) {
			LayoutEngineNative.engineCreateNoteFromSelect(mHandler, iTag, bHaveCutomerStr);
		}
	}
	
	/**
	 * The three arrays and the two counts are passed together, so their lengths must agree with
	 * notationCount and infoSize as the native side expects.
	 */
	public void addPageNotationsFromDB(int screenIndex, int notationCount, int infoSize,
			int[] offsetInfos, int[] tags, boolean[] haveCustomeStrs) {
		if (!mFreed) {
			LayoutEngineNative.engineAddPageNotationsFromDB(mHandler, screenIndex, notationCount, infoSize, 
					offsetInfos, tags, haveCustomeStrs);
		}
	}
	
	/**
	 * Returns 0 once freed.
	 */
	public int getShareImageHeight() {
		return mFreed ? 0 : LayoutEngineNative.engineGetShareImageHeight(mHandler);
	}

	public void ReSetEngineWidthHeight(int iWidth, int iHeight) {
		if (!mFreed) {
			LayoutEngineNative.engineReSetWidthHeight(mHandler, iWidth, iHeight);
		}
	}
	
	public void startRenderingNote(int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineStartRenderingNote(mHandler, screenIndex);
		}
	}
	
	/**
	 * Draws with no offset and fullView false.
	 */
	public void drawViewport(int pageIndex, Canvas canvas,
			Rect fullRect, Rect drawRect) {
		drawViewport(pageIndex,canvas,DEFAULT_OFFSET,false,fullRect,drawRect);
	}
	
	/**
	 * Each Rect is sent as left, top, width, height: Rect(10, 20, 110, 220) becomes 10, 20, 100,
	 * 200. Both rects must be non-null.
	 */
	public void drawViewport(int pageIndex, Canvas canvas, Point offset,
			boolean fullView, Rect fullRect, Rect drawRect) {
		if (!mFreed) {
			LayoutEngineNative.engineStartViewportRendering(mHandler, pageIndex,
					new WKGContext(canvas, offset), 
					fullView, 
					fullRect.left, fullRect.top, fullRect.width(), fullRect.height(),
					drawRect.left, drawRect.top, drawRect.width(), drawRect.height());
		}
	}

	/**
	 * Null text is ignored; any exception from the native call is caught and discarded.
	 */
	public void requestLayoutWithBookmark(int fileIndex, String fileText, int paragraphIndex,
			int wordIndex, int charIndex, int fileType) {
		if (!mFreed && fileText != null) {
			try {
				LayoutEngineNative.engineStartLayoutingWithBookmark(mHandler, fileText, fileIndex, paragraphIndex, 
					wordIndex, charIndex, fileType, mProbation, mEndFileIndex, mEndParaIndex);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same guards as requestLayoutWithBookmark, but this starts paging of one file by its index.
	 */
	public void write(int fileIndex, String fileText, int filetype) {
		if (!mFreed && fileText != null) {
			try {
				LayoutEngineNative.engineStartPagingWithFileIndex(mHandler, fileText, fileIndex, filetype, mProbation, mEndFileIndex, mEndParaIndex);
			} catch (Exception e) {
			}
		}
	}
	
	public void flush() {
		if (!mFreed) {
			LayoutEngineNative.engineFinishAllFilesLayouting(mHandler);
		}
	}
	
	public void cancel() {
		if (!mFreed) {
			LayoutEngineNative.engineCancelAllTask(mHandler);
		}
	}
	
	/**
	 * Releases the native engine once and marks the object freed; the registry entry stays, and
	 * the listener skips it because of mFreed.
	 */
	public void free() {
		if (!mFreed) {
			LayoutEngineNative.freeLayoutEngine(mHandler);
			mFreed = true;
		}
	}

	/**
	 * Clears the shared registry, so afterwards no engine, not just this one, receives native
	 * events.
	 */
	public void destroy() {
		
		if (mInterfaces != null) {
			mInterfaces.clear();
		}
	}

	public WKPosition positionFrom(int pageIndex) {
		return mFreed ? null : LayoutEngineNative.engineGetPositionWithPageIndex(mHandler, pageIndex);
	}
	
	public WKPosition endPositionFrom(int pageIndex) {
		return mFreed ? null : LayoutEngineNative.engineGetEndPositionWithPageIndex(mHandler, pageIndex);
	}

	/**
	 * A negative page index or a freed engine gives null. With needContent false, a bookmark is
	 * built from the page's start position only when that position exists and has a non-negative
	 * file index.
	 */
	public WKBookmark bookmarkFrom(String bookUri, int pageIndex, boolean needContent) {
		WKBookmark bookmark = null;
		if (pageIndex >= 0 && !mFreed) {
			if (needContent) {
				bookmark = LayoutEngineNative.engineGetBookmarkWithPageIndex(mHandler, bookUri, pageIndex);
			} else {
				WKPosition position = LayoutEngineNative.engineGetPositionWithPageIndex(mHandler, pageIndex);
				if (position != null && position.getFileIndex() >= 0) {
					bookmark = new WKBookmark(bookUri, position);
				}
			}
		}
		return bookmark;
	}
	
	/**
	 * Returns -1 once freed; position must be non-null since its fields are read before the call.
	 */
	public int pageFromPosition(WKPosition position) {
		return mFreed ? -1 : LayoutEngineNative.engineGetPageIndexWithPosition(mHandler,position.getFileIndex(),
				position.getParagraphIndex(), position.getWordIndex());
	}

	/**
	 * Needs non-null text and non-negative indices; only then are mLdfIndex and mFileOffset
	 * updated before the native read, otherwise it returns null and leaves both fields as they
	 * were.
	 */
	public WKLayoutCoreSwap assign(int fileOffset, int ldfIndex, String ldfText) {
		WKLayoutCoreSwap layoutCoreSwap = null;
		if (!mFreed && ldfText != null && ldfIndex >= 0 && fileOffset >= 0) {
			mLdfIndex = ldfIndex;
			mFileOffset = fileOffset;
			layoutCoreSwap = LayoutEngineNative.engineReadLDFCacheFile(mHandler, ldfText, ldfIndex);
		}
		return layoutCoreSwap;
	}

	public void forceLdfOutput(){
		if (!mFreed) {
			LayoutEngineNative.engineForceLdfOutput(mHandler);
		}		
	}
	
	/**
	 * Only forgets the assigned LDF index; native state and mFileOffset are unchanged.
	 */
	public void clear() {
		mLdfIndex = -1;
	}
	
	public void reInit() {
		if (!mFreed) {
			LayoutEngineNative.engineReInit(mHandler);
		}
	}
	
	public boolean InLDFSwap(int screenIndex){
		return mFreed ? false : LayoutEngineNative.engineScreenInLDFSwap(mHandler, screenIndex);
	}

	/**
	 * Returns 0 once freed, the same value as a real first-file index.
	 */
	public int GetPageFileIndex(int screenIndex){
		return mFreed ? 0 : LayoutEngineNative.engineGetPageFileIndex(mHandler, screenIndex);
	}
	
	public int GetPageEndFileIndex(int screenIndex){
		return mFreed ? 0 : LayoutEngineNative.engineGetPageEndFileIndex(mHandler, screenIndex);
	}
	
	/**
	 * Unlike the layout requests, an exception here is printed before being discarded.
	 */
	public void startRetrieval(int fileIndex, String fileText, String retrievalContent) {
		if (!mFreed && fileText != null) {
			try {
				LayoutEngineNative.engineStartRetrieval(mHandler, fileText, fileIndex, retrievalContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void reInitRetrieval() {
		if (!mFreed) {
			LayoutEngineNative.engineReInitRetrieval(mHandler);
		}
	}
	
	public void cancelRetrieval() {
		if (!mFreed) {
			LayoutEngineNative.engineCancelRetrieval(mHandler);
		}
	}
	
	/**
	 * The range is given as begin and end file, paragraph and word indices; returns false once
	 * freed.
	 */
	public boolean drawRetrieval(int pageIndex, int begineFileIndex, int beginParaIndex,
			int beginWordIndex, int endFileIndex, int endParaIndex, int endWordIndex) {
		return mFreed ? false : LayoutEngineNative.engineDrawRetrieval(mHandler,pageIndex,
				begineFileIndex, beginParaIndex, beginWordIndex, endFileIndex, endParaIndex, endWordIndex);
	}
	
	public String getPageContent(int pageIndex) {
		return mFreed ? null : LayoutEngineNative.engineGetPageContent(mHandler, pageIndex);
	}
	
	public String getPageLDF(int pageIndex) {
		return mFreed ? null : LayoutEngineNative.engineGetPageLDF(mHandler, pageIndex);
	}
	
	/**
	 * Both page measurements read 0 once freed.
	 */
	public int getLdfPageHeight(int iScreenIndex) {
		return mFreed ? 0 : LayoutEngineNative.engineGetLdfPageHeight(mHandler, iScreenIndex);
	}
	
	public int getPageLineCount(int iScreenIndex) {
		return mFreed ? 0 : LayoutEngineNative.engineGetPageLineCount(mHandler, iScreenIndex);
	}
	
	public WKIdeaInfo getIdeaInfo(int iScreenIndex, int[] offsetInfos, int tag) {
		return mFreed ? null : LayoutEngineNative.engineGetIdeaInfo(mHandler, iScreenIndex, offsetInfos, tag);
	}
	
	public void reInitXReaderEngine()
	{
		if(!mFreed)
		{
			LayoutEngineNative.engineReInitXReader(mHandler);
		}
	}
	
	/**
	 * Stores the page index as the LDF index and resets the file offset to 0, since XReader pages
	 * are addressed by page alone; null text or a negative page leaves both fields alone and
	 * returns null.
	 */
	public WKLayoutCoreSwap assignXReader(int pageIndex,
			String ldfText, int pageType) {
		WKLayoutCoreSwap layoutCoreSwap = null;
		if (!mFreed && ldfText != null && pageIndex >= 0) {
			mLdfIndex = pageIndex;
			mFileOffset = 0;
			layoutCoreSwap = LayoutEngineNative.engineReadXReaderCacheFile(
					mHandler, ldfText, pageIndex, pageType);
		}
		return layoutCoreSwap;
	}
	
	/**
	 * XReader draws pass no screen size, only the page index and context.
	 */
	public boolean drawXReader(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartXReaderRendering(mHandler,pageIndex,
				new WKGContext(canvas,offset));
	}
	
	public boolean drawXReaderText(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartXReaderTextRendering(mHandler,pageIndex,
				new WKGContext(canvas,offset));
	}
	
	public boolean drawXReaderImage(int pageIndex, Canvas canvas, Point offset) {
		return mFreed ? false : LayoutEngineNative.engineStartXReaderOtherRendering(mHandler,pageIndex,
				new WKGContext(canvas,offset));
	}
	
	public boolean triggerXReaderText(int pageIndex) {
		return mFreed ? false : LayoutEngineNative.engineStartXReaderTextTrigger(mHandler, pageIndex);
	}
	
	public boolean inXReaderLDFSwap(int screenIndex) {
		return mFreed ? false : LayoutEngineNative.engineScreenInXReaderLDFSwap(mHandler, screenIndex); 
	}
	
	public int[] getXReaderPageRectInfo(int iScreenIndex) {
		return mFreed ? null : LayoutEngineNative.engineGetXReaderPageRectInfo(mHandler, iScreenIndex);
	}
	
	public String[] getXReaderPageFontList() {
		return mFreed ? null : LayoutEngineNative.engineGetXReaderPageFontList( mHandler);
	}

	public void cancelXReaderAllTash() {
		if(!mFreed)
		{
			LayoutEngineNative.engineCancelXReaderAllTask(mHandler);
		}
	}
	
	public void startXReaderSelectWithPoint(int screenIndex, int iXPos, int iYPos, boolean bMatchWord) {
		if (!mFreed) {
			LayoutEngineNative.engineStartXReaderSelectWithPoint(mHandler, screenIndex, iXPos, iYPos, bMatchWord);
		}
	}
	
	public void changeXReaderSelectTail(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeXReaderSelectTail(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void changeXReaderSelectHead(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeXReaderSelectHead(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void endXReaderSelect(int screenIndex) {
		if (!mFreed) {
			LayoutEngineNative.engineEndXReaderSelect(mHandler, screenIndex);
		}
	}
	
	public String getXReaderSelectionContent() {
		return mFreed ? null : LayoutEngineNative.engineGetXReaderSelectionContent(mHandler);
	}
	
	public void startXReaderNoteWithPoint(int screenIndex, int iXPos, int iYPos,  int iTag) {
		if (!mFreed) {
			LayoutEngineNative.engineStartXReaderNoteWithPoint(mHandler, screenIndex, iXPos, iYPos, iTag);
		}
	}
	
	public void changeXReaderNoteTail(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeXReaderNoteTail(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void changeXReaderNoteHead(int screenIndex, int iXPos, int iYPos) {
		if (!mFreed) {
			LayoutEngineNative.engineChangeXReaderNoteHead(mHandler, screenIndex, iXPos, iYPos);
		}
	}
	
	public void endXReaderNoteTail(boolean bHaveCustomerStr, int screenIndex) {
		if (mFreed) {
		}
	}
	
	/**
	 * Returns null for a negative page or a freed engine; otherwise the native call builds the
	 * bookmark with its content limited by CONTENTBUFFERLENGTH.
	 */
	public WKBookmark XReaderBookmarkWithContent(String bookUri, int pageIndex) {
		WKBookmark bookmark = null;
		if (pageIndex >= 0 && !mFreed) {
			bookmark = LayoutEngineNative.engineGetXReaderBookmarkWithPageIndex(mHandler, bookUri, pageIndex, CONTENTBUFFERLENGTH);
		}
		return bookmark;
	}
}
