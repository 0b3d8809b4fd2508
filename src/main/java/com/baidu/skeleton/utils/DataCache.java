/*
 * Stores BaseModel objects with Java serialization, one file per cacheKey under
 * context.getFilesDir(). save writes the file, saveAsync runs save on an AsyncTask, and read turns
 * the file back into an object. getCacheDirectory and getCachePath choose a folder from AppConfig:
 * they try to create the SD-card data path and fall back to the app data path if it still does not
 * exist. save and read do not use either of them.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.skeleton.config.AppConfig;
import com.baidu.skeleton.model.BaseModel;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 
 * 对象保存工具类
 */
public class DataCache {
	
	/**
	 * context is not used. The returned fallback File is not checked or created, so it may not
	 * exist.
	 */
	public static File getCacheDirectory(Context context){
		File file = null;
		String path;
		path = AppConfig.SDCARD_DATA_PATH;
	    file = new File(path);
	    if (!file.exists()) {
		    FileUtils.makeDirs(path);
	    }
	    if(!file.exists()) {
	    	path = AppConfig.APP_DATA_PATH;
	    	file = new File(path);
	    }
	    return file;
	}
	
	public static File getCachePath(Context context, String cacheKey) {
		File path = null;	
		File file = null;
		String filePath ;
		filePath = AppConfig.SDCARD_DATA_PATH;
	    file = new File(filePath);
	    if (!file.exists()) {
		    FileUtils.makeDirs(filePath);
	    }
	    if(!file.exists())
	    {
	    	// cacheKey is joined straight onto the folder string, with no separator added.
	    	filePath = AppConfig.APP_DATA_PATH + cacheKey;
	    	path = new File(filePath);
	    }
	    else{
	    	filePath = AppConfig.SDCARD_DATA_PATH + cacheKey;
	    	path = new File(filePath);
	    }
		return path;
	}
	
	public static void save(final BaseModel info, final String cacheKey,
			final Context context) {
		// The lock is the String object itself, so only calls that pass the same String instance
		// wait for each other; equal but separate strings do not.
		synchronized (cacheKey) {

			ObjectOutputStream oo = null;
			try {
				File file = new File(context.getFilesDir(), cacheKey);
				if (file != null) {
					// Any existing file for the key is overwritten. Exceptions are printed and
					// swallowed, so the caller gets no sign of failure.
					oo = new ObjectOutputStream(new FileOutputStream(file));
					oo.writeObject(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oo != null) {
					try {
						oo.close();
					} catch (IOException e) {}
				}
			}
		}
	}
	
	public static void saveAsync(final BaseModel info, final String cacheKey,
			final Context context) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				save(info, cacheKey, context);
				return null;
			}
		}.execute();
	}

	/**
	 * Returns null when there is no file for the key, or when reading or the cast to BaseModel
	 * fails.
	 */
	public static BaseModel read(String cacheKey, Context c) {
		synchronized (cacheKey) {
			BaseModel info = null;
			File data = new File(c.getFilesDir(), cacheKey);
			if (data != null && data.exists()) {
				ObjectInputStream ois = null;
				try {
					ois = new ObjectInputStream(new FileInputStream(data));
					info = (BaseModel) ois.readObject();

				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					if (ois != null) {
						try {
							ois.close();
						} catch (IOException e) {}
					}
				}
			}
			return info;
		}
	}

}
