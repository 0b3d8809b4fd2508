/*
 * Rounds dp to px by adding 0.5 before truncating: 1.5 dp at density 1 gives 2.
 */
package com.baidu.eduai.timetable;

import android.content.Context;

public class OtherUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
