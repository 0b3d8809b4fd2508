/*
 * A single tab cell that inflates a layout holding a text view and shows the item's name.
 * setTabSelected switches the text color and adds or removes a bottom indicator drawable.
 * onMeasure stores the text's measured width after each measure pass.
 */
package com.baidu.eduai.colleges.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;

public class LectureDetailTabView extends RelativeLayout {

    /**
     * content
     */
    private TextView mTextView;

    private TabInfo.TabItemInfo mTabItem;

    /**
     * 是否被选中
     */
    private boolean isSelected;

    private Drawable mLightIcon;

    private Context mContext;

    private int mTextLength;

    public LectureDetailTabView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LectureDetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LectureDetailTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTextLength = mTextView.getMeasuredWidth();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's contents to it, so rootView
        // is this view itself.
        View rootView = inflate(mContext, R.layout.ea_colleges_lecture_tab_view_item, this);

        mTextView = (TextView) rootView.findViewById(R.id.ea_k12_lecture_tab_view_item_content);
    }

    public void setData(TabInfo.TabItemInfo data) {
        this.mTabItem = data;
        initTabViewIcon(data);
    }

    public void initTabViewIcon(TabInfo.TabItemInfo tabInfo) {
        Resources res = getResources();
        mTextView.setText(tabInfo.getName());
        // Clears any compound drawables, so a newly set item shows no indicator until
        // setTabSelected(true).
        mTextView.setCompoundDrawables(null, null, null, null);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TabInfo.TabItemInfo getData() {
        return mTabItem;
    }

    public void setTabSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // The color resource is picked by state, so the same call both applies and undoes the
        // selected look.
        int color = getResources().getColor(isSelected ? R.color.ea_home_navi_tab_select :
                R.color.ea_home_navi_tab_unselect);
        Drawable drawable = null;
        if (isSelected) {
            drawable = getResources().getDrawable(R.drawable.ea_colleges_lecture_detail_tab_bottom_shape);
        }
        mTextView.setTextColor(color);
        // Intrinsic bounds let the indicator draw without a manual setBounds. Deselecting only
        // needs null drawables, since nothing is drawn then.
        if (drawable != null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            mTextView.setCompoundDrawables(null, null, null, null);
        }

    }
}
