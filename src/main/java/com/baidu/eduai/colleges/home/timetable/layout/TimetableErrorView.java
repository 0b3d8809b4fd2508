/*
 * Provides a full-size overlay for the timetable page with three mutually exclusive states:
 * loading, load error and not bound to the education service. Each show method first calls reset,
 * which hides all three containers, restores the default background and makes the overlay visible,
 * and then reveals just one container. Clicks on the overlay are swallowed so content underneath
 * cannot be tapped. The retry and bind buttons forward to one listener. Pressing bind also sets a
 * flag that changes the text of every later loading state to a bind-success message.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

/**
 * 课程表错误页
 *
 */
public class TimetableErrorView extends FrameLayout {
    private View mErrorContainer;
    private View mLoadingContainer;
    private View mNoBindContainer;
    private TextView mLoadingTv;
    private ImageView mLoadingView;
    private View mRootView;
    /**
     * Set to true only by the bind button, and only when a listener exists; nothing in this class
     * clears it again.
     */
    private boolean mIsFirstBindEduService = false;
    private OnErrorActionListener mActionListener;

    public TimetableErrorView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TimetableErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimetableErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        //设置遮罩
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty handler still consumes the click, so taps do not pass through the mask
                // to the views below it.
                return;
            }
        });
        // Inflates into this view; every findViewById below relies on these ids being in that
        // layout.
        View.inflate(getContext(), R.layout.ea_timetable_error_layout, this);
        mRootView = findViewById(R.id.ea_timetable_error_root_view);
        View errorButton = findViewById(R.id.ea_timetable_error_retry_btn);
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onRetry();
                }
            }
        });

        mErrorContainer = findViewById(R.id.ea_timetable_error_container);

        mLoadingContainer = findViewById(R.id.ea_timetable_loading_container);
        mLoadingTv = (TextView) findViewById(R.id.ea_timetable_loading_text);
        mLoadingView = (ImageView) findViewById(R.id.ea_timetable_error_view_custom_loading);

        mNoBindContainer = findViewById(R.id.ea_timetable_no_bind_container);
        View nobBindButton = findViewById(R.id.ea_timetable_bind_edu_service);
        nobBindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    // The flag is set before onBind runs, so a showLoading called from inside the
                    // callback already shows the bind-success text.
                    mIsFirstBindEduService = true;
                    mActionListener.onBind();
                }
            }
        });
    }

    private void reset() {
        mNoBindContainer.setVisibility(GONE);
        mLoadingContainer.setVisibility(GONE);
        mErrorContainer.setVisibility(GONE);
        mLoadingView.clearAnimation();
        // Restores the default background because showNoBindView swaps in a different one.
        mRootView.setBackgroundResource(R.mipmap.ea_timetable_error_bg);
        // Every show method goes through here, so calling any of them makes a hidden overlay
        // visible again.
        setVisibility(VISIBLE);
    }

    public void showLoading() {

        reset();
        mLoadingContainer.setVisibility(VISIBLE);

          if(mIsFirstBindEduService){
            mLoadingTv.setText(R.string.ea_timetable_error_view_bind_success_loading);
        } else {
            mLoadingTv.setText(R.string.ea_timetable_list_loading_please_wait);
        }
        // The cast assumes the image's drawable, supplied by the layout, is a frame animation; it
        // is restarted on each call.
        final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getDrawable();
        anim.start();
    }

    public void showErrorView() {
        reset();
        mErrorContainer.setVisibility(VISIBLE);
    }

    public void showNoBindView() {
        reset();
        mRootView.setBackgroundResource(R.mipmap.ea_timetable_nobind_bg);
        mNoBindContainer.setVisibility(VISIBLE);
    }

    /**
     * Reflects only the container's own visibility, so it can still return true after hideView,
     * since hideView hides only the outer view.
     */
    public boolean isNoBindViewShow() {
        return mNoBindContainer.getVisibility() == VISIBLE;
    }


    public void hideView() {
        setVisibility(GONE);
    }

    /**
     * One listener serves both the retry button and the bind button.
     */
    public void setOnRetryListener(OnErrorActionListener listener) {
        mActionListener = listener;
    }

    public interface OnErrorActionListener {
        void onRetry();

        void onBind();
    }
}
