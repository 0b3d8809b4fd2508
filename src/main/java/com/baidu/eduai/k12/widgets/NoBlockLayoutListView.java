/*
 * A ListView that logs each requestLayout, onMeasure and layoutChildren call. Before the first
 * two, it reads two private AdapterView fields by reflection and logs their values. layoutChildren
 * catches and logs an IllegalStateException from the framework layout instead of letting it reach
 * the caller.
 */
package com.baidu.eduai.k12.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baidu.eduai.logger.Logger;

import java.lang.reflect.Field;

public class NoBlockLayoutListView extends ListView {

    public static final String TAG = "TestListView";

    /**
     * 是否需要检查字段
     */
    private static final boolean NEED_CHECK_FIELDS = true;

    public NoBlockLayoutListView(Context context) {
        super(context);
    }

    public NoBlockLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBlockLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {

        Logger.i(TAG, "requestLayout() ... ");

        // NEED_CHECK_FIELDS is a constant true, so the reflective check runs on every call.
        if (NEED_CHECK_FIELDS) {
            checkFields();
        }

        super.requestLayout();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.i(TAG, "onMeasure() ... ");

        if (NEED_CHECK_FIELDS) {
            checkFields();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void layoutChildren() {

        Logger.i(TAG, "layoutChildren() ... ");

        // Only IllegalStateException is caught: that layout pass stops where the throw happened
        // and the method returns normally, while any other exception still propagates.
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "layoutChildren() : e - " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * getDeclaredField finds only fields declared on AdapterView itself, not on its superclasses.
     * Each field's original accessible flag is restored after it is read. Any lookup failure is
     * logged and skips the remaining reads, so a missing mBlockLayoutRequests leaves mInLayout
     * unlogged.
     */
    private void checkFields() {

        Logger.i(TAG, "checkFields() begin ---------------------------------------------------------------");

        try {
            Class<?> clazz = Class.forName("android.widget.AdapterView");

            Field field = null;
            boolean isAccess = false;

            // 检查Field - mBlockLayoutRequests
            field = clazz.getDeclaredField("mBlockLayoutRequests");
            isAccess = field.isAccessible();
            field.setAccessible(true);
            Logger.i(TAG, "checkFields() : mBlockLayoutRequests - " + field.get(this));
            field.setAccessible(isAccess);

            // 检查Field - mInLayout
            field = clazz.getDeclaredField("mInLayout");
            isAccess = field.isAccessible();
            field.setAccessible(true);
            Logger.i(TAG, "checkFields() : mInLayout - " + field.get(this));
            field.setAccessible(isAccess);

        } catch (NoSuchFieldException e) {
            Logger.i(TAG, "checkFields() : e - " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Logger.i(TAG, "checkFields() : e - " + e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Logger.i(TAG, "checkFields() : e - " + e.getMessage());
            e.printStackTrace();
        }


        Logger.i(TAG, "checkFields() end ---------------------------------------------------------------");
    }

}
