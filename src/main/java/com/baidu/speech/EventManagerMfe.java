/*
 * Wraps a native audio detector as an event-manager sub-module. Start calls jni.b(), applies each
 * pair of mfeInputParms through jni.a(k, v), then calls jni.a() and clears the begin/end flags.
 * Each data event converts PCM bytes to shorts, feeds them, reads a detection code with jni.c()
 * and posts it. It also posts begin the first time the code is 1 and end the first time it is 2.
 * Stop calls jni.b() and posts stop-called.
 */
package com.baidu.speech;

import com.baidu.voicerecognition.android.i;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EventManagerMfe implements EventManagerSubModule {

    private static final String TAG = "EventManagerMfe";

    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Static, so shared by all instances. It is passed to jni.a after each begin or end and once
     * more after every data event.
     */
    private static final byte[] CACHE_BUFFER = new byte[32768];

    private final i.a_2 jni;
    private EventManager mOwner;

    private String prefInput;
    private String prefOutput;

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

    /**
     * Both flags are reset on start, so begin and end are each offered at most once per run.
     */
    boolean calledBegin;
    boolean calledEnd;

    @Override
    public void send(String event, String args, byte[] data, int offset, int length) {
        if (!event.contains(".")) {
            event = prefInput + "." + event;
        }

        // 主要对应 mfe.start  mfe.stop 这种
        if ((prefInput + ".start").equalsIgnoreCase(event)) {
            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-calling", new JSONObject(),
                    data, offset, length);

            jni.b();
            // Reads the array as key/value pairs, so its length must be even.
            for (int i = 0; i < mfeInputParms.length; i+=2) {
                int k = mfeInputParms[i];
                int v = mfeInputParms[i+1];
                jni.a(k, v);
            }
            jni.a();
            calledBegin = false;
            calledEnd = false;

            EventManagerMessagePool.offer(mOwner, prefOutput + ".start-called", new JSONObject(),
                    data, offset, length);
        }

        if ((prefInput + ".data").equalsIgnoreCase(event)) {
            // 喂数据

            short[] shorts = byteToShortArray(data, offset, length);

            jni.a(shorts, shorts.length);

            // Logs the first 20 samples; copyOfRange pads with zeros when the chunk is shorter.
            logger.info("mfe SendData: " + Arrays.toString(Arrays.copyOfRange(shorts, 0, 20)));

            int d = jni.c();
            logger.info("mfe Detect: " + d);

            // The two flags are independent: a code 2 before any 1 still posts end. Begin is
            // posted before this chunk's data message, end after it.
            if (!calledBegin && d == 1) {
                EventManagerMessagePool.offer(mOwner, prefOutput + ".begin", new JSONObject(), data,
                        offset, length);
                jni.a(CACHE_BUFFER, CACHE_BUFFER.length); // TODO 不清楚啥作用，貌似是拿数据？
                calledBegin = true;
            }

            HashMap<Object, Object> result = new HashMap<Object, Object>();
            result.put("detect", d);

            // Posted for every chunk, carrying the raw detection code even when it is neither 1
            // nor 2.
            EventManagerMessagePool.offer(mOwner, prefOutput + ".data", new JSONObject(result), data,
                    offset, length);

            if (!calledEnd && d == 2) {

                EventManagerMessagePool.offer(mOwner, prefOutput + ".end", new JSONObject(), data, offset,
                        length);
                jni.a(CACHE_BUFFER, CACHE_BUFFER.length); // TODO 不清楚啥作用，貌似是拿数据？
                calledEnd = true;
            }

            jni.a(CACHE_BUFFER, CACHE_BUFFER.length); // TODO 不清楚啥作用，貌似是拿数据？

            lastD = d;
        }
        if ((prefInput + ".stop").equalsIgnoreCase(event)) {
            jni.b();

            HashMap<Object, Object> result = new HashMap<Object, Object>();
            result.put("error", 0);
            result.put("desc", "ok");
            EventManagerMessagePool.offer(mOwner, prefOutput + ".stop-called", new JSONObject(result),
                    data, offset, length);
        }

    }

    int[] mfeSearchParams = new int[] {
            8, 0,
            10, 0,
            11, 1,
            12, 0,
            14, 0,
            13, 16000,
            14, 4,
    };

    // 键值对: 参数编号, 参数值
    int[] mfeInputParms = new int[] {
            1, 250,
            2, 1875,
            3, 10,
            4, 5,

            8, 0,
            10, 1,
            13, 16000,
            14, 4,

            16, 5,
            21, 1,
    };


    EventManagerMfe(String prefInput, String prefOutput) {
        jni = i.a(1);

        this.prefInput = prefInput;
        this.prefOutput = prefOutput;
    }

    /**
     * Defaults both prefixes to "vad".
     */
    EventManagerMfe() {
        this("vad", "vad");
    }
    /**
     *
     * @param pref 如vad, etc
     */
    EventManagerMfe(String pref) {
        this(pref, pref);
    }

    int lastD = 0;


    static {
        // Runs once when the class initializes, before any constructor obtains jni.
        try {
            System.loadLibrary("BDVoiceRecognitionClient_MFE_V1_s2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads size bytes from off as native-order 16-bit values. clear() rewinds the position, so
     * the short view starts at the first copied byte. An odd size drops the last byte (5 bytes
     * give 2 shorts), and size 0 gives an empty array.
     */
    public static short[] byteToShortArray(byte[] byteArray, int off, int size) {
        short[] shortArray;

        if (size == 0) {
            shortArray = new short[0];
        } else {
            // byte: 8bit,  short: 16 bit
            ByteBuffer byteBuffer = ByteBuffer.allocate(size);
            byteBuffer.order(ByteOrder.nativeOrder());
            byteBuffer.put(byteArray, off, size);
            byteBuffer.clear();

            // 得到转化后的short数组
            shortArray = new short[size / 2];
            byteBuffer.asShortBuffer().get(shortArray);

            return shortArray;
        }
        return shortArray;
    }
}
