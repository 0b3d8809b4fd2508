/*
 * Sums the measured heights of the ListView's currently attached children before index showPos,
 * giving that row's offset from the top of the visible rows.
 */
package com.baidu.eduai.classroom.task.util;

import android.view.View;
import android.widget.ListView;

public class ListViewMeasureUtil {

    public static int getPositionFromTop(ListView listView, int showPos) {
        int childCount = listView.getChildCount(); // 获得屏幕上的ListView子节点
        // 获得当前ListView的item的位置高度

        int positionFirstTop = 0;
        // Returns 0 when showPos exceeds the number of attached children.
        if (showPos > childCount) {
            return 0;
        } else {
            for (int i = 0; i < showPos; i++) {
                View view = listView.getChildAt(i);
                positionFirstTop += view.getMeasuredHeight();
            }
            return positionFirstTop;
        }
    }
}
