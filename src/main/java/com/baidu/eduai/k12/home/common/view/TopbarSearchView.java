/*
 * Builds a top bar holding a search field, a voice icon, a bottom divider and a placeholder view
 * whose handling depends on the Android version. On Lollipop and later, the placeholder stays and
 * gets a translucent black fill, which setBackGroundColor later replaces. On older versions, both
 * init and setBackGroundColor shrink the container to wrap its content, clear its background and
 * hide the placeholder. The remaining methods set the search text, its background, the click
 * listeners and the divider's visibility.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;

public class TopbarSearchView extends FrameLayout {

    private Context mContext;

    private View mContainer;
    private View mPlaceHolder;
    private View mSearchContainer;
    private TextView mEditView;
    private ImageView mVoiceIconView;
    private View mBottomDivider;

    public TopbarSearchView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TopbarSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TopbarSearchView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_home_topbar_search_layout, this);
        mContainer = findViewById(R.id.ea_topbar_container);
        mPlaceHolder = findViewById(R.id.ea_place_holder);
        mSearchContainer = findViewById(R.id.ea_home_topbar_search_container);
        mEditView = (TextView) findViewById(R.id.ea_home_topbar_search_edit);
        mVoiceIconView = (ImageView) findViewById(R.id.ea_home_topbar_search_voice_icon);
        mBottomDivider = findViewById(R.id.ea_home_topbar_bottom_divider);
        // Runs once, after the children are found, because it writes to mPlaceHolder and
        // mContainer.
        compat();
    }

    private void compat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0x32000000 is ARGB black with alpha 0x32, about 20 percent opaque.
            mPlaceHolder.setBackground(new ColorDrawable(0x32000000));
        } else {
            // New params replace whatever the layout set, giving match-parent width and
            // wrap-content height.
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(layoutParams);
            mContainer.setBackground(null);
            mPlaceHolder.setVisibility(GONE);
        }
    }

    public void setBackGroundColor(int color) {
        mSearchContainer.setBackgroundColor(color);
        // On Lollipop and later, the placeholder takes the same solid color as the search
        // container, replacing the translucent fill set by compat. The older branch repeats compat
        // and does not apply the color to the placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPlaceHolder.setBackgroundColor(color);
        } else {
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mContainer.setLayoutParams(layoutParams);
            mContainer.setBackground(null);
            mPlaceHolder.setVisibility(GONE);
        }
    }

    /**
     * 设置搜索搜索的backgrounddrawable
     */
    public void setSearchEditBackGroundDrawable(int drawableId){
        mEditView.setBackgroundResource(drawableId);
    }

    public void showBottomDivider() {
        mBottomDivider.setVisibility(VISIBLE);
    }

    public void hideBottomDivider() {
        mBottomDivider.setVisibility(GONE);
    }

    /**
     * Sets the field's text rather than a hint attribute, so the string shows as ordinary text.
     */
    public void setHintText(String hintText) {
        mEditView.setText(hintText);
    }

    /**
     * The field is a TextView, so this listener is how a caller responds to a tap on it.
     */
    public void setEditClickListener(OnClickListener listener) {
        mEditView.setOnClickListener(listener);
    }

    public void setVoiceClickListener(OnClickListener listener) {
        mVoiceIconView.setOnClickListener(listener);
    }
}
