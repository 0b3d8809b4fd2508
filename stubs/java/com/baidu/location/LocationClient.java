// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): reports the
// position given by the system property eduai.location = "lat,lng[,province[,city[,address]]]"
// (degrees) as a GPS fix to the registered listeners, on the main thread, once for each start(),
// restart() and requestLocation() while started. Unset or unreadable, the fix has type
// TypeServerError and no position.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        requestLocation();
    }

    public void restart() {
        start();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = readLocation();
                for (BDLocationListener listener : mListeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        String[] parts = System.getProperty("eduai.location", "").split(",", 5);
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
            location.locType = BDLocation.TypeGpsLocation;
            location.province = parts.length > 2 ? parts[2].trim() : null;
            location.city = parts.length > 3 ? parts[3].trim() : null;
            location.addrStr = parts.length > 4 ? parts[4].trim() : null;
        } catch (RuntimeException e) {
            location = new BDLocation();
        }
        return location;
    }
}
