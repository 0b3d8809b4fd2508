/*
 * Renders a seven-column week header for a timetable: a month label, and for each day a date text
 * and a weekday text inside its own container. Both constructors inflate the layout and cache
 * every child view once, so the other methods only update those cached views. weekLightHight
 * highlights the column for today and records it in the selected fields, which restWeek reads to
 * undo that styling before a new highlight. initWeekDateInfo fills the texts from
 * SubjectUtils.getWeekDate, and the setWeekTextColor overloads recolor every label together.
 */
package com.baidu.eduai.timetable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TimetableViewHeader extends FrameLayout {
    /**
     * Month label shown left of the seven day columns; it takes index 0 of the list used in
     * initWeekDateInfo.
     */
    private TextView weekMonth;
    private View monthWeekDivider;
    /**
     * Numbered fields 1..7 map to Monday..Sunday, matching the weekday order in weekLightHight's
     * switch.
     */
    private TextView dateTextView1;
    private TextView dateTextView2;
    private TextView dateTextView3;
    private TextView dateTextView4;
    private TextView dateTextView5;
    private TextView dateTextView6;
    private TextView dateTextView7;
    private TextView week1;
    private TextView week2;
    private TextView week3;
    private TextView week4;
    private TextView week5;
    private TextView week6;
    private TextView week7;

    private LinearLayout weekContainer1;
    private LinearLayout weekContainer2;
    private LinearLayout weekContainer3;
    private LinearLayout weekContainer4;
    private LinearLayout weekContainer5;
    private LinearLayout weekContainer6;
    private LinearLayout weekContainer7;

    /**
     * Views styled by the last highlight, kept so restWeek can put them back to normal size and
     * state; null means nothing is highlighted.
     */
    private TextView selectedDateText = null;
    private TextView selectedWeekText = null;
    private LinearLayout selectedWeekContainer = null;

    /**
     * Both constructors run initView so the views exist whether the header is built in code or
     * from XML.
     */
    public TimetableViewHeader(Context context) {
        super(context);
        initView();
    }

    public TimetableViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Inflates the header layout into this FrameLayout and looks up each child once; every other
     * method assumes these fields are set and the layout holds these ids.
     */
    private void initView() {
        inflate(getContext(), R.layout.timetable_weeks_header, this);
        weekMonth = (TextView) findViewById(R.id.timetable_header_week_month);
        monthWeekDivider = findViewById(R.id.timetable_header_month_week_divider);

        weekContainer1 = (LinearLayout) findViewById(R.id.timetable_header_week_item1);
        weekContainer2 = (LinearLayout) findViewById(R.id.timetable_header_week_item2);
        weekContainer3 = (LinearLayout) findViewById(R.id.timetable_header_week_item3);
        weekContainer4 = (LinearLayout) findViewById(R.id.timetable_header_week_item4);
        weekContainer5 = (LinearLayout) findViewById(R.id.timetable_header_week_item5);
        weekContainer6 = (LinearLayout) findViewById(R.id.timetable_header_week_item6);
        weekContainer7 = (LinearLayout) findViewById(R.id.timetable_header_week_item7);

        dateTextView1 = (TextView) findViewById(R.id.timetable_header_week_date1);
        dateTextView2 = (TextView) findViewById(R.id.timetable_header_week_date2);
        dateTextView3 = (TextView) findViewById(R.id.timetable_header_week_date3);
        dateTextView4 = (TextView) findViewById(R.id.timetable_header_week_date4);
        dateTextView5 = (TextView) findViewById(R.id.timetable_header_week_date5);
        dateTextView6 = (TextView) findViewById(R.id.timetable_header_week_date6);
        dateTextView7 = (TextView) findViewById(R.id.timetable_header_week_date7);

        week1 = (TextView) findViewById(R.id.timetable_header_week1);
        week2 = (TextView) findViewById(R.id.timetable_header_week2);
        week3 = (TextView) findViewById(R.id.timetable_header_week3);
        week4 = (TextView) findViewById(R.id.timetable_header_week4);
        week5 = (TextView) findViewById(R.id.timetable_header_week5);
        week6 = (TextView) findViewById(R.id.timetable_header_week6);
        week7 = (TextView) findViewById(R.id.timetable_header_week7);
    }

    /**
     * Returns the highlighted texts to 11sp and 12sp and unselected, and removes the container
     * mask.
     */
    public void restWeek() {
        if (selectedDateText != null) {
            selectedDateText.getPaint().setFakeBoldText(false);
            selectedDateText.setSelected(false);
            selectedDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        if (selectedDateText != null) {
            selectedWeekText.setSelected(false);
            selectedWeekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        if (selectedWeekContainer != null) {
            selectedWeekContainer.setBackground(null);
        }

        // The text references are cleared so a second call finds nothing to reset.
        selectedDateText = null;
        selectedWeekText = null;
    }

    /**
     * Clears any earlier highlight, then marks the column whose weekday matches the current date.
     */
    public void weekLightHight() {
        restWeek();
        // EEE gives the short weekday name in the default locale, so the cases below match only
        // when that locale yields these Chinese labels. With any other name the default branch
        // runs, and the null check below skips all styling.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        String day = sdf.format(new Date());
        switch (day) {
            case "周一":
                selectedDateText = dateTextView1;
                selectedWeekText = week1;
                selectedWeekContainer = weekContainer1;
                break;
            case "周二":
                selectedDateText = dateTextView2;
                selectedWeekText = week2;
                selectedWeekContainer = weekContainer2;
                break;
            case "周三":
                selectedDateText = dateTextView3;
                selectedWeekText = week3;
                selectedWeekContainer = weekContainer3;
                break;
            case "周四":
                selectedDateText = dateTextView4;
                selectedWeekText = week4;
                selectedWeekContainer = weekContainer4;
                break;
            case "周五":
                selectedDateText = dateTextView5;
                selectedWeekText = week5;
                selectedWeekContainer = weekContainer5;
                break;
            case "周六":
                selectedDateText = dateTextView6;
                selectedWeekText = week6;
                selectedWeekContainer = weekContainer6;
                break;
            case "周日":
                selectedDateText = dateTextView7;
                selectedWeekText = week7;
                selectedWeekContainer = weekContainer7;
                break;
            default:
                break;
        }

        // Styling for a match: the column gets the mask drawable, and the weekday text grows to
        // 13sp while the date text is drawn bold.
        if (selectedDateText != null && selectedWeekText != null) {
            selectedWeekContainer.setBackgroundResource(R.drawable.timetable_cur_week_mask);
            selectedDateText.setSelected(true);
            selectedDateText.getPaint().setFakeBoldText(true);
            selectedWeekText.setSelected(true);
            selectedWeekText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            // On Monday the highlighted column sits next to the month label, so the divider
            // between them is hidden.
            if (selectedWeekText == week1) {
                monthWeekDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A zero argument leaves every color unchanged; any other ARGB value is applied to the month
     * label and all fourteen day texts.
     */
    public void setWeekTextColor(int color) {
        if (color != 0) {
            weekMonth.setTextColor(color);
            dateTextView1.setTextColor(color);
            dateTextView2.setTextColor(color);
            dateTextView3.setTextColor(color);
            dateTextView4.setTextColor(color);
            dateTextView5.setTextColor(color);
            dateTextView6.setTextColor(color);
            dateTextView7.setTextColor(color);
            week1.setTextColor(color);
            week2.setTextColor(color);
            week3.setTextColor(color);
            week4.setTextColor(color);
            week5.setTextColor(color);
            week6.setTextColor(color);
            week7.setTextColor(color);
        }
    }

    /**
     * Unlike the int overload there is no guard, so the state list is applied even when null. A
     * state list lets the selected date and weekday texts, set in weekLightHight, take a different
     * color.
     */
    public void setWeekTextColor(ColorStateList stateList) {
        weekMonth.setTextColor(stateList);
        dateTextView1.setTextColor(stateList);
        dateTextView2.setTextColor(stateList);
        dateTextView3.setTextColor(stateList);
        dateTextView4.setTextColor(stateList);
        dateTextView5.setTextColor(stateList);
        dateTextView6.setTextColor(stateList);
        dateTextView7.setTextColor(stateList);
        week1.setTextColor(stateList);
        week2.setTextColor(stateList);
        week3.setTextColor(stateList);
        week4.setTextColor(stateList);
        week5.setTextColor(stateList);
        week6.setTextColor(stateList);
        week7.setTextColor(stateList);
    }

    /**
     * termStartTime and curWeek go straight to SubjectUtils.getWeekDate, which builds the texts
     * for that week of the term.
     */
    public void initWeekDateInfo(long termStartTime, int curWeek) {
        List<String> weekDays = SubjectUtils.getWeekDate(termStartTime, curWeek);
        // index 0 is the month label, indices 1..7 are the dates of the week
        if (weekDays == null || weekDays.size() <= 7) {
            // A list with 7 or fewer entries leaves all texts as they were; for example, 8 entries
            // pass, with entry 0 going to the month label and entries 1..7 to Monday..Sunday.
            return;
        }

        weekMonth.setText(weekDays.get(0));
        dateTextView1.setText(weekDays.get(1));
        dateTextView2.setText(weekDays.get(2));
        dateTextView3.setText(weekDays.get(3));
        dateTextView4.setText(weekDays.get(4));
        dateTextView5.setText(weekDays.get(5));
        dateTextView6.setText(weekDays.get(6));
        dateTextView7.setText(weekDays.get(7));
    }

}
