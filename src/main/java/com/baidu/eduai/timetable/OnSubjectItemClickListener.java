/*
 * Callback for a clicked subject item, passing its SubjectBean and an alarm-state value.
 */
package com.baidu.eduai.timetable;

import android.view.View;

public interface OnSubjectItemClickListener {

    void onItemClick(View v, SubjectBean subjectBean, int alarmState);

}
