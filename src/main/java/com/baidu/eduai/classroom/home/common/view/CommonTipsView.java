/*
 * Overlay that shows either a loading animation or an image with a message, and in some modes an
 * action button. setTipsType switches between five preset modes by showing and hiding children,
 * setting resources and starting or stopping the frame animation, and it remembers the chosen
 * type. The plain setters can then override the image, message, button text and button click for
 * the current mode. A touch listener consumes every touch that reaches this view, so views
 * underneath get none while it is shown.
 */
package com.baidu.eduai.classroom.home.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_classroom.R;

public class CommonTipsView extends FrameLayout {

    private Context mContext;

    private View mRootView;

    private ImageView mErrorImageView;

    private TextView mErrorTipsView;

    private TextView mErrorRefreshView;

    private ImageView mLoadingView;

    private AnimationDrawable mLoadingAnim;

    private TipsType mTipsType;

    public CommonTipsView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommonTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommonTipsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.ea_classroom_common_error_layout, this);
        mRootView = findViewById(R.id.ea_error_container);
        mErrorImageView = (ImageView) findViewById(R.id.ea_error_img);
        mErrorTipsView = (TextView) findViewById(R.id.ea_error_tips);
        mErrorRefreshView = (TextView) findViewById(R.id.ea_error_submit);
        mLoadingView = (ImageView) findViewById(R.id.ea_custom_loading);

        // Children such as the action button still receive their own clicks first. Only touches
        // that no child handles reach this listener, and returning true stops them from going
        // further.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; //拦截触摸事件
            }
        });
    }

    /**
     * Every preset sets the visibility of every child, so calling this again switches cleanly from
     * any mode to any other. Presets overwrite the image and text, so custom setter calls must
     * come after this one. A null type throws a NullPointerException at the switch.
     */
    public void setTipsType(TipsType errorType) {
        mTipsType = errorType;
        switch (errorType) {
            case NET_ERROR_TYPE:
                initNetErrorType();
                break;
            case SERVICE_ERROR_TYPE:
                initServiceErrorType();
                break;
            case LOADING_TYPE:
                initLoadingType();
                break;
            case NOT_PENDING_TASK_TYPE:
                initNotPendingTaskType();
                break;
            case NOT_TASK_TYPE:
                initNotTaskType();
                break;
            default:
                break;
        }
    }

    public TipsType getTipsType() {
        return mTipsType;
    }

    private void initNetErrorType() {
        mErrorImageView.setImageResource(R.drawable.ea_net_error_img);
        mErrorTipsView.setText(mContext.getString(R.string.ea_cr_no_net));
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        // The animation is fetched only the first time loading mode is shown, so it can still be
        // null here. The null check covers that case.
        if (mLoadingAnim != null && mLoadingAnim.isRunning())
            mLoadingAnim.stop();
    }

    private void initServiceErrorType() {
        mErrorImageView.setImageResource(R.drawable.ea_doc_res_error_img);
        mErrorTipsView.setText(mContext.getString(R.string.ea_cr_service_err_tips));
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        if (mLoadingAnim != null && mLoadingAnim.isRunning())
            mLoadingAnim.stop();
    }

    private void initLoadingType() {
        mErrorImageView.setVisibility(GONE);
        mErrorTipsView.setVisibility(GONE);
        mErrorRefreshView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        // The loading image's drawable is cast to AnimationDrawable, so the layout must give it a
        // frame animation. It is cached on first use and reused after that.
        if (mLoadingAnim == null)
            mLoadingAnim = (AnimationDrawable) mLoadingView.getDrawable();
        // Checking isRunning keeps the frames from restarting when loading mode is set twice in a
        // row.
        if (!mLoadingAnim.isRunning())
            mLoadingAnim.start();
    }

    private void initNotPendingTaskType() {
        mErrorImageView.setImageResource(R.drawable.ea_classroom_penging_task_tips_icon);
        mErrorTipsView.setText(mContext.getString(R.string.ea_cr_not_pending_task_tips));
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        // Both empty-list modes hide the action button, while the two error modes show it.
        mErrorRefreshView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        if (mLoadingAnim != null && mLoadingAnim.isRunning())
            mLoadingAnim.stop();
    }

    private void initNotTaskType() {
        // Uses the same icon as the not-pending mode and differs from it only in the message.
        mErrorImageView.setImageResource(R.drawable.ea_classroom_penging_task_tips_icon);
        mErrorTipsView.setText(mContext.getString(R.string.ea_cr_not_task_tips));
        mErrorImageView.setVisibility(VISIBLE);
        mErrorTipsView.setVisibility(VISIBLE);
        mErrorRefreshView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        if (mLoadingAnim != null && mLoadingAnim.isRunning())
            mLoadingAnim.stop();
    }

    /**
     * Replaces the preset image, but a later setTipsType call puts the preset image back.
     */
    public void setErrorImage(int resId) {
        mErrorImageView.setImageResource(resId);
    }

    public void setErrorTipsContent(String tips) {
        mErrorTipsView.setText(tips);
    }

    public void setErrorSubmitContent(String tips) {
        mErrorRefreshView.setText(tips);
    }

    public void setSubmitClickListener(View.OnClickListener listener) {
        // Clicks go to the action button only, and the button is visible only in the two error
        // modes.
        mErrorRefreshView.setOnClickListener(listener);
    }

    /**
     * 使用枚举来区分错误类型
     */
    public enum TipsType {
        NET_ERROR_TYPE(1),
        SERVICE_ERROR_TYPE(2),
        LOADING_TYPE(3),
        NOT_PENDING_TASK_TYPE(4),   //没有待完成任务tips
        NOT_TASK_TYPE(5);   //没有已完成任务tips

        /**
         * A numeric id for each constant, returned by getTipId and mapped back to a constant by
         * valueOf(int).
         */
        int mErrId;

        TipsType(int errId) {
            mErrId = errId;
        }

        public int getTipId() {
            return mErrId;
        }


        /**
         * An int overload next to the built-in valueOf(String). Any id outside 1 to 5, such as 0
         * or 9, falls back to SERVICE_ERROR_TYPE instead of failing.
         */
        public static TipsType valueOf(int typeId){
            TipsType type;
            switch (typeId){
                case 1:
                    type = TipsType.NET_ERROR_TYPE;
                    break;
                case 2:
                    type = TipsType.SERVICE_ERROR_TYPE;
                    break;
                case 3:
                    type = TipsType.LOADING_TYPE;
                    break;
                case 4:
                    type = TipsType.NOT_PENDING_TASK_TYPE;
                    break;
                case 5:
                    type = TipsType.NOT_TASK_TYPE;
                    break;
                default:
                    type = TipsType.SERVICE_ERROR_TYPE;
                    break;
            }
            return type;
        }
    }
}
