/*
 * Fetches an image by URL through Glide, copies the downloaded file to the given path and
 * registers that copy with the media store. The one shared instance holds no state, so either call
 * can be made on it at any time.
 */
package com.baidu.eduai.wenkumanager;

import android.content.Context;
import android.provider.MediaStore;

import com.baidu.eduai.reader.wk.utils.FileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Saves document images to the device's picture gallery.
 */
public class WenkuImageLoad {

    /**
     * getInstance creates this lazily and checks again inside the class lock, so two racing first
     * calls build only one instance.
     */
    private static WenkuImageLoad sInstance = null;

    public static WenkuImageLoad getInstance() {
        if (sInstance == null) {
            synchronized (WenkuImageLoad.class) {
                if (sInstance == null) {
                    sInstance = new WenkuImageLoad();
                }
            }
        }
        return sInstance;
    }

    /**
     * Downloads the image at url to filePath, then adds that file to the gallery. Call on the main
     * thread.
     */
    public void imageLoad(Context context, String url, final String filePath) {
        // The application context keeps the pending request from holding a reference to the
        // calling screen.
        final Context appContext = context.getApplicationContext();
        // downloadOnly hands over the file Glide stored in its own cache rather than a decoded
        // bitmap, so the image bytes are copied unchanged.
        Glide.with(appContext).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                try {
                    InputStream in = new FileInputStream(resource);
                    FileUtil.writeToFile(filePath, in);
                    in.close();
                    // Runs only after writeToFile has returned, so the gallery entry is made from
                    // the finished copy.
                    saveToGallery(appContext, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds the image file at path to the gallery.
     */
    public void saveToGallery(Context context, String path) {
        try {
            // insertImage copies the file into the media store, titles it with the file name and
            // gives it no description. A failure here is only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
