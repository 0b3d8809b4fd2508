/*
 * Shows a full-size overlay for the current-term row that a caller attaches to a parent ViewGroup
 * with show and removes with dismiss. show fills in the term name, sets mIsShowing, starts the
 * enter animations and adds the view at MATCH_PARENT size. dismiss clears mIsShowing, starts the
 * exit animations and detaches the view only when the content animator ends. Tapping the term row
 * reports position 0 to the item listener, while other taps on the overlay dismiss it.
 */
package com.baidu.eduai.colleges.home.timetable.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;

/**
 * @description 课表页学期更多页面
 */

public class TimetableMainMoreView extends FrameLayout implements View.OnClickListener {

    private static final String TRANSLATION_Y = "translationY";
    /**
     * Pixel size read from a dimension resource; it is the start value of the enter animation and
     * the end value of the exit animation for mContent.
     */
    private int mListHeight;
    private OnDismissListener mOnDismissListener;
    private View mBgView;
    private View mShadow;
    private View mContent;

    private TextView mItemTremName;
    private View mTremAs;

    private ViewGroup mParent;
    /**
     * True from show until dismiss; the exit animator reads it, so a show that arrives during the
     * exit animation keeps the view attached.
     */
    private boolean mIsShowing;

    private OnItemSelectedListener mItemSelectedListener;

    public TimetableMainMoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mListHeight = getResources().getDimensionPixelSize(R.dimen.ea_timetable_main_more_item_height);
        View.inflate(getContext(), R.layout.ea_timetable_main_more_layout, this);
        findViewById(R.id.ea_timetable_term_item_container).setOnClickListener(this);
        mBgView = findViewById(R.id.ea_timetable_main_more_bg);
        mShadow = findViewById(R.id.ea_timetable_main_more_top_shadow);
        mContent = findViewById(R.id.ea_ea_timetable_main_more_content);
        mItemTremName = (TextView) findViewById(R.id.ea_timetable_term_item_name);
        mTremAs = findViewById(R.id.ea_timetable_term_as);
        // Clicks that reach this root view, meaning any that no child consumes, close the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ViewGroup parent, String curTerm) {

        // A non-null parent is required past this point; the early return only covers a null
        // parent while the overlay is already showing.
        if (parent == null && mIsShowing) {
            return;
        }
        mItemTremName.setText(curTerm);
        mIsShowing = true;
        mParent = parent;
        // Detaching first means a repeated show on the same parent does not hand addView a child
        // that already has a parent.
        mParent.removeView(this);
        mShadow.setVisibility(View.VISIBLE);
        TimetableAnimUtils.translationY(-mListHeight, 0, mContent, 200);
        TimetableAnimUtils.alpha(0f, 1f, mBgView, 450);
        mParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mParent == null || !mIsShowing) {
            return;
        }
        mIsShowing = false;
        mShadow.setVisibility(View.GONE);
        TimetableAnimUtils.alpha(0.9f, 0, mBgView, 150);
        ObjectAnimator anim = TimetableAnimUtils.translationY(0, -mListHeight, mContent, 200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checked again because show may have run before this animation ended; removing
                // the view then would hide an overlay that is meant to be open.
                if (!mIsShowing) {
                    mParent.removeView(TimetableMainMoreView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The listener fires right away, before the exit animations finish and before the view is
        // detached.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void termFolding() {
        TimetableAnimUtils.rotationX(-180,0, mTremAs, 400);
    }

    public void termUnfolding() {
        TimetableAnimUtils.rotationX(0,-180, mTremAs, 400);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the term row uses this listener; it reports index 0 and leaves the overlay open,
        // unlike the root click handler.
        if (id == R.id.ea_timetable_term_item_container) {
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(0);
            }
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
