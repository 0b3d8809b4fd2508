// Stand-in for the Baidu account SDK's SapiAccountManager (com.baidu.sapi2): holds the
// configuration and the session of the last login in SapiWebView. No account sharing between
// apps happens here, so the share listeners are kept but never called.
package com.baidu.sapi2;

public class SapiAccountManager {
    private static final SapiAccountManager sInstance = new SapiAccountManager();
    private static SilentShareListener sSilentShareListener;
    private static ReceiveShareListener sReceiveShareListener;
    private SapiConfiguration mConfig;
    private SapiAccount mSession;

    public interface SilentShareListener {
        void onSilentShare();
    }

    public interface ReceiveShareListener {
        void onReceiveShare();
    }

    public static SapiAccountManager getInstance() {
        return sInstance;
    }

    public void init(SapiConfiguration config) {
        mConfig = config;
    }

    public SapiAccount getSession() {
        return mSession;
    }

    void setSession(SapiAccount session) {
        mSession = session;
    }

    public static void registerSilentShareListener(SilentShareListener listener) {
        sSilentShareListener = listener;
    }

    public static void unregisterSilentShareListener() {
        sSilentShareListener = null;
    }

    public static void registerReceiveShareListener(ReceiveShareListener listener) {
        sReceiveShareListener = listener;
    }
}
