/*
 * Draws a vertical index of city letters under a location icon and turns touches into letter
 * selections. setCityLetters fills mCityLetters, which both onDraw and dispatchTouchEvent read.
 * choose holds the highlighted index: touches update it, and drawing reads it both to highlight an
 * entry and to pick the icon variant. When a touch lands on a new in-range entry, the listener
 * gets that entry's string and the view redraws.
 */
package com.baidu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.eduai.login.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 城市名首字母列表
 */

public class CityLetterListView extends View {
    String[] letters = {"定位", "最近", "热门","全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index into mCityLetters of the highlighted entry; it starts at 0, and 0 also selects the
     * column variant of the location icon.
     */
    int choose = 0;
    Paint paint = new Paint();
    boolean showBkg = false;

    public CityLetterListView(Context context) {
        super(context);
        initLetters();
    }

    public CityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public CityLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    /**
     * Created by initLetters in every constructor, so it is never null when drawing or touch
     * handling reads it.
     */
    List<String> mCityLetters;

    /**
     * Clears then copies, so the list holds exactly the given entries, duplicates included, in
     * iteration order; choose is left as is, and if it now lies past the end, no entry is
     * highlighted.
     */
    public void setCityLetters(Collection<String> cityLetters) {
        mCityLetters.clear();
        for (String cityLetter : cityLetters) {
            mCityLetters.add(cityLetter);
        }
    }

    private void initLetters() {
        mCityLetters = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
        }
        int height = getHeight();//获取对应高度
        int width = getWidth(); // 获取对应宽度
        int singleHeight = mCityLetters.isEmpty() ? 0 : height / mCityLetters.size();//获取每一个字母的高度
        //此处可在onMeasure()中指明
        /**
         * 绘制定位图标
         */
        drawLocationCityIcon(canvas);
        //  将canvas沿y轴下移12sp的距离
        canvas.translate(0, getResources().getDimensionPixelSize(R.dimen.textSize12sp));
        // Entries are spaced by a fixed step of twice the 12sp dimension, not by the view's
        // height; e.g. with 12sp at 36px the baselines fall at 36, 108 and 180 px.
        for (int i = 0; i < mCityLetters.size(); i++) {
            paint.setColor(Color.parseColor("#8b8b8b"));
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize14sp));
            paint.setAntiAlias(true);
            // Only the chosen index gets the theme color and fake bold; the reset at the end of
            // each pass clears these so the next entry starts plain.
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.theme_tv_color));
                paint.setFakeBoldText(true);
            }
            // x is half the 12sp dimension, and y is 0 because the canvas has already been moved
            // down to this entry's baseline.
            canvas.drawText(mCityLetters.get(i), getResources().getDimensionPixelSize(R.dimen.textSize12sp) / 2, 0, paint);
            canvas.translate(0, getResources().getDimensionPixelSize(R.dimen.textSize12sp) * 2);
            paint.reset();
        }
    }

    /**
     * 设置位置图标样式和位置
     */
    private void drawLocationCityIcon(Canvas canvas) {
        Bitmap bitmap;
        // Drawn at the canvas origin before onDraw translates, so the icon sits at the top; the
        // column variant shows while entry 0 is chosen.
        if (choose != 0) {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_city_icon)).getBitmap();
        } else {
            bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_city_column_icon)).getBitmap();
        }
        canvas.drawBitmap(bitmap, getResources().getDimension(R.dimen.location_item_horzitonal_margin), 0, paint);
    }

    OnTouchingLetterChangedListener onTouchingLetterChangedListener;// view对应的接口

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();//触摸动作
        final float y = event.getY();//点击y坐标
        final int oldChoose = choose;//最近点击区域
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Scales y over the height less the bottom margin into list positions, truncating toward
        // zero; e.g. height 1000, margin 100, 30 entries and y 450 give 450*30/900 = 15. An empty
        // list always yields 0, which the range checks reject.
        final int touchedIndex = (int) ((y * mCityLetters.size()) / (getHeight() - getResources().getDimension(R.dimen.location_city_letter_bottom_margin)));
        //y轴坐标乘以总区域比上总的高度,获得对应下标
        switch (action) {
            case MotionEvent.ACTION_DOWN:  //ACTION_DOWN 手指压下屏幕
                showBkg = true;
                // Fires only when the index changes to an in-range one and a listener is set;
                // without a listener, choose never moves.
                if (oldChoose != touchedIndex && listener != null) {
                    if (touchedIndex >= 0 && touchedIndex < mCityLetters.size()) {
                        listener.onTouchingLetterChanged(mCityLetters.get(touchedIndex));
                        choose = touchedIndex;
                        invalidate();//invalidate()是用来刷新View的，必须是在UI线程中进行工作
                    }
                }
                break;
            // Redraws without touching choose, so the last chosen entry stays highlighted.
            case MotionEvent.ACTION_UP:
                showBkg = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE://ACTION_MOVE 手指在屏幕上滑动
                if (oldChoose != touchedIndex && listener != null) {
                    if (touchedIndex >= 0 && touchedIndex < mCityLetters.size()) {
                        listener.onTouchingLetterChanged(mCityLetters.get(touchedIndex));
                        choose = touchedIndex;
                        invalidate();//invalidate()是用来刷新View的，必须是在UI线程中进行工作
                    }
                }
                break;
        }
        // Returning true without calling super claims every event for this view, so onTouchEvent
        // below is not reached through this path.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * Receives the string stored in mCityLetters at the touched index.
         */
        void onTouchingLetterChanged(String s);
    }

}
