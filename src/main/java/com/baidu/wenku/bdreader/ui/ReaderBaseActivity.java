/*
 * Template for reader screens: onCreate takes the layout id from the subclass and then calls the
 * initViews hook.
 */
package com.baidu.wenku.bdreader.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the reader's own screens: sets the layout a subclass names, then lets it find its views.
 */
public abstract class ReaderBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // Called after setContentView, so findViewById inside initViews sees the layout.
        initViews();
    }

    protected abstract int getLayoutResourceId();

    protected void initViews() {
    }
}
