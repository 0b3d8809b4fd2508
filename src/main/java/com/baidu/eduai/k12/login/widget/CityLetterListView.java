/*
 * Draws a vertical index strip: an icon at the top, then each string in mCityLetters stacked
 * downward, with the selected entry in the theme color and bold. dispatchTouchEvent maps a touch's
 * y position to an entry index. When that index changes, it stores the index in choose, redraws,
 * and passes the entry's string to the listener. The strip starts with no entries, so it shows
 * only the icon until setCityLetters fills it.
 */
package com.baidu.eduai.k12.login.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.eduai.k12_login.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CityLetterListView extends View {

    String[] cityIndexLetters = new String[]{"定位", "最近", "热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * IndexLetter
     */
    List<String> mCityLetters;
    /**
     * Touching letter index
     */
    int choose = 0;

    /**
     * Shared by the icon and every entry. onDraw reconfigures it for each entry and resets it
     * afterwards, so the icon is always drawn with a default paint.
     */
    Paint paint = new Paint();
    boolean showBkg = false;

    /**
     * Notified only when a touch lands on a different, in-range entry.
     */
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public CityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public CityLetterListView(Context context) {
        super(context);
        initLetters();
    }

    public CityLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    /**
     * Keeps the same list instance and copies the entries in iteration order. It neither redraws
     * nor resets choose, so the old index stays highlighted until the next touch or draw pass.
     */
    public void setCityLetters(Collection<String> cityLetters) {
        mCityLetters.clear();
        for (String letter : cityLetters) {
            mCityLetters.add(letter);
        }
    }

    /**
     * All three constructors call this, so mCityLetters is non-null once the view exists.
     */
    private void initLetters() {
        mCityLetters = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
        }
        int height = getHeight();
        int width = getWidth();
        //The height of each letter
        int singleHeight = mCityLetters.isEmpty() ? 0 : height / mCityLetters.size();
        // The icon goes at the untranslated origin, so it sits at the top. The translate below
        // then moves the first baseline down by one 12sp unit.
        drawLocationCityIcon(canvas);
        canvas.translate(0, getResources().getDimensionPixelSize(R.dimen.textSize12sp));

        for (int i = 0; i < mCityLetters.size(); i++) {
            // Color, size and antialiasing are set again on every pass because paint.reset() at
            // the end of the loop clears them.
            paint.setColor(Color.parseColor("#8b8b8b"));
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize14sp));
            paint.setAntiAlias(true);
            // choose starts at 0, so the first entry is highlighted before any touch.
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.theme_tv_color));
                paint.setFakeBoldText(true);
            }
            // The integer division happens before the float conversion. For example, a 25 px
            // dimension gives x = 12.
            float xPos = getResources().getDimensionPixelSize(R.dimen.textSize12sp) / 2;
            // The canvas is already translated to this entry's row, so the baseline sits at y = 0
            // and the glyphs rise above it.
            float yPos = 0;
            canvas.drawText(mCityLetters.get(i), xPos, yPos, paint);

            // Entries are spaced by twice the 12sp dimension. For example, a 36 px dimension puts
            // baselines 72 px apart, whatever the view's height.
            canvas.translate(0, getResources().getDimensionPixelSize(R.dimen.textSize12sp) * 2);
            // Clears fake bold so the highlight does not carry over to the next entry.
            paint.reset();
        }

    }

    private void drawLocationCityIcon(Canvas cv) {
        Bitmap loctionCityIcon;
        // The column icon is used while the first entry is selected, and the other icon for any
        // other selection.
        if (choose != 0) {
            loctionCityIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_city_icon)).getBitmap();
        } else {
            loctionCityIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_city_column_icon)).getBitmap();
        }

        cv.drawBitmap(loctionCityIcon, getResources().getDimension(R.dimen.location_item_horzitonal_margin), 0, paint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // The entry count is scaled by y over the height minus the bottom margin. Example: 30
        // entries, height 1000, margin 100 and y = 450 give 30 * 450 / 900 = 15. The cast
        // truncates toward zero, so y down to about -29 still yields 0.
        final int touchedIndex = (int) (mCityLetters.size() * y / (this.getHeight() - getResources().getDimension(R.dimen.location_city_letter_bottom_margin)));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // With no listener registered, touches never change the selection.
                if (oldChoose != touchedIndex && listener != null) {
                    // Touches above or below the entries give an out-of-range touchedIndex and are ignored.
                    if (touchedIndex >= 0 && touchedIndex < mCityLetters.size()) {
                        listener.onTouchingLetterChanged(mCityLetters.get(touchedIndex));
                        choose = touchedIndex;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != touchedIndex && listener != null) {
                    if (touchedIndex >= 0 && touchedIndex < mCityLetters.size()) {
                        listener.onTouchingLetterChanged(mCityLetters.get(touchedIndex));
                        choose = touchedIndex;
                        invalidate();
                    }
                }

                break;
            // choose is left as is, so the last touched entry stays highlighted.
            case MotionEvent.ACTION_UP:
                showBkg = false;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed, so the rest of each gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
