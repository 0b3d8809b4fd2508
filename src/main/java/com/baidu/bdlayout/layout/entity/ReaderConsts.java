/*
 * Reader-wide constants and padding lookups. A static block fills the per-format page counts,
 * preload counts, work folder name, app name and base URI when the class loads; the full SDF page
 * count depends on DeviceUtils.API_11. Each padding getter reads the shared
 * BDBookHelper.mBookStatusEntity on every call. With no entity or a non-vertical page effect it
 * returns the normal padding, with VERTICAL the vertical one, and for an XREADER file in vertical
 * mode the XREADER one, which is always zero.
 */
package com.baidu.bdlayout.layout.entity;

import android.graphics.Point;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;

public class ReaderConsts {
	/**
	 * These are not final, so they can change after class load; the static block gives them their
	 * first values.
	 */
	public static int FULL_PAGE_IN_SDF, PARTIAL_PAGE_IN_SDF_BAIDU, PARTIAL_PAGE_IN_SDF_WENKU;
	public static int PAGE_IN_LDF_BAIDU, PAGE_IN_LDF_WENKU, XREADERPAGE_IN_LDF_WENKU;
	
	public static final int PARTIAL_SAVE_PAGE_IN_SDF_BAIDU, PARTIAL_SAVE_PAGE_IN_SDF_WENKU;
	
	public static final int CLICKIMAGEPADDING = 4;
	public static final int JinGuBangImageMinScale = 6;
	
    public static int PAGE_PreLoad_LDF_Single_BAIDU;
    public static int PAGE_PreLoad_LDF_Single_WENKU;
    public static int PAGE_PreLoad_XREADERLDF_Single_WENKU;

    public static String APP_WORK_PATH;
    
    public static String APP_NAME;
    
    public static String mPreUri;
    
    private static final int PADDING_LEFT = 24;
    private static final int PADDING_RIGHT = 24;
    private static final int PADDING_TOP = 50;
    private static final int PADDING_BOTTOM = 60;

    private static final int V_PADDING_LEFT = 24;
    private static final int V_PADDING_RIGHT = 24;
    private static final int V_PADDING_TOP = 0;
    private static final int V_PADDING_BOTTOM = 0;

    private static final int XREADER_V_PADDING_LEFT = 0;
    private static final int XREADER_V_PADDING_RIGHT = 0;
    private static final int XREADER_V_PADDING_TOP = 0;
    private static final int XREADER_V_PADDING_BOTTOM = 0;
    
    /**
     * The offsets use the same constants as the getters, so in each mode getPaddingOffset's x and
     * y equal getPaddingLeft and getPaddingTop. For example, normal mode gives (24, 50) and
     * vertical XREADER gives (0, 0). The getters return these same Point instances, so a change to
     * a returned Point is seen by every later call.
     */
    private static final Point PADDING_OFFSET = new Point(PADDING_LEFT, PADDING_TOP);
    /**
     * PPT offsets keep the top padding but have zero left padding.
     */
    private static final Point PPT_PADDING_OFFSET = new Point(0, PADDING_TOP);
    private static final Point V_PADDING_OFFSET = new Point(V_PADDING_LEFT, V_PADDING_TOP);
    private static final Point V_PPT_PADDING_OFFSET = new Point(0, V_PADDING_TOP);
    private static final Point XREADER_V_PADDING_OFFSET = new Point(
    		XREADER_V_PADDING_LEFT, XREADER_V_PADDING_TOP);
    
