/*
 * Measures and empties the app's cache folders, which are fixed paths taken from AppConfig, and
 * runs the slow work on AsyncTask worker threads. calculateFolderSpace adds up file sizes
 * recursively, calculateAllCacheSpace sums ten folders (app and SD-card copies of five
 * categories), and wrapByte turns the byte total into the string given to the scan listener.
 * asyncClearAllCache deletes the same folders through clearFolder in the background. Its progress
 * callbacks come from a ValueAnimator started in onPreExecute whose length depends on the measured
 * size, not on how far deletion has actually got.
 */
package com.baidu.skeleton.utils;

import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.skeleton.config.AppConfig;

import java.io.File;

/**
 * 计算缓存空间大小和清除缓存的工具类，耗时操作，请注意方法的异步调用(可能会引起界面卡顿)。
 */
public class CacheScanCleaner {

	public static interface OnCacheScanCompleteListener {
		public void onCacheScanComplete(String cacheSize);
	}

	public static interface OnCacheClearListener {
		/**
		 * 缓存清理开始
		 */
		public void onCacheClearStart();

		/**
		 * 缓存清理进度更新
		 * 
		 * @param percent
		 *            完成的百分比，已经完成的×100
		 */
		public void onCacheClearProgress(int percent);

		/**
		 * 缓存清理完成
		 */
		public void onCacheClearComplete();
	}

