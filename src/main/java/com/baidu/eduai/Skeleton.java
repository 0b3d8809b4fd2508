/*
 * Process-wide singleton that lazily builds and caches three Retrofit ApiService instances, one
 * each for general requests, image uploads and statistics. Each service comes from its own
 * Retrofit instance obtained from RestApiAdapter, and the static helpers route through shared(),
 * so callers never construct services themselves.
 */
package com.baidu.eduai;

import com.baidu.eduai.api.ApiService;
import com.baidu.eduai.api.RestApiAdapter;
import com.baidu.skeleton.BaseSkeleton;

import retrofit2.Retrofit;

/**
 * App全局唯一的对象.
 */
public class Skeleton extends BaseSkeleton {

    /**
     * volatile lets the double-checked locking in shared() publish a fully built object to other
     * threads.
     */
    private volatile static Skeleton skeleton = null;
    private ApiService mApiService;
    private ApiService mImgApiService;
    private ApiService mStatisticApiService;


    private Skeleton() {
    }

    public static Skeleton shared() {
        if (skeleton == null) {
            synchronized (Skeleton.class) {
                if (skeleton == null) {
                    skeleton = new Skeleton();
                }
            }
        }
        return skeleton;
    }


    public static ApiService apiService() {
        return shared().retrofitApiService();
    }

    public ApiService retrofitApiService() {
        // Created on first use and reused after that. The three services share the same interface
        // type and differ only in which Retrofit instance created them.
        if (mApiService == null) {
            Retrofit retrofit = RestApiAdapter.getInstance();
            mApiService = retrofit.create(ApiService.class);
        }
        return mApiService;
    }


    /**
     * 返回图片上传的请求RetrofitService
     */
    public static ApiService imgApiService() {
        return shared().imgRetrofitApiService();
    }

    public ApiService imgRetrofitApiService() {
        if (mImgApiService == null) {
            Retrofit retrofit = RestApiAdapter.getImgInstance();
            mImgApiService = retrofit.create(ApiService.class);
        }
        return mImgApiService;
    }

    /**
     * 返回数据统计接口的请求RetrofitService
     */
    public static ApiService statisticApiService() {
        return shared().statisticRetrofitApiService();
    }

    public ApiService statisticRetrofitApiService() {
        if (mStatisticApiService == null) {
            Retrofit retrofit = RestApiAdapter.getStatisticInstance();
            mStatisticApiService = retrofit.create(ApiService.class);
        }
        return mStatisticApiService;
    }
}
