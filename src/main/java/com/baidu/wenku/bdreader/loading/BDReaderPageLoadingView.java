/*
 * Full-area loading overlay that inflates its layout into itself, handles its own taps through a
 * LoadingClickListener, and is toggled by show and hide.
 */
package com.baidu.wenku.bdreader.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdreader.R;

public class BDReaderPageLoadingView extends RelativeLayout {

    public BDReaderPageLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public BDReaderPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.bdreader_loading_layout, this);
        setOnClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * initView registers it.
     */
    private View.OnClickListener clickListener = new LoadingClickListener(this);

    public void show() {

        setVisibility(VISIBLE);
    }

    public void hide() {

        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(GONE);
    }
}
