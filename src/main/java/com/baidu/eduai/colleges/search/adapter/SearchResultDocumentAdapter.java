/*
 * Backs a list of document search results with two row layouts: one for presentation-type
 * documents, with a horizontal strip of page thumbnails, and one for other documents, with a
 * file-type icon. Results accumulate through setDocumentInfo, are emptied by clearInfo and lose
 * single entries through notifyResFavorStatus, and each change calls notifyDataSetChanged so the
 * list re-queries getCount and getView. getView picks the layout from getItemViewType and binds a
 * holder cached in the row's tag. It also stamps the row position on clickable views, so onClick
 * can look the document up again. The collection flag hides favourite icons and skips keyword
 * highlighting.
 */
package com.baidu.eduai.colleges.search.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.search.SearchResultItemClickListener;
import com.baidu.eduai.colleges.search.model.BaseDocInfo;
import com.baidu.eduai.colleges.search.model.Document;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.util.FontUtils;
import com.baidu.eduai.colleges.util.GlideUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultDocumentAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "SearchResultDocumentAdapter";

    private int mSelectedUnitIndex = 0;

    /**
     * View type values returned by getItemViewType: presentation codes map to TYPE_PPT and every
     * other code maps to TYPE_DOC.
     */
    public static final int TYPE_PPT = 0;
    public static final int TYPE_DOC = 1;

    Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Holds the displayed documents; initData gives it an empty non-null list, which getCount,
     * getItem and the binders rely on.
     */
    private SearchResultInfo.DocumentSearchInfo mDocumentSearchInfo;
    private SearchResultItemClickListener mSearchResultListener;
    /**
     * When true, rows hide their favourite icon and titles are not highlighted; it is read when a
     * row layout is inflated, so rows already built keep the look they got then.
     */
    private boolean mIsFromCollection;
    /**
     * Keyword passed to FontUtils.highLightKeyWord when titles are bound; setting it does not
     * refresh visible rows until the next notifyDataSetChanged.
     */
    private String mKeyWord;

    public SearchResultDocumentAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Appends the given results to the current list rather than replacing it, then refreshes; when
     * the list is already empty, a fresh holder with a new list is created first.
     */
    public void setDocumentInfo(List<Document> documentInfo) {
        if (mDocumentSearchInfo.documentList.isEmpty()) {
            mDocumentSearchInfo = new SearchResultInfo.DocumentSearchInfo();
            mDocumentSearchInfo.documentList = new ArrayList<>();
        }
        mDocumentSearchInfo.documentList.addAll(documentInfo);
        notifyDataSetChanged();
    }

    public void setSearchWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }

    /**
     * Empties the list in place, so the next setDocumentInfo starts from an empty list.
     */
    public void clearInfo() {
        mDocumentSearchInfo.documentList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only an un-favourite (isFavor false) changes anything: the first document whose id equals
     * resId is removed and the list refreshed. A favourite event, or an id that is not found,
     * leaves the list untouched; every document's id must be non-null, since equals is called on
     * it.
     */
    public void notifyResFavorStatus(String resId, boolean isFavor) {
        if(isFavor || mDocumentSearchInfo.documentList == null) {
            return;
        }
        int ppIndex = -1;
        for(int i=0; i<mDocumentSearchInfo.documentList.size(); i++) {
            if(mDocumentSearchInfo.documentList.get(i).id.equals(resId)) {
                ppIndex = i;
                break;
            }
        }
        if(ppIndex != -1) {
            mDocumentSearchInfo.documentList.remove(ppIndex);
            notifyDataSetChanged();
        }
    }

    /**
     * Called once from the constructor, so every other method can assume a non-null list.
     */
    private void initData() {
        mDocumentSearchInfo = new SearchResultInfo.DocumentSearchInfo();
        mDocumentSearchInfo.documentList = new ArrayList<>();
    }

    public void setResultItemClickListener(SearchResultItemClickListener listener) {
        mSearchResultListener = listener;
    }

    public void setFromCollection(boolean fromCollection) {
        mIsFromCollection = fromCollection;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the document's numeric type code to a view type; for example, code 6 yields
        // TYPE_PPT and code 7 yields TYPE_DOC.
        int type = mDocumentSearchInfo.documentList.get(position).type;
        if (isPpt(type)) {
            return TYPE_PPT;
        }
        return TYPE_DOC;
    }

    // Document type codes that denote presentations
    public boolean isPpt(int type) {
        if (type == 3
                || type == 6
                || type == 14
                || type == 15) {
            return true;
        }
        return false;
    }

    /**
     * The presentation codes here are the same four that isPpt accepts; a code matched by no
     * branch, for example 10, falls back to the word icon, and code 7 gives the pdf icon.
     */
    public int getDocResId(int type) {
        int resId;
        if (type == 1
                || type == 4
                || type == 9
                || type == 11) {
            resId = R.drawable.ea_doc_type_word;
        } else if (type == 7) {
            resId = R.drawable.ea_doc_type_pdf;
        } else if (type == 3
                || type == 6
                || type == 14
                || type == 15) {
            resId = R.drawable.ea_doc_type_ppt;
        } else if (type == 2 || type == 5) {
            resId = R.drawable.ea_doc_type_excel;
        } else if (type == 8) {
            resId = R.drawable.ea_doc_type_txt;
        } else {
            resId = R.drawable.ea_doc_type_word;
        }
        return resId;
    }


    @Override
    public int getCount() {
        return mDocumentSearchInfo.documentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDocumentSearchInfo.documentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when notifyResFavorStatus removes an
        // earlier entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_PPT) {
            // BaseAdapter's default getViewTypeCount is one, so a recycled view may carry the
            // other layout's holder; the instanceof test re-inflates in that case instead of
            // casting the wrong holder.
            if (convertView == null || !(convertView.getTag() instanceof PPTView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_colleges_lecture_detail_list_ppt, parent, false);
                PPTView pptView = new PPTView();
                initPPTView(convertView, pptView);
                convertView.setTag(pptView);
            }
            // After the block above, the tag is a PPTView in both paths, so this check only guards
            // the cast.
            if (convertView.getTag() instanceof PPTView) {
                PPTView pptView = (PPTView) convertView.getTag();
                // Registers the row and its favourite icon with this adapter and tags both with
                // the position; recycled views are re-tagged on every bind, so clicks report the
                // row now shown.
                setClickTag(position, convertView, pptView.collect);
                setPPTData(position, pptView);
                // The thumbnail strip is rebuilt on each bind because a recycled row still holds
                // the previous document's images.
                initScrollView(pptView, position);
            }
        } else if (getItemViewType(position) == TYPE_DOC) {
            if (convertView == null || !(convertView.getTag() instanceof DocView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_colleges_lecture_detail_list_doc, parent, false);
                DocView docView = new DocView();
                initDocView(convertView, docView);
                convertView.setTag(docView);
            }
            if (convertView.getTag() instanceof DocView) {
                DocView docView = (DocView) convertView.getTag();
                setClickTag(position, convertView, docView.collect);
                setDocData(position, docView);
            }
        }
        return convertView;
    }

    void setDocData(int position, DocView docView) {
        Document document = mDocumentSearchInfo.documentList.get(position);
        docView.title.setText(document.title);
        docView.docType.setImageResource(getDocResId(document.type));
        docView.page.setText(formatPageNum(document.pageNum));
        docView.read.setText(formatReadCount(document.pv));
        docView.download.setText(formatDownloadCount(document.downloadCount));
        // The long literal keeps the seconds-to-milliseconds conversion in long arithmetic; for
        // example, 1,500,000,000 becomes 1,500,000,000,000, which would overflow an int product.
        docView.date.setText(formatTime(1000L * document.createTime));
        docView.collect.setSelected(document.isCollection);
        if (!mIsFromCollection) {
            // Highlighting runs after setText, so it acts on the title just bound.
            FontUtils.highLightKeyWord(docView.title, mKeyWord);
        }
    }

    /**
     * Looks views up once per inflated row; the title, page, date, download and favourite ids
     * match the presentation layout, while the read count and the type icon use ids of their own.
     */
    void initDocView(View convertView, DocView docView) {
        docView.title = convertView.findViewById(R.id.lecture_ppt_title);
        docView.docType = convertView.findViewById(R.id.lecture_doc_type_icon);
        docView.page = convertView.findViewById(R.id.lecture_ppt_page);
        docView.date = convertView.findViewById(R.id.lecture_ppt_date);
        docView.read = convertView.findViewById(R.id.lecture_ppt_read);
        docView.download = convertView.findViewById(R.id.lecture_ppt_download);
        docView.collect = convertView.findViewById(R.id.lecture_ppt_collection_icon);
        if (mIsFromCollection) {
            docView.collect.setVisibility(View.GONE);
        }
    }

    /**
     * Besides filling the text fields, registers the thumbnail strip as a click target tagged with
     * the position, so tapping the previews opens the item just as tapping the row does.
     */
    void setPPTData(int position, final PPTView pptView) {
        final Document document = mDocumentSearchInfo.documentList.get(position);
        pptView.previewList.setOnClickListener(this);
        pptView.previewList.setTag(R.id.tag_search_result_item_click_position, position);
        pptView.title.setText(document.title);
        pptView.page.setText(formatPageNum(document.pageNum));
        pptView.read.setText(formatReadCount(document.pv));
        pptView.download.setText(formatDownloadCount(document.downloadCount));
        pptView.date.setText(formatTime(1000L * document.createTime));
        pptView.collect.setSelected(document.isCollection);
        pptView.collect.setOnClickListener(this);
        pptView.collect.setTag(R.id.tag_search_result_item_click_position, position);
        if (!mIsFromCollection) {
            FontUtils.highLightKeyWord(pptView.title, mKeyWord);
        }
    }

    void initPPTView(View convertView, PPTView pptView) {
        pptView.line1 = convertView.findViewById(R.id.ea_bottom_line_1);
        pptView.line = convertView.findViewById(R.id.ea_bottom_line);
        pptView.title = convertView.findViewById(R.id.lecture_ppt_title);
        pptView.page = convertView.findViewById(R.id.lecture_ppt_page);
        pptView.date = convertView.findViewById(R.id.lecture_ppt_date);
        pptView.read = convertView.findViewById(R.id.lecture_ppt_read_count);
        pptView.download = convertView.findViewById(R.id.lecture_ppt_download);
        pptView.collect = convertView.findViewById(R.id.lecture_ppt_collection_icon);
        // In collection mode, the favourite icon and one bottom divider are hidden and the
        // alternate divider is shown instead.
        if (mIsFromCollection) {
            pptView.collect.setVisibility(View.GONE);
            pptView.line.setVisibility(View.GONE);
            pptView.line1.setVisibility(View.VISIBLE);
        }
        pptView.previewList = convertView.findViewById(R.id.lecture_ppt_preview);
        pptView.horizontalScrollView = convertView.findViewById(R.id.lecture_ppt_imgae_scroll_view);
    }

    /**
     * Both views route clicks to onClick, which reads the position back from the same tag key.
     */
    void setClickTag(int position, View convertView, View collectView) {
        collectView.setOnClickListener(this);
        collectView.setTag(R.id.tag_search_result_item_click_position, position);
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_search_result_item_click_position, position);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id selects the action: the two row containers and the preview strip
        // open the item, and the favourite icon toggles it.
        int id = v.getId();
        int position = (int) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo item = (BaseDocInfo) getItem(position);
        if (id == R.id.ppt_item_container
                || id == R.id.lecture_doc_container
                || id == R.id.lecture_ppt_preview) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(item);
            }
        } else if (id == R.id.lecture_ppt_collection_icon) {
            if (mSearchResultListener != null) {
                boolean isFav = item.isCollection;
                mDocumentSearchInfo.documentList.get(position).isCollection = !isFav;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(item);
            }
        }
    }

    private String formatPageNum(int num) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_page), num);
    }

    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    private String formatDownloadCount(int num) {
        return String.format(mContext.getString(R.string.ea_university_doc_download_count), num);
    }

    private String formatReadCount(int num) {
        return String.format(mContext.getString(R.string.ea_university_doc_read_count), num);
    }

    /**
     * Builds a new formatter on each call; the pattern gives year, month and day separated by
     * dots.
     */
    private String formatTime(final long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(time);
    }

    /**
     * Non-presentation documents, and presentations without preview URLs, get the strip hidden;
     * otherwise the strip is made visible and scrolled back to its start, because a recycled row
     * keeps its old scroll offset.
     */
    void initScrollView(final PPTView pptView, final int position) {
        Document document = mDocumentSearchInfo.documentList.get(position);
        boolean isPpt = isPpt(document.type);
        if (!isPpt) {
            pptView.horizontalScrollView.setVisibility(View.GONE);
        } else {
            pptView.previewList.removeAllViews();
            Resources resources = mContext.getResources();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    resources.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_width),
                    resources.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_height));
            int size = document.pptUrls != null ? document.pptUrls.size() : 0;
            if (size == 0) {
                pptView.horizontalScrollView.setVisibility(View.GONE);
            } else {
                pptView.horizontalScrollView.setVisibility(View.VISIBLE);
                pptView.horizontalScrollView.scrollTo(0, 0);
            }
            // At most 15 preview pages are shown
            if (size > 15) {
                size = 15;
            }
            for (int i = 0; i < size; i++) {
                RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.drawable.ea_colleges_user_offline_pre_ppt_bg_shape);
                ColorStateList colorStateList = mContext.getResources().getColorStateList(R.color.ea_list_divider_color);
                imageView.setBorderColor(colorStateList);
                imageView.setBorderWidth(1.0f);
                imageView.setCornerRadius(resources.getDimensionPixelOffset(R.dimen.ea_pre_ppt_corner));
                // Each thumbnail is added with the shared fixed preview size before its image is
                // requested from GlideUtil.
                pptView.previewList.addView(imageView, params);
                GlideUtil.display(mContext,
                        mDocumentSearchInfo.documentList.get(position).pptUrls.get(i),
                        R.drawable.ea_colleges_shape_ppt_lecture_preview_bg,
                        R.drawable.ea_list_item_default_video_img_3x,
                        imageView);
            }
            // The more-pages tile depends on the page count, not on how many URLs arrived: with
            // pageNum 20 and 5 URLs the strip shows 5 thumbnails plus the tile, while with pageNum
            // 12 and 12 URLs no tile is added.
            if (document.pageNum > 15) {
                addMoreView(pptView.previewList);
            }
        }
    }

    /**
     * Inflates with attachToRoot true, so the tile is appended as the last child of the strip.
     */
    private void addMoreView(ViewGroup viewGroup) {
        mLayoutInflater.inflate(R.layout.ea_colleges_lesson_ppt_more_item_layout, viewGroup, true);
    }


    /**
     * Holder cached in a presentation row's tag; getView uses its class to tell the two layouts
     * apart.
     */
    static class PPTView {
        LinearLayout previewList;
        HorizontalScrollView horizontalScrollView;
        View line1;
        View line;
        TextView date;
        TextView page;
        TextView download;
        TextView read;
        ImageView collect;
        TextView title;
    }

    /**
     * Holder for the plain document layout, kept in the row tag the same way.
     */
    static class DocView {
        ImageView docType;
        TextView title;
        TextView page;
        TextView date;
        TextView read;
        TextView download;
        ImageView collect;
    }
}
