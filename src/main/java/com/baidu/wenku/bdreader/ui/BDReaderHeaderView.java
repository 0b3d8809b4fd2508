/*
 * Shows a reader page header with a title, a clock and a battery gauge, and repaints them for the
 * current theme. Building the view inflates its layout and starts a PhoneStateManager that listens
 * for time ticks and battery changes. The listener writes the clock text and the battery level.
 * The level is kept in lastBattery so refreshBackground can repaint the gauge in new theme colours
 * without waiting for the next broadcast. removePhoneListener stops that listening, and nothing
 * else in this class does.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bdlayout.base.util.StringUtils;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.base.ReaderConfigHelper;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.bdreader.ui.manager.PhoneStateManager;
import com.baidu.wenku.bdreader.ui.manager.PhoneStateModel;
import com.baidu.wenku.reader.R;

public class BDReaderHeaderView extends FrameLayout {

    private PhoneStateManager mPhoneStateManager;
    private TextView mTitleTextView;
    private TextView mTimeTextView;
    private ProgressBar mBatteryProgressBar;

    /**
     * Last battery level received from a broadcast, reused when the theme changes. It stays 0
     * until the first ACTION_BATTERY_CHANGED arrives, so an earlier refreshBackground draws an
     * empty gauge on the normal background.
     */
    private float lastBattery;

    public BDReaderHeaderView(Context context) {
        super(context);
        init();
    }

    public BDReaderHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BDReaderHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors share this setup. Both actions are added and the listener is
     * registered before startListening is called.
     */
    private void init() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.bdreader_header_view, this);
        mTitleTextView = (TextView) header.findViewById(R.id.bdreader_title_textview);
        mTimeTextView = (TextView) header.findViewById(R.id.bdreader_time_textview);
        mBatteryProgressBar = (ProgressBar) header.findViewById(R.id.bdreader_battery_progressbar);

        mPhoneStateManager = new PhoneStateManager(getContext());
        mPhoneStateManager.addIntentAction(Intent.ACTION_TIME_TICK);
        mPhoneStateManager.addIntentAction(Intent.ACTION_BATTERY_CHANGED);
        mPhoneStateManager.addOnPhoneStateChangedListener(new PhoneStateManager.OnPhoneStateChangedListener() {
            @Override
            public void onPhoneStateChanged(String action, PhoneStateModel model) {
                // Only these two actions were added, so any other action passes both branches and
                // is ignored. The clock is set only here, so the time text keeps its layout value
                // until the first tick.
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    // The time value is formatted as 24-hour hours and minutes, so 9:05 pm becomes
                    // 21:05.
                    setTimeText(StringUtils.getFormatDate("HH:mm", model.getTimeValue()));
                } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    lastBattery=model.getBatteryValue();
                    setBatteryProgress(lastBattery);
                }
            }
        });
        mPhoneStateManager.startListening();
    }

    /**
     * Stops broadcast listening and drops the manager. The null check makes repeated calls
     * harmless, and once the manager is dropped nothing in this class starts it again.
     */
    public void removePhoneListener() {
        if (mPhoneStateManager != null) {
            mPhoneStateManager.stopListening();
            mPhoneStateManager = null;
        }
    }

    /**
     * Uses a fixed reader colour when BDBookHelper.mBXreader is set, otherwise the configured
     * custom background. It then redraws the gauge from lastBattery, because the battery drawables
     * depend on the same theme state.
     */
    public void refreshBackground() {
        if(BDBookHelper.mBXreader){
        	setBackgroundColor(getResources().getColor(R.color.reader_xreader_background));
        } else {
        	setBackgroundColor(getResources().getColor(ReaderConfigHelper
                    .getCustomizedBackground()));
        }
        setBatteryProgress(lastBattery);
    }

    public void setTypeface(Typeface tf) {
        mTitleTextView.setTypeface(tf);
        mTimeTextView.setTypeface(tf);
    }

    public void setTextColor(int color) {
        mTitleTextView.setTextColor(color);
        mTimeTextView.setTextColor(color);
    }

    public void setTitleText(CharSequence text) {
        mTitleTextView.setText(text);
    }

    private void setTimeText(CharSequence text) {
        mTimeTextView.setText(text);
    }

    /**
     * Night mode overrides the theme. Otherwise the theme background index 0 to 4 selects white,
     * yellow, pink, green or black, and any other index falls back to white through the default
     * label shared with case 0.
     */
    private void setBatteryProgress(float progress) {
    	int progressChargeBackground;
        int progressBackground;
        Drawable progressDrawable;

        if (BDReaderState.isNightMode) {
            progressChargeBackground = R.drawable.bdreader_battery_charge_night;
            progressBackground = R.drawable.bdreader_battery_night;
            progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_night);
        } else {
            int index = BDBookThemeManager.getInstance().getBackgroundColor();
            switch (index) {
                case 0:
                default:
                    progressChargeBackground = R.drawable.bdreader_battery_charge_white;
                    progressBackground = R.drawable.bdreader_battery_white;
                    progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_white);
                    break;
                case 1:
                    progressChargeBackground = R.drawable.bdreader_battery_charge_yellow;
                    progressBackground = R.drawable.bdreader_battery_yellow;
                    progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_yellow);
                    break;
                case 2:
                    progressChargeBackground = R.drawable.bdreader_battery_charge_pink;
                    progressBackground = R.drawable.bdreader_battery_pink;
                    progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_pink);
                    break;
                case 3:
                    progressChargeBackground = R.drawable.bdreader_battery_charge_green;
                    progressBackground = R.drawable.bdreader_battery_green;
                    progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_green);
                    break;
                case 4:
                    progressChargeBackground = R.drawable.bdreader_battery_charge_black;
                    progressBackground = R.drawable.bdreader_battery_black;
                    progressDrawable = getResources().getDrawable(R.drawable.bdreader_battery_drawable_black);
                    break;
            }
        }
        
        // A negative level sets the charge background and removes the progress drawable, so no
        // fill is drawn. Otherwise the level is truncated to an int, so 57.8 gives progress 57.
        if (progress < 0) {
            mBatteryProgressBar.setBackgroundResource(progressChargeBackground);
            mBatteryProgressBar.setProgressDrawable(null);
        } else {
            mBatteryProgressBar.setBackgroundResource(progressBackground);
            mBatteryProgressBar.setProgressDrawable(progressDrawable);
            mBatteryProgressBar.setProgress((int) progress);
        }
    }
}
