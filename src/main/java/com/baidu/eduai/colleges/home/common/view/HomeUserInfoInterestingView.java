/*
 * Inflates a fixed layout into this frame and exposes only a click hook on its submit text. Each
 * constructor stores the context and calls init, so the submit view is found before any caller can
 * set a listener on it.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

/**
 * 用户兴趣信息更新视图
 */

public class HomeUserInfoInterestingView extends FrameLayout {
    private Context mContext;

    private TextView mSubmitView;

    public HomeUserInfoInterestingView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HomeUserInfoInterestingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public HomeUserInfoInterestingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_colleges_home_user_interesting_info_update_layout, this);
        mSubmitView = (TextView)findViewById(R.id.ea_home_user_info_submit);
    }

    /**
     * Replaces any earlier listener on the submit view; passing null clears it.
     */
    public void setSubmitViewClickListener(OnClickListener listener) {
        mSubmitView.setOnClickListener(listener);
    }
}
