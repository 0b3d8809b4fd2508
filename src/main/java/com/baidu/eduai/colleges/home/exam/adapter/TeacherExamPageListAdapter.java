/*
 * Lists a teacher's exam papers from a TeacherExamPaperInfo, showing each paper's title in a
 * recycled row and handing the tapped paper to a listener. setExamPaperInfo replaces the data and
 * refreshes the list. getView tags each row with its position and makes the adapter the row's
 * click listener, so onClick can find the paper again in the same testList.
 */
package com.baidu.eduai.colleges.home.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.model.TeacherExamPaperInfo;
import com.baidu.eduai.educloud_colleges.R;

public class TeacherExamPageListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private OnExamPaperClickListener mOnExamPaperClickListener;

    private TeacherExamPaperInfo mExamPaperInfo;

    public TeacherExamPageListAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Refreshes the list at once; a null info or a null testList leaves it empty, because getCount
     * then returns 0.
     */
    public void setExamPaperInfo(TeacherExamPaperInfo examPaperInfo) {
        this.mExamPaperInfo = examPaperInfo;
        notifyDataSetChanged();
    }

    public void setOnCourseTestClickListener(OnExamPaperClickListener onExamPageClickListener) {
        this.mOnExamPaperClickListener = onExamPageClickListener;
    }

    @Override
    public int getCount() {
        return (null != mExamPaperInfo && null != mExamPaperInfo.testList) ? mExamPaperInfo.testList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != mExamPaperInfo && null != mExamPaperInfo.testList) ? mExamPaperInfo.testList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamInfoViewHolder viewHolder;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.ea_colleges_teacher_exam_page_list_item, null);
            viewHolder = new ExamInfoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExamInfoViewHolder) convertView.getTag();
        }
        // The position is stored under its own key, apart from the view-holder tag, and is
        // rewritten on every bind because a recycled row may now show a different paper.
        convertView.setTag(R.id.tag_colleges_exam_paper_item_click, position);
        convertView.setOnClickListener(TeacherExamPageListAdapter.this);
        setExamPaperInfo(viewHolder, position);
        return convertView;
    }

    /**
     * Only reached from getView, which runs only while getCount is above 0, so testList is
     * non-null and the position is in range.
     */
    private void setExamPaperInfo(ExamInfoViewHolder viewHolder, int position) {
        TeacherExamPaperInfo.ExamMetaInfo examMetaInfo = mExamPaperInfo.testList.get(position);
        viewHolder.mExamTitle.setText(examMetaInfo.title);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set; otherwise the position tag written in getView
        // selects the paper.
        if (null != mOnExamPaperClickListener) {
            int clickPosition = (int) v.getTag(R.id.tag_colleges_exam_paper_item_click);
            mOnExamPaperClickListener.onExamPaperClickListener(mExamPaperInfo.testList.get(clickPosition));
        }
    }

    static class ExamInfoViewHolder {

        TextView mExamTitle;

        public ExamInfoViewHolder(View convertView) {
            mExamTitle = (TextView) convertView.findViewById(R.id.ea_colleges_test_date);
        }
    }

    public interface OnExamPaperClickListener {
        void onExamPaperClickListener(TeacherExamPaperInfo.ExamMetaInfo examMetaInfo);
    }
}
