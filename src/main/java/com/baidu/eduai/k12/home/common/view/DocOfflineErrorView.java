/*
 * Inflates a fixed layout that shows an image and a tip for a missing offline document. It keeps
 * references to both views, and only the tip text can be changed afterward.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;

/**
 * @Desc: error view shown for offline documents
 */

public class DocOfflineErrorView extends FrameLayout {

    private ImageView mErrorImageView;
    private TextView mErrorTipsView;

    /**
     * Stored before init() in each constructor, because init() inflates with it.
     */
    private Context mContext;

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
        inflate(mContext, R.layout.ea_doc_offline_error_layout, this);

        // The IDs must exist in ea_doc_offline_error_layout. If either is absent, findViewById
        // returns null and later calls on that view throw.
        mErrorImageView = (ImageView) findViewById(R.id.ea_net_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_net_error_tips);
    }

    /**
     * Works only after construction, when init() has bound the tip view.
     */
    public void setErrorTipsContent(String tipsContent) {
        mErrorTipsView.setText(tipsContent);
    }
}
