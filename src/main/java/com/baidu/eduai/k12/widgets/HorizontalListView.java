/*
 * A horizontally scrolling strip that shows one view per adapter item inside a single horizontal
 * LinearLayout created in the constructor. setAdapter rebuilds that row from the adapter all at
 * once, with no view reuse, and gives items that have no click handler one bound to their
 * position; that handler calls whatever listener is registered at click time. safeScrollTo scrolls
 * at once when the view is shown, and otherwise waits for the next pre-draw pass.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {
    private final static String TAG = HorizontalListView.class.getSimpleName();
    private ListAdapter mAdapter = null;
    private Context mContext = null;
    private OnListItemClickListener mListItemClickListener = null;
    private ViewGroup mContainer = null;

    private int mDividerWidth;

    /**
     * Stores the item position when it is created and reads the outer listener only when clicked,
     * so a listener registered after setAdapter still gets clicks.
     */
    public class CustomOnClickListener implements View.OnClickListener {

        private int mPosition;

        public CustomOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            if (mListItemClickListener != null) {
                mListItemClickListener.onClick(v, mPosition);
            }
        }
    }

    public interface OnListItemClickListener {
        void onClick(View view, int position);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContainer = container;
        addView(mContainer);
        setHorizontalScrollBarEnabled(false);
    }

    public void registerListItemClickListener(OnListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // The constructor always adds the row container, so the child count is at least one here
        // and a null adapter is what stops the rebuild; the adapter field is replaced either way.
        if (getChildCount() == 0 || adapter == null) {
            return;
        }
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view means every item view is newly created; items that
            // return null are skipped, while later items keep their own adapter position.
            View v = adapter.getView(i, null, mContainer);
            if (v != null) {
                // Views the adapter already made clickable keep their own listener and never reach
                // the registered item listener.
                if (!v.hasOnClickListeners()) {
                    v.setOnClickListener(new CustomOnClickListener(i));
                }
                mContainer.addView(v);
            }
        }
        mContainer.invalidate();
    }

    public void safeScrollTo(final int x) {
        if (isShown()) {
            scrollTo(x, 0);
        } else {
            scrollInUIThread(x);
        }
    }

    void scrollInUIThread(final int x) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the scroll runs once, and returning false cancels
                // that one draw pass so the next drawn frame is already scrolled.
                getViewTreeObserver().removeOnPreDrawListener(this);
                scrollTo(x, 0);
                return false;
            }
        });
    }

    public void setDividerWidth(int dividerWidth) {
        this.mDividerWidth = dividerWidth;
    }

}
