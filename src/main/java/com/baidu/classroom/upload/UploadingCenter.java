/*
 * Process-wide upload service: it keeps a registry of upload queues found by id and sends
 * multipart POST uploads through one shared OkHttp client. uploadFile stores the caller's headers,
 * builds a form body of text params and files wrapped with a progress listener, and enqueues the
 * call. OkHttp's background callbacks parse the response and post each result or error to the main
 * thread through asyncExecute. For a String callback type the raw body is returned; otherwise the
 * JSON envelope's error field decides success, and its data is converted with Gson to the type
 * read from the ResultCallback subclass.
 */
package com.baidu.classroom.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.classroom.upload.okHttpProgressExt.ProgressHelper;
import com.baidu.classroom.upload.okHttpProgressExt.ProgressRequestListener;
import com.baidu.classroom.upload.okHttpProgressExt.UIProgressRequestListener;
import com.baidu.eduai.sdk.http.ServerRedirect;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadingCenter {
    private static final Logger logger = Logger.getLogger(UploadingCenter.class.getSimpleName());

    /**
     * Queues in insertion order with no duplicate check: registering a queue twice adds two
     * entries, and unRegisterQueue removes one.
     */
    private ArrayList<BaseUploadingQueue> mUpladingQueueList =new ArrayList<BaseUploadingQueue>();

    /**
     * volatile so the double-checked lock in shared() never hands out a partly constructed
     * instance.
     */
    private static volatile UploadingCenter uploadingCenter = null;

    /**
     * Bound to the main looper, so runnables given to asyncExecute run on the UI thread.
     */
    private Handler mHandler;

    public static UploadingCenter shared() {
        // Checked once without the lock so later calls skip it, and again inside it so concurrent
        // first calls create only one instance.
        if (UploadingCenter.uploadingCenter == null) {
            synchronized (UploadingCenter.class) {
                if (UploadingCenter.uploadingCenter == null) {
                    UploadingCenter.uploadingCenter = new UploadingCenter();
                }
            }
        }
        return UploadingCenter.uploadingCenter;
    }

    private OkHttpClient mOkHttpClient;
    /**
     * Set by each uploadFile call and read by buildMultipartFormRequest, so the headers of the
     * latest call are the ones applied.
     */
    private Map<String, String> mHeaderMap;

    private Map<String, String> mBodyMap;

    private Gson mGson;

    private UploadingCenter() {
        mHandler = new Handler(Looper.getMainLooper());

        Dispatcher dispatcher = new Dispatcher();
        // Limits OkHttp to one running request per host, so uploads to the same host run one after
        // another while later ones wait in the dispatcher.
        dispatcher.setMaxRequestsPerHost(1);

        // Interceptors run in the order added: ServerRedirect sees the request first, and the
        // logger sees it as ServerRedirect passes it on.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(120L, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(120L,TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(120L,TimeUnit.SECONDS)//设置连接超时时间
                .dispatcher(dispatcher)
                .addInterceptor(ServerRedirect.INTERCEPTOR)
                .addInterceptor(new LoggingInterceptor());


        mOkHttpClient = builder.build();
        mGson = new Gson();
    }

    /**
     * Logs each request's URL, connection and headers, then the response headers with the elapsed
     * time; e.g. t2 - t1 = 2,500,000 ns prints 2.5ms.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            try {
                final long t1 = System.nanoTime();

                final Request request = chain.request();
                logger.info(String.format("Sending request %s on %s%n%s",
                                                 request.url(), chain.connection(), request.headers()));

                final Response response = chain.proceed(request);

                final long t2 = System.nanoTime();
                logger.info(String.format("Received response for %s in %.1fms%n%s",
                                                 request.url(), (t2 - t1) / 1e6d, response.headers()));
                return response;
            } catch (IllegalStateException e) {
                // Rewrapping as IOException lets OkHttp report the error through the enqueued
                // callback's onFailure.
                Log.e("UploadingCenter", "error in client interceptor", e);
                throw new IOException(e);
            }
        }
    }

    public void registerQueue(BaseUploadingQueue queue) {
        if(queue != null) {
            mUpladingQueueList.add(queue);
        }
    }

    public void unRegisterQueue(BaseUploadingQueue queue) {
        if(queue != null) {
            mUpladingQueueList.remove(queue);
        }
    }

    /**
     * Linear scan that returns the first queue with a matching id, or null when none matches.
     */
    public BaseUploadingQueue findQueueById(long queueId) {
        BaseUploadingQueue result = null;
        for(BaseUploadingQueue queue: mUpladingQueueList) {
            if(queue.queueId == queueId) {
                result = queue;
                break;
            }
        }

        return result;
    }

    /**
     * files must hold at least one file, since files[0] supplies the path passed back to every
     * callback; a null headerMap gives no extra headers. Returns the enqueued call so the caller
     * can cancel it.
     */
    public Call uploadFile(String url, final ResultCallback callback, File[] files, String[] fileKeys, Map<String, String > params, Map<String, String> headerMap) {

        mHeaderMap = headerMap;

        // Forwards the request body's write progress to callback.onProgress.
        UIProgressRequestListener progressListener = new UIProgressRequestListener() {
            @Override
            public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                callback.onProgress(bytesWrite,contentLength,done);
            }
        };

        Request request = buildMultipartFormRequest(url, files, fileKeys, params, progressListener);

        final okhttp3.Call call = mOkHttpClient.newCall(request);


        final String filePath = files[0].getAbsolutePath();

        try{
            call.enqueue(new okhttp3.Callback(){
                // Network failures, cancellations included, arrive here on an OkHttp thread and
                // are reposted to the main thread.
                @Override public void onFailure(final Call call, final IOException e) {
                    Log.d("UploadingCenter","onFailure :" + e.getMessage());
                    asyncExecute(new Runnable() {

                        @Override
                        public void run() {
                            callback.onError(call, e,filePath);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    try{
                        // A response body can be read only once, so it is read here into a string
                        // that every branch reuses.
                        final String string = response.body().string();
                        Log.d("UploadingCenter","response :" + string);
                        // Identity comparison works because canonicalize returns a plain non-array
                        // class such as String.class unchanged.
                        if(callback.mType ==String.class){
                            asyncExecute(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("UploadingCenter","response string:" + string );
                                    callback.onResponse(string, call,filePath);
                                }
                            });
                        } else{
                            Log.d("UploadingCenter","response object:" + string);
                            JSONObject jsonObject = new JSONObject(string);

                            // A missing error field counts as -1, so only an explicit 0 is
                            // success; e.g. {"error":0,"data":{...}} succeeds, while
                            // {"data":{...}} goes to onError with the errmsg text or the fallback
                            // message.
                            int error = jsonObject.optInt("error", -1);
                            if(error == 0) {

                                // An object in data is mapped to mType; an array is mapped the
                                // same way and cast to ArrayList, so mType must then be a list
                                // type. If data is absent or neither an object nor an array, no
                                // callback runs.
                                if (jsonObject.optJSONObject("data") != null) {
                                    final Object data = mGson.fromJson(jsonObject.optJSONObject("data").toString(), callback.mType);
                                    asyncExecute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("UploadingCenter","onReponse :" + String.valueOf(data));
                                            callback.onResponse(data, call, filePath);
                                        }
                                    });

                                } else if (jsonObject.optJSONArray("data") != null) {
                                    final ArrayList<Object> data = (ArrayList<Object>) mGson.fromJson(jsonObject.optJSONArray("data").toString(), callback.mType);

                                    asyncExecute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d("UploadingCenter","onReponse :" + String.valueOf(data));
                                            callback.onResponse(data, call, filePath);
                                        }
                                    });
                                }


                            } else  {
                                final String errInfo = jsonObject.optString("errmsg","返回数据异常");
                                asyncExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(call,new Exception(errInfo),filePath);
                                    }
                                });
                            }
                        }
                    }catch(final IOException e){
                        // Body read failures and JSON or Gson parse errors all end in onError on
                        // the main thread with the same file path.
                        Log.d("UploadingCenter","onResponse ecexption :" + e.getMessage());

                        asyncExecute(new Runnable() {

                            @Override
                            public void run() {
                                callback.onError(call, e,filePath);
                            }
                        });
                    }
                    catch(final JsonParseException e){
                        Log.d("UploadingCenter","onResponse JsonParseException :" + e.getMessage());
                        asyncExecute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e,filePath);
                            }
                        });
                    }catch(final JSONException e){
                        Log.d("UploadingCenter","onResponse JsonException :" + e.getMessage());
                        asyncExecute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call,e,filePath);
                            }
                        });
                    }
                }

            })
                    ;
        }catch (Exception e) {
            // Reached only when enqueue itself throws synchronously; onError then receives a null
            // call.
            Log.d("UploadingCenter","onResponse ecexption :" + e.getMessage());
            e.printStackTrace();
            asyncExecute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e,filePath);
                }
            });

        }
        return call;
    }

    /**
     * Builds a multipart/form-data POST that uses the stored mHeaderMap as headers, each param as
     * a text part and each file as a part named from fileKeys.
     */
    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys,
                                              Map<String, String> params,
                                              ProgressRequestListener progressRequestListener) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);


        Headers headers = Headers.of();
        if(mHeaderMap != null) {
            headers = Headers.of(mHeaderMap);
        }

        if (params != null) {
            Set<Map.Entry<String, String>> entries =  params.entrySet();
            for(Map.Entry entry:entries){
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Entries with a null key or value are skipped instead of failing the build.
                if (key == null || value == null)
                    continue;
                builder.addFormDataPart(key, value);
            }
        }
        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                String fileKey = "file";
                // Missing or short fileKeys fall back to "file"; e.g. three files with fileKeys
                // {"a"} give the parts a, file, file.
                if (fileKeys != null && i < fileKeys.length)
                    fileKey = fileKeys[i];

                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addFormDataPart(fileKey, fileName, fileBody);
            }

            RequestBody requestBody = builder.build();

            // Only requests with files get the progress wrapper, so a params-only upload never
            // calls onProgress.
            return new Request.Builder().url(HttpUrl.parse(url)).headers(headers).post(ProgressHelper.addProgressRequestListener(requestBody, progressRequestListener)).build();
        } else {
            RequestBody requestBody = builder.build();
            return new Request.Builder().url(HttpUrl.parse(url)).headers(headers).post(requestBody).build();

        }
    }

    /**
     * Looks the file name up in the JDK's extension-to-type table; e.g. "photo.png" usually gives
     * image/png, and names it does not know fall back to application/octet-stream.
     */
    private String guessMimeType(String path)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    public void asyncExecute(Runnable runable) {
        mHandler.post(runable);
    }

    /**
     * Subclasses give their result type as the type argument, which the constructor reads by
     * reflection so Gson knows what to build; uploadFile calls these methods on the main thread.
     */
    public static abstract class ResultCallback<T>{
        Type mType;
        public ResultCallback(){
            try{
                // If the type cannot be read, the error is printed and rethrown to the creator.
                mType =   getSuperclassTypeParameter(getClass());
            }catch(RuntimeException e){
                e.printStackTrace();
                throw e;
            }
        }


        /**
         * Reads the type argument of the direct superclass: for new ResultCallback<User>(){...} it
         * returns User, while a raw subclass, or one that extends another subclass without
         * restating a type argument, sees a plain Class and throws.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass){
            Type superclass = subclass.getGenericSuperclass();
            if(superclass instanceof  Class){
                throw new RuntimeException("Missing type parameter.");
            }

            ParameterizedType parameterized = (ParameterizedType)superclass;
            // Turns the argument into Gson's own Type form so it can be passed to fromJson.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }


        public abstract void onError(Call repuest, Exception e, String filePath);
        public abstract void onResponse(T response, Call call, String filePath);
        public abstract void onProgress(long bytesWrite, long contentLength, boolean done);
    }

}
