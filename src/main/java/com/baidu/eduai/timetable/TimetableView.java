/*
 * Renders one school week from a map keyed by week number. Callers set data and options with the
 * chained setters, then call showTimetableView, which refreshes the header dates and highlight,
 * rebuilds the period column and the seven day columns, and finally lets the bind listener fill
 * the title view. The setters alone redraw nothing; changeWeek sets the week and redraws. Subject
 * blocks sit in FrameLayout columns, placed by a top margin and height worked out from the row and
 * divider sizes.
 */
package com.baidu.eduai.timetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A week of the timetable: the header with the dates, the period numbers on the left and one
 * column per weekday, where each subject takes the rows of its periods. A recess divider follows
 * periods 4 and 8.
 */
public class TimetableView extends LinearLayout {
    /**
     * Day columns indexed by weekDay - 1.
     */
    private static final int[] PANELS = {R.id.weekPanel_1, R.id.weekPanel_2, R.id.weekPanel_3,
            R.id.weekPanel_4, R.id.weekPanel_5, R.id.weekPanel_6, R.id.weekPanel_7};
    /**
     * Twelve block backgrounds chosen by colorRandom; their order decides which value gets which
     * color.
     */
    private static final int[] STYLES = {R.drawable.item_corner_style12, R.drawable.item_corner_style1,
            R.drawable.item_corner_style2, R.drawable.item_corner_style3, R.drawable.item_corner_style4,
            R.drawable.item_corner_style5, R.drawable.item_corner_style6, R.drawable.item_corner_style7,
            R.drawable.item_corner_style8, R.drawable.item_corner_style9, R.drawable.item_corner_style10,
            R.drawable.item_corner_style11};

    private TimetableViewHeader mHeader;
    private LinearLayout mPeriodPanel;
    /**
     * Subjects per week number; only the entry for mCurWeek is drawn, and a missing key leaves the
     * columns empty.
     */
    private Map<Integer, List<SubjectBean>> mDataSource;
    private OnSubjectBindViewListener mBindViewListener;
    private OnSubjectItemClickListener mItemClickListener;
    private TextView mTitleView;
    private String mCurTerm;
    private int mCurWeek = 1;
    private boolean mMax;
    private long mTermStartTime;

    public TimetableView(Context context) {
        this(context, null);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view first, because the lookups below depend on its ids.
        inflate(context, R.layout.timetable_layout, this);
        mHeader = (TimetableViewHeader) findViewById(R.id.id_timetable_header);
        mHeader.setWeekTextColor(getResources().getColorStateList(R.color.timetable_week_text_selector));
        mPeriodPanel = (LinearLayout) findViewById(R.id.weekPanel_0);
    }

