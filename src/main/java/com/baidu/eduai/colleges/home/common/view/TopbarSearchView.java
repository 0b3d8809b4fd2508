/*
 * Draws a top search bar by inflating a fixed layout into itself and exposing setters for colors,
 * text, the bottom divider and the click targets. Each constructor stores the context and then
 * runs init, which inflates the layout, caches the child views and calls compat. Every public
 * method uses those cached views, so none may run before construction finishes. On API 21 and
 * above a placeholder view is kept and colored; below that it is hidden and the outer container is
 * reset to wrap its content.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

public class TopbarSearchView extends FrameLayout {

    /**
     * Kept so init can inflate with the same context the view was built with; each constructor
     * sets it before calling init.
     */
    private Context mContext;
    // 指下面3个view，其余的view不需要管理
    private View mContainer;
    private View mPlaceHolder;
    private View mSearchContainer;

    private TextView mEditView;

    private ImageView mVoiceIconView;

    private View mBottomDivider;

    public TopbarSearchView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TopbarSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TopbarSearchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Passing this view as the root attaches the inflated views directly under this
        // FrameLayout, which is why the findViewById calls below on this view find them.
        inflate(mContext, R.layout.ea_colleges_home_topbar_search_layout, this);
        mContainer = findViewById(R.id.ea_topbar_container);
        mPlaceHolder = findViewById(R.id.ea_place_holder);
        mSearchContainer = findViewById(R.id.ea_home_topbar_search_container);
        mEditView = (TextView) findViewById(R.id.ea_home_topbar_search_edit);
        mVoiceIconView = (ImageView) findViewById(R.id.ea_home_topbar_search_voice_icon);
        mBottomDivider = findViewById(R.id.ea_home_topbar_bottom_divider);
        compat();
    }

    /**
     * API 21 and above give the placeholder a fixed color drawable. Older versions hide the
     * placeholder, remove the container's background and reset the container to full width and
     * wrap-content height.
     */
    private void compat() {
        if (Build.VERSION.SDK_INT >= 21) {
            mPlaceHolder.setBackground(new ColorDrawable(0x32000000));
        } else {
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(params);
            mContainer.setBackground(null);
            mPlaceHolder.setVisibility(GONE);
        }
    }

    /**
     * 同步设置真正的背景颜色
     */
    public void setBackGroundColor(int resId) {
        // The argument goes straight to setBackgroundColor, so it is a color value rather than a
        // resource id. On API 21 and above the placeholder gets the same color as the search
        // container. Older versions repeat compat's fallback instead.
        mSearchContainer.setBackgroundColor(resId);
        if (Build.VERSION.SDK_INT >= 21) {
            mPlaceHolder.setBackgroundColor(resId);
        } else {
            LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(params);
            mContainer.setBackground(null);
            mPlaceHolder.setVisibility(GONE);
        }
    }

    public void setSearchEditBackGroundDrawable(int resId) {
        // Unlike setBackGroundColor, this takes a drawable resource id.
        mEditView.setBackgroundResource(resId);
    }

    public void showBottomDivider() {
        mBottomDivider.setVisibility(VISIBLE);
    }

    public void hideBottomDivider() {
        mBottomDivider.setVisibility(GONE);
    }

    public void setHintText(String str) {
        // This sets the TextView's actual text, not its hint, so any earlier text is replaced.
        mEditView.setText(str);
    }

    /**
     * 点击搜索框
     */
    public void setEditClickListener(View.OnClickListener listener) {
        mEditView.setOnClickListener(listener);
    }

    /**
     * 语音搜索
     */
    public void setVoiceClickListener(View.OnClickListener listener) {
        mVoiceIconView.setOnClickListener(listener);
    }
}
