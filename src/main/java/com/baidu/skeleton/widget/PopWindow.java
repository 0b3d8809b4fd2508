/*
 * Shows a view as a drop-down popup under an anchor by launching this dimmed activity, passing the
 * anchor and content through static fields. showAsDropDown stores both views and starts the
 * activity. onCreate builds a display-sized RelativeLayout holding a triangle corner image and the
 * content, and keeps it invisible. onResume posts onLayoutComplete 20 ms later, which places the
 * corner and content under the anchor and reveals them. dismiss(), a touch outside the content, or
 * finishing ends the popup, and onDestroy resets the shared state for the next showAsDropDown.
 */
package com.baidu.skeleton.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.skeleton.R;

public class PopWindow extends Activity {

    private static RelativeLayout sRootView;
    private static View sContentView, sAnchorView;
    private static ImageView sCornerView;

    /**
     * sIsShowing blocks a second launch until dismiss() or onDestroy clears it. sIsDismissing
     * makes an onCreate that arrives after dismiss() finish at once.
     */
    private static boolean sIsDismissing = false, sIsShowing = false;
    private static PopWindow sMe;

    public void onCreate(Bundle b) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);

        if (sIsDismissing) {
            // finish() only schedules closing, so the setup below still runs for this instance.
            finish();
        }

        sMe = this;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.2f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        sRootView = new RelativeLayout(this);
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(display.getWidth(), display.getHeight());

        this.addContentView(sRootView, viewParams);

        sCornerView = new ImageView(this);
        sCornerView.setImageResource(R.drawable.triangle_black_arror);
        sRootView.addView(sCornerView);

        if (sContentView != null) {
            sRootView.addView(sContentView);
        }
        // The root stays invisible until onLayoutComplete has positioned the children, so they are
        // not shown at their default top-left place.
        sRootView.setVisibility(View.INVISIBLE);
    }

    public static void setAsDropDown(View anchor, View content) {
        sAnchorView = anchor;
        sContentView = content;
    }

    public static void showAsDropDown(Context activity, View anchor, View content) {
        if (!sIsShowing) {
            sAnchorView = anchor;
            sContentView = content;
            sIsShowing = true;

            Intent intent = new Intent(activity, PopWindow.class);
            activity.startActivity(intent);
        }
    }

    public static void dismiss() {
        sIsDismissing = true;
        sIsShowing = false;
        sContentView = null;
        if (sMe != null && !sMe.isFinishing()) {
            sMe.finish();
        }
    }

    /**
     * This needs sRootView, sAnchorView and sContentView to be set and laid out. Example: anchor
     * at screen (300, 200) sized 100 x 40, root at (0, 50), corner 20 x 10, content 400 wide, root
     * 480 wide. Then pos is (300, 150) and the corner margins are left 340, top 190. The content
     * top is 200 (198 after the 2 px lift), and its centered left of 150 is clamped to 480 - 400 =
     * 80.
     */
    public static void onLayoutComplete() {
        sRootView.setVisibility(View.VISIBLE);

        int pos[] = new int[2];
        int rootPos[] = new int[2];
        sAnchorView.getLocationOnScreen(pos);
        sRootView.getLocationOnScreen(rootPos);
        pos[0] -= rootPos[0];
        pos[1] -= rootPos[1];

        RelativeLayout.LayoutParams cornerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cornerParams.leftMargin = pos[0] + sAnchorView.getWidth() / 2 - sCornerView.getWidth() / 2;
        cornerParams.topMargin = pos[1] + sAnchorView.getHeight();

        sCornerView.setLayoutParams(cornerParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(sContentView.getLayoutParams());
        contentParams.topMargin = cornerParams.topMargin + sCornerView.getHeight();

        contentParams.leftMargin = pos[0] + sAnchorView.getWidth() / 2 - sContentView.getWidth() / 2;
        if (contentParams.leftMargin > sRootView.getWidth() - sContentView.getWidth()) {
            contentParams.leftMargin = sRootView.getWidth() - sContentView.getWidth();
        } else if (contentParams.leftMargin < 0) {
            contentParams.leftMargin = 0;
        }

        if (contentParams.topMargin > sRootView.getHeight() - sContentView.getHeight()) {
            contentParams.topMargin = sRootView.getHeight() - sContentView.getHeight();
        }

        // The 2 px lift makes the content overlap the bottom 2 px of the corner image.
        contentParams.topMargin -= 2;
        sContentView.setLayoutParams(contentParams);
        sContentView.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 20 ms wait gives the views time to be measured. Widths read as 0 before layout would
        // misplace the corner and content.
        sRootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (sAnchorView != null && sContentView != null) {
                    onLayoutComplete();
                }
            }

        }, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsDismissing = false;
        sIsShowing = false;
        sMe = null;
        sContentView = null;
        sAnchorView = null;

        if (sRootView != null) {
            sRootView.removeAllViews();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch coordinates are relative to this window, while the hit rect is in sRootView's
        // coordinates. A touch outside the content closes the popup and is consumed.
        if (sContentView != null) {
            Rect outRect = new Rect();
            sContentView.getHitRect(outRect);

            if (!outRect.contains((int) ev.getX(), (int) ev.getY())) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
