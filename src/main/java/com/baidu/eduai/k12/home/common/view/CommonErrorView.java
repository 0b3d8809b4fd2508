/*
 * Shows one of several fixed states for a failed or empty page, or a loading indicator, in an
 * inflated layout. setErrorType picks the state. Each state sets the visibility of all five child
 * views, so switching types fully replaces the previous one. States that show an image or tip also
 * reset their text and picture. Custom image, text, button label and margin setters change single
 * children. They must run after setErrorType, or the next type change overwrites them.
 */
package com.baidu.eduai.k12.home.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.logger.Logger;

/**
 * @Desc: normal error view
 */

public class CommonErrorView extends FrameLayout {

    /**
     * The first five values show an image and tip, and only the first two show the refresh button.
     * The last two show only a spinner or a frame animation.
     */
    public enum ErrorType {
        NET_ERROR_TYPE, NOT_RES_TYPE, NOT_RES_NOT_REFRESH_TYPE,
        NOT_FAVORITE_TYPE, NOT_OFFLINE_TYPE, LOADING_TYPE, CUSTOM_LOADING
    }

    private ImageView mErrorImageView;
    private TextView mErrorTipsView;
    private TextView mErrorRefreshView;
    private ProgressBar mErrorLoadingView;
    /**
     * Set before init() in every constructor, because init() inflates with it.
     */
    private Context mContext;
    private ErrorType mErrorType;
    private ImageView mErrorCustomLoadingView;

    public CommonErrorView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommonErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_common_error_layout, this);
        mErrorImageView = (ImageView) findViewById(R.id.ea_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_error_tips);
        mErrorRefreshView = (TextView) findViewById(R.id.ea_error_submit);
        mErrorLoadingView = (ProgressBar) findViewById(R.id.ea_progressbar);
        mErrorCustomLoadingView = (ImageView) findViewById(R.id.ea_custom_loading);

        // A click listener makes the root clickable, so taps on blank parts of the view are
        // consumed here and do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i( "----error view click----");
            }
        });
    }

    public void setErrorType(ErrorType errorType) {
        mErrorType = errorType;
        // A null errorType throws NullPointerException in the switch. The default branch is not
        // reached by any current constant.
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

            case NOT_FAVORITE_TYPE:
                initNotFavoriteType();
                break;

            case NOT_OFFLINE_TYPE:
                initNotOfflineType();
                break;

            case LOADING_TYPE:
                initLoadingType();
                break;

            case CUSTOM_LOADING:
                initCustomLoadingType();
                break;

            default:
                break;
        }
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    private void initNetErrorType() {
        mErrorImageView.setImageResource(R.drawable.ea_net_error_img);
        mErrorTipsView.setText("暂无网络信号");

        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    private void initNotResType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("抱歉，当前服务异常，请稍后重试");

        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    private void initNotResNotRefreshType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("没有找到相关资源");

        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    private void initNotFavoriteType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_favorite_error_img);
        mErrorTipsView.setText("暂无收藏");

        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    private void initNotOfflineType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_offline_error_img);
        mErrorTipsView.setText("暂无离线文档");

        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * Only visibility changes, so the previous image and tip text are kept hidden rather than
     * cleared.
     */
    private void initLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(VISIBLE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    private void initCustomLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(VISIBLE);

        // The ea_custom_loading image must hold an AnimationDrawable, or the cast throws
        // ClassCastException. Nothing here stops the animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) mErrorCustomLoadingView.getDrawable();
        animationDrawable.start();
    }

    public void setErrorImage(int resId) {
        mErrorImageView.setImageResource(resId);
    }

    public void setErrorTipsContent(String tipsContent) {
        mErrorTipsView.setText(tipsContent);
    }

    public void setErrorSubmitContent(String submitContent) {
        mErrorRefreshView.setText(submitContent);
    }

    /**
     * Only the refresh view gets this listener, and it is visible only for the network and service
     * error types.
     */
    public void setSubmitClickListener(OnClickListener listener) {
        mErrorRefreshView.setOnClickListener(listener);
    }

    /**
     * The image's layout params must be RelativeLayout params. The 40 is raw pixels, not scaled
     * for density.
     */
    public void setSmallErrorImageTopMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        params.setMargins(0, 40, 0, 0);
        mErrorImageView.setLayoutParams(params);
    }

    public void setNormalErrorImageTopMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        // Uses the dimension resource converted to whole pixels for the top margin.
        params.setMargins(0, mContext.getResources().getDimensionPixelOffset(
                R.dimen.ea_error_image_normal_margin_height), 0, 0);

        mErrorImageView.setLayoutParams(params);
    }

    public void setErrorTopMargin(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        params.setMargins(0, margin, 0, 0);

        mErrorImageView.setLayoutParams(params);
    }

    public void setErrorViewHeight(int height) {
        // This view must already sit in a LinearLayout parent. Otherwise the cast fails, or
        // getLayoutParams() returns null before the view is attached.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
        params.height = height;

        setLayoutParams(params);
    }
}
