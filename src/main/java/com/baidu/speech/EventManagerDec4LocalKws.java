/*
 * Runs a local keyword-spotting decoder behind the event-manager sub-module interface. Events are
 * prefixed, parsed to JSON and dispatched by name. Start authorizes, sets native parameters,
 * builds the grammar (possibly loaded from a file or URI and patched with slot words and a
 * keyword), initializes the engine and resets it with the scene ids found in the grammar. Data
 * events, handled only while working, feed PCM to the decoder, which posts and caches partial
 * results. Stop flushes, joins the cached items into one final result and frees the engine. The
 * over flag allows at most one error or finish message per instance.
 */
package com.baidu.speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.easr.EasrFactory;
import com.baidu.speech.easr.EasrNativeJniInterface;
import com.baidu.voicerecognition.android.q;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户端调用KWS.
 */
public class EventManagerDec4LocalKws implements EventManagerSubModule {

    /**
     * One native engine per instance: start initializes it, and stop or cancel frees it.
     */
    private EasrNativeJniInterface easr = EasrFactory.makeJni();
    /**
     * Every decoded result from continueKws, in arrival order; stop joins them into the final
     * result.
     */
    private ArrayList<JSONObject> mCachedResult = new ArrayList<JSONObject>();
    /**
     * True from a successful start until stop, cancel or self-error; data and self-error events
     * are ignored while it is false.
     */
    private boolean mWorking;
    private EventContext context;
    /**
     * JNI 的自错误。一般不应该发生。
     */
    public final String REQ_SELF_ERROR;
    /**
     * Receives every message offered to the pool, so setOwner must run before events are sent.
     */
    private EventManager mOwner;
    /**
     * Incoming event names are matched against this prefix, while prefOutput prefixes every
     * outgoing message.
     */
    private String prefInput;
    private String prefOutput;
    /**
     * Latched by the first error or finish message, so later failures post no second terminal
     * event.
     */
    private boolean over;

    private static final String TAG = "EventManagerDec4Kws";
    private static final Logger logger = Logger.getLogger(TAG);


    public EventManagerDec4LocalKws(Context context, String prefInput, String prefOutput) {
        this.context = new EventContext(context);
        this.prefInput = prefInput;
        this.prefOutput = prefOutput;
        // For example, prefInput "dec" gives "dec.self-error".
        this.REQ_SELF_ERROR = prefInput + ".self-error";
    }

    public EventManagerDec4LocalKws(Context context){
        this(context, "dec");
    }

    public EventManagerDec4LocalKws(Context context, String pref){
        this(context, pref, pref);
    }

    @Override
    public void setOwner(EventManager owner) {
        this.mOwner = owner;
    }

    @Override
    public void registerListener(EventListener listener) {

    }

    @Override
    public void unregisterListener(EventListener listener) {

    }

    @Override
    public void send(String event, String args, byte[] data, int offset, int length) {
        // A bare name gets the input prefix, so "start" becomes "dec.start"; names that already
        // contain a dot are kept, and unknown ones match no branch.
        if (!event.contains(".")) {
            event = prefInput + "." + event;
        }
        try {
            // Null or empty args become an empty object; malformed args throw and end up in the
            // catch below.
            this.send(event, TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args), data, offset, length);
        } catch (Exception e) {
            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.log(Level.WARNING, "send failed!", e);
            }

