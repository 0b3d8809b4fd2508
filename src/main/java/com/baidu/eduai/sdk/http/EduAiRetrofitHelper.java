/*
 * Builds Retrofit service proxies for any base URL on one shared client, so every service gets the
 * ServerRedirect interceptor and this package's Gson converter.
 */
package com.baidu.eduai.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.baidu.eduai.sdk.http.convert.GsonConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Services share one client (with the server setting); callbacks run on the main thread.
 */
public class EduAiRetrofitHelper {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(ServerRedirect.INTERCEPTOR).build();

    /**
     * A new Retrofit object is built per call while the OkHttpClient and its connection pool are
     * shared; callers that reuse a service should keep the returned proxy.
     */
    public static <T> T newRetrofitService(String baseUrl, Class<T> service) {
        // Each callback is posted through a main-looper Handler, so callback code may touch views.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sClient)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
