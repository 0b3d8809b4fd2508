/*
 * Covers a page with one of several status states inflated from a single layout: network error,
 * empty result, empty favorites, no offline documents, no paper, or one of two loading indicators.
 * setErrorType picks a state, and each state method sets the visibility of all five child views,
 * so what is shown never depends on the previous state. Only the error states set the icon and
 * text, so the loading states leave the last ones in place but hidden. The setters for icon, text,
 * button label, click action, margins, height and background adjust the inflated views afterwards,
 * and content overrides must come after setErrorType because it rewrites them.
 */
package com.baidu.eduai.colleges.home.common.view;

import android.content.Context;
import android.graphics.Color;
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

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.logger.Logger;

public class CommonErrorView extends FrameLayout{

    /**
     * Only NET_ERROR_TYPE and NOT_RES_TYPE show the refresh button, and NO_PAPER_TYPE reuses the
     * offline-document icon.
     */
    public enum ErrorType {
        NET_ERROR_TYPE, // 网络问题
        NOT_RES_TYPE,   // 没有资源类型(可刷新)
        NOT_RES_NOT_REFRESH_TYPE,   // 没有资源类型（不可刷新）
        NOT_FAVORITE_TYPE, // 没有收藏类型
        NOT_OFFLINE_TYPE, // 没有离线文档
        LOADING_TYPE,   // 加载中
        CUSTOM_LOADING, // 自定义加载动画
        NO_PAPER_TYPE   // 没有试卷
    }

    private Context mContext;
    private ImageView mErrorImageView; // 异常类型的图标
    private TextView mErrorTipsView;   // 异常类型的文案
    private TextView mErrorRefreshView;    // 异常刷新入口
    private ProgressBar mErrorLoadingView;  // 加载进度条

    private ImageView mErrorCustomLoadingView;  // 自定义加载动画

    /**
     * Null until setErrorType is first called, and getErrorType returns it as stored.
     */
    private ErrorType mErrorType;
    private View mBgView;    // 背景容器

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
        // Inflates into this FrameLayout itself, so the lookups below find this layout's views.
        // All three constructors call init, so every field is set before any setter can run.
        inflate(mContext, R.layout.ea_colleges_common_error_layout, this);
        mBgView = findViewById(R.id.ea_error_container);
        mErrorImageView = findViewById(R.id.ea_error_img);
        mErrorTipsView = findViewById(R.id.ea_error_tips);
        mErrorRefreshView = findViewById(R.id.ea_error_submit);
        mErrorLoadingView = findViewById(R.id.ea_progressbar);
        mErrorCustomLoadingView = findViewById(R.id.ea_custom_loading);