            HashMap<Object, Object> cbk = new HashMap<Object, Object>();
            String error = e + "";
            // The code is read from the exception text: "java.lang.Exception: #7, No recognition
            // result matched." yields 7. Text without "#digits," such as "jni.KWSInitial(): -3"
            // falls back to 7.
            Matcher m = Pattern.compile(".*?#(\\d+)[\t]*,.+").matcher(error);
            String code = m.find() ? m.group(1) : 7 + "";
            cbk.put("error", code);
            cbk.put("desc", error);
            // Records the event and the raw args that failed.
            cbk.put("-debug", "input(" + event + "," + args + ")");
            if (!over) {
                EventManagerMessagePool.offer(this.mOwner, prefOutput + ".error", new JSONObject(cbk), null, 0, 0);
                over = true;
            }
        }

    }

    /**
     * Throws on any failure; the String overload turns that into a single error message.
     */
    public void send(String event, JSONObject json, byte[] data, int offset, int length) throws Exception {
        // 1. 解析json
        // 1.1 如果auth要对应的值
        // 1.2 如果是语法文件， 要根据设置的关键词扩展。
        // 2. 如果start
        // 2.1 执行banner(Start)
        if ((prefInput+".start").equals(event)) {
            //初始化
            //首先过滤一遍参数。 有些是android sdk的参数。 需要先对应关系。
            //设置KWSsetParam  参数
            //传入语法文件（或语法的内容）
            //调用KOSInit
            //调用KWSReset
            EventManagerMessagePool.offer(this.mOwner, prefOutput+".start-calling");

            //TODO 如果一定要格式化 需要确认下用 d9 还是conf。
            AuthEasrHelper.smartAuth(this.context, json);

            // Flat key/value pairs: a fixed first pair, then the comma list from "kws-params". For
            // example "5,2" gives the pairs (4,1) and (5,2). A non-numeric entry or an odd count
            // throws and aborts start.
            ArrayList<Integer> kwsCfg = new ArrayList<Integer>();
            kwsCfg.add(4);
            kwsCfg.add(1);
            String kwsParamExtra = json.optString("kws-params", "");
            if (!TextUtils.isEmpty(kwsParamExtra)) {
                for (String param:kwsParamExtra.split(",")) {
                    kwsCfg.add(Integer.parseInt(param));
                }
            }
            for (int i=0; i< kwsCfg.size(); i+=2) {
                int key = kwsCfg.get(i);
                int val = kwsCfg.get(i+1);
                // A negative return aborts start, and the message carries the key, the value and
                // the return code.
                int ret = easr.KWSSetParam(key, val);
                if (ret < 0) {
                    throw new Exception("jni.KWSSetParam("+key+","+val+"): "+ret);
                }
            }

            //KW or slot
            //TODO 这个需要测试下 或确认下实际值
            String tmp = json.optString("grammar");
            // Slot data may come as a nested object or as a JSON string; an empty string means no
            // slot substitution.
            JSONObject slotData = json.optJSONObject("slot-data");
            if (slotData == null) {
                String slotStr = json.optString("slot-data");
                slotData = TextUtils.isEmpty(slotStr) ? null : new JSONObject(slotStr);
            }
            String cont = json.optString("keyword");
            // Inline grammar text comes back unchanged; only a path or URI is loaded and patched.
            String grammar = this.parseGrammar(tmp, slotData, cont);
            if (TextUtils.isEmpty(grammar)) {
            }

            // "kws.res-file" overrides "res-file", which overrides this default in the app's
            // native library directory.
            String defResFile = String.format("%s/%s", this.context.getApplicationInfo().nativeLibraryDir,
                    "libbd_easr_s1_merge_normal_20151216.dat.so");
            String resFile = json.optString("kws.res-file", json.optString("res-file", defResFile));
            // Checked before init so that a missing file gives a readable error.
            if (!new File(resFile).exists()) {
                throw new Exception("bad res-file:" + resFile);
            }
            int ret = easr.KWSInitial(grammar, resFile, "", 0);
            if (ret < 0) {
                throw new Exception("jni.KWSInitial(): " + ret);
            }

            // Collects the number after each "_SCENE_ID_" (any case, at least one space), sorted
            // and without duplicates. For example, "_scene_id_ 3" once and "_SCENE_ID_ 1" twice
            // give [1, 3]. No match gives an empty array of length 0.
            TreeSet<Integer> scens = new TreeSet<Integer>();
            Pattern p = Pattern.compile("_SCENE_ID_ +?(\\d+)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(grammar);
            while (m.find()) {
                scens.add(Integer.parseInt(m.group(1)));
            }
            ArrayList<Integer> s = new ArrayList<Integer>(scens);
            int[] nscen = new int[scens.size()];
            for (int i = 0; i < nscen.length; i++) {
                nscen[i] = s.get(i);
            }
            ret = easr.KWSReset(nscen, nscen.length);
            if (ret < 0) {
                throw new Exception("jni.KWSReset(): " + ret);
            }

            // Set only after init and reset succeed, so data events sent earlier are ignored.
            this.mWorking = true;
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".start-called");
        }
        if ((prefInput+".stop").equals(event)) {
            //结束(调用<start>_Final。 清空buffer要处理成什么样？)
            //注意，要一直把音频加进去才到这一步。
            //finish之后，要 KWSFree
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".stop-calling");

            //需要反正调用
            JSONObject result = new JSONObject();
            // The finally block frees the engine and clears mWorking even if the flush or result
            // building throws; that exception still reaches the caller and skips stop-called.
            try {
                if (this.mWorking) {
                    // Final flush with last=true and the stop event's own data, which may add one
                    // more cached result.
                    this.continueKws(event, json, data, offset, length, true);

                    // With nothing cached, the "#n," prefix of the thrown message sets the error
                    // code; q.c(context) picks which one.
                    if (mCachedResult.size() == 0) {
                        if (q.c(context)) {
                            throw new Exception("#7, No recognition result matched.");
                        } else {
                            throw new Exception("#2, Other network related errors.");
                        }
                    }

                    // Joins the first item of each cached result with no separator, then trims:
                    // items "ab" and "cd" give "abcd".
                    StringBuilder sb = new StringBuilder();
                    // 应该是一个 huge json 的结果
                    JSONArray _kws = new JSONArray();
                    for (int i = 0; i < mCachedResult.size(); i++) {
                        JSONObject unit = mCachedResult.get(i);
                        sb.append(unit.getJSONObject("content").getJSONArray("item").getString(0));
                        _kws.put(unit);
                    }

                    //只处理第一个true + kws信息。 {"content": {"item":["天太热"], "conf": 0, "word":[{"index": 0, "word": "天", "conf": 0}]}}
                    result.put("results_recognition", new JSONArray().put(sb.toString().trim()));
                    // A copy of the first cached result only, made through a string round trip.
                    result.put("origin_result", new JSONObject(mCachedResult.get(0).toString()));
                    result.put("error", 0);
                    result.put("desc", "success");
                    result.put("type", "finish");

                    // data-called is posted on every successful stop; finish is posted only if no
                    // terminal message was sent before.
                    EventManagerMessagePool.offer(this.mOwner, prefOutput + ".data-called", result, null, 0, 0);
                    if (!this.over) {
                        EventManagerMessagePool.offer(this.mOwner, prefOutput + ".finish", result, null, 0, 0);
                        this.over = true;
                    }
                }
            } finally {
                easr.KWSFree();
                mWorking = false;
            }
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".stop-called");
        }
        //开始说话  目前没啥用
        if ((prefInput+".begin").equals(event)) {
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".begin-calling");
            //不清空原有。 继续录音。 例如,可以写日志
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".begin-called");
        }
        //结束说话  目前没啥用
        if ((prefInput+".end").equals(event)) {
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".end-calling");
            //不清空原有。 继续录音。 例如,可以写日志
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".end-called");
        }
        // Cancel frees the engine without flushing or posting any message.
        if ((prefInput+".cancel").equals(event)) {
            this.mWorking = false;
            easr.KWSFree();
        }

        // 实际干活 写jni
        // 这个激活了几次 需要测试下。 因为不同的气质 发的数据结构不一样。
        if (this.mWorking) {
            if ((prefInput+".data").equals(event)) {
                // The length must be a multiple of 160 bytes: 320 passes (160 samples), 300 throws
                // "bad length".
                if (length % 160 == 0) {
                    this.continueKws(event, json, data, offset, length, false);
                } else {
                    throw new Exception("bad length");
                }
            }
            // Stops work and forwards this event's JSON and data once as the output error.
            if (REQ_SELF_ERROR.equals(event)) {
                this.mWorking = false;
                if (!this.over) {
                    EventManagerMessagePool.offer(this.mOwner, prefOutput + ".error", json, data,
                            offset, length);
                    this.over = true;
                }
            }
        }
    }


    /**
     * Treats the argument as a location if it is an existing path under 1024 characters or
     * contains "://"; otherwise it is returned as inline text. The JSON loads take the "grammar"
     * field; failing that, the raw bytes go through KwsGrammar.swap and are decoded as UTF-8.
     */
    private String parseGrammar(String grammar, JSONObject slotData, String cont) throws Exception {
        // && binds tighter than ||, so a "://" string is loaded whatever its length.
        if (grammar.length() < 1024 && new File(grammar).exists() || grammar.contains("://")) {
            // 尝试从本地或url上读取。
            String loaded = null;
            try {
                JSONObject jsonGrammar = context.loadJsonFromUri(grammar, false, true);
                if (jsonGrammar == null) {
                    jsonGrammar = context.loadJsonFromUri(grammar, false, false);
                }

                if (jsonGrammar != null) {
                    loaded = jsonGrammar.optString("grammar", null);
                }
                if (loaded == null) {
                    byte[] content = context.loadBytesFromUri(grammar);
                    content = KwsGrammar.swap(content);
                    loaded = new String(content, "utf-8");
                }

                // For each slot key, the rule "<key> ... ;" up to its first semicolon (across
                // lines) is replaced by the listed words plus a trailing placeholder. Key "n" with
                // ["a","b"] gives "<n> = a |\r\n b |\r\n 占位符 ;\n". A value that is not an array
                // throws.
                if (slotData != null) {
                    Iterator<String> it = slotData.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray v = slotData.getJSONArray(key);
                        // 替换语法文件中的词。
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("<%s> = ", key));
                        for (int i = 0; i < v.length(); i++) {
                            String word = v.getString(i);
                            sb.append(word + " |\r\n ");
                        }
                        sb.append("占位符 ;\n");
                        Pattern p = Pattern.compile(String.format("<%s>.*?;", key), Pattern.DOTALL);
                        loaded = p.matcher(loaded).replaceAll(sb.toString());
                    }
                }
                // Replaces the body of the "<_keyword>" rule with the keyword, giving "<_keyword>
                // x;".
                if (!TextUtils.isEmpty(cont)) {
                    loaded = loaded.replaceAll(String.format("<_keyword>.*?;"),
                            String.format("<_keyword> %s;", cont));
                }
            } catch (Exception e) {
                // Any loading or patching failure is reported as error 5 through the "#5," prefix.
                throw new Exception("#5, Other client side errors. bad grammar!", e);
            }
            grammar = loaded;
        }

        return grammar;
    }




    /**
     * Converts the bytes to shorts and decodes into a 2048-byte buffer. A positive return means
     * the buffer holds a JSON result, which is posted as partial and cached for stop.
     */
    public void continueKws(String event, JSONObject json, byte[] data, int offset,
                                           int length, boolean last) throws Exception {

        // 写入jni。 需要类似。  jni_wrapper.write(byte[], size) 然后判断是否有结果。

        /**
         * 将byte数组转成short数组
         */
        short[] pcmDataInShort = EventContext.byteToShortArray(data, offset, length);
        int size = pcmDataInShort.length; //待写入的short数据个数
        byte[] buffer = new byte[2048];

        int ret = easr.KWSDecode(pcmDataInShort, size, buffer, last);
        if (ret > 0) {
            // 处理结果
            String vol = new String(buffer).trim();
            JSONObject json_vol = new JSONObject(vol);
            HashMap<Object, Object> cbk = new HashMap<Object, Object>();
            // A result without content.item throws here, before anything is posted or cached.
            cbk.put("results_recognition", json_vol.getJSONObject("content").getJSONArray("item"));
            cbk.put("origin_result", json_vol);
            cbk.put("error", 0);
            cbk.put("desc", "success");
            cbk.put("type", "partial"); // 是否要回调finish。
            EventManagerMessagePool.offer(this.mOwner, prefOutput + ".data-called", new JSONObject(cbk), null, 0, 0);
            mCachedResult.add(json_vol);
            if (Log.isLoggable(TAG, Log.DEBUG) || logger.isLoggable(Level.ALL)) {
                logger.info("KWS Result: " + new String(buffer).trim());
            }
        }
    }

}
