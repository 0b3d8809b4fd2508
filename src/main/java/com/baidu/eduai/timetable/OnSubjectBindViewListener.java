/*
 * Callback to fill in a row's title TextView from its date, the map of subject lists keyed by
 * Integer, and whether the row is selected.
 */
package com.baidu.eduai.timetable;

import android.widget.TextView;

import java.util.List;
import java.util.Map;

public interface OnSubjectBindViewListener {

    // 绑定每个Item的日期和selected状态

    void onBindTitleView(TextView view, int row, String date,
                         Map<Integer, List<SubjectBean>> dataSource, boolean isSelected);

}
