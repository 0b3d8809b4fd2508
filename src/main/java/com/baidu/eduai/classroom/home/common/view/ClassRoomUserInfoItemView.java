/*
 * Row view with a title, a summary and an icon, inflated from a fixed layout by init after each
 * constructor stores the context. The setters push text and colour straight into the child views,
 * and a click listener registered on the row covers the whole item.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

public class ClassRoomUserInfoItemView extends RelativeLayout {

    private Context mContext;

    private TextView mTitleView;

    private TextView mSummaryView;

    private ImageView mInstructionsView;

    public ClassRoomUserInfoItemView(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public ClassRoomUserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public ClassRoomUserInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_classroom_user_info_item_layout, this);

        mTitleView = (TextView) findViewById(R.id.ea_cr_my_tab_title);
        mSummaryView = (TextView) findViewById(R.id.ea_cr_my_tab_summary);
        mInstructionsView = (ImageView) findViewById(R.id.ea_cr_instructions_view);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setSummary(String summary) {
        mSummaryView.setText(summary);
    }

    /**
     * Takes a ColorStateList, so the summary colour can change with view state such as pressed or
     * disabled.
     */
    public void setSummaryColor(ColorStateList color) {
        mSummaryView.setTextColor(color);
    }

    /**
     * The listener is set on the row itself rather than on a child, so the whole item is the touch
     * target. Any earlier listener is replaced.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }
}
