/*
 * Lazily builds and caches three Retrofit instances, one per host, each with its own OkHttp client
 * using the same timeouts, converter factory and call adapter. The first getter call builds an
 * instance and later calls return the cached one; nothing resets them, so the settings stay fixed
 * for the process.
 */
package com.baidu.eduai.api;

import com.baidu.eduai.sdk.http.convert.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RestApiAdapter {


    /**
     * Null until the matching getter first runs; each field is filled only by its own getter.
     */
    private static Retrofit retrofit = null;
    private static Retrofit imgRetrofit = null;
    private static Retrofit statisticRetrofit = null;


    public static Retrofit getInstance() {
        if (retrofit == null) {
            // A fresh client per instance means the three hosts keep separate connection pools;
            // connecting may take up to 20 seconds, each read or write up to 15.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            // The RxJava 2 adapter lets services return reactive types too, while the plain Call
            // types in ApiService need no adapter; the converter factory maps response bodies to
            // the declared return types.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ApiConstants.baseurl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getImgInstance() {
        if (imgRetrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            // Unlike the other two, this base URL is written inline rather than taken from
            // ApiConstants.
            imgRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl("http://images.example/platform/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return imgRetrofit;
    }

    public static Retrofit getStatisticInstance() {
        if (statisticRetrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            statisticRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ApiConstants.statisticUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return statisticRetrofit;
    }
}
