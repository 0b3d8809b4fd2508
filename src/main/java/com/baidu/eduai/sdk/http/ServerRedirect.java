/*
 * Points requests at another server chosen at run time; INTERCEPTOR applies rewrite to every
 * request of a client it is added to, and rewrite can also be called on a plain string.
 */
package com.baidu.eduai.sdk.http;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The server setting: the system property eduai.server (e.g. http://127.0.0.1:8080) sends every
 * http(s) request of the app to that scheme, host and port, keeping path and query. Unset, URLs
 * stay as they are.
 */
public final class ServerRedirect {
    public static final String PROPERTY = "eduai.server";

    public static final Interceptor INTERCEPTOR = chain -> chain.proceed(chain.request().newBuilder()
            .url(rewrite(chain.request().url().toString())).build());

    private ServerRedirect() {
    }

    public static String rewrite(String url) {
        // The property is read on every call, so setting or clearing it affects the next request
        // without rebuilding any client.
        String server = System.getProperty(PROPERTY);
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        HttpUrl from = url == null ? null : HttpUrl.parse(url);
        // An unset or unparsable property, or a null url or one that is not http or https, leaves
        // the url untouched.
        if (to == null || from == null) {
            return url;
        }
        // HttpUrl always reports a port, e.g. 443 for an https server given without one, so the
        // request's own port never survives.
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
