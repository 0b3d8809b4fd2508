/*
 * Custom top bar that inflates a fixed layout into itself and finds a status-bar spacer, a left
 * view and a title. Every constructor stores the context and then runs init, so the bar works both
 * from XML and when built in code. Clicks on the left view go to a listener that can be set later.
 * The spacer is shown only on API 21 and up, and the background is forced to white.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

public class ClassRoomCommonNaviBar extends RelativeLayout {

    private Context mContext;

    private View mStatusBarHolderView;

    private View mLeftView;

    private TextView mTitleView;

    private OnLeftClickListener mLeftClickListener;

    public ClassRoomCommonNaviBar(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public ClassRoomCommonNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ClassRoomCommonNaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_classroom_common_navi_bar_layout, this);

        mStatusBarHolderView = findViewById(R.id.ea_cr_common_navi_status_bar_holder);
        mLeftView = findViewById(R.id.ea_cr_left_view);
        mTitleView = (TextView) findViewById(R.id.ea_cr_navi_title_view);

        // The handler reads mLeftClickListener at click time. A listener set after construction
        // therefore still takes effect, and while it is null a click does nothing.
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onLeftClick(v);
                }
            }
        });
        setBackgroundColor(Color.WHITE);

        compatStatusBar();
    }

    /**
     * Below API 21 the spacer is set GONE, so it takes up no height at all; from API 21 it stays
     * VISIBLE.
     */
    private void compatStatusBar() {
        //版本5.0以后才开启适配
        if (Build.VERSION.SDK_INT < 21) {
            mStatusBarHolderView.setVisibility(GONE);
        } else {
            mStatusBarHolderView.setVisibility(VISIBLE);
        }
    }

    public void setNaviTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        mLeftClickListener = listener;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View view);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden left view also gives up its space in the
     * RelativeLayout.
     */
    public void setLeftViewVisible(boolean visible) {
        mLeftView.setVisibility(visible ? VISIBLE : GONE);
    }
}
