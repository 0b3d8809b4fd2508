/*
 * Overlay view that shows an icon, a tips text and a join button, with a setter for each. It
 * consumes every touch that reaches it, so views underneath cannot be touched through it.
 */
package com.baidu.eduai.classroom.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

public class JoinClassRoomTipsView extends RelativeLayout {
    private Context mContext;
    private ImageView mIconView;
    private TextView mContentView;
    private TextView mSubmitView;

    public JoinClassRoomTipsView(Context context) {
        super(context);
        this.mContext = context;
        // Each constructor stores the context first because init inflates the layout with it.
        init();
    }

    public JoinClassRoomTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public JoinClassRoomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_classroom_join_cr_tips_view_layout, this);
        mIconView = (ImageView) findViewById(R.id.ea_cr_join_classroom_icon);
        mContentView = (TextView) findViewById(R.id.ea_cr_join_classroom_tips);
        mSubmitView = (TextView) findViewById(R.id.ea_cr_join_classroom_submit);
        // Returning true consumes touches that no child handled, so taps on blank parts of the
        // overlay do not fall through to views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    public void setContent(String tips) {
        mContentView.setText(tips);
    }

    public void setIcon(int res) {
        mIconView.setImageResource(res);
    }

    public void setJoinClickListener(OnClickListener listener) {
        mSubmitView.setOnClickListener(listener);
    }
}
