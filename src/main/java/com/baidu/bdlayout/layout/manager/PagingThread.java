/*
 * Feeds a book's content files, one file's text at a time, into a layout engine on a background
 * looper, and passes the engine's events on to its own listeners. start, resume and continuePaging
 * each post the same runnable to a HandlerThread. The runnable creates the engine through init if
 * needed, then writes files from mFileIndex onward, checking the active, pausing and cancel flags
 * before each file. Callers set these flags from outside, so a request takes effect only at the
 * next file boundary. A finished run either asks for the next file in partial mode, or flushes and
 * reports completion with the screen count added up so far.
 */
package com.baidu.bdlayout.layout.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.event.EventBaseObject;
import com.baidu.bdlayout.base.event.EventHandler;
import com.baidu.bdlayout.base.event.entity.WKEvents;
import com.baidu.bdlayout.base.util.VersionUtils;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;
import com.baidu.bdlayout.layout.jni.LayoutEngineInterface;

import java.util.Hashtable;

public class PagingThread extends EventBaseObject {
    /**
     * Index of the file where the current pass began; it is echoed in every dispatched event and
     * replaced by continuePaging and reInitPaging.
     */
    private int mFileOffset;
    private String mBookUri = null;
    private String[] mBookFiles = null;
    private WKLayoutStyle mLayoutStyle = null;
    private boolean mActive;
    private boolean mPausing;
    private Handler mHandler;
    private LayoutEngineInterface mLayoutEngineInterface;
    private int mPageInSdf = 0;
    private Context mContext;
    private String mCssFile;
    private String mGeneralStyleFile;
    private int mPrePageInLdf;
    private boolean mIsInit;
    public int mLayoutType;
    private int mFileType = 0;
    /**
     * Running page total across all sdf outputs since the last start or reInitPaging.
     */
    private int mScreenCount;
    private int mSdfIndex;
    private boolean mIsPartial;
    /**
     * Next file to write; it moves forward only after a successful write, so a resumed run starts
     * again at the file that stopped it.
     */
    private int mFileIndex;
    private int mCount;
    public boolean mCancelTag;
    /**
     * Set by the engine's needNextBookFilePaging event; it makes the finished run ask for the next
     * file instead of flushing.
     */
    public boolean mNeedNextFileTag;
    private int mLayoutProcessType;
    private String mHyphenFilePath = "";
    boolean mProbation;
    int mEndFileIndex;
    int mEndParaIndex;

    public PagingThread(Context context, String bookUri,
                        WKLayoutStyle layoutStyle, String cssFile,
                        String generalStyleFile, String[] bookFiles, int fileOffset,
                        int pageInSdf, int prePageNum, boolean isPartial,
                        int fileType, int count, int layoutProcessType, String hyphenFilePath,
                        boolean probation, int endfileindex, int endparaindex
    ) {
        mFileOffset = 0;
        mActive = false;
        mPausing = false;
        mLayoutEngineInterface = null;
        mIsInit = false;
        mFileType = 0;
        mFileIndex = 0;
        mContext = null;
        mCssFile = null;
        mGeneralStyleFile = null;

        mContext = context;
        mBookUri = bookUri;
        mLayoutStyle = layoutStyle;
        mBookFiles = bookFiles;
        mFileOffset = fileOffset;
        mCssFile = cssFile;
        mGeneralStyleFile = generalStyleFile;
        mPageInSdf = pageInSdf;
        mPrePageInLdf = prePageNum;
        mIsPartial = isPartial;
        mFileType = fileType;
        mCount = count;
        mCancelTag = false;
        mNeedNextFileTag = false;
        mLayoutProcessType = layoutProcessType;
        mHyphenFilePath = hyphenFilePath;
        mProbation = probation;
        mEndFileIndex = endfileindex;
        mEndParaIndex = endparaindex;
    }

    public int getFileOffset() {
        return this.mFileOffset;
    }