    public TimetableView setDataSource(Map<Integer, List<SubjectBean>> dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public TimetableView setOnSubjectBindViewListener(OnSubjectBindViewListener listener) {
        mBindViewListener = listener;
        return this;
    }

    public TimetableView setOnSubjectItemClickListener(OnSubjectItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public TimetableView setCurTerm(String curTerm) {
        mCurTerm = curTerm;
        return this;
    }

    /**
     * Stores the week only; call showTimetableView or use changeWeek to redraw.
     */
    public TimetableView setCurWeek(int curWeek) {
        mCurWeek = curWeek;
        return this;
    }

    /**
     * True shows 12 periods a day, false 10.
     */
    public TimetableView setMax(boolean max) {
        mMax = max;
        return this;
    }

    /**
     * Monday 0:00 of the term's first week, in milliseconds.
     */
    public TimetableView setTermStartTime(long termStartTime) {
        mTermStartTime = termStartTime;
        return this;
    }

    public TimetableView bindTitleView(TextView titleView) {
        mTitleView = titleView;
        return this;
    }

    public int getCurWeek() {
        return mCurWeek;
    }

    /**
     * Redraws at once, unlike setCurWeek.
     */
    public void changeWeek(int week) {
        mCurWeek = week;
        showTimetableView();
    }

    /**
     * Empties the day columns only; the header, the period column and the title stay as drawn.
     */
    public void clearData() {
        mDataSource = null;
        for (int panel : PANELS) {
            ((ViewGroup) findViewById(panel)).removeAllViews();
        }
    }

    public void showTimetableView() {
        // The header is highlighted only when the shown week is the one today falls in.
        boolean isCurWeek = mCurWeek == SubjectUtils.timeTransfrom(mTermStartTime);
        mHeader.initWeekDateInfo(mTermStartTime, mCurWeek);
        if (isCurWeek) {
            mHeader.weekLightHight();
        } else {
            mHeader.restWeek();
        }

        // One row height shared by the period labels and the subject blocks, so both columns line
        // up.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.weekItemHeight);
        int periods = mMax ? 12 : 10;
        // Cleared first because each call rebuilds the column, so labels do not pile up across
        // calls.
        mPeriodPanel.removeAllViews();
        for (int i = 1; i <= periods; i++) {
            TextView period = new TextView(getContext());
            period.setGravity(Gravity.CENTER);
            period.setText(i + "");
            mPeriodPanel.addView(period, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            // addSubject adds one divider height for each of these two boundaries, so moving them
            // needs the same change there.
            if (i == 4 || i == 8) {
                // inflate with a root attaches the divider to mPeriodPanel directly.
                inflate(getContext(), R.layout.timetable_recess_divider, mPeriodPanel);
            }
        }

        // Old blocks are removed so a week switch never shows the previous week's subjects.
        for (int panel : PANELS) {
            ((ViewGroup) findViewById(panel)).removeAllViews();
        }
        List<SubjectBean> subjects = mDataSource != null ? mDataSource.get(mCurWeek) : null;
        if (subjects != null) {
            for (SubjectBean subject : subjects) {
                addSubject(subject, itemHeight);
            }
        }

        // Runs only when both a listener and a title view are bound, and passes the whole data map
        // rather than this week's list.
        if (mBindViewListener != null && mTitleView != null) {
            mBindViewListener.onBindTitleView(mTitleView, mCurWeek, mCurTerm, mDataSource, isCurWeek);
        }
    }

    private void addSubject(final SubjectBean subject, int itemHeight) {
        // A weekDay outside 1..7 would index past PANELS, so such subjects are dropped.
        if (subject.getWeekDay() < 1 || subject.getWeekDay() > 7) {
            return;
        }
        int divider = getResources().getDimensionPixelSize(R.dimen.recess_divider_height);
        int start = subject.getStart();
        int end = start + subject.getStep() - 1;
        // Top edge: rows above start plus one divider per boundary already passed; with row height
        // 50 and divider 10, start 5 gives 4 * 50 + 10 = 210.
        int top = (start - 1) * itemHeight + (start > 4 ? divider : 0) + (start > 8 ? divider : 0);
        // Bottom edge after the last period: start 3 with step 3 ends at 5, giving 5 * 50 + 10 =
        // 260 against a top of 100, so the block is 160 tall and spans the first divider.
        int bottom = end * itemHeight + (end > 4 ? divider : 0) + (end > 8 ? divider : 0);

        // Inflated without a parent; the layout root must be a TextView for this cast.
        TextView item = (TextView) inflate(getContext(), R.layout.timetable_item_layout, null);
        item.setText(subject.getClassRoom() == null ? subject.getName()
                : subject.getName() + "@" + subject.getClassRoom());
        // A negative colorRandom gets the same style as its absolute value, e.g. -13 and 13 both
        // give index 1.
        item.setBackgroundResource(STYLES[Math.abs(subject.getColorRandom()) % STYLES.length]);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and mCurWeek are read at click time, so a listener set after
                // drawing still receives clicks.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, subject, mCurWeek);
                }
            }
        });
        // The height is the span between the two edges, and topMargin places the block within the
        // column.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottom - top);
        params.topMargin = top;
        ((ViewGroup) findViewById(PANELS[subject.getWeekDay() - 1])).addView(item, params);
    }
}
