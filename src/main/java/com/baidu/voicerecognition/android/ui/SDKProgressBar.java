/*
 * Custom view that draws a horizontal row of small square cells, one more cell than the current
 * progress, shaded as a tail that ends in the last palette entry. onMeasure derives the cell size
 * from the available width, setTheme picks one of two 13-entry palettes through ThemeStyle, and
 * setProgress clamps the value and asks for a redraw. setTheme must be called before the first
 * draw, because colors is only assigned there; any filter passed to setHsvFilter is applied to
 * every cell.
 */
package com.baidu.voicerecognition.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SDKProgressBar extends View {

    private final int[] lightColors = new int[]{-4725762, -6892035, -8138755, -8992259,
            -10108420, -10371589, -10701318, -11031047,
            -11360520, -11427850, -11627534, -11760142,
            -11892239};

    private final int[] deepColors = new int[]{-15584414, -15645323, -15708289, -15770997,
            -15832934, -15829850, -15892302, -15954753,
            -16017976, -16014892, -16077600, -16140051,
            -16140051};
    private int[] colors;
    private Paint paint;
    private ColorFilter colorFilter;
    private int cellWidth; // 每个小矩形的宽度
    private int cellHeight; // 每个小矩形的高度
    private int progress; // 需要显示的进度
    private int originX; // 原点X坐标
    private int originY; // 原点y坐标
    private int measuredWidth;

    public SDKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initOrigin();
    }

    private void initOrigin() {
        originX = getLeft();
        originY = getTop();
    }

    /**
     * Clamps to 0..80, matching the 80 cells per width used in onMeasure; invalidate then
     * schedules onDraw.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (progress > 80) {
            progress = 80;
        }
        this.progress = progress;
        this.invalidate();
    }


    /**
     * 测量该View的宽和高，使该View的高等于小矩形的高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Cells are square and one eightieth of the width, so a 400-pixel width gives 5x5 cells
        // and a view 5 pixels tall.
        cellHeight = measuredWidth / 80;
        cellWidth = cellHeight;
        setMeasuredDimension(measuredWidth, cellHeight);
    }

    public void setHsvFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    /**
     * 重写该函数，以根据progress正确显示进度
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColorFilter(colorFilter);

        // Draws progress+1 cells. The head cell (i == progress) gets colors[12] and each earlier
        // cell steps one index down. With progress 15, cells 0-3 get colors[0], cell 4 gets
        // colors[1] and cell 15 gets colors[12].
        for (int i = 0; i <= progress; i++) {
            // With progress at most 12, the index 12-(progress-i) never drops below 0; progress 5
            // colors cells 0..5 with entries 7..12.
            if (progress <= 12) {
                paint.setColor(colors[12 - (progress - i)]);
            } else {
                if (i <= progress - 12) {
                    paint.setColor(colors[0]);
                } else {
                    paint.setColor(colors[12 - (progress - i)]);
                }
            }
            // Each cell starts at i*(cellWidth+1), which leaves a one-pixel gap between
            // neighbouring cells.
            canvas.drawRect(originX + (cellWidth * i + i), originY, originX
                    + (cellWidth * i + i) + cellWidth, originY + cellHeight, paint);
        }
    }

    public void setTheme(int theme) {
        boolean isDeepStyle = ThemeStyle.isDeepStyle(theme);
        colors = isDeepStyle ? deepColors : lightColors;
    }
}
