/*
 * Top bar like the common one but with clickable text views on both sides. init inflates its own
 * layout, finds a status-bar spacer, the left and right text views and a title, and forwards a
 * click on each side to its own listener. The spacer is visible only from API 21, and the
 * background is set to white after inflation. Each constructor stores the context before calling
 * init, because init inflates with that context.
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

public class ClassRoomSaveInfoNaviBar extends RelativeLayout {

    private Context mContext;

    private View mStatusBarHolderView;

    private TextView mLeftView;
    private TextView mRightView;

    private TextView mTitleView;

    private OnLeftClickListener mLeftClickListener;
    private OnRightClickListener mRightClickListener;

    public ClassRoomSaveInfoNaviBar(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public ClassRoomSaveInfoNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ClassRoomSaveInfoNaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_classroom_save_info_navi_bar_layout, this);

        // This uses the same spacer id as the common bar, so this layout must also declare a view
        // with it. If findViewById returned null here, compatStatusBar would throw a
        // NullPointerException.
        mStatusBarHolderView = findViewById(R.id.ea_cr_common_navi_status_bar_holder);
        // Both sides are cast to TextView, so the layout must use text views for them, unlike the
        // common bar's plain left View.
        mLeftView = (TextView) findViewById(R.id.ea_cr_left_view);
        mRightView = (TextView) findViewById(R.id.ea_cr_right_view);
        mTitleView = (TextView) findViewById(R.id.ea_cr_navi_title_view);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLeftClickListener != null) {
                    mLeftClickListener.onLeftClick(v);
                }
            }
        });

        // As on the left, the field is read at click time. Clicks before setOnRightClickListener,
        // or after it is given null, do nothing.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRightClickListener != null){
                    mRightClickListener.onRightClick(v);
                }
            }
        });

        setBackgroundColor(Color.WHITE);

        compatStatusBar();
    }

    /**
     * On API 20 and below the spacer is GONE; from API 21 it is VISIBLE.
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

    public void setOnRightClickListener(OnRightClickListener listener) {
        mRightClickListener = listener;
    }

    public interface OnLeftClickListener {
        void onLeftClick(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }
}
