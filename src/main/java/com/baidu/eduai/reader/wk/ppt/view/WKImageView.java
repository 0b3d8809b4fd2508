/*
 * An ImageView that carries one arbitrary object, set with setTAG and read with getTAG, kept apart
 * from View's own tag; its three constructors pass straight to ImageView.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class WKImageView extends ImageView {

    private static final String TAG = "WKImageView";

    public WKImageView(Context context) {
        super(context);
    }

    public WKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WKImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until setTAG is called.
     */
    protected Object obj = null;

    public void setTAG(Object o) {
        obj = o;
    }

    public Object getTAG() {
        return obj;
    }
}
