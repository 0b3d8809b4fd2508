/*
 * Hosts the reader's progress panel: a horizontal seek bar, a vertical one and a hint text, all
 * inflated from one layout and driven by a single shared change listener. The mode in mFrom picks
 * which bar is visible, how setProgress scales a value onto it, and where drags are sent:
 * BDReaderMenuManager for modes 0 and 1, or the controller's common menu listener for mode 2.
 * Starting a drag shows the hint and cancels any pending hide. Releasing schedules a hide on
 * mHandler after AUTO_CANCEL_TIME, so a later drag can cancel it. Page-transition state and screen
 * index are read from static BDBookHelper fields, so they must be set before setFrom or
 * setProgress is called.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.widget.bookviewpage.transformer.TransformerEffect;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.view.widget.VerticalSeekBar;
import com.baidu.wenku.bdreader.ReaderController;
import com.baidu.wenku.bdreader.ReaderHistoryManager;
import com.baidu.wenku.bdreader.menu.listener.BDReaderMenuInterface;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

public class BDReaderProgressMenu extends RelativeLayout {
    private String mTitle;
    private String mDocID;
    /**
     * Bound to the thread that builds the view; only used to post and cancel autoCancelRunnable.
     */
    private Handler mHandler = new Handler();

    TextView tvHintProgress;
    SeekBar sbProgress;
    VerticalSeekBar sbProgressVertical;

    /**
     * Delay in milliseconds between releasing a bar and hiding the hint text.
     */
    public static final int AUTO_CANCEL_TIME = 2000;

    /**
     * Source mode of the menu (0, 1 or 2); selects which progress bar is shown and which callbacks are used.
     */
    int mFrom;

    public BDReaderProgressMenu(Context context) {
        super(context);
        init(context);
    }

    public BDReaderProgressMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDReaderProgressMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by both bars, so each callback checks which bar fired and then branches on mFrom.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A release on a menu that is GONE or fully transparent is ignored, and no hide is
            // scheduled.
            if (isInvisable()) {
                return;
            }
            // The hide is scheduled before the progress is committed, so the hint still disappears
            // even if the manager call throws.
            autoHideMenu();
            if (seekBar == sbProgress || seekBar == sbProgressVertical) {
                // Mode 0 commits the position and then saves reading history. Mode 1 commits
                // through the 4P variant and saves no history. Mode 2 commits nothing on release
                // and only reports live changes in onProgressChanged.
                if (mFrom == 0) {
                    BDReaderMenuManager.getInstance().toChangeProgress(seekBar.getProgress());
                    if (ReaderHistoryManager.getInstance() != null) {
                        ReaderHistoryManager.getInstance().toSaveHistory();
                    }
                } else if (mFrom == 1) {
                    BDReaderMenuManager.getInstance().toChangeProgress4P(seekBar.getProgress());
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tvHintProgress.setVisibility(View.VISIBLE);
            // Cancels a pending hide from an earlier drag, so the hint stays visible for the whole
            // touch.
            clearRunnable();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are forwarded; calls to setProgress from code do not loop back into
            // the manager.
            if (fromUser) {
                if (seekBar == sbProgress || seekBar == sbProgressVertical) {
                    // Any exception from a callback is printed and swallowed, so a failing
                    // listener cannot crash the drag.
                    try {
                        if (mFrom == 0) {
                            BDReaderMenuManager.getInstance().onProgressChanging(seekBar.getProgress());
                        } else if (mFrom == 1) {
                            BDReaderMenuManager.getInstance().onProgressChanging4P(seekBar.getProgress());
                        } else if (mFrom == 2) {
                            // In mode 2 the value is forwarded only when the controller's listener
                            // is a NormalMenuListener; any other listener type gets nothing.
                            if (ReaderController.getInstance().getMenuCommonListener() != null) {
                                if (ReaderController.getInstance().getMenuCommonListener() instanceof BDReaderMenuInterface.NormalMenuListener) {
                                    ((BDReaderMenuInterface.NormalMenuListener) ReaderController.getInstance()
                                            .getMenuCommonListener()).onProgressChanging(progress);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    final boolean isInvisable() {
        // An INVISIBLE view with alpha above zero still counts as visible here.
        return getVisibility() == View.GONE || getAlpha() <= 0;
    }

    private void init(Context context) {
        // Inflates into this layout; the three ids looked up below must exist, or registering the
        // listeners fails.
        LayoutInflater.from(context).inflate(R.layout.bdreader_menu_progress, this);

        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        tvHintProgress = (TextView) findViewById(R.id.tv_hint_progress);

        sbProgress = (SeekBar) findViewById(R.id.sb_progress);
        sbProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        sbProgressVertical = (VerticalSeekBar) findViewById(R.id.sb_progress_vertical);
        sbProgressVertical.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    public void setFrom(int from) {
        this.mFrom = from;
        // Mode 1 leaves both bars' visibility as it was.
        if (from == 1) {

        } else if (from == 2) {
            sbProgress.setVisibility(View.GONE);
            sbProgressVertical.setVisibility(View.GONE);
        } else {
            // Default mode shows exactly one bar, chosen by whether pages turn vertically.
            if ((BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL)) {
                sbProgressVertical.setVisibility(View.VISIBLE);
                sbProgress.setVisibility(View.GONE);
            } else {
                sbProgressVertical.setVisibility(View.GONE);
                sbProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setHintNameText(CharSequence charSequence) {
    }

    public void setHintProgressText(CharSequence charSequence) {
        tvHintProgress.setText(charSequence);
    }

    public VerticalSeekBar getSbProgressVertical() {
        return sbProgressVertical;
    }

    /**
     * The input is a fraction of the book that is scaled by 10000 in modes 0 and 1: 0.25 becomes
     * 2500. Mode 2 only truncates, so 37.9 becomes 37. When BDBookHelper.mScreenIndex is 0, modes
     * 0 and 1 force the bar to 0.
     */
    public void setProgress(float progress) {
        if (mFrom == 1) {
            if (BDBookHelper.mScreenIndex == 0) {
                sbProgress.setProgress(0);
            } else {
                sbProgress.setProgress((int) (10000 * progress));
            }
        } else if (mFrom == 2) {
            sbProgress.setProgress((int) progress);
        } else {
            if (BDBookHelper.mScreenIndex == 0) {
                if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL) {
                    sbProgressVertical.setProgress(0);
                } else {
                    sbProgress.setProgress(0);
                }
            } else {
                if (BDBookHelper.mBookStatusEntity.mPageTransState == TransformerEffect.VERTICAL) {
                    sbProgressVertical.setProgress((int) (10000 * progress));
                } else {
                    sbProgress.setProgress((int) (10000 * progress));
                }
            }
        }
    }

    public void setProgressText(CharSequence charSequence) {
    }


    public void setNightModel(boolean nightModel) {
        if (nightModel) {
            // The current bounds are read before the drawable is swapped and then copied onto the
            // new drawable, so it draws at the same size without waiting for a layout pass.
            Rect r1 = sbProgress.getProgressDrawable().getBounds();
            sbProgress.setThumb(getResources().getDrawable(R.drawable.bdreader_progress_slider_night));
            sbProgress.setThumbOffset(-1);
            sbProgress.setProgressDrawable(getResources().getDrawable(R.drawable.bdreader_progress_drawable_black));
            sbProgress.getProgressDrawable().setBounds(r1);

            Rect r2 = sbProgressVertical.getProgressDrawable().getBounds();
            // The vertical bar only gets a new thumb; its progress drawable keeps its bounds,
            // which are set again to the same rect.
            sbProgressVertical.setThumb(getResources().getDrawable(R.drawable.reader_progress_slider_night));
            sbProgressVertical.setThumbOffset(-2);
            sbProgressVertical.getProgressDrawable().setBounds(r2);
            tvHintProgress.setTextColor(Color.parseColor("#83868a"));
        } else {
            Rect r1 = sbProgress.getProgressDrawable().getBounds();
            sbProgress.setThumb(getResources().getDrawable(R.drawable.bdreader_progress_slider));
            sbProgress.setThumbOffset(-1);
            sbProgress.setProgressDrawable(getResources().getDrawable(R.drawable.bdreader_progress_drawable));
            sbProgress.getProgressDrawable().setBounds(r1);

            Rect r2 = sbProgressVertical.getProgressDrawable().getBounds();
            sbProgressVertical.setThumb(getResources().getDrawable(R.drawable.reader_progress_slider));
            sbProgressVertical.setThumbOffset(-2);
            sbProgressVertical.getProgressDrawable().setBounds(r2);
            tvHintProgress.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    public void setBookID(String docID) {
        mDocID = docID;
    }

    public void setBookTitle(String title) {
        mTitle = title;
    }

    /**
     * true hides the hint text and false shows it; the bars are not touched.
     */
    public void hideBtnState(boolean value) {
        if (value) {
            tvHintProgress.setVisibility(View.GONE);
        } else {
            tvHintProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing first means repeated calls leave only one pending hide, timed from the latest call.
     */
    final void autoHideMenu() {
        clearRunnable();
        mHandler.postDelayed(autoCancelRunnable, AUTO_CANCEL_TIME);
    }

    final void clearRunnable() {
        mHandler.removeCallbacks(autoCancelRunnable);
    }

    /**
     * Hides only the hint text; the bars and the menu itself stay as they are.
     */
    private Runnable autoCancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvHintProgress != null) {
                tvHintProgress.setVisibility(GONE);
            }
        }
    };
}
