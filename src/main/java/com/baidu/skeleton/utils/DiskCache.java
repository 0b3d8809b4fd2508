/*
 * Glide disk-cache factory whose directory is the SD-card image cache path when that folder
 * already exists and the app image cache path otherwise, capped at 262144000 bytes (250 MiB).
 */
package com.baidu.skeleton.utils;

import android.content.Context;

import com.baidu.skeleton.config.AppConfig;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class DiskCache extends DiskLruCacheFactory {

    public DiskCache(Context context) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File file = new File(AppConfig.SDCARD_IMAGE_CACHE_PATH);
                if (!file.exists()) {
                    file = new File(AppConfig.APP_IMAGE_CACHE_PATH);
                }
                return file;
            }
        }, 262144000);
    }
}
