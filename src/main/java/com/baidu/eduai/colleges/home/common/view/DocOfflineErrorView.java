/*
 * Inflates a fixed offline-document error layout into this FrameLayout and lets callers replace
 * its tip text, while the icon comes from the layout and has no setter.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

public class DocOfflineErrorView extends FrameLayout{

    private Context mContext;
    private ImageView mErrorImageView; // 异常类型的图标
    private TextView mErrorTipsView;   // 异常类型的文案

    public DocOfflineErrorView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DocOfflineErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DocOfflineErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Each of the three constructors runs init after super, so the tips view is found before
        // any caller can reach setErrorTipsContent.
        inflate(mContext, R.layout.ea_colleges_doc_offline_error_layout, this);
        mErrorImageView = findViewById(R.id.ea_net_error_img);
        mErrorTipsView = findViewById(R.id.ea_net_error_tips);
    }

    /**
    * @Description 设置DocOfflineErrorView的文案
    */
    public void setErrorTipsContent(String tips) {
        // Only the text changes, and visibility and the icon stay as the layout defines them.
        mErrorTipsView.setText(tips);
    }
}
