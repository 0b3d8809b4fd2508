/*
 * Test entry screen: onCreate inflates the test layout, looks up seven radio buttons, preselects
 * the first, and gives this activity to the listeners on the test and clear-buffer buttons.
 */
package com.baidu.wenku.bdreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioButton;

import com.baidu.bdreader.R;

/**
 * 测试入口Activity
 */
public class TestMainActivity extends Activity {
    /**
     * These references are filled once in onCreate and stay null until it runs.
     */
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioButton radioButton5;
    private RadioButton radioButton6;
    private RadioButton radioButton7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);

        radioButton1 = (RadioButton) findViewById(R.id.rbd1);
        radioButton2 = (RadioButton) findViewById(R.id.rbd2);
        radioButton3 = (RadioButton) findViewById(R.id.rbd3);
        radioButton4 = (RadioButton) findViewById(R.id.rbd4);
        radioButton5 = (RadioButton) findViewById(R.id.rbd5);
        radioButton6 = (RadioButton) findViewById(R.id.rbd6);
        radioButton7 = (RadioButton) findViewById(R.id.rbd7);
        // Preselects the first option so the group starts with one choice checked before any
        // listener can run.
        radioButton1.setChecked(true);
        findViewById(R.id.test).setOnClickListener(new TestButtonListener(TestMainActivity.this));
        findViewById(R.id.clearbuffer).setOnClickListener(new ClearBufferListener(TestMainActivity.this));
    }

}
