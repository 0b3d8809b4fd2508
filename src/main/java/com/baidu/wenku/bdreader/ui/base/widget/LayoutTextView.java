/*
 * Renders plain text through the native layout engine and sizes the view to the laid-out result.
 * Callers first create the engine and optionally set night mode. They then call setText to build a
 * JSON paragraph document, fill in its font size with setTextSizeAndfontname, and call
 * layoutMeasure, which writes the document to the engine and stores width, height and
 * mFourLineHeight. onMeasure and onDraw only read that stored state, so the engine must exist and
 * layoutMeasure must have run before the view is measured or drawn. The engine also reads
 * book-wide settings from BDBookHelper's static state, which must already be filled.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.theme.BDBookTheme;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;

public class LayoutTextView extends View{
	private Paint mPaint;
	/**
	 * Pixel size computed by layoutMeasure and reported by onMeasure; it stays 0 until a layout
	 * succeeds.
	 */
	public int height;
	public int width;
	/**
	 * JSON document built by setText; its font size placeholder stays unfilled until
	 * setTextSizeAndfontname runs.
	 */
	private String mfileTextString;
	/**
	 * Origin handed to the engine's draw call, so the page is drawn from the view's top-left
	 * corner.
	 */
	private Point mPoint;
	private static int icount = 1;
	private LayoutEngineInterface mLayoutEngineInterface;//引擎对象
		//整个文本text替换的模板
	private final String mjsonModel = "{\"blockNum\":1,\"c\":[{{allpara}}],\"style\":[],\"t\":\"div\"}";
		//单个段落text替换的json模板
	private final String mParajsonModel = "{\"c\":\"{{content}}\",\"r\":[\"color:{{color}}\",\"margin-left:{{paddingleft}}\",\"margin-right:0\",\"margin-top:{{paddingtop}}\",\"margin-bottom:{{paddingbottom}}\",\"margin-right:{{paddingright}}\",\"line-height:132%\",\"text-align:justify\",\"ext_font-family_yahei\",\"indent:0em\",\"font-size:{{fontsize}}dip\"],\"t\":\"p\"}";
	private boolean mIsNightModel;//是否是日夜间模式
	private int mFourLineHeight;//存放前4行文字的布局高度
	
	private final int mEngineLayoutMaxHeight = 2000;//引擎布局能处理的最大高度
	/**
	 * Used as the left, right and bottom paragraph margins, and added to the width the engine
	 * reports.
	 */
	private final int mContentpadding = 10;
	private final int mContentpaddingtop = 10;
	
	public LayoutTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public LayoutTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public LayoutTextView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setWillNotCacheDrawing(false);
		this.setWillNotDraw(false);
		mfileTextString = "";
		mPaint = new Paint();
		mPoint = new Point(0,0);
		mPaint.setColor(Color.WHITE);
		
	}
	
	/**
	 * Builds a new engine from the theme style and the style files named by the theme manager;
	 * vertical page flipping selects process type 1, any other effect selects 0. This must run
	 * before layoutMeasure or onDraw.
	 */
	public void createLayoutEngine(){
		int mLayoutProcessType;
		if(BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL){
			mLayoutProcessType = 1;
		}else{
			mLayoutProcessType = 0;
		}
		mLayoutEngineInterface = LayoutEngineInterface.create(loadBdBookStyle(), LayoutManager.textFromFile(getContext(), BDBookThemeManager.getStyleFileName()),
				LayoutManager.textFromFile(getContext(), BDBookThemeManager.getGeneralStyleFileName()),
				"", true, 1, 1, BDBookHelper.mBookStatusEntity.mFileType, 1, false, 2, 
				mLayoutProcessType, BDBookThemeManager.getHyphenPath(), BDBookHelper.mWkBook.mProbation, BDBookHelper.mWkBook.mEndFileIndex, BDBookHelper.mWkBook.mEndParaIndex);
	}
	
	public void deleteLayoutEngine(){
		mLayoutEngineInterface.free();
	}

	public void setNightModel(boolean isNight){
		this.mIsNightModel = isNight;
	}
	
	/**
	 * Each line of the input becomes one paragraph object, e.g. "a\nb" yields two objects joined
	 * by a comma inside the c array. Trailing empty lines are dropped by split, and an empty input
	 * still yields one empty paragraph. The color is fixed here, so night mode must be set
	 * beforehand.
	 */
	public void setText(CharSequence charSequence) {
		String TextColorString = null;
		if(mIsNightModel){
			TextColorString = "1a100a";
		}else{
			TextColorString = "2e2e2e";
		}
		mfileTextString = "";
		String sAllcontentarr[] = charSequence.toString().split("\n");
		String singleparaString = mParajsonModel;
		singleparaString = singleparaString.replace("{{color}}", TextColorString);
		singleparaString = singleparaString.replace("{{paddingleft}}", Integer.toString(mContentpadding));
		singleparaString = singleparaString.replace("{{paddingright}}", Integer.toString(mContentpadding));
		singleparaString = singleparaString.replace("{{paddingtop}}", Integer.toString(mContentpaddingtop));
		singleparaString = singleparaString.replace("{{paddingbottom}}", Integer.toString(mContentpadding));
		for(int i = 0; i < sAllcontentarr.length; i++){
			// Backslashes are escaped before quotes so that the backslashes added for quotes are
			// not doubled again.
			String sSingleParaContentString = singleparaString.replace("{{content}}", sAllcontentarr[i].replace("\\", "\\\\").replace("\"", "\\\""));
			if(sAllcontentarr.length-1 != i){
				sSingleParaContentString = sSingleParaContentString + ",";
			}
			mfileTextString = mfileTextString + sSingleParaContentString;
		}
		mfileTextString = mjsonModel.replace("{{allpara}}", mfileTextString);
	}
	
	/**
	 * Fills the font size placeholder with twice the given size, e.g. 16 becomes 32dip, to match
	 * the doubled engine width. This only takes effect once after each setText, because the
	 * placeholder is gone after the first replace.
	 */
	public void setTextSizeAndfontname(int TextSize, String fontname){
		mfileTextString = mfileTextString.replace("{{fontsize}}", Integer.toString(TextSize*2));
	}
	
	/**
	 * Both arguments are used as pixel sizes, not MeasureSpec values. The engine lays out at twice
	 * the width in dp and onDraw scales the canvas by 0.5, so the results are halved here.
	 */
	public void layoutMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//引擎处理是使用dp来处理的，把px化成dp来处理
		int iEngineWidth = DeviceUtils.px2dipForInt(getContext(), widthMeasureSpec);
		DeviceUtils.px2dipForInt(getContext(), heightMeasureSpec);
		mLayoutEngineInterface.ReSetEngineWidthHeight(iEngineWidth*2,mEngineLayoutMaxHeight);
		mLayoutEngineInterface.write(0, mfileTextString, 0);
		// The engine reports its result as "lines&width&height" in dp; an empty result leaves the
		// previous size untouched.
		String param = mLayoutEngineInterface.engineGetAnnotationDrawParam();
		if(TextUtils.isEmpty(param)){
			return;
		}
		String paramarray[] = param.split("&");
		// If one of the numbers fails to parse, the earlier width, height and mFourLineHeight are
		// kept.
		try{
			int iLinecount = Integer.parseInt(paramarray[0]);
			int iContentWidth = Integer.parseInt(paramarray[1]) + mContentpadding;
			int iContentHeight = Integer.parseInt(paramarray[2]) + mContentpaddingtop;
			icount++;
			
			//引擎返回的信息是dp的，需要转化成px；
			//由于scale是0.5f，所以会出现误差，这里做了一个向上取整，然后除以2
			width = DeviceUtils.dip2pxforInt(getContext(), iContentWidth);
			width = (width+1)/2;
			width = width <= widthMeasureSpec ? width : widthMeasureSpec;
			
			height = DeviceUtils.dip2pxforInt(getContext(), iContentHeight);
			height = (height+1)/2;
			
			if(iLinecount > 4){
				// Example: a height of 300px over 10 lines gives 300*14/30 = 140px, capped at the
				// available height; four or fewer lines use the whole available height.
				mFourLineHeight = height*14/(iLinecount*3);
				mFourLineHeight = mFourLineHeight <= heightMeasureSpec ? mFourLineHeight : heightMeasureSpec;
			}else{
				mFourLineHeight = heightMeasureSpec;
			}
		}catch(NumberFormatException e){
			
		}
	}
	
	public int GetFourLineHeight(){
		return mFourLineHeight;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints and reports the size stored by layoutMeasure.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The engine lays out at twice the width, so halving the canvas maps its drawing back onto
		// the view's pixel size.
		canvas.scale(0.5f, 0.5f);
		mLayoutEngineInterface.LightEngineDrawPage(canvas, mPoint);
	}

	/**
	 * Builds the layout style from the current theme, using the screen width in dp and a fixed
	 * height of 50000. fileCount stays -1 when no book or file list is loaded. The flip mode is
	 * horizontal for STACK and NORMAL and vertical otherwise.
	 */
	private WKLayoutStyle loadBdBookStyle() {
    	BDBookTheme mBDBookTheme = BDBookThemeManager.getInstance().getTheme();
    	int mScreenWidthDp = DeviceUtils.getScreenWidthDp(getContext());
    	int mScreenHeightDp = 50000;
    	int fileCount = -1;
    	if(BDBookHelper.mWkBook != null && BDBookHelper.mWkBook.mFiles != null){
    		fileCount = BDBookHelper.mWkBook.mFiles.length;
    	}
		String flipMode = "vertical";
		if(BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL){
			flipMode = "vertical";
		}else if(BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.STACK){
			flipMode = "horizontal";
		}else if(BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.NORMAL){
			flipMode = "horizontal";
		}
		return new WKLayoutStyle(mScreenWidthDp, mScreenHeightDp, mBDBookTheme.getLineSpacing(), mBDBookTheme.getParagraphSpacing(),
				mBDBookTheme.getKerning(), mBDBookTheme.getFontFamily(), mBDBookTheme.getFontSize(), mBDBookTheme.getTextColor(),
    			fileCount, false, flipMode, true, BDBookHelper.mBookStatusEntity.mFileType);
    }

}
