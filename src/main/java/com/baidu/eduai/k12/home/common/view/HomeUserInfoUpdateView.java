/*
 * Builds a fixed card from one layout holding a close icon, a title, a summary, a submit button
 * and a bottom spacer, and gives setters so a host can fill its texts, attach click handlers and
 * show or hide the spacer. Every constructor ends in init, which inflates the layout into this
 * FrameLayout and caches the child views. Each setter therefore assumes the layout holds those
 * ids: a missing id leaves a null field, and the setter that uses it throws.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;

public class HomeUserInfoUpdateView extends FrameLayout {

    /**
     * Kept only so init can inflate with it. Every constructor sets it before calling init,
     * because init reads it.
     */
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

    public HomeUserInfoUpdateView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Inflating with this view as root attaches the children directly to it, so the findViewById
     * calls below find them on this view.
     */
    private void init() {
        inflate(mContext, R.layout.ea_home_user_info_update_layout, this);
        mCloseView = (ImageView) findViewById(R.id.ea_home_user_info_close);
        mTitleView = (TextView) findViewById(R.id.ea_home_user_info_first_text);
        mSummaryView = (TextView) findViewById(R.id.ea_home_user_info_second_text);
        mSubmitView = (TextView) findViewById(R.id.ea_home_user_info_submit);
        mBottomPlaceHolderView = findViewById(R.id.ea_home_list_tag_place_holder);
    }

    public void setTitleViewText(String title) {
        mTitleView.setText(title);
    }

    public void setSummaryViewText(String summary) {
        mSummaryView.setText(summary);
    }

    public void setSubmitViewText(String text) {
        mSubmitView.setText(text);
    }

    public void setSubmitViewClickListener(OnClickListener listener) {
        mSubmitView.setOnClickListener(listener);
    }

    public void setCloseViewClickListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    /**
     * GONE removes the spacer from layout, unlike INVISIBLE, so the card shrinks by the spacer's
     * height. setBottomPlaceViewVisible puts it back.
     */
    public void setBottomPlaceViewGone() {
        mBottomPlaceHolderView.setVisibility(View.GONE);
    }

    public void setBottomPlaceViewVisible() {
        mBottomPlaceHolderView.setVisibility(View.VISIBLE);
    }
}
