/*
 * Loads reader images into views through Glide and always issues the request on the main thread.
 * Each public method runs it directly when called there, and otherwise posts the same work to a
 * Handler bound to the main looper. show and showGif use Glide's ordinary URL or string loading.
 * showEpubCover uses a custom pipeline: a GenerateParams model passes unchanged through a loader
 * to a decoder, which pulls the bitmap out of the EPUB via EpubDataHelper. Placeholders are chosen
 * by a type code, and the single instance is created lazily through a holder class.
 */
package com.baidu.wenku.bdreader.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.readcontrol.epub.manager.EpubDataHelper;
import com.baidu.wenku.reader.R;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;

public class BDReaderGlideManager {

    /** 无填充封面 */
    public final static int NONE_HOLD_PLACE = 0;
    /** 默认填充封面 */
    public final static int DEFAULT_HOLD_PLACE = 1;
    /** Epub 封面ID */
    public final static int EPUB_COVER = 2;
    /** Epub 图片ID */
    public final static int EPUB_CONTENT = 3;


    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread where Glide
     * requests and view updates are made.
     */
    private Handler mHandler;

    private BDReaderGlideManager(){
         mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The holder is initialized on its first access in start(), so the instance and its Handler
     * are built lazily and only once.
     */
    private static class BDReaderGlideManagerHolder {
        private static BDReaderGlideManager instance = new BDReaderGlideManager();
    }

    public static BDReaderGlideManager start() {
        return BDReaderGlideManagerHolder.instance;
    }

    public void showGif(final Context context, final String url, final ImageView imageView)
    {
        // Compares the current thread with the main looper's thread: a call from the main thread
        // loads at once, and a call from any other thread defers the same request to mHandler.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                }
            });
        }
    }

    public void show(final Context mContext, final String url, final BitmapImageViewTarget target) {

        // NONE_HOLD_PLACE resolves to null, so these loads show no placeholder and no error image.
        final Drawable placeHolderCover = getResourceId(mContext, NONE_HOLD_PLACE);

        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            if(target != null) {
                try{
                    // getImage returns null for an empty url, so calling into on it throws here;
                    // the Throwable catch prints the error and leaves the target unchanged.
                    getImage(url, placeHolderCover).into(target);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

        }else{
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(target != null) {
                        try{
                            getImage(url, placeHolderCover).into(target);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void showEpubCover(final Context mContext, final String url, final int type, final ImageView iv) {

        // Without a context no drawable can be resolved, so the placeholder stays null and the
        // fallback branch below sets nothing.
        final Drawable placeHolderCover = mContext == null ? null : getResourceId(mContext, type);

         // With no context or url, skip Glide and show the placeholder for this type directly
         // when there is a context to resolve it from.
         if (mContext == null || TextUtils.isEmpty(url)) {
             if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                 if (placeHolderCover != null && iv != null) {
                     iv.setImageDrawable(placeHolderCover);
                 }
             }else{
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         if (placeHolderCover != null && iv != null) {
                             iv.setImageDrawable(placeHolderCover);
                         }
                     }
                 });
             }

         } else {
             if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                 // The pass-through loader hands the GenerateParams model straight to
                 // GenerateParamsBitmapResourceDecoder, which produces the bitmap. The encoder
                 // saves the result to disk as PNG, the stream decoder reads it back from cache,
                 // and the transcoder turns it into a GlideDrawable for the view. The requested
                 // size is the ImageView's current width and height, which are 0 if the view has
                 // not been laid out yet.
                 Glide
                         .with(mContext)
                         .using(new GenerateParamsPassthroughModelLoader(), GenerateParams.class)
                         .from(GenerateParams.class)
                         .as(Bitmap.class)
                         .transcode(new BitmapToGlideDrawableTranscoder(mContext), GlideDrawable.class)
                         .decoder(new GenerateParamsBitmapResourceDecoder(mContext))
                         .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 0))
                         .cacheDecoder(new FileToStreamDecoder<>(new StreamBitmapDecoder(mContext)))
                         .placeholder(placeHolderCover)
                         .error(placeHolderCover)
                         .load(new GenerateParams(url, iv.getWidth(), iv.getHeight(), type))
                         .diskCacheStrategy(DiskCacheStrategy.RESULT)
                         .into(iv);
             }else{
                 // In this branch the view's width and height are read when the posted runnable
                 // runs, not when showEpubCover was called.
                 mHandler.post(new Runnable() {
                     @Override
                     public void run() {
                         Glide
                                 .with(mContext)
                                 .using(new GenerateParamsPassthroughModelLoader(), GenerateParams.class)
                                 .from(GenerateParams.class)
                                 .as(Bitmap.class)
                                 .transcode(new BitmapToGlideDrawableTranscoder(mContext), GlideDrawable.class)
                                 .decoder(new GenerateParamsBitmapResourceDecoder(mContext))
                                 .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 0))
                                 .cacheDecoder(new FileToStreamDecoder<>(new StreamBitmapDecoder(mContext)))
                                 .placeholder(placeHolderCover)
                                 .error(placeHolderCover)
                                 .load(new GenerateParams(url, iv.getWidth(), iv.getHeight(), type))
                                 .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                 .into(iv);
                     }
                 });
             }

         }
     }

    private BitmapRequestBuilder getImage(final String url, Drawable placeHolderCover) {

        BitmapRequestBuilder builder = null;

        // A null or empty url yields no builder, so every caller must handle a null result.
        if (TextUtils.isEmpty(url)) {
            builder = null;
        } else {
            // Web URLs are wrapped by FixToReaderOpenHelper into a GlideUrl, and any other string,
            // such as a local path, goes to Glide unchanged. Both branches use the application
            // context rather than a caller's context.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                GlideUrl glideUrl = FixToReaderOpenHelper.getInstance().loadReaderImage(url);
                builder = Glide
                        .with(ReaderConfig.mApplicationContext)
                        .load(glideUrl)
                        .asBitmap()
                        .placeholder(placeHolderCover)
                        .error(placeHolderCover)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

            } else {
                builder = Glide
                        .with(ReaderConfig.mApplicationContext)
                        .load(url)
                        .asBitmap()
                        .placeholder(placeHolderCover)
                        .error(placeHolderCover)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
            }
        }
        return builder;
    }

    private Drawable getResourceId(final Context mContext, int type) {
        Drawable placeHolderCover = null;
        // EPUB_CONTENT and any unknown code fall through to the default background; only
        // EPUB_COVER and NONE_HOLD_PLACE resolve to something else.
        switch (type) {
            case EPUB_COVER:
                placeHolderCover = mContext.getResources().getDrawable(R.drawable.reader_epub_cover);
                break;
            case NONE_HOLD_PLACE:
                placeHolderCover = null;
                break;
            case DEFAULT_HOLD_PLACE:
            default:
                placeHolderCover = mContext.getResources().getDrawable(R.drawable.reader_default_bg);
                break;
        }
        return placeHolderCover;
    }

    /**
     * Model for the EPUB pipeline: path locates the image, width and height give the size to
     * extract at, and type selects how the decoder reads path.
     */
    private class GenerateParams {
        int width;
        int height;
        String path;
        int type;
        public GenerateParams(String path, int w, int h, int t) {
            this.width = w;
            this.height = h;
            this.path = path;
            this.type = t;
        }

        /**
         * Returned as the data fetcher's id, which Glide folds into its cache key; width, height
         * and type are not part of this id.
         */
        public String getId() {
            return path;
        }
    }

    /**
     * Glide 自定义加载接口
     */
    private class GenerateParamsPassthroughModelLoader implements ModelLoader<GenerateParams, GenerateParams> {
        /**
         * The fetcher does no I/O: loadData returns the model as it is, and cleanup and cancel
         * have nothing to release, so all the work falls to the decoder.
         */
        @Override
        public DataFetcher<GenerateParams> getResourceFetcher(final GenerateParams model, int width, int height) {
            return new DataFetcher<GenerateParams>() {
                @Override
                public GenerateParams loadData(Priority priority) throws Exception {
                    return model;
                }

                @Override
                public void cleanup() {
                    // Do nothing.
                }

                @Override
                public String getId() {
                    return model.getId();
                }

                @Override
                public void cancel() {
                    // Do nothing.
                }
            };
        }
    }

    private class GenerateParamsBitmapResourceDecoder implements ResourceDecoder<GenerateParams, Bitmap> {
        private final
        Context context;

        public GenerateParamsBitmapResourceDecoder(Context context) {
            this.context = context;
        }

        @Override
        public Resource<Bitmap> decode(GenerateParams source, int width, int height) throws IOException {
            // The pool only serves BitmapResource.obtain below. The bitmap is extracted at the
            // size stored in the model, not at the width and height Glide passes in.
            BitmapPool pool = Glide.get(context).getBitmapPool();
            Bitmap bitmap=null;
            // For a cover, path names the EPUB file itself and no image name is passed.
            if(source.type == EPUB_COVER){
                bitmap=EpubDataHelper.getImage(context, source.path , null, source.width,source.height);
            }else{
                // path 格式为 "文件路径#图片名"
                String[] test = source.path.split("#");
                // Example: "book.epub#img1.png" gives the file "book.epub" and the image
                // "img1.png". A path without '#' leaves only one element, so test[1] throws, and
                // any text after a second '#' is ignored.
                bitmap=EpubDataHelper.getImage(context, test[0] , test[1], source.width,source.height);
            }
            return BitmapResource.obtain(bitmap, pool);
        }

        @Override
        public String getId() {
            // A fixed id that Glide includes in the cache key for decoded results, so changing it
            // stops existing cache entries from matching.
            return "com.baidu.yeudu";
        }
    }
}
