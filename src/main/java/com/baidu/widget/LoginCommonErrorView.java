/*
 * Shows a full-size overlay in one of four states: network error, service error, no resource, or
 * loading. init inflates the layout into this frame and caches its image, tip, refresh button and
 * progress bar. setErrorType then sets their content and visibility for the chosen state. The
 * later setters each change one part, so call them after setErrorType, which rewrites the image
 * and tip for every non-loading type.
 */
package com.baidu.widget;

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
import com.baidu.eduai.login.R;

/**
 * 通用错误页面
 */
public class LoginCommonErrorView extends FrameLayout {
    /**
     * NOT_RES_TYPE shows a service-failure tip with the refresh button, NOT_RES_NOT_REFRESH_TYPE
     * shows a no-resource tip without it, and LOADING_TYPE shows only the progress bar.
     */
    public enum ErrorType {
        NET_ERROR_TYPE,
        NOT_RES_TYPE,
        NOT_RES_NOT_REFRESH_TYPE,
        LOADING_TYPE
    }

    private Context mContext;
    private ErrorType mErrorType;
    private ImageView mErrorImageView;
    private TextView mErrorTipsView;
    private TextView mErrorRefreshView;
    private ProgressBar mErrorLoadingView;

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

    private void init(){
        // Must run before setErrorType or any setter, since they all use the views found here.
        inflate(mContext, R.layout.ea_login_common_error_layout, this);
        mErrorImageView = (ImageView) findViewById(R.id.ea_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_error_tips);
        mErrorRefreshView = (TextView) findViewById(R.id.ea_error_submit);
        mErrorLoadingView = (ProgressBar) findViewById(R.id.ea_progressbar);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免点击穿透到背后的视图
                Logger.i("----error view click----");
            }
        });
    }

    /**
     * Each case sets the visibility of all four child views, so a later call fully replaces the
     * earlier state; a null type throws NullPointerException at the switch.
     */
    public void setErrorType(ErrorType type){
        mErrorType = type;
        switch (type) {
            case NET_ERROR_TYPE:
                //显示网络错误图和提示
                initNetErrorType();
                break;
            case NOT_RES_TYPE:
                //显示暂无内容图和提示
                initNotResType();
                break;
            case NOT_RES_NOT_REFRESH_TYPE:
                //没有找到相关资源,没有提交按钮类型
                initNotResNotRefreshType();
                break;
            case LOADING_TYPE:
                //初始化资源加载类型
                initLoadingType();
                break;
        }
    }

    private void initNetErrorType(){
        mErrorImageView.setImageResource(R.drawable.ea_net_error_img);
        mErrorTipsView.setText("暂无网络信号");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
    }

    private void initNotResType(){
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("抱歉，当前服务异常，请稍后重试");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
    }

    private void initNotResNotRefreshType(){
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("没有找到相关资源");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
    }

    /**
     * Only hides the other views and keeps their content; every other type sets its own image and
     * tip again when chosen.
     */
    private void initLoadingType(){
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(VISIBLE);
    }

    public void setErrorImage(int id){
        mErrorImageView.setImageResource(id);
    }

    public void setErrorTipsContent(String content){
        mErrorTipsView.setText(content);
    }

    public void setErrorSubmitContent(String content){
        mErrorRefreshView.setText(content);
    }

    /**
     * The listener can fire only while the refresh button is visible, which holds for the network
     * and service error types.
     */
    public void setSubmitClickListener(OnClickListener listener){
        mErrorRefreshView.setOnClickListener(listener);
    }
}
