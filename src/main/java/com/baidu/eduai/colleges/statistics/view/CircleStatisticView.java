/*
 * Custom View with only the XML-inflation constructor, adding no drawing or measuring of its own.
 */
package com.baidu.eduai.colleges.statistics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形统计view
 */

public class CircleStatisticView extends View{


    public CircleStatisticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
