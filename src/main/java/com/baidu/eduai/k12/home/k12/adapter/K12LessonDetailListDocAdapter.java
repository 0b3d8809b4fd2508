/*
 * Lists the documents of a lecture in a ListView, one row per K12LectureDetailInfo.Document. The
 * adapter owns a documentList created in initData: setK12LectureInfo replaces its contents and
 * addK12LectureInfo appends, and both refresh the list. getView binds title, type icon, page
 * count, downloads, date, collection state and a row of tags. setClickTag stores the row position
 * on the row and on its collect icon under a tag key. onClick reads that position back and, by
 * view id, either opens the document or toggles its collection flag through the registered
 * listener.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.util.DateUtil;

import java.util.ArrayList;

public class K12LessonDetailListDocAdapter extends BaseAdapter implements View.OnClickListener{
    private static final String TAG =K12LessonDetailListDocAdapter.class.getSimpleName();
    Context mContext;
    /**
     * Only its documentList is used here, and it is non-null from the constructor on.
     */
    protected K12LectureDetailInfo mK12LectureDetailInfo;
    private LayoutInflater mLayoutInflater;
    /**
     * -1 means no unit is selected.
     */
    private int mSelectedUnitIndex = -1;
    private K12LessonDetailItemClickListener mDetailItemClickListener;


    public K12LessonDetailListDocAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to k12LectureInfo.documentList do not show here.
     */
    public void setK12LectureInfo(K12LectureDetailInfo k12LectureInfo) {
        mK12LectureDetailInfo.documentList.clear();
        mK12LectureDetailInfo.documentList.addAll(k12LectureInfo.documentList);
        notifyDataSetChanged();
    }

    public void addK12LectureInfo(K12LectureDetailInfo k12LectureInfo) {
        mK12LectureDetailInfo.documentList.addAll(k12LectureInfo.documentList);
        notifyDataSetChanged();
    }

    private void initData() {
        mK12LectureDetailInfo = new K12LectureDetailInfo();
        mK12LectureDetailInfo.documentList = new ArrayList<>();
    }

    /**
     * Locates the entry with indexOf, so the match follows Document's equals. The flag is written
     * on the stored entry, and then the list refreshes.
     */
    public void setDocumentFavor(K12LectureDetailInfo.Document document, boolean isFavor) {
        int index = mK12LectureDetailInfo.documentList.indexOf(document);
        mK12LectureDetailInfo.documentList.get(index).isCollection = isFavor;
        notifyDataSetChanged();
    }

    public void setK12DetailItemClickListener(K12LessonDetailItemClickListener detailItemClickListener) {
        mDetailItemClickListener = detailItemClickListener;
    }

    @Override
    public int getCount() {
        return mK12LectureDetailInfo.documentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mK12LectureDetailInfo.documentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocView docView;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_lecture_detail_list_doc, parent, false);
            docView = new DocView();
            docView.title = (TextView)convertView.findViewById(R.id.lecture_ppt_title);
            docView.docType = (ImageView)convertView.findViewById(R.id.lecture_doc_type_icon);
            docView.page = (TextView)convertView.findViewById(R.id.lecture_ppt_page);
            docView.date = (TextView)convertView.findViewById(R.id.lecture_ppt_date);
            docView.download = (TextView)convertView.findViewById(R.id.lecture_ppt_download);
            docView.collect = (ImageView)convertView.findViewById(R.id.lecture_ppt_collection_icon);
            docView.tagContainer = convertView.findViewById(R.id.ea_lecture_tag_container);
            docView.famousSchoolTag = convertView.findViewById(R.id.ea_famous_school_tag_view);
            docView.userSchoolTag = convertView.findViewById(R.id.ea_user_school_tag_view);
            docView.uploadTimeTag = (TextView)convertView.findViewById(R.id.ea_time_tag_view);
            // Keeps the layout's original text for the upload-time tag. updateTagView may
            // overwrite it with the half-year string and needs it back when a recycled row falls
            // within the month.
            docView.monthTagText = docView.uploadTimeTag.getText();
            docView.provinceTag = (TextView)convertView.findViewById(R.id.ea_province_tag_view);

            convertView.setTag(docView);
        } else {
            docView = (DocView)convertView.getTag();
        }
        // Set on every bind, since a recycled view still carries the previous row's position.
        setClickTag(position, convertView, docView.collect);

        K12LectureDetailInfo.Document document = mK12LectureDetailInfo.documentList.get(position);
        updateTagView(docView, document);

        docView.title.setText(document.title);
        docView.docType.setImageResource(getDocResId(document.type));
        docView.page.setText(formatPageNum(document.pageNum));
        docView.download.setText(formatDownloadCount(document.downloadCount));
        docView.collect.setSelected(document.isCollection);
        // The 1000l literal makes the multiplication long. For example, 2,000,000,000 becomes
        // 2,000,000,000,000 instead of overflowing int.
        docView.date.setText(DateUtil.getDocCreateTime(document.createTime * 1000l));
        return convertView;
    }

    protected void setClickTag(int position, View convertView, View collectView) {
        collectView.setOnClickListener(this);
        collectView.setTag(R.id.tag_k12_detail_item_click_position, position);

        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_k12_detail_item_click_position, position);
    }

    /**
     * Each tag is set visible or gone on every call, so recycled rows drop stale tags, and the
     * container shows only when at least one tag does. Upload time checks the month window before
     * the half-year window, and city takes precedence over province. Example: no 985 flag, not the
     * user's school, older than half a year, empty city and a province set gives only the province
     * tag, with the container visible.
     */
    private void updateTagView(DocView docView, K12LectureDetailInfo.Document document) {
        boolean isTagVisible = false;
        if (document.is985) {
            docView.famousSchoolTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else {
            docView.famousSchoolTag.setVisibility(View.GONE);
        }

        if (document.isUserSchool) {
            docView.userSchoolTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else {
            docView.userSchoolTag.setVisibility(View.GONE);
        }

        if (DateUtil.isTimeInMonth(document.createTime)) {
            docView.uploadTimeTag.setText(docView.monthTagText);
            docView.uploadTimeTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else if (DateUtil.isTimeInHalfYearUI(document.createTime)) {
            docView.uploadTimeTag.setText(R.string.ea_k12_lecture_half_year_tag);
            docView.uploadTimeTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else {
            docView.uploadTimeTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(document.city)) {
            docView.provinceTag.setText(document.city);
            docView.provinceTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else if (!TextUtils.isEmpty(document.province)) {
            docView.provinceTag.setText(document.province);
            docView.provinceTag.setVisibility(View.VISIBLE);
            isTagVisible = true;
        } else {
            docView.provinceTag.setVisibility(View.GONE);
        }

        if (isTagVisible) {
            docView.tagContainer.setVisibility(View.VISIBLE);
        } else {
            docView.tagContainer.setVisibility(View.GONE);
        }
    }

    private String formatPageNum(int pageNum) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), pageNum);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    private String formatDownloadCount(int downloadCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_download_count), downloadCount);
    }

    /**
     * Codes not listed fall back to the word icon, so they look the same as the word group.
     */
    public int getDocResId(int type) {
        int resDrawableId;
        if (type == 1 || type == 4 || type == 9 || type == 11) {
            resDrawableId = R.drawable.ea_doc_type_word;
        } else if (type == 7) {// pdf
            resDrawableId = R.drawable.ea_doc_type_pdf;
        } else if (type == 3 || type == 6) {
            resDrawableId = R.drawable.ea_doc_type_ppt;
        } else if (type == 2 || type == 5) {
            resDrawableId = R.drawable.ea_doc_type_excel;
        } else if (type == 8) {
            resDrawableId = R.drawable.ea_doc_type_txt;
        } else {
            resDrawableId = R.drawable.ea_doc_type_word;
        }
        return resDrawableId;
    }

    /**
     * Selecting the same index again clears it. Example: 2 then 2 gives -1, while 2 then 3 gives
     * 3. No refresh is triggered.
     */
    public void setSelectedUnitIndex(int index) {
        if (mSelectedUnitIndex == index) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = index;
        }
    }

    /**
     * The position comes from the tag setClickTag stored, so it matches the row last bound to this
     * view. A row tap reaches onClickItem only when the row root carries one of the three
     * container ids. The collect branch flips isCollection before calling onClickItemCollected, so
     * the listener sees the new state; with no listener set, nothing changes.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int position = (int)v.getTag(R.id.tag_k12_detail_item_click_position);
        K12LectureDetailInfo.Document docInfo = (K12LectureDetailInfo.Document) getItem(position);
        if (viewId == R.id.lecture_doc_container
            || viewId == R.id.ppt_item_container
            || viewId == R.id.lecture_ppt_preview) {
            if (mDetailItemClickListener != null) {
                mDetailItemClickListener.onClickItem(docInfo);
            }
        } else if (viewId == R.id.lecture_ppt_collection_icon) {
            if (mDetailItemClickListener != null) {
                boolean isCollected = docInfo.isCollection;
                mK12LectureDetailInfo.documentList.get(position).isCollection = !isCollected;
                mDetailItemClickListener.onClickItemCollected(docInfo);
                notifyDataSetChanged();
            }
        }
    }

    static class K12LessonItem {
        TextView lessonTitle;
    }

    static class DocView {
        TextView title;
        ImageView docType;
        TextView page;
        TextView date;
        TextView download;
        ImageView collect;
        TextView uploadTimeTag;
        CharSequence monthTagText;
        TextView provinceTag;
        View tagContainer;
        View famousSchoolTag;
        View userSchoolTag;
        ImageView openArrow;
    }
}