    static {
        
		// API_11 false gives 1000 and true gives 2000.
		if (!DeviceUtils.API_11) {
        	FULL_PAGE_IN_SDF = 1000;
        } else {
        	FULL_PAGE_IN_SDF = 2000;
        }
        
        PARTIAL_PAGE_IN_SDF_BAIDU = 13;
        PARTIAL_PAGE_IN_SDF_WENKU = 7;
        
        // Worked out once at class load: BAIDU is 13 and WENKU is 7 + 4 = 11. Later writes to the
        // partial counts do not update these.
        PAGE_IN_LDF_BAIDU = PARTIAL_PAGE_IN_SDF_BAIDU;
        PAGE_IN_LDF_WENKU = PARTIAL_PAGE_IN_SDF_WENKU + 4;
        
        // Equals the WENKU value at load time, 11.
        XREADERPAGE_IN_LDF_WENKU = PAGE_IN_LDF_WENKU;
        
        PAGE_PreLoad_LDF_Single_BAIDU = 5;
        PAGE_PreLoad_LDF_Single_WENKU = 3;
        PAGE_PreLoad_XREADERLDF_Single_WENKU = 3;
        
        APP_WORK_PATH = "BaiduYuedu";
        
        APP_NAME = "pmAppName";
       
        // WKBook.mPreUri copies this value when WKBook's class initialises, and
        // WKBookmark.getBookId strips WKBook's copy from a bookmark URI.
        mPreUri = "bdjson://wenku.baidu.com/";
        
        // These blank finals must be assigned exactly once in this block: 13 * 100 = 1300 and 7 *
        // 100 = 700.
        PARTIAL_SAVE_PAGE_IN_SDF_BAIDU = PARTIAL_PAGE_IN_SDF_BAIDU * 100;
        PARTIAL_SAVE_PAGE_IN_SDF_WENKU = PARTIAL_PAGE_IN_SDF_WENKU * 100;
    }
    
    /**
     * 50 normally, and 0 in vertical mode for any file type, since V_PADDING_TOP and
     * XREADER_V_PADDING_TOP are both 0.
     */
    public static int getPaddingTop() {
        int padding = PADDING_TOP;
        
        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        
		if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
			padding = V_PADDING_TOP;
			if (statusEntity.mFileType == WKFileTypes.XREADER) {
				padding = XREADER_V_PADDING_TOP;
			}
		}
		return padding;
    }
    
    /**
     * 60 normally, and 0 in vertical mode for any file type.
     */
    public static int getPaddingBottom() {
        int padding = PADDING_BOTTOM;
        
        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        
		if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
			padding = V_PADDING_BOTTOM;
			
			if (statusEntity.mFileType == WKFileTypes.XREADER) {
				padding = XREADER_V_PADDING_BOTTOM;
			}
		}
		
		return padding;
    }
    
    /**
     * 24 normally and 24 in vertical mode; only a vertical XREADER file gets 0.
     */
    public static int getPaddingLeft() {
        int padding = PADDING_LEFT;
        
        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        
		if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
			padding = V_PADDING_LEFT;
			
			if (statusEntity.mFileType == WKFileTypes.XREADER) {
				padding = XREADER_V_PADDING_LEFT;
			}
		}
		
		return padding;
    }
    
    /**
     * Follows the same rule as getPaddingLeft: 24 unless the file is XREADER in vertical mode,
     * then 0.
     */
    public static int getPaddingRight() {
        int padding = PADDING_RIGHT;

        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
        	padding = V_PADDING_RIGHT; 
			if (statusEntity.mFileType == WKFileTypes.XREADER) {
				padding = XREADER_V_PADDING_RIGHT;
			}
		}
        
         return padding;
    }
    
    public static Point getPaddingOffset() {
        Point offset = PADDING_OFFSET;
        
        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
        	offset = V_PADDING_OFFSET;
			if (statusEntity.mFileType == WKFileTypes.XREADER) {
				offset = XREADER_V_PADDING_OFFSET;
			}
		}
        
        return offset;
    }
    
    /**
     * Has no XREADER branch: (0, 50) normally and (0, 0) in vertical mode.
     */
    public static Point getPPTPaddingOffset() {
        Point offset = PPT_PADDING_OFFSET;
        
        BookStatusEntity statusEntity = BDBookHelper.mBookStatusEntity;
        if (statusEntity != null && statusEntity.mPageTransState
				== TransformerEffect.VERTICAL) {
			offset = V_PPT_PADDING_OFFSET;
		}
        
        return offset;
    }
}
