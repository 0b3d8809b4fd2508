/*
 * Marks a tappable link region on a reader screen and recolours the resource views that belong to
 * a link. Callers register Runnables for the touch phases. On a single tap inside the view, the up
 * Runnable runs only when the view's screen index equals the screen index the book helper holds,
 * and the tap is then consumed. changeColor works on its own: it scans a caller-supplied
 * key-to-view map for keys carrying the link id and gives each match an alpha and a rounded,
 * filled background.
 */
package com.baidu.wenku.bdreader.ui.base.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.bdlayout.base.util.ColorUtil;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.wenku.bdreader.ui.BDReaderViewPagerHelper;
import com.baidu.wenku.bdreader.ui.listener.BDReaderTapListener;

import java.util.Hashtable;
import java.util.Set;

public class BDReaderHrefView extends View implements BDReaderTapListener {

    public static final String HREF_KEY_PRE = "@id:";// key加入@id的标记
    public static final float HREF_ALHLA = 0.2f;

    /**
     * Compared with BDBookHelper.mScreenIndex so that a tap only acts when this view sits on the
     * screen being shown.
     */
    private int mScreenIndex; // 所属屏幕的位置
    private Runnable mDownRunnable; // 手指按下
    private Runnable mUpRunnable; // 手指抬起
    private Runnable mCancelRunnable; // 手指移动后(不影响单击的情况下)

    public void setCancelRunnable(Runnable mCancelRunnable) {
        this.mCancelRunnable = mCancelRunnable;
    }

    public void setUpRunnable(Runnable upRunnable) {
        this.mUpRunnable = upRunnable;
    }

    public void setDownRunnable(Runnable downRunnable) {
        this.mDownRunnable = downRunnable;
    }


    /**
     * Sets the alpha first, outside the try, so a matching view keeps the new alpha even when
     * building its background throws. The try also keeps the loop going over the other keys. The
     * colour value st goes through ColorUtil.parseInt with this view's context before it is
     * painted. The map must not be modified while the loop runs, since it walks the live key set.
     */
    public void changeColor(int st, float hrefAlhla, String sl, int id, Hashtable<String, View> mResourceViewMap) {
        int startColor = st;
        if (mResourceViewMap != null && mResourceViewMap.size() > 0) {
            Set<String> keys = mResourceViewMap.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && key.endsWith(HREF_KEY_PRE + id)) {
                    View curView = mResourceViewMap.get(key);
                    curView.setAlpha(hrefAlhla);
                    try {
                        // The corner radius follows the view's height: a 40px-high view gets 5px
                        // corners. A view that has not been laid out yet has height 0, so its
                        // corners come out square.
                        float radius = curView.getHeight() / 8f;
                        float[] outterRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                        RoundRectShape roundRectShape = new RoundRectShape(outterRadii, null, null);
                        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                        shapeDrawable.getPaint().setColor(ColorUtil.parseInt(getContext(), startColor));
                        curView.setBackgroundDrawable(shapeDrawable);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    public BDReaderHrefView(Context context) {
        super(context);
    }

    public BDReaderHrefView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDReaderHrefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenIndex(int index) {
        mScreenIndex = index;
    }

    @Override
    public boolean onChildViewSingleTapUp(MotionEvent event) {
        // Both conditions must hold: the tap point lies inside this view's bounds, and the
        // globally current screen index equals the index set through setScreenIndex.
        boolean canProcess = BDReaderViewPagerHelper.isPointInsideView(event.getX(), event.getY(), BDReaderHrefView.this)
                &&
                (BDBookHelper.mScreenIndex == mScreenIndex);
        if (canProcess) {
            mUpRunnable.run();
            return true;
        }
        return false;
    }
}
