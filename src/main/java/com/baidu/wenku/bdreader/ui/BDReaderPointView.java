/*
 * Draws a text-selection handle as a small circle joined to a vertical line, acting as either the
 * start (head) or end (tail) marker. Callers first call setupUpPoint or setupDownPoint to set the
 * role and link the note view, then call setUI to size, place and colour it. If setUI runs before
 * a setup call, mType is still -1 and most of the offsets it computes come out as zero. Sizes are
 * worked out in dp, converted to pixels, and shifted by the role and by the global
 * BDBookHelper.mBXreader flag. A touch down on a visible handle reports its role to the note view,
 * and the event is not consumed.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.base.utils.ViewHelperUtils;
import com.baidu.wenku.bdreader.theme.manager.BDBookThemeManager;
import com.baidu.wenku.reader.R;

public class BDReaderPointView extends RelativeLayout {

    /**
     * Role codes held in mType; this class only acts on HEADPOINTVIEW and TAILPOINTVIEW.
     */
    public static final int DEFAULTPOINT = -1;

    public static final int HEADPOINTVIEW = 0;

    public static final int TAILPOINTVIEW = 1;

    public static final int HEADLAYOUTPOINT = 2;

    public static final int TAILLAYOUTPOINT = 3;

    private View mLineView;

    private ImageView mCircleView;

    /**
     * Stays at -1 until a setup method runs; until then onTouchEvent handles nothing and returns
     * false.
     */
    private int mType = -1;

    /**
     * Set by the setup methods and used on touch down, so a setup call must come before the first
     * touch on a visible handle.
     */
    public BDReaderNoteView mBdReaderEditNoteView;

    public BDReaderPointView(Context context) {
        super(context);
        init(context);
    }

    public BDReaderPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BDReaderPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The outer box is 40dp wider than the line height; for example, hDP 30 gives dip2px(70).
     */
    private float getWidthPx(int hDP) {
        return DeviceUtils.dip2px(getContext(), 40 + hDP);
    }

    /**
     * Adds 40dp plus hExtDP at both top and bottom; for example, hDP 30 and hExtDP 5 give
     * dip2px(80).
     */
    private float getHeightPx(int hDP, int hExtDP) {
        return DeviceUtils.dip2px(getContext(), 40 + hDP + 2 * hExtDP);

    }

    /**
     * Moves the box left of the selection x by 3dp under mBXreader (the role is not checked here),
     * by 20dp for the head, or by hDP/2 for the tail, then clamps below at 0. Example for a tail
     * with padding x 10, xDP 50 and hDP 30: 10 + 50 - 15 = 45dp. hDP/2 uses integer division.
     */
    private int getXPx(int xDP, int hDP) {
        int result = 0;
        if (BDBookHelper.mBXreader) {
            result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().x + xDP - 3);
        } else if (mType == HEADPOINTVIEW) {
            result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().x + xDP - 20);
        } else if (mType == TAILPOINTVIEW) {
            result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().x + xDP - hDP / 2);
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Moves the head up by 12dp (mBXreader) or 20dp to make room for the circle above; the tail
     * moves up 20dp only when mBXreader is off. An unset role, or any negative result, gives 0.
     */
    private int getYPx(int yDP, int hDP) {
        int result = 0;
        if (mType == HEADPOINTVIEW) {
            if (BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().y + yDP - 12);
            } else {
                result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().y + yDP - 20);
            }
        } else if (mType == TAILPOINTVIEW) {
            if (BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().y + yDP);
            } else {
                result = (int) DeviceUtils.dip2px(getContext(), ReaderConsts.getPaddingOffset().y + yDP - 20);
            }
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * The circle is a fixed 12dp square whatever the line height.
     */
    private float getCircleWidthPx() {
        return DeviceUtils.dip2px(getContext(), 12);
    }

    private float getCircleHeightPx() {
        return DeviceUtils.dip2px(getContext(), 12);

    }

    /**
     * Under mBXreader the circle stays at x 0. Otherwise its centre matches the 2dp line: the head
     * circle spans 13–25dp around the line at 18–20dp, and the tail circle starts at hDP/2 - 5.
     * For hDP 30 that gives a circle at 10–22dp and a line at 15–17dp, both centred on 16dp.
     */
    private int getCircleXPx(int hDP) {
        int result = 0;
        if (!BDBookHelper.mBXreader) {
            if (mType == HEADPOINTVIEW) {
                result = (int) DeviceUtils.dip2px(getContext(), 13);
            } else if (mType == TAILPOINTVIEW) {
                result = (int) DeviceUtils.dip2px(getContext(), hDP / 2 - 6 + 1);
            }
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * The head circle sits above the line: at 0 (touching a line that starts at 12dp) or at 10dp
     * (overlapping by 2dp a line that starts at 20dp). The tail circle sits below the line's end:
     * at hDP under mBXreader, or at hDP + 18, overlapping the last 2dp of a line running from 20
     * to hDP + 20.
     */
    private int getCircleYPx(int hDP) {
        int result = 0;
        if (mType == HEADPOINTVIEW) {
            if (!BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), 10);
            }
        } else if (mType == TAILPOINTVIEW) {
            if (BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), (hDP));
            } else {
                result = (int) DeviceUtils.dip2px(getContext(), hDP + 20 - 2);
            }
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * The line is a fixed 2dp wide bar as tall as the text line height hDP.
     */
    private float getLineWidthPx() {
        return DeviceUtils.dip2px(getContext(), 2);
    }

    private float getLineHeightPx(int hDP) {
        return DeviceUtils.dip2px(getContext(), hDP);

    }

    /**
     * Under mBXreader the line is at 5dp for any role; otherwise it is at 18dp for the head and
     * hDP/2 for the tail, matching the circle centring in getCircleXPx.
     */
    private int getLineXPx(int hDP) {
        int result = 0;
        if (BDBookHelper.mBXreader) {
            result = (int) DeviceUtils.dip2px(getContext(), 5);
        } else {
            if (mType == HEADPOINTVIEW) {
                result = (int) DeviceUtils.dip2px(getContext(), 18);
            } else if (mType == TAILPOINTVIEW) {
                result = (int) DeviceUtils.dip2px(getContext(), (hDP / 2));
            }
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * The head line starts below its circle (12dp or 20dp). The tail line starts at 0 or 20dp so
     * its circle can follow below it.
     */
    private float getLineYPx(int hDP) {
        int result = 0;
        if (mType == HEADPOINTVIEW) {
            if (BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), 12);
            } else {
                result = (int) DeviceUtils.dip2px(getContext(), 20);
            }
        } else if (mType == TAILPOINTVIEW) {
            if (BDBookHelper.mBXreader) {
                result = (int) DeviceUtils.dip2px(getContext(), 0);
            } else {
                result = (int) DeviceUtils.dip2px(getContext(), 20);
            }
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Every constructor calls this; it inflates the handle layout into this view and keeps the
     * line and circle children that setUI later resizes and recolours.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdreader_select_point_view, this);
        mLineView = findViewById(R.id.bdreader_select_point_line);
        mCircleView = (ImageView) findViewById(R.id.bdreader_select_point_circle);
    }

    /**
     * Only the role and the note view are stored; context is not used.
     */
    public void setupUpPoint(Context context, BDReaderNoteView bdReaderEditNoteView) {
        mType = HEADPOINTVIEW;
        mBdReaderEditNoteView = bdReaderEditNoteView;
    }

    public void setupDownPoint(Context context, BDReaderNoteView bdReaderEditNoteView) {
        mType = TAILPOINTVIEW;
        mBdReaderEditNoteView = bdReaderEditNoteView;
    }

    /**
     * Sends the event to the handler for the role. Both handlers return false, so by standard
     * Android dispatch this view receives none of the later events of a gesture that begins here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (mType) {
            case HEADPOINTVIEW:
                result = onUpPointTouchEvent(event);
                break;
            case TAILPOINTVIEW:
                result = onDownPiontTouchEvent(event);
                break;
        }
        return result;
    }

    public boolean isShow() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * On ACTION_DOWN, and only while visible, marks the head as the note view's current layout
     * point; all other actions are ignored.
     */
    public boolean onUpPointTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getVisibility() == View.VISIBLE) {
                    mBdReaderEditNoteView.setCurrentLayoutPoint(HEADPOINTVIEW);
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Makes the handle visible and recomputes everything on each call: first the outer size and
     * position, then the colours, then the circle and line sizes and offsets.
     */
    public void setUI(int screenIndex, int xDP, int yDP, int hDP, int hExtDP, boolean flag) {
        this.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getWidthPx(hDP), (int) getHeightPx(hDP, hExtDP));
        setLayoutParams(layoutParams);
        ViewHelperUtils.setX(this, getXPx(xDP, hDP));
        ViewHelperUtils.setY(this, getYPx(yDP, hDP));
        // 夜间模式
        if (BDReaderState.isNightMode) {
            mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_black));
            mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_black));
        } else {
            // Background codes 1 to 4 select yellow, pink, green and black; any other value falls
            // back to white.
            int bgType = BDBookThemeManager.getInstance().getBackgroundColor();
            switch (bgType) {
                case 1:
                    mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_yellow));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_yellow));
                    break;
                case 2:
                    mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_pink));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_pink));
                    break;
                case 3:
                    mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_green));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_green));
                    break;
                case 4:
                    mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_black));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_black));
                    break;
                default:
                    mCircleView.setImageDrawable(getResources().getDrawable(R.drawable.shape_point_background_white));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.select_point_color_white));
                    break;
            }
        }
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams((int) getCircleWidthPx(), (int) getCircleHeightPx());
        mCircleView.setLayoutParams(circleParams);
        ViewHelperUtils.setX(mCircleView, getCircleXPx(hDP));
        ViewHelperUtils.setY(mCircleView, getCircleYPx(hDP));

        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams((int) getLineWidthPx(), (int) getLineHeightPx(hDP));
        mLineView.setLayoutParams(lineParams);

        ViewHelperUtils.setX(mLineView, getLineXPx(hDP));
        ViewHelperUtils.setY(mLineView, getLineYPx(hDP));

    }

    /**
     * Gives the line's top-left corner in screen pixels as {x, y}; these values only have meaning
     * after layout.
     */
    public int[] getLineInfo() {
        int[] location = new int[2];
        mLineView.getLocationOnScreen(location);
        return location;
    }

    /**
     * Returns the laid-out height in pixels, which is 0 before the first layout pass.
     */
    public int getLineHeight() {
        return mLineView.getHeight();
    }

    /**
     * True only when screenIndex equals mScreenIndex minus mScreenOffset, the note view has
     * finished scrolling and its current touch type is 1.
     */
    private boolean checkPointViewShouldShow(int screenIndex) {
        return screenIndex == BDBookHelper.mScreenIndex - BDBookHelper.mScreenOffset && mBdReaderEditNoteView.isScrollFinish()
                && mBdReaderEditNoteView.getCurrentTouchType() == 1;
    }

    /**
     * This is the tail version of onUpPointTouchEvent: on ACTION_DOWN while visible, it marks
     * TAILPOINTVIEW as the current layout point.
     */
    public boolean onDownPiontTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getVisibility() == View.VISIBLE) {
                    mBdReaderEditNoteView.setCurrentLayoutPoint(TAILPOINTVIEW);
                }
                break;
            default:
                break;
        }

        return false;
    }


}
