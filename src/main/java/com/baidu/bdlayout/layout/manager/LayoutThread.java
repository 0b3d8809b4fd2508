/*
 * Lays out a book's files with a layout engine on a dedicated HandlerThread, one file per posted
 * pass. Callers set the mActive, mPausing and mCancelTag flags through start, resume,
 * continueLayout or requestLayoutWithSdfPage, and these post mRunnable. The pass creates the
 * engine through init, reads the current file's text and asks the engine to lay it out from the
 * current page bookmark. Engine events come back through init's handler: ldfOutput gets running
 * screen counts and is dispatched again, and needNextBookFile decides whether the pass asks
 * listeners for the next file. cancel and brackOff free the engine on the handler thread.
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
import com.baidu.bdlayout.sdf.entity.WKSdfPage;

import java.util.Hashtable;

public class LayoutThread extends EventBaseObject {
	private int mCount;
	/**
	 * The file index the current run started from; every ldfOutput and lackOfFile event reports
	 * it.
	 */
	private int mFileOffset = 0;

	private String mBookUri = null;
	private String[] mBookFiles = null;
	private WKLayoutStyle mLayoutStyle = null;
	private LayoutEngineInterface mLayoutEngineInterface;
	private Handler mHandler;
	private HandlerThread mHandlerThread;
	/**
	 * getRunning is true only when mActive and mPausing are both false. A pass produces that state
	 * by clearing mActive after handing its file to the engine, and reInitLayout and brackOff
	 * produce it too.
	 */
	private boolean mActive = false;
	public boolean mCancelTag = false;
	private boolean mPausing = true;
	private Context mContext;
	private String mCssFile;
	private String mGeneralStyleFile;
	private WKSdfPage mCurrSdfPage = null;
	/**
	 * Cleared before each layout request and set by the engine's needNextBookFile event; read once
	 * requestLayoutWithBookmark returns.
	 */
	private boolean mNeedNextFileStatus = false;
	private int mLayoutProcessType;
	private String mHyphenFilePath = "";
	boolean mProbation = false;
	int mEndFileIndex = 0;
	int mEndParaIndex = 0;

	// / <summary>
	// / 在ldf里开始转换的页索引号（相对该排版线程）
	// / </summary>
	private int mPageInLdf = 0;
	private int mPrePageInLdf = 0;
	/**
	 * 该线程是否已初始化成功
	 */
	private boolean mIsInit = false;
	
	/**
	 * One layout pass on the handler thread. init runs first so the engine exists before any state
	 * check uses it.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			init();
			int len = mBookFiles == null ? 0 : mBookFiles.length;
			if (!mActive) // 线程不活动
			{
				if (mLayoutEngineInterface != null) {
					mLayoutEngineInterface.cancel();
					mLayoutEngineInterface.free();
					mLayoutEngineInterface = null;
				}
			} else {
				if (!mPausing) {
					if (mCancelTag) {
						if (mLayoutEngineInterface != null) {
							mLayoutEngineInterface.cancel();
							mLayoutEngineInterface.free();
							mLayoutEngineInterface = null;
						}
						return;
					}
					// An index outside the file list means there is nothing left to read, so the
					// engine is told to emit whatever output it still holds.
					if (mFileIndex < 0 || mFileIndex >= len) {
						mNeedNextFileStatus = false;
						if (mLayoutEngineInterface != null) {
							mLayoutEngineInterface.forceLdfOutput();
						}
						return;
					}
					boolean changeText = false;
					// Text is read again only when nothing is cached or the index moved since the
					// last pass, so a repeated pass on one file reuses mtext.
					if (mtext == null || mtext.length() == 0) {
						mtext = textFromFileIndex(mFileIndex);
						changeText = true;
					} else
					{
						if (mPreFileIndex != mFileIndex) {
							mtext = textFromFileIndex(mFileIndex);
							changeText = true;
						}
					}
					// File types 0, 3 and 5 pause and report lackOfFile so a caller can supply the
					// file and resume. Any other type skips the file. For example, with 3 files at
					// index 2, next is 3, which is not below 3, so output is forced instead of
					// requesting another file.
					if (changeText && TextUtils.isEmpty(mtext)) {
						if(mFileType == 0 
								|| mFileType == 3 
								|| mFileType == 5){
							pause();
							dispatchEvent(WKEvents.lackOfFile, WKEvents.paramBuilder().add(
									LayoutFields.bookUri, mBookUri).add(
									LayoutFields.fileIndex, mFileIndex).add(
									LayoutFields.fileOffset, mFileOffset).add(
									LayoutFields.pageInLdf, mPageInLdf).build());
						} else{
							mPreFileIndex = mFileIndex;
							mActive = false;
							int next = mFileIndex + 1;
							if (next >= mBookFiles.length) {
								if (mLayoutEngineInterface != null)
									mLayoutEngineInterface.forceLdfOutput();
							} else {
								dispatchEvent(WKEvents.needNextBookFileLayout, WKEvents.paramBuilder().add(
										LayoutFields.fileOffset, next).build());
							}
						}
					} 
					else {
						
						// Records which file's text is now cached in mtext.
						mPreFileIndex = mFileIndex;
						int startViewIndex = mFileIndex;
						int paraIndex = 0;
						int wordIndex = 0;
						int charIndex = 0;
						// Without a page bookmark, layout starts at paragraph, word and char 0 of
						// the file.
						WKSdfPage sdfPage = mCurrSdfPage;
						if (sdfPage != null) {
							paraIndex = sdfPage.startParagraphIndex;
							wordIndex = sdfPage.startWordIndex;
							charIndex = sdfPage.startCharIndex;
						}
			
						int fileType = getFileType(startViewIndex);
						mNeedNextFileStatus = false;
						if (mLayoutEngineInterface != null) {
							// fileType 用来标识是购买页还是推荐页
							mLayoutEngineInterface.requestLayoutWithBookmark(startViewIndex,
									mtext, paraIndex, wordIndex, charIndex, fileType);	
							// Clearing mActive here leaves the state continueLayout requires, so a
							// listener of needNextBookFileLayout can start the next file.
							mActive = false;
							if (mCancelTag) {
								if (mLayoutEngineInterface != null) {
									mLayoutEngineInterface.cancel();
									mLayoutEngineInterface.free();
									mLayoutEngineInterface = null;
								}

							} else {
								if (mNeedNextFileStatus) {
									dispatchEvent(WKEvents.needNextBookFileLayout,  WKEvents.paramBuilder().add(
											LayoutFields.fileOffset,  mFileIndex + 1).build());
								}
							}
						}						
					}
				}
			}
		}
	};

	/**
	 * Stops the handler thread too. On API 18 and later quitSafely still runs messages already
	 * queued, including a release posted just above. Older versions quit the looper at once.
	 */
	@SuppressLint("NewApi")
	public void cancel() {
		try {
			mCancelTag = true;
			mNeedRefresh = false;
			if (mLayoutEngineInterface != null) {
				removeAllEventHandler();

				// An idle engine is freed on the handler thread, after a pass that may still be
				// finishing there. An active, paused one is torn down by the posted runnable,
				// which sees mActive false. A pass already in the engine checks mCancelTag once
				// the layout call returns.
				if (!mActive) {
					releaseEngine();
				} else {
					mActive = false;
					if (mPausing) {
						mHandler.post(mRunnable);
					}
				}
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
			}
		} catch (Exception e) {

		} catch (Error e) {
			// An Error still gets a plain looper quit so the thread does not stay alive.
			Looper looper = mHandlerThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
		}
	}

	private int mFileType = 0;
	private int mLayoutType = 0;
	private int mScreenCount = 0;

	private boolean mIsPartial = false;
	private boolean mPartialPaging = false;
	private int mFileIndex = 0;
	private int mPreFileIndex = 0;
	private String mtext = null;

	/**
	 * Stores settings only. The engine and the handler thread are created by the first posted
	 * pass.
	 */
	public LayoutThread(Context context, String BookUri,
			WKLayoutStyle LayoutStyle, String cssFile, String generalStyleFile,
			String[] BookFiles, int fileOffset, int screenOffset,
			int pageInLdf, int ldfPrePageNum, boolean isPartial, int fileType,
			int count, boolean partialPaging, int layoutType,
			int layoutProcessType, String hyphenFilePath, boolean probation, int endfileindex, int endparaindex) {
		super();
		mContext = context;
		mBookUri = BookUri;
		mLayoutStyle = LayoutStyle;
		mBookFiles = BookFiles;
		mFileOffset = fileOffset;
		mCssFile = cssFile;
		mGeneralStyleFile = generalStyleFile;
		mPageInLdf = pageInLdf;
		mPrePageInLdf = ldfPrePageNum;
		mIsPartial = isPartial;
		mFileType = fileType;
		mCount = count;
		mPartialPaging = partialPaging;
		mCancelTag = false;
		mNeedNextFileStatus = false;
		mLayoutType = layoutType;

		mLayoutProcessType = layoutProcessType;
		mHyphenFilePath = hyphenFilePath;
		mProbation = probation;
		mEndFileIndex = endfileindex;
		mEndParaIndex = endparaindex;
	}

	public int getFileOffset() {
		return mFileOffset;
	}

	public boolean getRunning() {
		return (!mActive) && (!mPausing);
	}

	public boolean getPausing() {
		return mPausing;
	}

	/**
	 * Runs once, because mIsInit is never reset. After the engine is freed and set to null, later
	 * passes do not rebuild it, and they skip the engine calls. The style texts passed to the
	 * engine come from the CSS and general style files.
	 */
	public void init() {
		if (!mIsInit) {
			mIsInit = true;
			EventHandler eventHandler = new EventHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onEvent(int eventId, Object data) {
					Hashtable<Object, Object> paras = (Hashtable<Object, Object>) data;
					if (WKEvents.ldfOutput == eventId) {
						// Tags each output with the file being laid out when it was emitted.
						paras.put(LayoutFields.layoutEndFileIndex, mFileIndex);
						handleLdfOutput(eventId, paras);
					} else if (WKEvents.needNextBookFile == eventId) {
						// The next file is wanted only when this is not the last file and
						// mLayoutType is not 1. For example, with 5 files, index 3 sets the flag,
						// while index 4 forces output.
						if ((mFileIndex >= 0)
								&& (mFileIndex < (mBookFiles.length - 1))
								&& mLayoutType != 1) {
							mNeedNextFileStatus = true;
						} else {
							mNeedNextFileStatus = false;
							if (mLayoutEngineInterface != null) {
								mLayoutEngineInterface.forceLdfOutput();
							}
						}
					}
				}
			};
			mLayoutEngineInterface = LayoutEngineInterface.create(mLayoutStyle,
					LayoutManager.textFromFile(mContext, mCssFile),
					LayoutManager.textFromFile(mContext, mGeneralStyleFile),
					"", mIsPartial,
					mPageInLdf, mPrePageInLdf, mFileType, mCount,
					mPartialPaging, 2,
					mLayoutProcessType, mHyphenFilePath, mProbation, mEndFileIndex, mEndParaIndex);
			{
				mLayoutEngineInterface.addEventHandler(
						WKEvents.ldfOutput, eventHandler);
				mLayoutEngineInterface.addEventHandler(
						WKEvents.needNextBookFile, eventHandler);
			}
		}
	}

	private boolean mNeedRefresh = false;

	/**
	 * Adds pageCount, which must be present, to the running total. For example, a total of 10 and
	 * a count of 4 give lastScreenCount 10 and screenCount 14. The position and refresh flag are
	 * then added, and the same event id is dispatched to this object's listeners.
	 */
	protected void handleLdfOutput(int eventtype,
			Hashtable<Object, Object> params) {
		int count = (Integer) params.get(LayoutFields.pageCount);
		mScreenCount += count;
		params.put(LayoutFields.lastScreenCount, mScreenCount - count);
		params.put(LayoutFields.screenCount, mScreenCount);
		params.put(LayoutFields.fileOffset, mFileOffset);
		params.put(LayoutFields.pageInLdf, mPageInLdf);
		params.put(LayoutFields.refresh, mNeedRefresh);
		dispatchEvent(eventtype, params);
	}

	/**
	 * Builds a new thread when none exists or the old looper's thread has died, as it does after
	 * cancel quits it.
	 */
	private void initHandler() {
		if (mHandler == null || !mHandler.getLooper().getThread().isAlive()) {
			mHandlerThread = new HandlerThread(String.format(
					"LayoutThread$%s$%s", mFileIndex, mPageInLdf));
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper());
		}
	}

	public void resetScreenCount() {
		mScreenCount = 0;
	}

	/**
	 * Accepted only when inactive. It sets mPausing so that resume's active-and-paused check
	 * passes, and it restarts from mFileOffset with a zero screen count.
	 */
	public void start(boolean needRefresh) {
		if (!mActive) {
			mActive = true;
			mPausing = true;
			mFileIndex = mFileOffset;
			mScreenCount = 0;
			mCancelTag = false;
			mNeedNextFileStatus = false;
			resume(needRefresh);
		}
	}

	/**
	 * A null page is ignored. The position moves but nothing is posted.
	 */
	public void setCurrentSdfPage(WKSdfPage currSdfPage) {
		if (currSdfPage != null) {
			mCurrSdfPage = currSdfPage;
			mFileIndex = mCurrSdfPage.startFileIndex;
			mFileOffset = mCurrSdfPage.startFileIndex;
		}
	}

	/**
	 * currSdfPage must not be null. Forces the active, unpaused state whatever the previous state
	 * was, then posts a pass.
	 */
	public void requestLayoutWithSdfPage(WKSdfPage currSdfPage,
			boolean needRefresh) {

		mCurrSdfPage = currSdfPage;
		mFileIndex = mCurrSdfPage.startFileIndex;
		mFileOffset = mCurrSdfPage.startFileIndex;

		mNeedRefresh = needRefresh;

		mActive = true;
		mCancelTag = false;
		mPausing = false;

		initHandler();
		mHandler.post(mRunnable);
	}

	/**
	 * Sets only the flag. A pass already queued then does nothing, and an engine call in progress
	 * is not interrupted.
	 */
	public void pause() {
		if (mActive && !mPausing) {
			mPausing = true;
		}
	}

	public void resume(boolean needRefresh) {
		if (mActive && mPausing) {
			mPausing = false;
			mCancelTag = false;
			mNeedRefresh = needRefresh;
			initHandler();
			mHandler.post(mRunnable);
		}
	}

	/**
	 * Accepted only in the state a finished hand-off leaves. Replaces the bookmark with a page
	 * built from fileOffset before posting.
	 */
	public void continueLayout(int fileOffset, boolean needRefresh) {
		if (!mActive && !mPausing) {
			mActive = true;
			mCancelTag = false;
			mPausing = false;
			mFileOffset = fileOffset;
			mFileIndex = mFileOffset;
			mNeedRefresh = needRefresh;
			mCurrSdfPage = new WKSdfPage(0, mFileOffset, 0, 0, 0, fileOffset, 0, 0, 0);
			initHandler();
			mHandler.post(mRunnable);
		}
	}

	/**
	 * Only acts on an active, paused thread, and frees the engine on the handler thread when it
	 * is still running, otherwise on the caller's thread.
	 */
	public void brackOff() {
		if (mActive && mPausing) {
			if (mLayoutEngineInterface != null) {
				releaseEngine();
			}
			mPausing = false;
			mActive = false;
		}
	}

	/**
	 * Frees the engine on the handler thread, after a pass that may still run there, or on the
	 * caller's thread when the handler's looper is gone.
	 */
	private void releaseEngine() {
		final Runnable release = new Runnable() {
			public void run() {
				if (mLayoutEngineInterface != null) {
					mLayoutEngineInterface.flush();
					mLayoutEngineInterface.free();
					mLayoutEngineInterface = null;
				}
			}
		};
		// Handler.post returns false once the looper is quitting, so the release then runs on the
		// caller's thread.
		if (mHandler == null || !mHandler.post(release)) {
			release.run();
		}
	}

	/**
	 * An index out of range gives an empty string. A reader that throws leaves null. The pass
	 * treats both as empty text.
	 */
	private String textFromFileIndex(int index) {
		String string = "";
		if (index >= 0 && index < mBookFiles.length) {
			string = null;
			try {
				string = LCAPI.$()._core().mCoreInputListener.onReadContent(index, mBookFiles, mIsPartial);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return string;
	}

	/**
	 * Returns to the idle, not-paused state at fileIndex without posting, so continueLayout is
	 * accepted afterwards.
	 */
	public void reInitLayout(int fileIndex) {
		mActive = false;
		mPausing = false;
		mScreenCount = 0;
		mFileIndex = fileIndex;
		mFileOffset = fileIndex;
		mCancelTag = false;
		mNeedNextFileStatus = false;
		if (mLayoutEngineInterface != null) {
			mLayoutEngineInterface.reInit();
		}
	}

	/**
	 * viewIndex must be inside mBookFiles. The pass checks the range before calling this.
	 */
	private int getFileType(int viewIndex) {
		if (mBookFiles[viewIndex].endsWith("chapterbuypage.json")) {
			return 5;
		} else if (mBookFiles[viewIndex]
				.endsWith("recommendpage.json")) {
			return 4;
		} else {
			return 0;
		}
	}
	
	public void finishAllFilesLayouting()
	{
		if(mLayoutEngineInterface != null){
			mLayoutEngineInterface.forceLdfOutput();
		}
	}

}
