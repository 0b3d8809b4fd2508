/*
 * Binds a list of lecture documents to rows that show a title, a type icon, counts, a date, a set
 * of tag chips and, for slide-deck types only, a horizontal strip of slide preview images. Rows
 * come from the document list held in the inherited mK12LectureDetailInfo, which is filled by
 * replacement or appending and then redrawn. getView reuses a PPTView holder cached on each
 * recycled row, and first resets every tag chip and then rebuilds the preview strip, so no state
 * from an earlier row is left behind. getDocResId and isPPT share the same four type codes, so a
 * row with a slide icon is also a row that gets a preview strip.
 */
package com.baidu.eduai.k12.home.k12.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.util.DateUtil;
import com.baidu.eduai.k12.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class K12LessonDetailListPPTAdapter extends K12LessonDetailListDocAdapter {
    private static final String TAG = "K12LessonDetailListAdapter";

    Context mContext;

    private LayoutInflater mLayoutInflater;

    private int mSelectedUnitIndex = 0;

    /**
     * super(context) runs first, and initData then installs a fresh, empty document list, so
     * getCount returns 0 rather than failing before any data arrives.
     */
    public K12LessonDetailListPPTAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Replaces the list contents in place rather than swapping the list object. Both
     * k12LectureInfo and its documentList must be non-null, because addAll throws on a null
     * collection.
     */
    @Override
    public void setK12LectureInfo(K12LectureDetailInfo k12LectureInfo) {
        mK12LectureDetailInfo.documentList.clear();
        mK12LectureDetailInfo.documentList.addAll(k12LectureInfo.documentList);
        notifyDataSetChanged();
    }

    /**
     * Appends for paging. Documents that are already present are not removed, so adding the same
     * page twice shows its rows twice.
     */
    @Override
    public void addK12LectureInfo(K12LectureDetailInfo k12LectureInfo) {
        mK12LectureDetailInfo.documentList.addAll(k12LectureInfo.documentList);
        notifyDataSetChanged();
    }


    /**
     * Assigns the inherited field so that this adapter owns its own list, which setK12LectureInfo
     * and addK12LectureInfo then mutate.
     */
    private void initData() {
        mK12LectureDetailInfo = new K12LectureDetailInfo();
        mK12LectureDetailInfo.documentList = new ArrayList<>();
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

    /**
     * Each row reuses its PPTView holder when convertView is recycled, so every field below has to
     * be reset here for the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PPTView view;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.ea_k12_lecture_detail_list_ppt, parent, false);
            view = new PPTView();
            view.title = (TextView) convertView.findViewById(R.id.lecture_ppt_title);
            view.docType = (ImageView) convertView.findViewById(R.id.lecture_doc_type_icon);
            view.page = (TextView) convertView.findViewById(R.id.lecture_ppt_page);
            view.date = (TextView) convertView.findViewById(R.id.lecture_ppt_date);
            view.read = (TextView) convertView.findViewById(R.id.lecture_ppt_read_count);
            view.download = (TextView) convertView.findViewById(R.id.lecture_ppt_download);
            view.collect = (ImageView) convertView.findViewById(R.id.lecture_ppt_collection_icon);
            view.previewList = (LinearLayout) convertView.findViewById(R.id.lecture_ppt_preview);
            view.horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.lecture_ppt_imgae_scroll_view);
            view.tagContainer = convertView.findViewById(R.id.ea_lecture_tag_container);
            view.famousSchoolTag = convertView.findViewById(R.id.ea_famous_school_tag_view);
            view.userSchoolTag = convertView.findViewById(R.id.ea_user_school_tag_view);
            view.uploadTimeTag = (TextView) convertView.findViewById(R.id.ea_time_tag_view);
            // Captures the upload tag's text from the layout before any row changes it, so that
            // updateTagView can put it back after a recycled row showed the half-year text.
            view.uploadTimeDefaultText = view.uploadTimeTag.getText();
            view.provinceTag = (TextView) convertView.findViewById(R.id.ea_province_tag_view);
            convertView.setTag(view);
        } else {
            view = (PPTView) convertView.getTag();
        }

        // Passes the row and its collect icon to the inherited setClickTag with the current
        // position, so that clicks on a recycled row refer to this document.
        setClickTag(position, convertView, view.collect);

        // The adapter itself is the click listener, and it tells the rows apart by the position
        // stored under tag_k12_detail_item_click_position.
        view.previewList.setOnClickListener(this);
        view.previewList.setTag(R.id.tag_k12_detail_item_click_position, position);


        K12LectureDetailInfo.Document document =
                mK12LectureDetailInfo.documentList.get(position);

        updateTagView(view, document);

        view.title.setText(document.title);
        view.docType.setImageResource(getDocResId(document.type));
        view.page.setText(formatPageNum(document.pageNum));
        view.read.setText(formatReadCount(document.pv));
        view.download.setText(formatDownloadCount(document.downloadCount));
        view.collect.setSelected(document.isCollection);
        // createTime is multiplied by 1000 before formatting, and the long literal keeps the
        // product in long arithmetic. For example, 1500000000 becomes 1500000000000 without any
        // int overflow.
        view.date.setText(DateUtil.getDocCreateTime(document.createTime
                * 1000L));

        boolean isPPT = isPPT(document.type);

        initScrollView(isPPT, view, position);
        return convertView;
    }

    /**
     * Codes 1, 4, 9 and 11 map to the word icon, 3, 6, 14 and 15 to the ppt icon, 2 and 5 to
     * excel, 7 to pdf and 8 to txt. Any other code falls back to the word icon.
     */
    @Override
    public int getDocResId(int type) {
        int resDrawableId;
        if (type == 1 || type == 4 || type == 9 || type == 11) {
            resDrawableId = R.drawable.ea_doc_type_word;
        } else if (type == 3 || type == 6 || type == 14 || type == 15) {
            resDrawableId = R.drawable.ea_doc_type_ppt;
        } else if (type == 2 || type == 5) {
            resDrawableId = R.drawable.ea_doc_type_excel;
        } else if (type == 7) {
            resDrawableId = R.drawable.ea_doc_type_pdf;
        } else if (type == 8) {
            resDrawableId = R.drawable.ea_doc_type_txt;
        } else {
            resDrawableId = R.drawable.ea_doc_type_word;
        }

        return resDrawableId;
    }


    /**
     * Must stay in step with the ppt branch of getDocResId, since this decides whether a row gets
     * a preview strip.
     */
    private boolean isPPT(int type) {
        if (type == 3 || type == 6 || type == 14 || type == 15) {
            return true;
        }
        return false;
    }


    /**
     * Each format helper fills a single placeholder in a localized string resource with the given
     * number.
     */
    private String formatPageNum(int pageNum) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page),
                pageNum);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score),
                score);
    }

    private String formatDownloadCount(int downloadCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_download_count),
                downloadCount);
    }

    private String formatReadCount(int readCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_read_count),
                (readCount));
    }

    /**
     * The tag container is shown only when at least one tag is visible. The upload tag gets the
     * half-year text in the half-year case; in the within-a-month case it gets back its layout text.
     * City is preferred over province.
     */
    private void updateTagView(PPTView view, K12LectureDetailInfo.Document data) {
        boolean isVisible = false;

        if (data.isFamous) {
            view.famousSchoolTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else {
            view.famousSchoolTag.setVisibility(View.GONE);
        }


        if (data.isUserSchool) {
            view.userSchoolTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else {
            view.userSchoolTag.setVisibility(View.GONE);
        }

        // The within-a-month check runs first, so a time that meets both checks gets the layout's
        // default text and not the half-year string.
        if (DateUtil.isTimeInMonth(data.createTime)) {
            view.uploadTimeTag.setText(view.uploadTimeDefaultText);
            view.uploadTimeTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else if (DateUtil.isTimeInHalfYearUI(data.createTime)) {
            view.uploadTimeTag.setText(R.string.ea_k12_lecture_half_year_tag);
            view.uploadTimeTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else {
            view.uploadTimeTag.setVisibility(View.GONE);
        }

        // Every branch sets visibility explicitly, so a recycled row never keeps a chip from the
        // document it showed before.
        if (!TextUtils.isEmpty(data.city)) {
            view.provinceTag.setText(data.city);
            view.provinceTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else if (!TextUtils.isEmpty(data.province)) {
            view.provinceTag.setText(data.province);
            view.provinceTag.setVisibility(View.VISIBLE);
            isVisible = true;
        } else {
            view.provinceTag.setVisibility(View.GONE);
        }

        if (isVisible) {
            view.tagContainer.setVisibility(View.VISIBLE);
        } else {
            view.tagContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Non-slide rows hide the strip and leave its children untouched. Slide rows clear and rebuild
     * the strip, because a recycled row may still hold another document's previews.
     */
    void initScrollView(boolean isPPT, PPTView itemView, int position) {
        if (!isPPT) {
            itemView.horizontalScrollView.setVisibility(View.GONE);
        } else {

            itemView.previewList.removeAllViews();

            Resources res = mContext.getResources();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    res.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_width),
                    res.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_height));

            K12LectureDetailInfo.Document info = mK12LectureDetailInfo.documentList.get(position);
            // A null pptUrls list counts as zero images, which hides the strip and skips both the
            // loop and the scroll reset.
            int imgSize =  info.pptUrls == null ? 0 : info.pptUrls.size();

            if (imgSize == 0) {
                itemView.horizontalScrollView.setVisibility(View.GONE);
            } else {
                itemView.horizontalScrollView.setVisibility(View.VISIBLE);
            }

            // No more than 15 previews are built. For example, 40 URLs give 15 image views.
            if (imgSize > 15) {
                imgSize = 15;
            }
            // 加载预览图像
            for (int i = 0; i < imgSize; i++) {
                RoundedImageView imageView = new RoundedImageView(mContext);

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.drawable.ea_user_offline_pre_ppt_bg_shape);


                // Each preview is a new rounded image with a 1px divider-coloured border. It is
                // added with the fixed width and height from params before Glide loads its URL,
                // with one placeholder drawable and one error drawable.
                ColorStateList colors = mContext.getResources().getColorStateList(
                        R.color.ea_list_divider_color);
                imageView.setBorderColor(colors);
                imageView.setBorderWidth(1.0F);
                imageView.setCornerRadius(res.getDimensionPixelOffset(R.dimen.ea_pre_ppt_corner));


                itemView.previewList.addView(imageView, params);
                GlideUtil.display(mContext,
                        mK12LectureDetailInfo.documentList.get(position).pptUrls.get(i),
                        R.drawable.shape_ppt_lecture_preview_bg,
                        R.drawable.ea_list_item_default_video_img_3x, imageView);
            }

            // Moves the strip back to its left edge, since a recycled row keeps the scroll offset
            // it had before.
            if (imgSize != 0) {
                itemView.horizontalScrollView.scrollTo(0, 0);
            }

            // The "more" item is added only when the cap was reached and the document has more
            // than 15 pages. For example, 20 URLs with pageNum 20 add it, while 10 URLs with
            // pageNum 20 do not.
            if (imgSize >= 15 && info.pageNum > 15) {
                addMoreView(itemView.previewList);
            }

        }
    }

    /**
     * With attachToRoot set to true, the inflated layout is appended as the last child of the
     * strip.
     */
    private void addMoreView(ViewGroup parent) {
        mLayoutInflater.inflate(R.layout.ea_k12_lesson_ppt_more_item_layout,
                parent, true);
    }


    /**
     * Calling this again with the current index clears the selection to -1. Because the field
     * starts at 0, the first call with 0 also clears it.
     */
    @Override
    public void setSelectedUnitIndex(int selectedUnitIndex) {
        if (mSelectedUnitIndex == selectedUnitIndex) {
            mSelectedUnitIndex = -1;
        } else {
            mSelectedUnitIndex = selectedUnitIndex;
        }
    }

    /**
     * Row holder cached as the tag of each inflated row, so that the views are looked up only once
     * per row.
     */
    static class PPTView {
        TextView title;
        ImageView docType;
        TextView page;
        TextView date;
        TextView read;
        TextView download;
        ImageView collect;
        LinearLayout previewList;
        HorizontalScrollView horizontalScrollView;
        // 标签
        View tagContainer;
        View famousSchoolTag;
        View userSchoolTag;
        TextView uploadTimeTag;
        CharSequence uploadTimeDefaultText;
        TextView provinceTag;
    }

}
