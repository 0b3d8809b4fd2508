/*
 * Inflates a small update prompt layout and exposes only its submit button, so callers can attach
 * a click handler.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;

public class HomeUserInfoInterestingView extends FrameLayout {

    private TextView mSubmitView;

    /**
     * Assigned before init() in each constructor, because init() inflates with it.
     */
    private Context mContext;

    public HomeUserInfoInterestingView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeUserInfoInterestingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeUserInfoInterestingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_home_user_interesting_info_update_layout, this);

        // Must exist in the inflated layout, or the listener setter below throws on a null view.
        mSubmitView = (TextView) findViewById(R.id.ea_home_user_info_submit);
    }

    /**
     * Replaces any listener set earlier on the submit view.
     */
    public void setSubmitViewClickListener(OnClickListener listener) {
        mSubmitView.setOnClickListener(listener);
    }
}
