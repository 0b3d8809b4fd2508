/*
 * Stores and loads paged layout output (sdf text files) and a per-layout index.dat, under a folder
 * derived from the book uri, the layout style hash and the pages per sdf. Writes are queued on one
 * of two static background handler threads, one for partial (first stage) layout and one for full
 * layout. As a result, saves for each stage run one at a time in posting order. Index JSON objects
 * live in a static table keyed by index file path. saveSdf adds entries there at once on the
 * caller's thread, and saveSdfReady later marks the index ready and writes it to disk. An LRU
 * cache of sdf text lets loadSdf skip the disk for recently saved packages.
 */
package com.baidu.bdlayout.layout.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.baidu.bdlayout.base.thread.ICallback;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.base.util.StringUtils;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.bdlayout.layout.entity.WKLayoutStyle;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 这个类用于处理SDF相关的保存和加载
public class LayoutStorage {

	private final static String LOG_TAG = "LayoutStorage";
	private static final boolean NEED_COMPRESS = true;
	private static final String INDEX_VERSION = "1.3c";

	private String mSdfPath = "";
	public String getSdfPath(){
		return mSdfPath;
	}

	/**
	 * Keyed by full sdf file path and shared by all instances, so equal paths from different
	 * LayoutStorage objects hit the same entry.
	 */
	private static LruCache<String, String> mParitalSdfCache = new LruCache<String, String>(200 * 1024) { // 200K

		@Override
		protected int sizeOf(String key, String value) {
			return value.length(); // 按字符数计算，没有乘以一个char的size
		}

	};

	/**
	 * Maps an index.dat path to its in-memory index JSON. saveSdf and saveSdfReadyAsync lock that
	 * same object while changing or serializing it.
	 */
	private static Hashtable<String, JSONObject> mIndexCaches = new Hashtable<String, JSONObject>();
	private static Handler sFullHandler = null;
	private static Handler sPartialHandler = null;

	/**
	 * Each handler is created on first use and then kept in a static field. The two stages never
	 * share a queue, so clearing one does not drop the other's work.
	 */
	private Handler getPrivateHandler(boolean partial) {

		Handler handler = null;
		if (partial) {

			if (sPartialHandler == null) {

				sPartialHandler = createHandlerThread(partial);
			}

			handler = sPartialHandler;
		} else {

			if (sFullHandler == null) {

				sFullHandler = createHandlerThread(partial);
			}

			handler = sFullHandler;
		}

		return handler;
	}

	private Handler createHandlerThread(boolean partial) {

		// The thread name is the tag followed by true or false, which tells the two threads apart.
		HandlerThread hThread = new HandlerThread(LOG_TAG + partial);
		hThread.start();

		return new Handler(hThread.getLooper());
	}

	public LayoutStorage(String sdfPath) {

		mSdfPath = sdfPath;
	}
	
	/**
	 * Deletes the whole .cache folder under the app's external storage folder, not only this
	 * storage's sdf path. Cached sdf text in the LRU is left in place.
	 */
	public static void removeAllCacheFile() {
        mIndexCaches.clear();
		
		String pmAppName = ReaderConsts.APP_NAME;
		String pmApplicationSDCardCacheDir = ".cache";
		String appSdPath = Environment.getExternalStorageDirectory() + File.separator + pmAppName + File.separator;
		String pmApplicationSDCardCacheDirAbs = appSdPath + pmApplicationSDCardCacheDir;
		File sdfPath = new File(pmApplicationSDCardCacheDirAbs);
		removeRecursive(sdfPath);
	}
	
