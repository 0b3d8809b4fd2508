/*
 * Callback fired when a timetable block is clicked, reporting its day and start.
 */
package com.baidu.eduai.timetable;

import android.view.View;

public interface OnSubjectBlockClickListener {
    void onBlockClick(View v, int day, int start);
}
