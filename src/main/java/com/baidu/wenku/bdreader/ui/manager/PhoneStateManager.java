/*
 * Listens for system broadcasts chosen at run time and turns them into PhoneStateModel updates for
 * registered listeners. Callers add actions with addIntentAction, then call startListening, which
 * builds its IntentFilter from the list as it stands at that moment. onReceive checks the same
 * list again, so removing an action later silences it without registering again. The inner
 * receiver throttles time notifications, works out a battery percentage, and passes each result
 * through notifyListenerList in listener order. stopListening unregisters the receiver and drops
 * it.
 */
package com.baidu.wenku.bdreader.ui.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.baidu.bdlayout.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneStateManager {

    public String[] SUPPORTED_ACTIONS = {
            Intent.ACTION_TIME_TICK,
            Intent.ACTION_BATTERY_CHANGED,
            Intent.ACTION_BATTERY_LOW,
            Intent.ACTION_BATTERY_OKAY
    };

    private Context mContext;
    private PhoneStateReceiver mReceiver;
    private List<String> mIntentActionList;
    private List<OnPhoneStateChangedListener> mListenerList;

    public PhoneStateManager(Context context) {
        mContext = context;
        mReceiver = new PhoneStateReceiver();
        mIntentActionList = new ArrayList<String>();
        mListenerList = new ArrayList<OnPhoneStateChangedListener>();
    }

    /**
     * Actions added after this call are not part of the filter, so their broadcasts do not arrive.
     */
    public void startListening() {
        IntentFilter filter = new IntentFilter();
        int size = mIntentActionList.size();
        for (int i = 0; i < size; i++) {
            filter.addAction(mIntentActionList.get(i));
        }
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException. That
     * case is swallowed by matching its message, and any other IllegalArgumentException is
     * rethrown.
     */
    public void stopListening() {
        try {
            if (null != mReceiver) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                throw e;
            }
        }
    }

    public boolean addIntentAction(String action) {
        return mIntentActionList.add(action);
    }

    public boolean removeIntentAction(String action) {
        return mIntentActionList.remove(action);
    }

    public boolean addOnPhoneStateChangedListener(OnPhoneStateChangedListener l) {
        return mListenerList.add(l);
    }

    public boolean removeOnPhoneStateChangedListener(OnPhoneStateChangedListener l) {
        return mListenerList.remove(l);
    }

    /**
     * Null entries are skipped, and with no listeners nothing is called.
     */
    private void notifyListenerList(String action, PhoneStateModel model) {
        if (null == mListenerList || mListenerList.isEmpty()) {
            return;
        }

        int size = mListenerList.size();
        for (int i = 0; i < size; i++) {
            OnPhoneStateChangedListener l = mListenerList.get(i);
            if (null != l) {
                l.onPhoneStateChanged(action, model);
            }
        }
    }

    private class PhoneStateReceiver extends BroadcastReceiver {

        /**
         * Epoch milliseconds of the last time notification; it starts at 0 and only handleTimeTick
         * updates it.
         */
        private long lastSaveTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!mIntentActionList.contains(action)) {
                return;
            }

            // Battery broadcasts also drive a time update, which handleTimeTick throttles. Every
            // other listed action gets an empty model.
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                handleTimeTick(intent);
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                handleTimeTick(intent);
                handleBatteryChanged(intent);
            } else {
                handleDefault(action);
            }
        }

        /**
         * Returns early when StringUtils.betweenOneMins judges lastSaveTime and now to fall in the
         * same window. Otherwise it sends a model with battery 0 and the current time, always
         * under ACTION_TIME_TICK, even when a battery broadcast triggered it.
         */
        private void handleTimeTick(Intent intent) {
            if (StringUtils.betweenOneMins(lastSaveTime, System.currentTimeMillis())) {
                return;
            }

            PhoneStateModel model = new PhoneStateModel(0, System.currentTimeMillis());
            notifyListenerList(Intent.ACTION_TIME_TICK, model);
            lastSaveTime = System.currentTimeMillis();
        }

        /**
         * Reports charging as -1 and otherwise level/scale as a percentage; for example, level 45
         * and scale 50 give 90.0. Missing extras stay -1, which fails the range check and yields
         * 0. The time field is left at 0.
         */
        private void handleBatteryChanged(Intent intent) {
            int current = -1;
            int total = -1;
            int status = -1;
            try {
                current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            float battery = 0f;
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                battery = -1f;
            } else {
                if (current >= 0 && total > 0) {
                    battery = ((current * 100.0f / total));
                } else {
                    battery = 0f;
                }
            }
            PhoneStateModel model = new PhoneStateModel(battery, 0);
            notifyListenerList(Intent.ACTION_BATTERY_CHANGED, model);
        }

        private void handleDefault(String action) {
            PhoneStateModel model = new PhoneStateModel();
            notifyListenerList(action, model);
        }
    }

    public static interface OnPhoneStateChangedListener {
        public void onPhoneStateChanged(String action, PhoneStateModel model);
    }
}
