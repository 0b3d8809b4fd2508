/*
 * Shows one of four fixed states for a page load inside a FrameLayout, using an image, a tip line,
 * a refresh button and a progress spinner from one inflated layout. setErrorType picks a preset
 * that sets the image, the tip text and which of the four child views are visible. The public
 * setters then change single parts. Each error preset rewrites the image and tip text, so custom
 * values must be set after setErrorType, not before. Callers hook up the refresh button through
 * setSubmitClickListener.
 */
package com.baidu.eduai.colleges.login.widget;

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

import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.university_login.R;

public class LoginCommonErrorView extends FrameLayout {

    private TextView mErrorTipsView;
    private TextView mErrorRefreshView;
    private ImageView mErrorImageView;
    private ProgressBar mErrorLoadingView;
    private Context mContext;

    private ErrorType mErrorType;

    public enum ErrorType {
        NET_ERROR_TYPE, NOT_RES_TYPE, NOT_RES_NOT_REFRESH_TYPE, LOADING_TYPE
    }

    public LoginCommonErrorView(@NonNull Context context) {
        super(context);
        mContext = context;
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
        // Inflation must come before the findViewById calls below, because the children exist only
        // once the layout is attached to this view.
        inflate(mContext, R.layout.ea_colleges_login_common_error_layout, this);

        mErrorImageView = (ImageView) findViewById(R.id.ea_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_error_tips);
        mErrorRefreshView = (TextView) findViewById(R.id.ea_error_submit);
        mErrorLoadingView = (ProgressBar) findViewById(R.id.ea_progressbar);

        // Giving the whole view a click listener makes it clickable, so taps on its blank area are
        // consumed here instead of reaching views that lie underneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.i("----error view click----");
            }
        });
    }

    public void setErrorType(ErrorType errorType) {
        mErrorType = errorType;
        // Each preset sets the visibility of all four children, so switching from one state to
        // another never leaves a view from the earlier state showing.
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
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
    }

    /**
     * Loading hides the image, tip and button but leaves their image and text untouched, so a
     * later error preset still overwrites them.
     */
    private void initLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(VISIBLE);
    }

    public void setErrorImage(int resId) {
        mErrorImageView.setImageResource(resId);
    }

    public void setErrorTipsContent(String tips) {
        mErrorTipsView.setText(tips);
    }

    public void setErrorSubmitContent(String tips) {
        mErrorRefreshView.setText(tips);
    }

    /**
     * Only the refresh text view gets this listener; clicks elsewhere on the view go to the
     * logging listener set in init.
     */
    public void setSubmitClickListener(OnClickListener onClickListener) {
        mErrorRefreshView.setOnClickListener(onClickListener);
    }
}
