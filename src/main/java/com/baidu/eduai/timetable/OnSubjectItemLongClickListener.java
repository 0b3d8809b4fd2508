/*
 * Callback for a long-pressed timetable cell, identified by its session and day.
 */
package com.baidu.eduai.timetable;

import android.view.View;

public interface OnSubjectItemLongClickListener {

    void onItemLongClick(View v, int session, int day);

}
