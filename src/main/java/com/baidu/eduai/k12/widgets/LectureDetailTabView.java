/*
 * A single tab cell that inflates its layout in every constructor and exposes the inflated
 * TextView, which the guide overlay measures to position itself. setData shows the item's name
 * with no compound drawables. setTabSelected switches the text colour and adds or removes a bottom
 * drawable under the text to mark the selection.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;

public class LectureDetailTabView extends RelativeLayout {

    private TabInfo.TabItemInfo mTabItem;
    private Context mContext;
    private TextView mTextView;
    private int mTextLength;
    private Drawable mLightIcon;
    private boolean isSelected;

    public LectureDetailTabView(Context context) {
        super(context);
        mContext = context;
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
        // Records the text view's measured width after each measure pass.
        mTextLength = mTextView.getMeasuredWidth();
    }

    private void init() {
        View rootView = inflate(mContext, R.layout.ea_k12_lecture_tab_view_item, this);
        mTextView = (TextView) rootView.findViewById(R.id.ea_k12_lecture_tab_view_item_content);
    }

    public void setData(TabInfo.TabItemInfo mTabItem) {
        this.mTabItem = mTabItem;
        this.initTabViewIcon(this.mTabItem);
    }




    public void initTabViewIcon(TabInfo.TabItemInfo tabInfo) {
        getResources();
        mTextView.setText(tabInfo.getName());
        // Clearing the drawables leaves the tab looking unselected until setTabSelected is called.
        mTextView.setCompoundDrawables(null, null, null, null);

    }

    public TextView getTextView(){
        return mTextView;
    }
    public TabInfo.TabItemInfo getData() {
        return this.mTabItem;
    }

    public void setTabSelected(boolean isSelected){
        this.isSelected = isSelected;
        int textColor = getResources().getColor( isSelected ? R.color.ea_home_navi_tab_select :R.color.ea_home_navi_tab_unselect);
        Drawable riderDrawable = null;
        if(isSelected){
            riderDrawable =getResources().getDrawable(R.drawable.ea_k12_lecture_detail_tab_bottom_shape);
        }
        mTextView.setTextColor(textColor);
        if( riderDrawable != null ) {
            // setCompoundDrawablesWithIntrinsicBounds sizes the drawable from its own dimensions,
            // whereas setCompoundDrawables uses whatever bounds the drawable already has.
            mTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, riderDrawable);
        }
        else{
            mTextView.setCompoundDrawables(null, null, null, null);
        }
    }
}