	/**
	 * Returns 0 when dir is missing or is a plain file, and a null listFiles result counts as an
	 * empty folder, so unreadable folders add nothing rather than failing.
	 */
	public static long calculateFolderSpace(String dir) {
		File folder = new File(dir);
		long len = 0;
		String sDirPath;

		if (folder.isDirectory()) {
			File[] files = folder.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					// The child path is the caller's string plus a separator and the child's name,
					// and recursion continues with that string.
					sDirPath = new StringBuffer().append(dir).append(File.separator + files[i].getName()).toString();
					len += calculateFolderSpace(sDirPath);
				} else {
					len += files[i].length();
				}
			}
		}

		return len;
	}

	/**
	 * @param b
	 *            单位为B
	 * @return 转化为M、K或B为单位的字符串，保留1位小数
	 */
	public static String wrapByte(long b) {
		String unit;
		double r;
		// Picks the largest unit the value reaches: 1572864 bytes gives "1.5M", 2048 gives "2.0K",
		// 500 gives "500.0B"; String.format uses the default locale, so the decimal mark may
		// differ.
		if (b >= 1024 * 1024) {
			unit = "M";
			r = (double) b / (1024 * 1024);
		} else if (b >= 1024) {
			unit = "K";
			r = (double) b / (1024);
		} else {
			unit = "B";
			r = (double) b;
		}

		return String.format("%.1f%s", r, unit);
	}

	/**
	 * 耗时操作
	 * 
	 * @return 单位为byte，1048576 byte == 1M
	 */
	public static long calculateAllCacheSpace() {
		// Each category is counted for both its app copy and its SD-card copy; a folder that does
		// not exist adds 0.
		long space = 0;
		/**
		 * 附件缓存
		 */
		space += calculateFolderSpace(AppConfig.APP_ATTACH_PATH);
		space += calculateFolderSpace(AppConfig.SDCARD_ATTACH_PATH);

		/**
		 * 图片缓存
		 */
		space += calculateFolderSpace(AppConfig.APP_IMAGE_CACHE_PATH);
		space += calculateFolderSpace(AppConfig.SDCARD_IMAGE_CACHE_PATH);

		/**
		 * 保存的图片
		 */
		space += calculateFolderSpace(AppConfig.APP_IMAGE_PATH);
		space += calculateFolderSpace(AppConfig.SDCARD_IMAGE_PATH);

		/**
		 * 下载的文件
		 */
		space += calculateFolderSpace(AppConfig.APP_DOWNLOAD_PATH);
		space += calculateFolderSpace(AppConfig.SDCARD_DOWNLOAD_PATH);
        /**
         * 离线缓存
         */
        space += calculateFolderSpace(AppConfig.APP_OFFLINE_CACHE_PATH);
        space += calculateFolderSpace(AppConfig.SDCARD_OFFLINE_CACHE_PATH);

		return space;
	}

	/**
	 * 耗时操作
	 * 
	 * @return 带单位的缓存大小字符串
	 */
	public static String calculateAllCacheUnitM() {
		long all = calculateAllCacheSpace();
		return wrapByte(all);
	}

	/**
	 * 开启异步线程来计算缓存
	 */
	public static void asyncCalculateAllCacheUnitM(final OnCacheScanCompleteListener scanCompleteListener) {
		// doInBackground scans on a worker thread, and onPostExecute hands the string to the
		// listener on the main thread; a null listener is allowed and the result is then dropped.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return calculateAllCacheUnitM();
			}

			@Override
			protected void onPostExecute(String result) {
				if (null != scanCompleteListener)
					scanCompleteListener.onCacheScanComplete(result);
			}
		}.execute();
	}

	/**
	 * 耗时操作
	 * 
	 * @param path
	 *            清除该path中的文件
	 * @param isRoot
	 *            是否为根目录（根目录自身不删除）
	 * @return 返回删除是否成功
	 */
	public static boolean clearFolder(String path, boolean isRoot) {
		// For a directory the result stays true unless an exception is thrown, because the results
		// of deleting children and the folder itself are never checked; only a plain-file delete
		// sets it from File.delete.
		boolean result = true;

		try {
			// A null path, an empty path or a path that does not exist counts as success with
			// nothing to do.
			if (TextUtils.isEmpty(path))
				return result;

			File file = new File(path);
			if (!file.exists())
				return result;

			if (file.isFile()) {
				result = file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (File tf : files) {
						if (tf != null && tf.isFile()) {
							tf.delete();
						} else if (tf != null && tf.isDirectory()) {
							// Sub-folders are emptied first with isRoot false, so each can then
							// remove itself, since a directory has to be empty before it can be
							// deleted.
							clearFolder(tf.getAbsolutePath(), false);
						}
					}
				}
				// With isRoot true, only the contents are removed and the folder itself stays.
				if (!isRoot) {
					file.delete();
				}
			} else {
				// The path exists but is neither a file nor a directory.
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * 开启异步线程来删除所有有关缓存；进度回调由动画驱动，清理完成回调不代表缓存路径下的文件都已经删除了
	 */
	public static void asyncClearAllCache(final OnCacheClearListener listener) {
		// Only doInBackground and onPreExecute do any work, and onProgressUpdate and onPostExecute
		// are empty. Completion is therefore reported only when the animator reaches 100, which
		// can be before or after deletion really ends.
		new AsyncTask<Void, Integer, Void>() {

			/**
			 * 耗时操作
			 */
			@Override
			protected Void doInBackground(Void... params) {

				/**
				 * 附件缓存
				 */
				clearFolder(AppConfig.APP_ATTACH_PATH, true);
				clearFolder(AppConfig.SDCARD_ATTACH_PATH, true);

				/**
				 * 图片缓存
				 */
				clearFolder(AppConfig.APP_IMAGE_CACHE_PATH, true);
				clearFolder(AppConfig.SDCARD_IMAGE_CACHE_PATH, true);

				/**
				 * 保存的图片
				 */
				clearFolder(AppConfig.SDCARD_IMAGE_PATH, true);
				clearFolder(AppConfig.APP_IMAGE_PATH, true);
				

				/**
				 * 下载的文件
				 */
				clearFolder(AppConfig.SDCARD_DOWNLOAD_PATH, true);
				clearFolder(AppConfig.APP_DOWNLOAD_PATH, true);
				/**
				 * 离线缓存
				 */
				clearFolder(AppConfig.APP_OFFLINE_CACHE_PATH, true);
				clearFolder(AppConfig.SDCARD_OFFLINE_CACHE_PATH, true);

				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
			};

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// 缓存开始清理
				if (null != listener) {
					listener.onCacheClearStart();
				}

				// 缓存大小，单位为byte，1048576 byte == 1M
				long space = calculateAllCacheSpace();

				final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int percent = (Integer) animation.getAnimatedValue();

						// 缓存清理进度更新
						if (null != listener) {
							listener.onCacheClearProgress(percent);
						}

						// 缓存清理完成
						if (null != listener && percent == 100) {
							listener.onCacheClearComplete();
						}
					}
				});

				// 只播放一次动画
				valueAnimator.setRepeatCount(0);
				// 时长至少1000毫秒，缓存每满1G增加1000毫秒
				valueAnimator.setDuration((space / (1024 * 1024 * 1024)) * 1000 + 1000);
				valueAnimator.start();
			}

			@Override
			protected void onPostExecute(Void result) {
			}

		}.execute();
	}
}
