/*
 * Shows the code block held by CodePreviewManager in a CodePreview, on the manager's code
 * background colour. Every touch reaches onTouchEvent. Lifting the finger re-renders the cached
 * window, dragging pans through the GestureDetector, and a single tap or the close button finishes
 * the activity with a fade-out.
 */
package com.baidu.wenku.bdreader.ui.widget.codebutton;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.wenku.bdreader.ui.BDReaderState;
import com.baidu.wenku.bdreader.ui.ReaderBaseActivity;
import com.baidu.wenku.reader.R;

public class CodePreviewActivity extends ReaderBaseActivity {
    private FrameLayout mRootView;
    private CodePreview mCodePreview;
    private ImageButton mCloseButton;
    private GestureDetector mGestureDetector;

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The return value only affects what onTouchEvent reports; the detector still receives
            // every event from the activity.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            finish();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            mCodePreview.refresh(distanceX, distanceY);
            return false;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mCloseButton) {
                finish();
            }
        }
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_code_preview;
    }

    @Override
    protected void initViews() {
        super.initViews();

        overridePendingTransition(R.anim.bdreader_fade_in, R.anim.bdreader_none);

        mRootView = (FrameLayout) findViewById(R.id.frame_root);
        mCodePreview = (CodePreview) findViewById(R.id.sv_code_preview);
        mCloseButton = (ImageButton) findViewById(R.id.ib_close);

        if (BDReaderState.isNightMode) {
            mCloseButton.setImageResource(R.drawable.bdreader_ic_code_narrow_night);
        } else {
            mCloseButton.setImageResource(R.drawable.bdreader_ic_code_enlarge);
        }

        int bkgColor = CodePreviewManager.getInstance().getBkgColor();
        mRootView.setBackgroundColor(bkgColor);
        // The view is transparent so that the root colour shows wherever the surface is cleared.
        mCodePreview.setBackgroundColor(Color.TRANSPARENT);

        mCloseButton.setOnClickListener(mOnClickListener);

        int screenWidthPx = DeviceUtils.getScreenWidthPx(this);
        int screenHeightPx = DeviceUtils.getScreenHeightPx(this);
        Rect fullRectPx = CodePreviewManager.getInstance().getFullRectPx();

        // The preview spans the screen width. Its height shrinks to the code height only when the
        // code is shorter than the screen; otherwise the layout height stays.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mCodePreview.getLayoutParams();
        if (params != null) {
            params.width = screenWidthPx;
            if (fullRectPx != null && fullRectPx.height() < screenHeightPx) {
                params.height = fullRectPx.height();
            }
            mCodePreview.setLayoutParams(params);
        }

        mGestureDetector = new GestureDetector(this, mOnGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // ACTION_UP is handled before the detector sees it. The window scrolled into view is
        // therefore rendered on every lift, including the tap that closes the activity.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                mCodePreview.refresh();
                break;

            default:
                break;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // The exit animation is set immediately after super.finish(), which is when Android
        // applies it.
        super.finish();
        overridePendingTransition(R.anim.bdreader_none, R.anim.bdreader_fade_out);
    }
}
