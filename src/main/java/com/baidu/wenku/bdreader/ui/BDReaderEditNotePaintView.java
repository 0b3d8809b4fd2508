/*
 * Overlays note, selection and search-hit rectangles on one reader screen as child
 * BDReaderNoteRectButton views. Each entry point parses incoming data into the shared
 * BDReaderCloudSyncHelper.curData and shows the layer. It rebuilds the children only when that
 * data differs from oldRefreshNoteData. Each data row holds a screen index, x, y, width, height
 * and a sixth value passed to the button, and only rows for this screen (after subtracting
 * BDBookHelper.mScreenOffset) become views. For notes and selections the listener also receives
 * head and tail handle positions, which are converted to screen coordinates in vertical page mode.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.helper.BDReaderCloudSyncHelper;
import com.baidu.wenku.bdreader.ui.listener.IBDReaderNotationListener;
import com.baidu.wenku.reader.R;

public class BDReaderEditNotePaintView extends RelativeLayout {

	private int mScreenIndex;
	/**
	 * Last data set drawn; it is compared with curData so identical highlights are not rebuilt.
	 */
	private int[][] oldRefreshNoteData;

	/**
	 * Must be set before data arrives, because rows are matched against this index.
	 */
	public void setLayoutInfo(int screenIndex) {
		mScreenIndex = screenIndex;
	}

	public BDReaderEditNotePaintView(Context context) {
		super(context);
		init();
	}

	public BDReaderEditNotePaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BDReaderEditNotePaintView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
	}

	/**
	 * Notes use touch type 0, and operateType is passed through to the listener's head and tail
	 * callbacks.
	 */
	public void onEditNotetion(Object data, boolean isBulr,	int operateType) {
		BDReaderCloudSyncHelper.curData = BDReaderCloudSyncHelper.parseData(data);		
		if (BDReaderCloudSyncHelper.curData != null) {
			setVisibility(View.VISIBLE);
			// When the data is unchanged, the existing children are kept and only visibility is
			// set.
			if (!(BDReaderCloudSyncHelper.getInstance()
					.isSameData(oldRefreshNoteData))) {
				oldRefreshNoteData = BDReaderCloudSyncHelper.curData;
				removeAllViews();
				refreshNoteRect(BDReaderCloudSyncHelper.curData, mScreenIndex, 0,
						isBulr, operateType, false , FixToReaderOpenHelper.getInstance().getBdReaderNotationListener());
			}

		}
	}

	public void onEditSelection(Object data, boolean isBulr, int operateType) {
		BDReaderCloudSyncHelper.curData = BDReaderCloudSyncHelper.parseData(data);		
		if (BDReaderCloudSyncHelper.curData == null) {
			// Empty selection data with operateType 0 closes the note view and ends selection
			// through the listener. The layer itself is left as it is.
			if (operateType == 0 && 
					FixToReaderOpenHelper.getInstance().getBdReaderNotationListener() != null ){
				FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().hideNoteView();
				FixToReaderOpenHelper.getInstance().getBdReaderNotationListener().endSelect();
			}
			return;
		}
		setVisibility(View.VISIBLE);
		if (!(BDReaderCloudSyncHelper.getInstance()
				.isSameData(oldRefreshNoteData))) {
			oldRefreshNoteData = BDReaderCloudSyncHelper.curData;
			removeAllViews();
			// Selections use touch type 1.
			refreshNoteRect(BDReaderCloudSyncHelper.curData, mScreenIndex, 1, 
					isBulr, operateType,false, FixToReaderOpenHelper.getInstance().getBdReaderNotationListener());
		}
	}
	
	public void onBindRetrieval(Object data){
		BDReaderCloudSyncHelper.curData = BDReaderCloudSyncHelper.parseData(data);		
		if (BDReaderCloudSyncHelper.curData != null) {
			setVisibility(View.VISIBLE);
			if (!(BDReaderCloudSyncHelper.getInstance()
					.isSameData(oldRefreshNoteData))) {
				oldRefreshNoteData = BDReaderCloudSyncHelper.curData;
				removeAllViews();
				// Search hits use touch type 4 and send no handle positions.
				refreshRetrievalRect(BDReaderCloudSyncHelper.curData, mScreenIndex, 4);
			}

		}
	}

	public void refreshRetrievalRect(int[][] data, int curScreenIndex,
			final int touchType) {
		// True when a book status exists and pages do not turn vertically. Rows then map straight
		// to Rects without scaling.
		boolean isValid = BDBookHelper.mBookStatusEntity != null
				&& BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL;
		if (data != null) {
			for (int[] mData : data) {
				Rect highlightFrame;
				// A null or short row ends the whole method, so every later row is skipped too.
				if (mData == null || mData.length < 6) {
					return;
				}

				if (isValid) {
					if (mData[0] == curScreenIndex - BDBookHelper.mScreenOffset) {
						highlightFrame = new Rect(mData[1],mData[2], mData[1] + mData[3], mData[2] +mData[4]);
						BDReaderNoteRectButton v = new BDReaderNoteRectButton(getContext());
						v.setUI(touchType, highlightFrame, mData[5]);
						addView(v);
					}

				}else if(mData[0] == curScreenIndex - BDBookHelper.mScreenOffset){
					// Example with defaultFactor 2: x10 y20 w30 h40 becomes w60 h80, then x30
					// (20+80/8) and y56 (40+80/5), giving Rect(30,56,90,136). The row is changed
					// in place, so the cached oldRefreshNoteData, which is the same array, holds
					// the scaled values.
					if (BDBookHelper.mBXreader){
					    mData[3] = (int) (mData[3]*BDBookHelper.defaultFactor);
					    mData[4] = (int) (mData[4]*BDBookHelper.defaultFactor);
						mData[1] = (int) (mData[1]*BDBookHelper.defaultFactor + mData[4]/8);
						mData[2] = (int) (mData[2]*BDBookHelper.defaultFactor + mData[4]/5);
					}
                    highlightFrame = new Rect(mData[1], mData[2], mData[1] + mData[3], mData[2] + mData[4]);
					BDReaderNoteRectButton v = new BDReaderNoteRectButton(getContext());
					v.setUI(touchType, highlightFrame, mData[5]);
					addView(v);
				}					
			}
		}
	}
	
	/**
	 * Clears the cache so the next call rebuilds the children even for identical data.
	 */
	public void resetCacheNoteData(){
		oldRefreshNoteData = null;		
	}

	public void refreshNoteRect(int[][] data, int curScreenIndex, final int touchType, boolean isBulr, int operateType,
			boolean isForceHide , IBDReaderNotationListener l) {
		Rect highlightFrame;
		boolean isValid = BDBookHelper.mBookStatusEntity != null
				&& BDBookHelper.mBookStatusEntity.mPageTransState != TransformerEffect.VERTICAL;
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				// A malformed row stops the loop, so no views or head and tail callbacks follow
				// for the rows after it.
				if (data[i] == null || data[i].length < 6) {
					return;
				}

				if (isValid) {
					if (data[i][0] == curScreenIndex-BDBookHelper.mScreenOffset) {
						highlightFrame = new Rect(data[i][1],data[i][2],data[i][1] + data[i][3],data[i][2] +data[i][4]);
						BDReaderNoteRectButton v = new BDReaderNoteRectButton(getContext());
						v.setUI(touchType, highlightFrame, data[i][5]);
						addView(v);
						if (l != null){
							// Head and tail are reported only when the first or last row lies on
							// this screen, and with a single row both fire. The tail x is that
							// row's right edge.
							if (i == 0) {
								l.onHeadPointViewChange(data[0][0], data[0][1], data[0][2], data[0][4] ,data[0][5], isBulr, operateType,isForceHide);
							}
							if (i == data.length -1){
								l.onTailPointViewChange(data[i][0],
										data[i][1]+data[i][3], data[i][2], data[i][4],
										data[i][5], isBulr, operateType, isForceHide);
							}
						}
					}

				}else{
					if(data[i][0] == curScreenIndex-BDBookHelper.mScreenOffset){
						// Width and height are scaled before x and y, so the x and y offsets use
						// the scaled height. The same in-place change to the row applies here.
						if (BDBookHelper.mBXreader){
							data[i][3] = (int) (data[i][3]*BDBookHelper.defaultFactor);
							data[i][4] = (int) (data[i][4]*BDBookHelper.defaultFactor);
							data[i][1] = (int) (data[i][1]*BDBookHelper.defaultFactor + data[i][4]/8);
							data[i][2] = (int) (data[i][2]*BDBookHelper.defaultFactor + data[i][4]/5);
						}
						highlightFrame = new Rect(data[i][1],data[i][2],data[i][1] + data[i][3],data[i][2] +data[i][4]);
						BDReaderNoteRectButton v = new BDReaderNoteRectButton(getContext());
						v.setUI(touchType, highlightFrame, data[i][5]);
						addView(v);
						if (l != null){
							// Handle positions are converted to screen coordinates in dip, with y
							// shifted for the page the row belongs to.
							int bulrX = data[i][1], bulrRight = data[i][1] + data[i][3], bulrY = correctYPos(data[i][0], data[i][2]), bulrH = data[i][4], bulrC = data[i][5];
							if (BDBookHelper.mBXreader){
								// Width 30 already became 60 with defaultFactor 2, so
								// 60*scaleFactor/defaultFactor gives 45 for scaleFactor 1.5, which
								// is the original width times scaleFactor. Height scales the same
								// way.
								bulrX = correctXPos(data[i][1]);
								bulrRight = (int) (bulrX + (data[i][3]*BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor);
								bulrH = (int) ((data[i][4]*BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor);
								bulrC = (int) ((data[i][5]*BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor);
							}
							if (i == 0) {
								l.onHeadPointViewChange(data[0][0], bulrX, bulrY, bulrH ,bulrC, isBulr, operateType, isForceHide);
							}
							if (i == data.length -1){
								l.onTailPointViewChange(data[i][0],
										bulrRight, bulrY, bulrH,
										bulrC, isBulr, operateType, isForceHide);
							}
						}
					}
				}					
			}
		}
	}

	/**
	 * Removes every highlight and hides the layer. The cached data is left for resetCacheNoteData
	 * to clear.
	 */
	public void hideNoteView(){
		removeAllViews();
		setVisibility(View.GONE);
	}
	
	/**
	 * Returns 0 when there is no book manager or pager child. For the current screen, y is
	 * pos*factor plus the first pager child's top in dip. For other screens, one child height in
	 * dip (plus the split gap when mBXreader is set), scaled by factor, is added. Example: pos
	 * 100, factor 1 and top 200px at density 2 give 100+100=200.
	 */
	private int correctYPos(int screenIndex, int pos){
		int poss = 0;
		ViewGroup vp = null;
		if (LCAPI.$().ui().isValidateBookManager()) {
			vp = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
		}
		if (vp != null && vp.getChildCount() != 0) {
			int[] p=new int[2];
			View view = vp.getChildAt(0);
			view.getLocationOnScreen(p);
			float factor = 1;				
			if (BDBookHelper.mBXreader){
				factor = (BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor;
			}
			if (screenIndex == BDBookHelper.mScreenIndex - BDBookHelper.mScreenOffset){
				poss = (int) ((pos*factor) + DeviceUtils.px2dip(getContext(), p[1]));
			}else{
				if (BDBookHelper.mBXreader){
					int vpheight = (int) DeviceUtils.px2dip(getContext(), vp.getChildAt(0).getHeight());
					int heightSplit =(int) DeviceUtils.px2dip(getContext(), getContext().getResources().getDimension(R.dimen.bdreader_xreader_split_height));
					vpheight += heightSplit;
					poss = (int) ((pos*factor) + DeviceUtils.px2dip(getContext(), p[1]) + vpheight*factor);
				}else{
					int vpheight = (int) DeviceUtils.px2dip(getContext(), vp.getChildAt(0).getHeight());
					poss = (int) ((pos*factor) + DeviceUtils.px2dip(getContext(), p[1]) +vpheight*factor);
				}
			}
		}
		return poss;
	}
	
	private int correctXPos(int pos){
		int poss = 0;
		ViewGroup vp = null;
		if (LCAPI.$().ui().isValidateBookManager()) {
			vp = (ViewGroup) LCAPI.$().ui().mBookManager.getViewPagerAction();
		}
		if (vp != null && vp.getChildCount() != 0) {
			int[] p=new int[2];
			View view = vp.getChildAt(0);
			view.getLocationOnScreen(p);
			// Always scales by scaleFactor/defaultFactor, whatever the mode. It returns 0 when
			// there is no pager child.
			float factor = (BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor;
			poss = (int) ((pos*factor) + DeviceUtils.px2dip(getContext(), p[0]));
		}
		return poss;
	}

	/**
	 * Returns a copy scaled by the matrix and recycles input when the copy is a new object, so
	 * callers must not use input afterwards.
	 */
	private Bitmap scaleBitmap(Bitmap input, float scaleFactor) { 		
		Bitmap scaleBitmap = null;
		if (input == null)  return null;
		int width = input.getWidth();		
		int height = input.getHeight(); 	
		Matrix matrix = new Matrix();	
		matrix.preScale(scaleFactor, scaleFactor); 		
		scaleBitmap = Bitmap.createBitmap(input, 0, 0, width, height, matrix, false);
		if (!scaleBitmap.equals(input))  {
			input.recycle();
		}			
		return scaleBitmap; 		
	}

	/**
	 * Draws each child's drawing cache at its on-screen position. When BDBookHelper.mBXreader is
	 * set, every child is drawn scaled by scaleFactor/defaultFactor without testing the magnifier
	 * rect. Otherwise only children whose bounds pass inMagifier against src are drawn, unscaled.
	 */
	public void  refreshManifierCache(Canvas canvas, Rect src, Paint paint){
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != null) {
				int [] p=new int[2];
				child.getLocationOnScreen(p);
				int left = p[0];
				int top = p[1];
				int right = p[0] + child.getWidth();
				int bottom = p[1] +child.getHeight();
				if (BDBookHelper.mBXreader){
					float factor = (BDBookHelper.scaleFactor)/BDBookHelper.defaultFactor;
					child.setDrawingCacheEnabled(true);
	                Bitmap vB = child.getDrawingCache();	                
	                if (vB != null){
	                	// Drawing from a copy means scaleBitmap recycles the copy, not the view's
	                	// drawing cache.
	                	Bitmap bB = Bitmap.createBitmap(vB);
		                if (canvas != null && bB != null){
		                	Bitmap sclB = scaleBitmap(bB, factor);
		                	canvas.drawBitmap(sclB, left, top, paint);
		                }
	                }
				}else{
					if (BDReaderCloudSyncHelper.inMagifier(left,top,right,bottom, src)){
						child.setDrawingCacheEnabled(true);
		                Bitmap vB = child.getDrawingCache();
		                if (vB != null){
		                	Bitmap bB = Bitmap.createBitmap(vB);
			                if (canvas != null && bB != null){
			                	canvas.drawBitmap(bB, left, top, paint);
			                }
		                }
					}				
				}						
			}
		}
	}
}