	/**
	 * 保存一个sdf分包
	 * 
	 * @param startBookmark 本sdf包起始位置bookmark
	 * @param endBookmark 本sdf包结束位置bookmark
	 * @param layoutStyle 样式
	 * @param sdfIndex sdf在index.dat中索引位置，第几个分包
	 * @param pageCount 该分包页数
	 * @param sdfText sdf文本
	 * @param fileOffset 未使用
	 * @param pageInSdf 每个sdf内页数，用于确定根目录
	 * @param hasCache 是否进入缓存 
	 * @param async 未使用
	 * @param callback 回调句柄
	 * @param partial 第一阶段排版标识
	 * @return 保存任务已提交返回true，任一参数为空返回false
	 */
	public boolean saveSdf(final WKBookmark startBookmark, final WKBookmark endBookmark,
                           WKLayoutStyle layoutStyle, final int sdfIndex,
                           final int pageCount, final String sdfText, int fileOffset,
                           int pageInSdf, final boolean hasCache, boolean async,
                           final ICallback callback, final boolean partial) {

		// Only the bookmarks and the style are checked; sdfText and callback may be null.
		if (startBookmark == null || endBookmark == null || layoutStyle == null) { 
			
			return false;
		}

		final String bookUri = startBookmark.getBookUri();
		final String bookSdfPath = getBookSdfPath(bookUri, layoutStyle, pageInSdf);
		
		// update index cache firstly
		final String indexFilename = String.format("%s%sindex.dat", bookSdfPath, File.separatorChar);
		JSONObject sdfIndexJson = null;
		try {
			
			// A cached index is reused only if its version equals INDEX_VERSION. A missing or
			// differently versioned one is replaced by a fresh, not-ready index holding just this
			// entry.
			sdfIndexJson = mIndexCaches.get(indexFilename);
			
			boolean needNoCompression = false;
			if (sdfIndexJson != null) {
				
				String version = sdfIndexJson.optString("version");
				if (INDEX_VERSION.equals(version)) {
					
					needNoCompression = true;
				} else {
					
					needNoCompression = false;
				}
				
			} 
			
			JSONObject sdfItemJson = new JSONObject();
			sdfItemJson.put("fileIndex", startBookmark.getFileIndex());
			sdfItemJson.put("paragraphIndex", startBookmark.getParagraphIndex());
			sdfItemJson.put("wordIndex", startBookmark.getWordIndex());
			sdfItemJson.put("endFileIndex", endBookmark.getFileIndex());
			sdfItemJson.put("endParagraphIndex", endBookmark.getParagraphIndex());
			sdfItemJson.put("endWordIndex", endBookmark.getWordIndex());
			sdfItemJson.put("pageCount", pageCount);
			if (needNoCompression) {
				
				synchronized (sdfIndexJson) {
					JSONArray sdfDataJson = sdfIndexJson.optJSONArray("data");
					// JSONArray.put at an index pads any gap with nulls, so packages saved out of
					// order still land in their own slot. For example, putting index 3 into an
					// empty array gives three nulls followed by the entry.
					sdfDataJson.put(sdfIndex, sdfItemJson);
				}
			} else {
				
				sdfIndexJson = new JSONObject();
				sdfIndexJson.put("version", INDEX_VERSION);
				sdfIndexJson.put("ready", false);
				JSONArray sdfDataJson = new JSONArray();
				sdfDataJson.put(sdfIndex, sdfItemJson);
				sdfIndexJson.put("data", sdfDataJson);
			}
		} catch (Exception e) {
			// ignore error
		}
		// The index cache is updated before the file write is queued, so it can list a package
		// whose sdf file is not on disk yet.
		mIndexCaches.put(indexFilename, sdfIndexJson);

		Handler handler = getPrivateHandler(partial);
		handler.post(new Runnable() {
			
			@Override
			public void run() {

				// write the sdf file after the index cache has been updated
				String sdfFilename = String.format("%s%s%s.sdf", bookSdfPath, File.separatorChar, sdfIndex);
				
				// The text is cached before the disk write starts, so loadSdf can return it while
				// the write is still running.
				if(hasCache){
					synchronized (mParitalSdfCache) {
						mParitalSdfCache.put(sdfFilename, sdfText);
					}
				}

				boolean ret = saveSdfSync(bookSdfPath, sdfFilename, sdfText);

				// The callback runs on the storage handler thread, not on the caller's thread.
				if (callback != null) {

					if (!ret) {

						callback.onFail(0, "SDF save failed");
					} else {

						callback.onSuccess(1, "SDF save success");
					}
				}
			}
		});

		// True only means the write was queued; the outcome arrives through the callback.
		return true;
	}

	public boolean saveSdfSync(String bookSdfPath, String sdfFilename, String sdfText) {

		boolean result = false;

		// Creates the folder when it is missing; if mkdirs fails, nothing is written and false is
		// returned.
		File bookSdfDir = new File(bookSdfPath + File.separatorChar);
		if (!bookSdfDir.exists()) {

			if (bookSdfDir.mkdirs()) {
				
				result = FileUtil.saveStringToFile(sdfFilename, sdfText, true);
			}
		} else {
			
		    result = FileUtil.saveStringToFile(sdfFilename, sdfText, true);
		}

		return result;
	}

