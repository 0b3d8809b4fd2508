/*
 * Wraps one LocationClient made lazily by the synchronized getInstance; callers register listeners
 * on it, start and stop updates and call requestLocation to ask for a location. The options are
 * fixed in the constructor, so every caller shares the same mode, coordinate type and address
 * lookup.
 */
package com.baidu.eduai.sdk.lbs;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.skeleton.BaseSkeleton;

/**
 * One location client for the app (on the application context), with address, in bd09ll.
 */
public class LocationService {
    private static LocationService sInstance;
    private final LocationClient mClient;

    private LocationService() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setIsNeedAddress(true);
        mClient = new LocationClient(BaseSkeleton.app());
        mClient.setLocOption(option);
    }

    /**
     * synchronized so two threads asking first cannot create two clients.
     */
    public static synchronized LocationService getInstance() {
        if (sInstance == null) {
            sInstance = new LocationService();
        }
        return sInstance;
    }

    /**
     * Listeners stay on the shared client until unregistered, so a screen that registers should
     * also unregister when done.
     */
    public void registerListener(BDAbstractLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        mClient.unRegisterLocationListener(listener);
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }

    public void requestLocation() {
        mClient.requestLocation();
    }
}
