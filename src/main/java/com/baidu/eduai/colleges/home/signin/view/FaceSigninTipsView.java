/*
 * A RelativeLayout that inflates one layout with two alternative panels and shows one of them at a
 * time. The success panel holds tip text plus course and schedule text; the error panel holds tip
 * text and a retry button. Callers fill in and select a panel with the two show methods, then
 * slide the whole view in or out with showByAnim and hideByAnim. The push-in animation makes the
 * view visible when it starts, and the push-out animation sets it GONE when it ends, so the view's
 * own visibility follows the animations. A tap on the retry text is passed to the last listener
 * set, or ignored if there is none.
 */
package com.baidu.eduai.colleges.home.signin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.logger.Logger;

/**
 * 人脸识别签到
 * 签到成功提示
 */
public class FaceSigninTipsView extends RelativeLayout {
    // 签到出错的提示
    private RelativeLayout mSigninErrContainer;
    private TextView mSigninErrTipsTextView1;
    private TextView mSigninErrTipsTextView2;
    private TextView mReSigninView;
    // 签到成功的提示
    private RelativeLayout mSigninRightContainer;
    private ImageView mSigninTipsIconView;
    private TextView mSigninTipsTextView1;
    private TextView mSigninTipsTextView2;
    private RelativeLayout mSigninCourseContainer;
    private TextView mSigninCouseView;
    private TextView mSigninWeekNumView;
    private TextView mSigninWeekDayView;
    private TextView mSigninDayNoonView;
    // 动画效果
    private Animation mPushInAnim;
    private Animation mPushOutAnim;

    /**
     * Set by whichever constructor ran, and used by init to inflate the layout and load both
     * animations.
     */
    private Context mContext;
    // 重新签到点击事件
    private View.OnClickListener mReSigninClickListener;

    /**
     * All three constructors store the context and then run init, so the child views exist as soon
     * as the view is built, whether it is created in code or from XML.
     */
    public FaceSigninTipsView(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public FaceSigninTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public FaceSigninTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    /**
     * Must run before any show method, because those methods dereference the child views found
     * here; a layout that lacks one of these ids leaves that field null.
     */
    private void init() {
        // Passing this view as the root attaches the inflated views to it as children, so
        // findViewById below searches them.
        inflate(mContext, R.layout.ea_colleges_face_signin_tips_dialog_layout, this);

        // 签到成功的提示
        mSigninRightContainer = (RelativeLayout) findViewById(R.id.ea_face_tips_right_container);
        mSigninTipsIconView = (ImageView) findViewById(R.id.ea_face_signin_tips_icon);
        mSigninTipsTextView1 = (TextView) findViewById(R.id.ea_face_signin_tips_text1);
        mSigninTipsTextView2 = (TextView) findViewById(R.id.ea_face_signin_tips_text2);
        mSigninCouseView = (TextView) findViewById(R.id.ea_face_tips_course);
        mSigninWeekNumView = (TextView) findViewById(R.id.ea_face_tips_course_weeks);
        mSigninWeekDayView = (TextView) findViewById(R.id.ea_face_tips_course_week_day);
        mSigninDayNoonView = (TextView) findViewById(R.id.ea_face_tips_course_week_day_noon);
        mSigninCourseContainer = (RelativeLayout) findViewById(R.id.ea_face_signin_course_container);

        // 签到失败的提示
        mSigninErrContainer = (RelativeLayout) findViewById(R.id.ea_face_tips_error_container);
        mSigninErrTipsTextView1 = (TextView) findViewById(R.id.ea_face_signin_err_tips_text1);
        mSigninErrTipsTextView2 = (TextView) findViewById(R.id.ea_face_signin_err_tips_text2);
        mReSigninView = (TextView) findViewById(R.id.ea_face_resignin_view);

        // The internal handler is registered once and reads mReSigninClickListener at click time.
        // A listener set or replaced at any point therefore takes effect on the next click.
        mReSigninView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReSigninClickListener != null) {
                    mReSigninClickListener.onClick(v);
                }
            }
        });

        // Both animations are loaded once and reused for every show and hide, so their listeners
        // are attached only here.
        mPushInAnim = AnimationUtils.loadAnimation(mContext, R.anim.ea_colleges_push_in);
        mPushOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.ea_colleges_push_out);

        mPushInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.i("--->>>mPushInAnim onAnimationStart");
                // Making the view VISIBLE when the animation starts lets showByAnim bring back a
                // view that an earlier hide left GONE.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.i("--->>>mPushInAnim onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mPushOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when the push-out finishes, so it stays on screen while
                // it slides away.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 显示签到成功的提示
     * @param tips1
     * @param tips2
     * @param course
     * @param weeks
     * @param weekDay
     * @param dayNoon
     */
    public void showSigninRightTipsView(String tips1,String tips2,String course,String weeks,String weekDay,
                                        String dayNoon) {
        // After either show method exactly one panel is visible. These methods only swap panels
        // and set text; they leave the whole view's visibility and animation to showByAnim and
        // hideByAnim.
        mSigninRightContainer.setVisibility(VISIBLE);
        mSigninErrContainer.setVisibility(GONE);

        mSigninTipsTextView1.setText(tips1);
        mSigninTipsTextView2.setText(tips2);
        mSigninCouseView.setText(course);
        mSigninWeekNumView.setText(weeks);
        mSigninWeekDayView.setText(weekDay);
        mSigninDayNoonView.setText(dayNoon);

    }

    /**
     * 显示签到失败的提示
     * @param tips1
     * @param tips2
     */
    public void showSigninErrorTipsView(String tips1,String tips2) {
        // Mirror of the success case: the success panel is removed from layout and only the two
        // error texts are updated.
        mSigninRightContainer.setVisibility(GONE);
        mSigninErrContainer.setVisibility(VISIBLE);

        mSigninErrTipsTextView1.setText(tips1);
        mSigninErrTipsTextView2.setText(tips2);

    }

    /**
     * Stores the listener that the retry text forwards to; null turns retry taps into no-ops.
     */
    public void setReSigninClickListenr(OnClickListener reSigninClickListener) {
        mReSigninClickListener = reSigninClickListener;
    }

    public void showByAnim() {
        // Clearing first drops any push animation still attached to the view, so only the new one
        // runs.
        clearAnimation();
        startAnimation(mPushInAnim);
    }

    public void hideByAnim() {
        // The view stays visible until the push-out ends, and then its listener sets it GONE.
        clearAnimation();
        startAnimation(mPushOutAnim);
    }
}
