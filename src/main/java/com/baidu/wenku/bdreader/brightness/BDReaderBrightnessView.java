/*
 * Dims the reader by laying a black layer over it whose opacity follows a brightness percentage.
 * Each constructor builds a BrightnessInfo from the context and applies it. As an Observer, the
 * view reapplies any BrightnessInfo that later arrives through update.
 */
package com.baidu.wenku.bdreader.brightness;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Observable;
import java.util.Observer;

public class BDReaderBrightnessView extends RelativeLayout implements Observer {

    public BDReaderBrightnessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    public BDReaderBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public BDReaderBrightnessView(Context context) {
        super(context);
        setupView(context);
    }

    private void setupView(Context context) {
        setBackgroundColor(Color.BLACK);
        BrightnessInfo brightnessModel = new BrightnessInfo(context);
        applyBrightness(brightnessModel);
    }

    private void applyBrightness(BrightnessInfo brightnessModel) {
        if (brightnessModel != null) {
            float brightness = brightnessModel.brightness;
            if (brightnessModel.isAuto) {
                // Maps brightness 0–100 to alpha 0.6–0. For example, brightness 50 gives
                // (100-50)*0.6/100 = 0.3, and 100 leaves the black layer fully transparent.
                setAlpha((100 - brightness) * 0.6f / 100);
            } else {
                setAlpha((100 - brightness) * 0.6f / 100);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null or any other payload is ignored, and the current opacity stays as it is.
        if (data != null && data instanceof BrightnessInfo) {
            BrightnessInfo brightnessModel = (BrightnessInfo) data;
            applyBrightness(brightnessModel);
        }
    }
}
