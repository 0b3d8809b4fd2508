/*
 * Retrofit converter that reads the whole response body as text and parses it with Gson into the
 * type it was built with.
 */
package com.baidu.eduai.sdk.http.convert;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson mGson;
    private final Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.mGson = gson;
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // The body text is read once here, before parsing, so the parse step works on a String.
        String response = responseBody.string();
        try {
            return mGson.fromJson(response, mType);
        } catch (Exception e) {
            e.printStackTrace();
            //异常的时候按IOException处理，以正常的走到fail里去
            throw new IOException(e);
        }
    }
}
