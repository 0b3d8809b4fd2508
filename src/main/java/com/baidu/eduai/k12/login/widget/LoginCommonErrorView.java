/*
 * Shows one of four states in a frame inflated from a layout with an image, a tip text, a submit
 * text and a progress bar. setErrorType picks the state: network error, service error, no resource
 * without a submit control, or loading. Each state sets the visibility of all four children, so
 * switching states leaves no stale visibility behind. The setters below can then override the
 * image, tip or submit text. Taps on the submit text go to the listener from
 * setSubmitClickListener.
 */
package com.baidu.eduai.k12.login.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.logger.Logger;

public class LoginCommonErrorView extends FrameLayout {
    private Context mContext;
    private ErrorType mErrorType;
    private ImageView mErrorImageView;
    private TextView mErrorTipsView;
    private TextView mErrorRefreshView;
    private ProgressBar mErrorLoadingView;

    public enum ErrorType {
        NET_ERROR_TYPE, NOT_RES_TYPE, NOT_RES_NOT_REFRESH_TYPE, LOADING_TYPE
    }

    public LoginCommonErrorView(@NonNull Context context) {
        super(context);
        mContext = context;
        // init() inflates with mContext, so the field must be assigned first.
        init();
    }

    public LoginCommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LoginCommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this frame, which
        // lets the findViewById calls below find them.
        inflate(mContext, R.layout.ea_k12_login_common_error_layout, this);
        mErrorImageView = (ImageView) findViewById(R.id.ea_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_error_tips);
        mErrorRefreshView = (TextView) findViewById(R.id.ea_error_submit);
        mErrorLoadingView = (ProgressBar) findViewById(R.id.ea_progressbar);
        // Setting a click listener makes the whole view clickable. Taps on it are consumed instead
        // of reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("----error view click----");
            }
        });
    }

    public void setErrorType(ErrorType errorType) {
        mErrorType = errorType;
        // A null type throws NullPointerException from the enum switch.
        switch (errorType) {
            case NET_ERROR_TYPE:
                initNetErrorType();
                break;
            case NOT_RES_TYPE:
                initNotResType();
                break;
            case NOT_RES_NOT_REFRESH_TYPE:
                initNotResNotRefreshType();
                break;
            case LOADING_TYPE:
                initLoadingType();
                break;
            default:
                break;
        }
    }

    private void initNetErrorType() {
        mErrorImageView.setImageResource(R.drawable.ea_net_error_img);
        mErrorTipsView.setText("暂无网络信号");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        // The submit text stays visible for both error states that allow a retry.
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
    }

    private void initNotResType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("抱歉，当前服务异常，请稍后重试");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);

    }

    private void initNotResNotRefreshType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("没有找到相关资源");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        // Unlike the other error states, this one hides the submit text so no retry is offered.
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);

    }

    /**
     * Only visibility changes here. The image and tip keep their previous contents, hidden.
     */
    private void initLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(VISIBLE);
    }

    /**
     * Overrides the preset image; a later setErrorType call puts the preset image back.
     */
    public void setErrorImage(int resId) {
        mErrorImageView.setImageResource(resId);
    }

    /**
     * Like the image, a later setErrorType call replaces this text with the preset tip, except in
     * the loading state.
     */
    public void setErrorTipsContent(String tips) {
        mErrorTipsView.setText(tips);
    }

    /**
     * No state sets this text, so it persists across setErrorType calls.
     */
    public void setErrorSubmitContent(String tips) {
        mErrorRefreshView.setText(tips);
    }

    /**
     * The listener is attached to the submit text only. While a state hides it with GONE, it gets
     * no taps.
     */
    public void setSubmitClickListener(final OnClickListener listener) {
        mErrorRefreshView.setOnClickListener(listener);
    }
}
