// Stand-in for the speech SDK's EventManagerFactory (com.baidu.speech): the "asr" recognizer
// hears the words given by the system property eduai.speech. On "asr.start" it reports, in order
// on the main thread: asr.ready, asr.begin, asr.partial {"result_type":"partial_result",
// "best_result":words,"results_recognition":[words]}, asr.end, asr.partial with
// "result_type":"final_result", asr.finish {"error":0}, asr.exit. With no words set it reports
// asr.ready, asr.begin, asr.end, asr.finish {"error":7,"desc":"No recognition result match"},
// asr.exit. The words are heard at once, so "asr.stop" (end of speech) changes nothing.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    /**
     * The name is not read, so any name gives this recognizer, unlike the speech SDK, where "wp"
     * gives a wake-up manager rather than an "asr" recognizer.
     */
    public static EventManager create(Context context, String name) {
        return new Recognizer();
    }

    private static class Recognizer implements EventManager {
        private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            mListeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            // Only asr.start is acted on. asr.cancel and every other command are ignored here, and
            // events already posted still arrive, unlike the speech SDK, where asr.cancel ends
            // recognition without a result.
            if ("asr.start".equals(name)) {
                String words = System.getProperty("eduai.speech", "").trim();
                report("asr.ready", "{}");
                report("asr.begin", "{}");
                if (!TextUtils.isEmpty(words)) {
                    report("asr.partial", result(words, "partial_result"));
                    report("asr.end", "{}");
                    report("asr.partial", result(words, "final_result"));
                    report("asr.finish", "{\"error\":0}");
                } else {
                    report("asr.end", "{}");
                    report("asr.finish", "{\"error\":7,\"desc\":\"No recognition result match\"}");
                }
                report("asr.exit", "{}");
            }
        }

        private static String result(String words, String type) {
            try {
                return new JSONObject().put("result_type", type).put("best_result", words)
                        .put("results_recognition", new JSONArray().put(words)).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void report(final String event, final String params) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : mListeners) {
                        listener.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
