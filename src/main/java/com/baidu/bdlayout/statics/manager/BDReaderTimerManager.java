/*
 * Measures two load phases of the current book, the first page draw and the full layout, and keeps
 * the last result of each as a BDReaderTimerModel. One lazily created shared instance is used;
 * every call to instance() re-reads the book URI from the layout manager, when one exists, so the
 * URI reflects whichever book is loaded at that moment. Each start method names its timer after
 * the URI, and the matching end method keeps the measured time only if that name still matches the
 * current URI, so a book switch between start and end yields an empty model. An empty URI makes
 * start a no-op and end a reset. Callers must go through instance() before start and end for the
 * URI to be current.
 */
package com.baidu.bdlayout.statics.manager;

import android.text.TextUtils;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.TimerUtil;
import com.baidu.bdlayout.statics.model.BDReaderTimerModel;

public class BDReaderTimerManager {
    /*DeBug开关*/
    public static final boolean DEBUG = false;

    /**
     * Created once by asyncInit and then shared by every caller.
     */
    private static BDReaderTimerManager mInstance = null;

    /**
     * Empty until instance() finds a layout manager; an empty value disables timing.
     */
    private String mCurrentBookUri;

    private BDReaderTimerModel mFirstBDReaderTimerModel;

    private BDReaderTimerModel mFullBDReaderTimerModel;

    //首次绘制计时器
    private TimerUtil mFirstDrawTimerUtil;

    //全文件排版计时器
    private TimerUtil mFullLayoutTimerUtil;

    private BDReaderTimerManager() {
        mFirstBDReaderTimerModel = new BDReaderTimerModel();
        mFullBDReaderTimerModel = new BDReaderTimerModel();
        mCurrentBookUri = "";
    }

    /**
     * The null check is repeated under the class lock so two threads racing past the
     * unsynchronized check in instance() still create only one object.
     */
    private synchronized static void asyncInit() {
        if (mInstance == null) {
            mInstance = new BDReaderTimerManager();
        }
    }

    public static BDReaderTimerManager instance() {
        if (mInstance == null) {
            asyncInit();
        }
        // Refreshing here, not in the start or end methods, is what lets end detect that another
        // book was opened after start.
        if (LCAPI.$().core().mLayoutManager != null) {
            mInstance.mCurrentBookUri = LCAPI.$().core().mLayoutManager.getBookUri();
        }
        return mInstance;
    }

    /**
     * 记录loadbook drawpage的开始
     */
    public synchronized void startFirstDrawTimer() {
        if (!TextUtils.isEmpty(mCurrentBookUri)) {
            mFirstDrawTimerUtil = new TimerUtil(String.format("firstDraw[%s]", mCurrentBookUri));
            mFirstDrawTimerUtil.start();
            // The previous result is cleared so a reader during the run sees zero rather than an
            // older book's timing.
            mFirstBDReaderTimerModel = new BDReaderTimerModel();
        }
    }

    /**
     * 记录drawpage完成并保存耗时
     */
    public synchronized void endFirstDrawTimer() {
        if (TextUtils.isEmpty(mCurrentBookUri)) {
            mFirstBDReaderTimerModel = new BDReaderTimerModel();
            return;
        }

        if (mFirstDrawTimerUtil != null) {
            // The name embeds the URI current at start; a mismatch means the book changed, so the
            // timing is discarded.
            if (mFirstDrawTimerUtil.getTimerName().equals(String.format("firstDraw[%s]", mCurrentBookUri))) {
                BDReaderTimerModel bdReaderTimerModel = new BDReaderTimerModel();
                bdReaderTimerModel.setDuration(mFirstDrawTimerUtil.getEnd());
                mFirstBDReaderTimerModel = bdReaderTimerModel;
            } else {
                mFirstBDReaderTimerModel = new BDReaderTimerModel();
            }
        } else {
            mFirstBDReaderTimerModel = new BDReaderTimerModel();
        }
    }

    /**
     * 获取耗时模型
     */
    public synchronized BDReaderTimerModel getFirstDrawTimer() {
        return mFirstBDReaderTimerModel;
    }

    /**
     * 记录loadBook fullLayout的开始
     */
    public synchronized void startFullLayoutTimer() {
        if (!TextUtils.isEmpty(mCurrentBookUri)) {
            mFullLayoutTimerUtil = new TimerUtil(String.format("fullLayout[%s]", mCurrentBookUri));
            mFullLayoutTimerUtil.start();
            mFullBDReaderTimerModel = new BDReaderTimerModel();
        }
    }

    /**
     * 记录loadBook fullLayout的结束
     *
     * @param screenCount 全文总屏数
     */
    public synchronized void endFullLayoutTimer(int screenCount) {
        if (TextUtils.isEmpty(mCurrentBookUri)) {
            mFullBDReaderTimerModel = new BDReaderTimerModel();
            return;
        }

        if (mFullLayoutTimerUtil != null) {
            // Same URI check as endFirstDrawTimer; on success the screen count is stored alongside
            // the duration.
            if (mFullLayoutTimerUtil.getTimerName().equals(String.format("fullLayout[%s]", mCurrentBookUri))) {
                BDReaderTimerModel bdReaderTimerModel = new BDReaderTimerModel();
                bdReaderTimerModel.setDuration(mFullLayoutTimerUtil.getEnd());
                bdReaderTimerModel.setScreenCount(screenCount);
                mFullBDReaderTimerModel = bdReaderTimerModel;
            } else {
                mFullBDReaderTimerModel = new BDReaderTimerModel();
            }
        } else {
            mFullBDReaderTimerModel = new BDReaderTimerModel();
        }
    }

    /**
     * 获取耗时模型
     */
    public synchronized BDReaderTimerModel getFullLayoutTimer() {
        return mFullBDReaderTimerModel;
    }
}
