/*
 * Chooses a Retrofit response converter from the declared return type: the exact String and
 * InputStream types are handled here, anything else goes to a Gson-backed converter sharing this
 * factory's single Gson instance.
 */
package com.baidu.eduai.sdk.http.convert;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Response bodies: String and InputStream as they come (the stream read into memory first), any
 * other type through GsonResponseBodyConverter.
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson mGson;

    private GsonConverterFactory(Gson gson) {
        mGson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Identity comparison, so a subclass or parameterized type does not match and falls
        // through to Gson.
        if (type == String.class) {
            return ResponseBody::string;
        }
        if (type == InputStream.class) {
            // The whole body is buffered, so the stream stays readable after the response body is
            // closed, and a large body is held in memory in full.
            return body -> new ByteArrayInputStream(body.bytes());
        }
        return new GsonResponseBodyConverter<>(mGson, type);
    }
}
