/*
 * Swaps status pages (loading, small loading, error, network error, empty, content) into a
 * container ViewGroup. Each show method first calls hideAllStatusView to remove any earlier status
 * page. It then inflates its layout without attaching it, marks the root with its Integer tag,
 * adds it, and brings it to the front above the real content. hideAllStatusView finds pages by
 * those tags among the container's direct children only, stops their animations and removes them,
 * so at most one status page is present after any show call.
 */
package com.baidu.skeleton.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.skeleton.R;

import java.util.ArrayList;

public class StatusViews {

    /**
     * This opaque background is given to every page except the small loading page, so the content
     * beneath is covered; showLoadingSmallView does not set it.
     */
    public static int BG_COLOR = 0xffEBEBEB;

    /**
     * These tags mark status page roots. hideAllStatusView matches on these six values, so a new
     * page type needs its value added there too.
     */
    public static int LOADING_VIEW_TAG = 1048561;
    public static int ERROR_VIEW_TAG = 1048562;
    public static int NETWORK_ERROR_VIEW_TAG = 1048563;
    public static int EMPTY_VIEW_TAG = 1048564;
    public static int CONTENT_VIEW_TAG = 1048565;
    public static int LOADING_SMALL_VIEW_TAG = 1048566;

    /**
     * 隐藏所有的状态界面
     *
     * @param superView
     */
    public static void hideAllStatusView(ViewGroup superView) {
        if (null != superView) {
            // Removal happens in a second pass because removing children inside the index loop
            // would shift the remaining children and skip some.
            ArrayList<View> pendingRemove = new ArrayList<View>();
            int size = superView.getChildCount();

            for (int i = 0; i < size; ++i) {
                View child = superView.getChildAt(i);
                // Any child with a non-null tag is cast to Integer, so other children of the
                // container must have either no tag or an Integer tag.
                if (child.getTag() != null
                        && (((Integer) child.getTag()).intValue() == LOADING_VIEW_TAG
                        || ((Integer) child.getTag()).intValue() == ERROR_VIEW_TAG || ((Integer) child.getTag()).intValue() == NETWORK_ERROR_VIEW_TAG
                        || ((Integer) child.getTag()).intValue() == EMPTY_VIEW_TAG
                        || ((Integer) child.getTag()).intValue() == CONTENT_VIEW_TAG
                        || ((Integer) child.getTag()).intValue() == LOADING_SMALL_VIEW_TAG)) {

                    pendingRemove.add(child);
                }
            }

            for (int i = 0; i < pendingRemove.size(); ++i) {
                View child = pendingRemove.get(i);
                // Clearing view animations on the loading page ends the ellipsis animation and its
                // callback.
                if (child.getTag() != null && ((Integer) child.getTag()).intValue() == LOADING_VIEW_TAG) {
                    ImageView icon = (ImageView) child.findViewById(R.id.icon);
                    if (icon != null) {
                        icon.clearAnimation();
                    }

                    TextView textview = (TextView) child.findViewById(R.id.text1_elipse);
                    if (textview != null) {
                        textview.clearAnimation();
                    }
                }

                // The small page's LoadingHintView is hidden and its rotation cleared before
                // removal.
                if (child.getTag() != null && ((Integer) child.getTag()).intValue() == LOADING_SMALL_VIEW_TAG) {
                    LoadingHintView hintView = (LoadingHintView) child.findViewById(R.id.loading_hint);
                    if (hintView != null) {
                        hintView.stop();
                    }
                }
                superView.removeView(child);
            }
        }
    }

    /**
     * 插入加载页面
     *
     * @param context
     * @param superView 要在superView中插入加载页面
     * @param info      要显示的提示大字
     */
    public static void showLoadingView(Context context, ViewGroup superView, String info) {
        if (null != superView && null != context) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but attachToRoot false gives the root layout params from
            // superView without adding it, so the tag can be set before addView.
            View view = inflater.inflate(R.layout.base_loading_page, superView, false);
            view.setBackgroundColor(BG_COLOR);

            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.clearAnimation();
            // This is a frame animation on the icon; the cast requires the drawable resource to be
            // an animation list.
            AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.base_loading_animation);
            if (drawable != null) {
                icon.setImageDrawable(drawable);
                drawable.start();
            }

            // When info is null, error_text1 keeps the text from the layout.
            if (null != info) {
                TextView error_text1 = (TextView) view.findViewById(R.id.error_text1);
                error_text1.setText(info);
            }

