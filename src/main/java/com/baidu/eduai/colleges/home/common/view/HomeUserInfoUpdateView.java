/*
 * Inflates a prompt layout with a close icon, title, summary, submit text and bottom placeholder,
 * and lets callers set its texts, click listeners and placeholder visibility. Each constructor
 * stores the context and calls init, which looks up every child once. All setters use these cached
 * references, so they rely on the layout containing each id.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

public class HomeUserInfoUpdateView extends FrameLayout {
    private Context mContext;

    private ImageView mCloseView;
    private TextView mTitleView;
    private TextView mSummaryView;
    private TextView mSubmitView;
    private View mBottomPlaceHolderView;

    public HomeUserInfoUpdateView(@NonNull Context context) {
        super(context);
        this.mContext = context;

        init();
    }

    public HomeUserInfoUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    public HomeUserInfoUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_colleges_home_user_info_update_layout, this);
        mCloseView = (ImageView)findViewById(R.id.ea_home_user_info_close);
        mTitleView = (TextView)findViewById(R.id.ea_home_user_info_first_text);
        mSummaryView = (TextView)findViewById(R.id.ea_home_user_info_second_text);
        mSubmitView = (TextView)findViewById(R.id.ea_home_user_info_submit);
        // The placeholder is kept as a plain View because only its visibility is ever changed.
        mBottomPlaceHolderView = findViewById(R.id.ea_home_list_tag_place_holder);

    }

    public void setTitleViewText(String title) {
        mTitleView.setText(title);
    }

    public void setSummaryViewText(String str) {
        mSummaryView.setText(str);
    }

    public void setSubmitViewText(String txt) {
        mSubmitView.setText(txt);
    }

    /**
     * Submit and close take separate listeners, and each setter replaces any listener set on that
     * view before.
     */
    public void setSubmitViewClickListener(OnClickListener listener) {
        mSubmitView.setOnClickListener(listener);
    }

    public void setCloseViewClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * GONE takes the placeholder out of layout, so its space collapses. setBottomPlaceViewVisible
     * restores it.
     */
    public void setBottomPlaceViewGone() {
        mBottomPlaceHolderView.setVisibility(GONE);
    }

    public void setBottomPlaceViewVisible() {
        mBottomPlaceHolderView.setVisibility(VISIBLE);
    }

}
