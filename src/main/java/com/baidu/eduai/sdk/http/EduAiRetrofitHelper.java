package com.baidu.eduai.sdk.http;

import com.baidu.eduai.sdk.http.convert.GsonConverterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class EduAiRetrofitHelper {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(ServerRedirect.INTERCEPTOR).build();

    public static <T> T newRetrofitService(String baseUrl, Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
