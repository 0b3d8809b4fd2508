/*
 * Holds the BDBookHelper for the reader screen. Readiness and teardown also read or clear two
 * static BDBookHelper fields, which are shared beyond this instance.
 */
package com.baidu.bdlayout.api.ui;

import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.bdlayout.ui.helper.BDBookHelper;

public class UIController {

	public BDBookHelper mBookManager = null;
	
	/**
	 * Always replaces any existing helper with a new one.
	 */
	public void initBlankBookManager(BDBookActivity bdbook){
		mBookManager = new BDBookHelper(bdbook);
	}
	
    /**
     * Reuses an existing helper through initData instead of building a new one.
     */
    public void initBookManager(BDBookActivity bdbook, Object viewPager){
        if (mBookManager == null) {
            mBookManager = new BDBookHelper(bdbook, viewPager);
        }else{
            mBookManager.initData(bdbook, viewPager);
        }
    }
    
    public boolean checkDataIsReady(){
        boolean isReady = true;
        // Depends only on the static book state, not on whether mBookManager exists.
        if(BDBookHelper.mBookStatusEntity == null || BDBookHelper.mWkBook == null){
            isReady = false;
        }
        return isReady;
    }
    
    public boolean isValidateBookManager() {
    	return mBookManager != null;
    }
    
    /**
     * Clears the static book state even when no helper was created.
     */
    public void destroyBookManager(){
        if (mBookManager != null) {
            mBookManager.destroy();
        }
        BDBookHelper.mBookStatusEntity = null;
        BDBookHelper.mWkBook = null;
        mBookManager = null;
    }

}
