/*
 * A modal dialog with a circular progress bar, shared as one instance per Context through
 * shared(). Asking with a different Context dismisses the current dialog and builds a new one.
 * dismiss() clears the shared references, so the next shared() call creates a fresh dialog.
 */
package com.baidu.skeleton.widget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;

import com.baidu.skeleton.R;
import com.dinuscxj.progressbar.CircleProgressBar;

public class ProgressDialog extends Dialog {

    private CircleProgressBar progressBar;
    private static ProgressDialog sLoadingDialog;
    private static Context sContext;

    /**
     * For example, shared(a) twice returns the same dialog; shared(b) afterwards dismisses it and
     * returns a new one bound to b.
     */
    public static ProgressDialog shared(Context context) {
        if (sContext != context) {
            if (sLoadingDialog == null) {
                sLoadingDialog = new ProgressDialog(context);
            } else {
                sLoadingDialog.dismiss();
                sLoadingDialog = new ProgressDialog(context);
            }
        } else {
            if (sLoadingDialog == null) {
                sLoadingDialog = new ProgressDialog(context);
            }
        }

        sContext = context;
        return sLoadingDialog;
    }

    public ProgressDialog(Context context) {
        this(context, R.style.common__CustomAlertDialogTheme);
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.base_dialog_progress);
        progressBar = (CircleProgressBar) findViewById(R.id.progressbar);
    }

    /**
     * Progress updates are dropped while the dialog is not showing.
     */
    public void setProgress(int progress) {
        if (isShowing() && progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sLoadingDialog = null;
        sContext = null;
    }

    /**
     * Titles are ignored, so the dialog shows no title set through either setTitle overload.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void setTitle(int titleId) {
    }

    public void simulateProgress() {
        show();
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                setProgress(progress);
            }
        });
        // One repeat means the 0-to-100 run plays twice, 4000 ms each, 8 s in all.
        animator.setRepeatCount(1);
        animator.setDuration(4000);
        animator.start();
    }
}