	private String getBookSdfPath(String bookUri, WKLayoutStyle layoutStyle,
			int pageInSdf) {

		// Example: sdf path P and pageInSdf 10 give P/md5(uri)/styleHash/10, joined with the
		// platform separator.
		return StringUtils.join(new Object[] { mSdfPath, StringUtils.md5(bookUri),
				layoutStyle.hashString(), pageInSdf }, File.separatorChar);
	}

	/** 保存ready标志到index.dat
	 * @param bookUri 文档uri
	 * @param layoutStyle 用来标志文档样式
	 * @param fileOffset 未使用
	 * @param pageInSdf 每个sdf内页数
	 * @param callback 回调句柄
     * @param partial 第一阶段排版标识
	 */
	public void saveSdfReady(final String bookUri, final WKLayoutStyle layoutStyle,
	                         final int fileOffset, final int pageInSdf,
	                         final ICallback callback, final boolean partial) {

		Handler handler = getPrivateHandler(partial);
		handler.post(new Runnable() {

			@Override
			public void run() {

				boolean ret = saveSdfReadyAsync(bookUri, layoutStyle, fileOffset, pageInSdf);

				if (callback != null) {

					if (ret) {

						callback.onSuccess(1, "save ready success");
					} else {

						callback.onFail(0, "save ready fail");
					}
				}
			}
		});
	}

	private boolean saveSdfReadyAsync(String bookUri, WKLayoutStyle layoutStyle,
			int fileOffset, int pageInSdf) {

		String bookSdfPath = getBookSdfPath(bookUri, layoutStyle, pageInSdf);
		boolean ret = false;
		try {
			File dir = new File(bookSdfPath + File.separatorChar);
			if (!dir.exists()) {
				
				dir.mkdirs();
			}

			// update index.dat
			JSONObject sdfIndexJson = null;
			Boolean isJsonCompatible = false;
			JSONArray sdfDataJson = null;
			String filename = String.format("%s%sindex.dat", bookSdfPath, File.separatorChar);
			sdfIndexJson = mIndexCaches.get(filename);
			
			isJsonCompatible = (sdfIndexJson != null);
			
			// When the index is not cached, it is read from disk. An existing but empty file stops
			// here with false, and nothing is written.
			if (!isJsonCompatible) {
				
				// get json index file
				File indexFile = new File(filename);
				if (indexFile.exists()) {
					
					String sdfString = FileUtil.readStringFromFile(filename, true);
					
					if (TextUtils.isEmpty(sdfString)) {
						
						return false;
					}
					
					try {
						
						sdfIndexJson = new JSONObject(sdfString);
						if (sdfIndexJson != null) {
							
							String version = sdfIndexJson.optString("version");
							if (INDEX_VERSION.equals(version)) {
								
								isJsonCompatible = true;
							}
						}
						
						
					} catch (JSONException e) {
						
					}
				}
			}
			
			// A disk index that fails to parse or has another version is replaced by one with an
			// empty data array, so its earlier entries are dropped.
			if (!isJsonCompatible) {
				
				sdfIndexJson = new JSONObject();
				sdfDataJson = new JSONArray();
				sdfIndexJson.put("data", sdfDataJson);
				sdfIndexJson.put("version", INDEX_VERSION);
			} else {
				
				sdfDataJson = sdfIndexJson.optJSONArray("data");
			}
			
			String indexText;
			// Locked on the shared index object so an entry added by saveSdf cannot change it
			// during toString.
			synchronized (sdfIndexJson) {
				sdfIndexJson.put("ready", true);
				indexText = sdfIndexJson.toString();
			}
			
			// The result of the file write is not checked; ret becomes true once the text has been
			// built.
			mIndexCaches.put(filename, sdfIndexJson);
			FileUtil.saveStringToFile(filename, indexText, true);
			ret = true;
			
		} catch (JSONException e) {

		}

		return ret;
	}

    /**读取sdf
     * @param bookUri 文档uri
     * @param layoutStyle 样式用来标志文档样式
     * @param sdfIndex sdf在index.dat中索引位置，第几个分包
     * @param fileOffset 未使用
     * @param pageInSdf 每个sdf内页数
     */
	public String loadSdf(String bookUri, WKLayoutStyle layoutStyle,
	                      int sdfIndex, int fileOffset, int pageInSdf) {

		String bookSdfPath = getBookSdfPath(bookUri, layoutStyle, pageInSdf);
		String sdfFilename = String.format("%s%s%s.sdf", bookSdfPath, File.separatorChar, sdfIndex);
		// A cache miss or an empty cached string falls back to the file. If the file is also
		// absent, the cached value (null or empty) is returned.
		String sdfJson = mParitalSdfCache.get(sdfFilename);
		
		if (sdfJson == null || sdfJson.length() <= 0) {

			File file = new File(sdfFilename);
			if (file.exists()) {
				sdfJson = FileUtil.readStringFromFile(sdfFilename, true);
			}
		} else {
			sdfJson = mParitalSdfCache.get(sdfFilename);
		}

		return sdfJson;
	}