            TextView textview = (TextView) view.findViewById(R.id.text1_elipse);
            if (textview != null) {
                // The text view's own tag is a counter from 0 to 2. It lives on a child, so
                // hideAllStatusView, which checks direct children only, does not match it.
                textview.setTag(0);
                final CallbackableAnimation animation = new CallbackableAnimation();
                animation.setRepeatMode(-1);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(10000);
                AnimationCallback callback = new AnimationCallback() {

                    // Each call writes dots for the current counter and then advances it modulo 3:
                    // 0 shows ".", 1 shows "..", 2 shows "...", then it goes back to 0.
                    public void callBack(float interpolatedTime, Transformation t) {
                        int tag = (Integer) textview.getTag();

                        if (tag == 0) {
                            textview.setText(".");
                        } else if (tag == 1) {
                            textview.setText("..");
                        } else {
                            textview.setText("...");
                        }
                        ++tag;

                        textview.setTag(tag % 3);
                    }
                };
                animation.setCallback(callback);
                textview.startAnimation(animation);
            }

            view.setTag(Integer.valueOf(LOADING_VIEW_TAG));
            superView.addView(view);
            // Bringing the page to the front makes it draw over the container's existing children.
            superView.bringChildToFront(view);
        }
    }

    public static void showLoadingView(Context context, ViewGroup superView) {
        showLoadingView(context, superView, null);
    }

    public static void showLoadingSmallView(Context context, ViewGroup superView) {
        if (null != superView && null != context) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.base_loading_small_page, superView, false);

            // The layout must hold a LoadingHintView with id loading_hint. start() makes it
            // visible and begins rotating loading_medium.
            LoadingHintView hintView = (LoadingHintView) view.findViewById(R.id.loading_hint);
            hintView.setImageResource(R.drawable.loading_medium);
            hintView.start();

            view.setTag(Integer.valueOf(LOADING_SMALL_VIEW_TAG));
            superView.addView(view);
            superView.bringChildToFront(view);
        }
    }

    /**
     * 插入错误页面
     *
     * @param context
     * @param superView
     * @param info
     */
    public static void showErrorView(Context context, ViewGroup superView, String info) {
        // This is the same as the four-argument form with no click listener; the null checks there
        // repeat these.
        if ((null != superView) && (null != context)) {
            showErrorView(context, superView, info, null);
        }
    }

    public static void showErrorView(Context context, ViewGroup superView, String info, View.OnClickListener clickListener) {
        if ((null != superView) && (null != context)) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.base_error_page, superView, false);
            view.setBackgroundColor(BG_COLOR);
            TextView text1 = (TextView) view.findViewById(R.id.error_text1);
            text1.setText(info);
            view.setTag(Integer.valueOf(ERROR_VIEW_TAG));
            superView.addView(view);
            // A listener makes the whole error page clickable, for example to retry.
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
            superView.bringChildToFront(view);
        }
    }

    /**
     * 插入网络错误页面
     *
     * @param context
     * @param superView
     */
    public static void showNetworkErrorView(Context context, ViewGroup superView) {
        if ((null != superView) && (null != context)) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.base_error_page, superView, false);
            view.setBackgroundColor(BG_COLOR);
            TextView text1 = (TextView) view.findViewById(R.id.error_text1);
            // This uses the same error layout as showErrorView, but with a fixed network-failure
            // message and its own tag.
            text1.setText("网络请求失败.");
            view.setTag(Integer.valueOf(NETWORK_ERROR_VIEW_TAG));
            superView.addView(view);
            superView.bringChildToFront(view);
        }
    }

    /**
     * 插入内容为空页面
     *
     * @param context
     * @param superView 要在superView中插入空内容页面
     * @param info      要显示的提示大字
     */
    public static void showEmptyView(Context context, ViewGroup superView, String info) {
        if (null != superView && null != context) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.base_empty_page, superView, false);
            view.setBackgroundColor(BG_COLOR);

            // The empty and content pages both put their text into show_con, each in its own
            // layout.
            TextView text1 = (TextView) view.findViewById(R.id.show_con);
            text1.setText(info);

            view.setTag(Integer.valueOf(EMPTY_VIEW_TAG));
            superView.addView(view);
            superView.bringChildToFront(view);
        }
    }

    /**
     * 插入内容页面
     *
     * @param context
     * @param superView 要在superView中插入空内容页面
     * @param info      要显示的提示信息
     */
    public static void showContentView(Context context, ViewGroup superView, String info) {
        if (null != superView && null != context) {
            hideAllStatusView(superView);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.base_showcontent_page, superView, false);
            view.setBackgroundColor(BG_COLOR);

            TextView text1 = (TextView) view.findViewById(R.id.show_con);
            text1.setText(info);

            view.setTag(Integer.valueOf(CONTENT_VIEW_TAG));
            superView.addView(view);
            superView.bringChildToFront(view);
        }
    }
}
