/*
 * Checks that DataResponseCallback sends a reply carrying an error to onError and a call that gets
 * no reply to onFailure. It also checks that ServerRedirect.PROPERTY moves requests from the
 * service's own host to a local HttpServer. Each test starts that server on a free port. probe()
 * then enqueues one call and polls the main looper until a callback has filled mResult.
 */
package com.baidu.eduai.sdk.http.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.ServerRedirect;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataResponseCallbackTest {
    interface Api {
        @GET("api/probe")
        Call<DataResponseInfo<String>> probe(@Query("q") String q);
    }

    private HttpServer mServer;
    private String mUri;
    private Object mResult;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the redirect
        // address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply, whose JSON has error 5 and errmsg bad. The request
        // URI is recorded so the test can see which path and encoding arrived.
        mServer.createContext("/", exchange -> {
            mUri = exchange.getRequestURI().toString();
            byte[] body = "{\"error\":5,\"errmsg\":\"bad\"}".getBytes("UTF-8");
            // The headers, with the exact body length, must be sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        System.setProperty(ServerRedirect.PROPERTY, "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        System.clearProperty(ServerRedirect.PROPERTY);
    }

    private void probe() throws InterruptedException {
        // The base host is not where the request is expected: with the property set it should
        // reach the local server. The space in the query is expected to arrive as %20.
        EduAiRetrofitHelper.newRetrofitService("https://api.example", Api.class).probe("a b")
                .enqueue(new DataResponseCallback<String>() {
                    @Override
                    public void onError(Call<DataResponseInfo<String>> call, DataResponseInfo<String> data) {
                        mResult = data.error + ":" + data.errmsg;
                    }

                    @Override
                    public void onFailure(Call<DataResponseInfo<String>> call, ResponseException ex) {
                        mResult = ex.getCode();
                    }
                });
        // The loop waits up to 500 rounds of 10 ms, and idling the main looper lets a callback
        // posted there run. If no callback ever runs, mResult stays null and the assertions fail.
        for (int i = 0; i < 500 && mResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void serverErrorReachesOnErrorThroughServerSetting() throws Exception {
        probe();
        assertEquals("5:bad", mResult);
        assertEquals("/api/probe?q=a%20b", mUri);
    }

    @Test
    public void failedCallReachesOnFailure() throws Exception {
        // With the server stopped before the call, the connection fails and the callback reports
        // the code -11 instead of any server error.
        mServer.stop(0);
        probe();
        assertEquals(-11, mResult);
    }
}