    /**读取index.dat
     * @param bookUri 文档uri
     * @param layoutStyle 样式用来标志文档样式
     * @param pageInSdf 每个sdf内页数
     */
	public String loadSdfIndexFile(String bookUri, WKLayoutStyle layoutStyle, int pageInSdf) {
		
		String bookSdfPath = getBookSdfPath(bookUri, layoutStyle, pageInSdf);
		
		String indexFilename = String.format("%s%sindex.dat", bookSdfPath, File.separatorChar);	
		// Reads only the disk, so an index still held in the static cache but not yet written is
		// not seen. A missing file gives an empty string.
		String indexJson = "";
		File file = new File(indexFilename);
		
		if (file.exists()) {
			
			indexJson = FileUtil.readStringFromFile(indexFilename, true);	
		}
		
		return indexJson;
	}
	
	public void remove(String bookUri) {
		
		File bookDir = new File(StringUtils.join(new Object[] { mSdfPath, StringUtils.md5(bookUri) },
							File.separatorChar));
		// Clears every cached index, not only this book's.
		mIndexCaches.clear();
		if (bookDir.exists()) {
			
			removeRecursive(bookDir);

		}
	}
	
	public boolean renameAndDelete(String bookUri) {
		
		boolean tag = true;
		File bookDir = new File(StringUtils.join(new Object[] { mSdfPath, StringUtils.md5(bookUri) },
							File.separatorChar));
		mIndexCaches.clear();
		if (bookDir.exists()) {
			
			// Renaming to a timestamp name next to the book folder frees the book path at once,
			// while the recursive delete runs on a new thread. The method returns the rename
			// result, or true if the folder did not exist.
			final File tmpFile = new File(bookDir.getParent() + File.separator + System.currentTimeMillis());
			tag = bookDir.renameTo(tmpFile);
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					removeRecursive(tmpFile);
				}
			}).start();
		}
		
		return tag;
	}
	
    /**删除文件
     * @param bookUri 文档uri
     * @param layoutStyle 样式用来标志文档样式
     * @param fileOffset 未使用
     * @param pageInSdf 每个sdf内页数
     */
	public void remove(String bookUri, WKLayoutStyle layoutStyle, int fileOffset,
			int pageInSdf) {
		
		String bookSdfPath = getBookSdfPath(bookUri, layoutStyle, pageInSdf);
		
		// Remove Index
		String filename = String.format("%s%sindex.dat", bookSdfPath, File.separatorChar);
		// Only this layout's index entry and folder are removed; the book's other styles and page
		// sizes stay.
		mIndexCaches.remove(filename);

		// Remove SDF
		File bookSdfFile = new File(bookSdfPath);
		if (bookSdfFile.exists()) {

			removeRecursive(bookSdfFile);
		}
	}
	
	private static void removeRecursive(File fileOrDirectory) {
		
		if (fileOrDirectory == null) {
			
			return;
		}

		try {
			
			// Children are deleted first because File.delete does not remove a non-empty
			// directory. Any exception ends that branch quietly.
			if (fileOrDirectory.isDirectory()) {
				
				for (File child : fileOrDirectory.listFiles()) {
					
					removeRecursive(child);
				}
			}
			fileOrDirectory.delete();
		} catch(Exception e) {
			
		}
	}
	
	public void recycle() {
	}
	
	public void recycleCache() {
		// The sdf text cache is emptied only when DeviceUtils.API_11 is false, while the index
		// cache is always cleared.
		if (!DeviceUtils.API_11 && mParitalSdfCache != null) {
			mParitalSdfCache.evictAll();
		}
		mIndexCaches.clear();
	}

	public void clearPartialLayoutMessageQueue() {
		
		if (sPartialHandler != null) {
			
			// Drops every queued save for this stage that has not started yet, and their callbacks
			// are never called. A task that is already running still finishes.
			sPartialHandler.removeCallbacksAndMessages(null);
		}
	}
	
	public void clearFullLayoutMessageQueue() {
		
		if (sFullHandler != null) {

			// Works the same as the partial case, for the full-layout queue.
			sFullHandler.removeCallbacksAndMessages(null);
		}
	}
	
}