    public boolean getPausing() {
        return this.mPausing;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            init();

            // In partial mode the loop covers exactly one file: with mFileIndex 3, len is 4, so
            // only file 3 is written.
            int len = 0;
            if (mIsPartial) {
                len = mFileIndex + 1;
            } else {
                len = mBookFiles.length;
            }

            for (int i = mFileIndex; i < len; i++) {
                if (mLayoutEngineInterface == null) {
                    return;
                }
                // The worker reaches this branch after cancel cleared mActive; it cancels and
                // frees the engine here, on the worker thread.
                if (!mActive) {
                    mLayoutEngineInterface.cancel();
                    mLayoutEngineInterface.free();
                    mLayoutEngineInterface = null;
                    mIsInit = false;
                    return;
                }

                // A pause keeps the engine and mFileIndex as they are, so resume can continue with
                // the same engine from the same file.
                if (mPausing)
                    return;

                if (mCancelTag) {
                    mLayoutEngineInterface.cancel();
                    mLayoutEngineInterface.free();
                    mLayoutEngineInterface = null;
                    mIsInit = false;
                    return;
                }

                String text = textFromFileIndex(i);

                // textFromFileIndex gives null when reading throws and "" when the index is out of
                // range. For file types 0, 3 and 5 either value pauses the run and reports
                // lackOfFile with the missing file's index, because mFileIndex still equals i at
                // this point. Other types write the empty text.
                if (TextUtils.isEmpty(text) && (mFileType == 0 || mFileType == 3 || mFileType == 5)) {
                    pause();
                    dispatchEvent(
                            WKEvents.lackOfFile,
                            WKEvents
                                    .paramBuilder()
                                    .add(LayoutFields.bookUri, mBookUri)
                                    .add(LayoutFields.fileIndex,
                                            mFileIndex)
                                    .add(LayoutFields.fileOffset,
                                            mFileOffset)
                                    .add(LayoutFields.pageInSdf,
                                            mPageInSdf).build());
                    return;
                }

                // type 5 is a buy page, 4 a recommend page
                int type = getFileType(i);

                mLayoutEngineInterface.write(i, text, type);
                mFileIndex = i + 1;
            }
            if (mCancelTag) {
                mLayoutEngineInterface.cancel();
                mLayoutEngineInterface.free();
                mLayoutEngineInterface = null;
                mIsInit = false;
            } else {
                // Clearing mActive lets continuePaging post the next pass.
                mActive = false;
                if (mNeedNextFileTag) {
                    mNeedNextFileTag = false;
                    dispatchEvent(
                            WKEvents.needNextBookFilePaging,
                            WKEvents.paramBuilder()
                                    .add(LayoutFields.fileOffset,
                                            mFileIndex).build());
                } else {
                    // Layout type 4 flushes only once the last file has been written; every other
                    // type flushes at the end of each pass.
                    if (mLayoutType != 4) {
                        mLayoutEngineInterface.flush();
                    } else {
                        if (mFileIndex == mBookFiles.length) {
                            mLayoutEngineInterface.flush();
                        }
                    }
                    // Outside partial mode the engine is freed once every file has been written.
                    // In partial mode it is kept for the next continuePaging call.
                    if (!mIsPartial && mFileIndex >= mBookFiles.length) {
                        mLayoutEngineInterface.free();
                        mLayoutEngineInterface = null;
                        mIsInit = false;
                    }
                    dispatchEvent(
                            WKEvents.bookCompleted,
                            WKEvents
                                    .paramBuilder()
                                    .add(LayoutFields.bookUri, mBookUri)
                                    .add(LayoutFields.fileOffset,
                                            mFileOffset)
                                    .add(LayoutFields.screenCount,
                                            mScreenCount)
                                    .add(LayoutFields.pageInSdf,
                                            mPageInSdf).build());
                }
            }
        }
    };

    /**
     * Runs at the start of every run, but builds the engine only once, until something clears
     * mIsInit. The CSS and general style files are read as text and given to the engine, and one
     * handler receives all three engine events.
     */
    public void init() {
        if (mIsInit)
            return;
        mIsInit = true;

        EventHandler eventHandler = new EventHandler() {
            @Override
            public void onEvent(int sender, Object data) {
                Hashtable<Object, Object> params = (Hashtable<Object, Object>) data;
                if (WKEvents.sdfOutput == sender) {
                    handleSdfOutputEvent(sender, params);
                } else if (WKEvents.needNextBookFilePaging == sender) {
                    // The request counts only in partial mode and only when the current file is
                    // not the last: with 5 files, offsets 0 to 3 set the tag and offset 4 does
                    // not.
                    if (mIsPartial && (mFileOffset >= 0 && mFileOffset < mBookFiles.length - 1)) {
                        mNeedNextFileTag = true;
                    }
                } else if (WKEvents.errorSdf == sender) {
                    dispatchEvent(sender, data);
                }
            }
        };
        mLayoutEngineInterface = LayoutEngineInterface.create(mLayoutStyle,
                LayoutManager.textFromFile(mContext, mCssFile),
                LayoutManager.textFromFile(mContext, mGeneralStyleFile), "",
                false, mPageInSdf, mPrePageInLdf, mFileType,
                mCount, mIsPartial, 1, mLayoutProcessType, mHyphenFilePath, mProbation, mEndFileIndex, mEndParaIndex);

        mLayoutEngineInterface.addEventHandler(
                WKEvents.sdfOutput, eventHandler);
        mLayoutEngineInterface.addEventHandler(
                WKEvents.needNextBookFilePaging, eventHandler);
        mLayoutEngineInterface.addEventHandler(
                WKEvents.errorSdf, eventHandler);
    }

    /**
     * Adds the thread's paging state to the engine's own parameter table and forwards it. For
     * example, with mScreenCount 10 and pageCount 4 the event carries screenCount 14 and
     * lastScreenCount 10. sdfIndex goes up only after dispatch, so the first output carries 0.
     */
    protected void handleSdfOutputEvent(int sender,
                                        Hashtable<Object, Object> params) {
        int screenCount = (Integer) params.get(LayoutFields.pageCount);
        mScreenCount += screenCount;
        params.put(LayoutFields.lastScreenCount,
                mScreenCount - screenCount);
        params.put(LayoutFields.screenCount,
                mScreenCount);
        params.put(LayoutFields.sdfIndex, mSdfIndex);
        params.put(LayoutFields.fileOffset,
                mFileOffset);
        params.put(LayoutFields.pageInSdf,
                mPageInSdf);
        dispatchEvent(sender, params);
        mSdfIndex++;
    }

    private void initHandler() {
        // A new HandlerThread is made when there is none, or when its thread has ended, for
        // example after cancel quit its looper. Its name carries the file index and page.
        if (mHandler == null || !mHandler.getLooper().getThread().isAlive()) {
            mHandlerThread = new HandlerThread(String.format(
                    "PagingThread$%s$%s", mFileIndex, mPageInSdf));
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }

    }

    private HandlerThread mHandlerThread;

    /**
     * Does nothing while a pass is active. It resets the counters and starts from mFileOffset,
     * then posts the runnable on the worker thread.
     */
    public void start() {
        if (!mActive) {
            mFileIndex = mFileOffset;
            mActive = true;
            mPausing = false;
            mScreenCount = 0;
            mSdfIndex = 0;
            mCancelTag = false;
            mNeedNextFileTag = false;

            initHandler();
            mHandler.post(mRunnable);
        }
    }

    @SuppressLint("NewApi")
    public void cancel() {
        try {
            // The tag is set first, so a loop already running stops at its next file boundary and
            // frees the engine.
            mCancelTag = true;
            if (mLayoutEngineInterface != null) {
                // In partial mode the engine stays alive between continuePaging calls while
                // nothing runs, so the runnable is posted to cancel and free it on the worker
                // thread after any run still finishing there.
                if (mIsPartial && !mActive) {
                    removeAllEventHandler();
                    mActive = false;
                    mHandler.post(mRunnable);
                } else if (mActive) {
                    removeAllEventHandler();
                    mActive = false;
                    if (mPausing) {
                        mHandler.post(mRunnable);
                    }
                    if (mHandlerThread != null) {
                        if (VersionUtils.hasJellyBeanMR2()) {
                            mHandlerThread.quitSafely();
                        } else {
                            Looper looper = mHandlerThread.getLooper();
                            if (looper != null) {
                                looper.quit();
                            }
                        }
                        // Clearing the handler makes the next initHandler call create a fresh
                        // thread.
                        mHandler = null;
                    }
                }
            }
        } catch (Exception ex) {

        } catch (Error e) {
            // If an Error is thrown, the looper is quit directly, without the version check.
            Looper looper = mHandlerThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

    }

    /**
     * Returns true only when the thread is idle, neither active nor paused.
     */
    public boolean getRunning() {
        return !(mActive || mPausing);
    }

    /**
     * Only sets a flag; the worker finishes the file it is writing and stops before the next one.
     */
    public void pause() {
        if (mActive && !mPausing) {
            mPausing = true;
        }
    }

    /**
     * Works only after a pause. It reposts the runnable, which goes on from mFileIndex with the
     * existing engine.
     */
    public void resume() {
        if (mActive && mPausing) {
            mPausing = false;
            mCancelTag = false;
            mNeedNextFileTag = false;
            initHandler();
            mHandler.post(mRunnable);
        }
    }

    /**
     * Works only when idle. It moves the pass to the given file, and in partial mode it writes
     * just that file with the engine kept from the previous pass.
     */
    public void continuePaging(int fileOffset) {
        if (!mActive && !mPausing) {
            mActive = true;
            mCancelTag = false;
            mNeedNextFileTag = false;
            mFileOffset = fileOffset;
            mFileIndex = fileOffset;
            initHandler();
            mHandler.post(mRunnable);
        }
    }

    /**
     * Used on a paused pass: flushes what has been written, frees the engine and returns to idle,
     * so a later run builds a new engine through init.
     */
    public void brackOff() {
        if (mActive && mPausing) {
            mLayoutEngineInterface.flush();
            mLayoutEngineInterface.free();
            mLayoutEngineInterface = null;
            mPausing = false;
            mActive = false;
            mIsInit = false;
        }
    }

    private String textFromFileIndex(int index) {
        String text = "";
        // Out-of-range indices skip the read and return "".
        if (index >= 0 && index < mBookFiles.length) {
            text = null;
            try {
                text = LCAPI.$()._core().mCoreInputListener.onReadContent(index, mBookFiles, mIsPartial);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return text;
    }

    /**
     * 重新排版
     */
    public void reInitPaging(int fileOffset) {
        // Resets to an idle state at the given file without posting anything. The engine is kept
        // and reinitialised, and counters start from zero for the next start.
        mActive = false;
        mPausing = false;
        this.mScreenCount = 0;
        this.mSdfIndex = 0;
        mFileIndex = fileOffset;
        mFileOffset = fileOffset;
        mCancelTag = false;
        mNeedNextFileTag = false;
        if (mLayoutEngineInterface != null) {
            mLayoutEngineInterface.reInit();
        }
    }

    /**
     * Type comes only from the file name's ending: "a/chapterbuypage.json" gives 5,
     * "a/recommendpage.json" gives 4, and any other name gives 0.
     */
    private int getFileType(int i) {
        int type = 0;
        if (mBookFiles[i].endsWith("chapterbuypage.json")) {
            type = 5;
        } else if (mBookFiles[i]
                .endsWith("recommendpage.json")) {
            type = 4;
        }
        return type;
    }
}