        // 视图点击事件,需要拦截点击事件，避免点击到CommonErrorView下面的控件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging is the only action here, but setOnClickListener also marks the view
                // clickable, and that is what makes it consume touches instead of passing them to
                // the views beneath.
                Logger.i("----error view click----");
            }
        });
    }

    /**
    * @Description 页面中使用状态枚举值控制
    */
    public void setErrorType(ErrorType errorType) {
        mErrorType = errorType;
        // A null type is stored first and then throws NullPointerException here, because switching
        // on a null enum dereferences it.
        switch (mErrorType) {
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
            case NO_PAPER_TYPE:
                initNoPaperType();
                break;
        }
    }

    public ErrorType getErrorType() {
        return mErrorType;
    }

    /**
    * @Description 初始页面无网络的样式
    */
    private void initNetErrorType() {
        mErrorImageView.setImageResource(R.drawable.ea_net_error_img);
        mErrorTipsView.setText("暂无网络信号");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * @Description 初始化页面未请求到文档资源的样式
     */
    private void initNotResType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("抱歉，当前服务异常，请稍后重试");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * @Description 初始化页面未找到相关资源（不可刷新）的样式
     */
    private void initNotResNotRefreshType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText("没有找到相关资源");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        // The refresh button is hidden here, so a listener set through setSubmitClickListener
        // cannot be reached in this state.
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * @Description 初始化收藏夹未请求到文档资源的样式
     */
    private void initNotFavoriteType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_favorite_error_img);
        mErrorTipsView.setText("暂无收藏");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * @Description 初始化没有离线文档的样式
     */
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
     * @Description 初始化排版无试卷的样式
     */
    private void initNoPaperType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_offline_error_img);
        mErrorTipsView.setText("该课程暂无试卷，请您去电脑端编辑");
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
     * @Description 初始化页面加载中的样式
     */
    private void initLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(VISIBLE);
        mErrorCustomLoadingView.setVisibility(GONE);
    }

    /**
    * @Description 自定义的loading动画样式
    */
    private void initCustomLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mErrorLoadingView.setVisibility(GONE);
        mErrorCustomLoadingView.setVisibility(VISIBLE);
        // The cast requires the layout to give this ImageView an AnimationDrawable, or it throws
        // ClassCastException. Calling start on an animation that is already running leaves it
        // running.
        AnimationDrawable animationDrawable = (AnimationDrawable) mErrorCustomLoadingView.getDrawable();
        animationDrawable.start();
    }

    /**
     * @Description 设置CommonErrorView的图标
     */
    public void setErrorImage(int resId) {
        // Sets the icon without changing visibility, so a loading state keeps it hidden, and a
        // later error state replaces it with that state's own icon.
        mErrorImageView.setImageResource(resId);
    }

    /**
     * @Description 设置CommonErrorView的文案
     */
    public void setErrorTipsContent(String tips) {
        mErrorTipsView.setText(tips);
    }

    /**
     * @Description 设置刷新入口的文案
     */
    public void setErrorSubmitContent(String tips) {
        // setErrorType never resets this label, so it persists across state changes.
        mErrorRefreshView.setText(tips);
    }

    /**
     * @Description 错误刷新的点击事件
     */
    public void setSubmitClickListener(OnClickListener onClickListener) {
        // The listener is installed on the refresh button only, so it can fire only in the two
        // states that show that button.
        mErrorRefreshView.setOnClickListener(onClickListener);
    }

    /**
     * @Description 错误显示的图片设置40的上边距
     */
    public void setSmallErrorImageTopMargin() {
        // Requires the icon's parent in the layout to be a RelativeLayout, or the cast throws
        // ClassCastException, and the other two margin setters share this rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        // setMargins takes pixels, so 40 means 40 px at any density, and the left, right and
        // bottom margins are reset to zero.
        layoutParams.setMargins(0,40,0,0);
        mErrorImageView.setLayoutParams(layoutParams);
    }

    /**
     * @Description 错误显示的图片设置默认的上边距
     */
    public void setNormalErrorImageTopMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        // getDimensionPixelOffset converts the dimension to whole pixels by truncating, so 100.6
        // px becomes 100.
        layoutParams.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.ea_error_image_normal_margin_height),0,0);
        mErrorImageView.setLayoutParams(layoutParams);
    }

    /**
     * @Description 设置ErrorImage的TopMargin
     */
    public void setErrorTopMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mErrorImageView.getLayoutParams();
        layoutParams.setMargins(0,topMargin,0,0);
        mErrorImageView.setLayoutParams(layoutParams);
    }

    /**
    * @Description 设置该CommonErrorView高度
    */
    public void setErrorViewHeight(int height) {
        // Requires this view's parent to be a LinearLayout, or the cast throws ClassCastException.
        // Before the view has layout params, the cast yields null and the next line throws
        // NullPointerException. The height is in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
    }

    /**
    * @Description 设置CustomBackgroundColor
    */
    public void setCustomBackgroundColor(String color) {
        // Colors the inner container, not this FrameLayout. Color.parseColor accepts forms such as
        // "#RRGGBB" or "#AARRGGBB" and names such as "red", and throws IllegalArgumentException
        // for anything else.
        mBgView.setBackgroundColor(Color.parseColor(color));
    }
}
