/*
 * Shows document search results in a list, with two row layouts: a slide-deck row with a
 * scrollable strip of page previews, and a plain document row with a file-type icon. Results are
 * appended with setDocumentInfo, and each getView call binds one Document into a recycled or newly
 * inflated row, storing a view holder in the row's tag. Clicks on a row, its collect icon or its
 * preview strip all land in onClick, which finds the list position from a tagged integer. The
 * adapter either opens the item or flips its collected flag before calling the result listener.
 * Favorites can drop a row through notifyResFavorStatus. setFromCollection must be called before
 * rows are inflated, because the collect icon is hidden only at inflate time.
 */
package com.baidu.eduai.k12.search.adapter;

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

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.search.SearchResultItemClickListener;
import com.baidu.eduai.k12.search.model.BaseDocInfo;
import com.baidu.eduai.k12.search.model.Document;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.util.FontUtils;
import com.baidu.eduai.k12.util.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResultDocumentAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "SearchResultDocumentAdapter";

    /**
     * Values returned by getItemViewType: PPT rows use the preview-strip layout, every other
     * document type uses the plain document layout.
     */
    public static final int TYPE_PPT = 0;
    public static final int TYPE_DOC = 1;

    /**
     * Holds the adapter's result list; after construction it is never null and always has a
     * non-null list.
     */
    private SearchResultInfo.DocumentSearchInfo mDocumentSearchInfo;
    private int mSelectedUnitIndex = 0;
    Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mKeyWord;

    /**
     * Cached child views of a slide-deck row, stored as the row's tag so rebinding skips
     * findViewById.
     */
    static class PPTView {
        TextView title;
        TextView page;
        TextView read;
        TextView download;
        TextView date;
        ImageView collect;

        View line;
        View line1;
        LinearLayout previewList;
        HorizontalScrollView horizontalScrollView;
    }

    /**
     * Cached child views of a plain document row, stored as the row's tag.
     */
    static class DocView {
        TextView title;
        ImageView docType;
        TextView page;
        TextView read;
        TextView download;
        TextView date;
        ImageView collect;
    }

    private SearchResultItemClickListener mSearchResultListener;

    /**
     * Set for lists of collected items: it hides the collect icon and turns off keyword
     * highlighting.
     */
    private boolean mIsFromCollection;

    public SearchResultDocumentAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * Appends the given documents, so repeated calls page in more results. When the current list
     * is empty, a fresh holder object is created first. Call clearInfo before a new search to
     * start over.
     */
    public void setDocumentInfo(List<Document> documentList) {
        if (mDocumentSearchInfo.documentList.isEmpty()) {
            mDocumentSearchInfo = new SearchResultInfo.DocumentSearchInfo();
            mDocumentSearchInfo.documentList = new ArrayList<>();
        }

        mDocumentSearchInfo.documentList.addAll(documentList);
        notifyDataSetChanged();
    }

    public void setSearchWord(String key) {
        mKeyWord = key;
    }

    public void clearInfo() {
        mDocumentSearchInfo.documentList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only an unfavorite event removes a row; isFav true does nothing. Rows are matched by id, and
     * only the first match is removed, so a duplicate id stays in the list.
     */
    public void notifyResFavorStatus(String resId, boolean isFav) {
        if (!isFav && mDocumentSearchInfo.documentList != null) {
            int index = -1;
            // 取消收藏，移除reslist
            for (int i = 0; i < mDocumentSearchInfo.documentList.size(); i++) {
                if (mDocumentSearchInfo.documentList.get(i).id.equals(resId)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                mDocumentSearchInfo.documentList.remove(index);
                notifyDataSetChanged();
            }
        }
    }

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
        // The row type comes from the document's numeric type code through isPpt, so getView and
        // getDocResId agree on which codes are decks.
        if (isPpt(mDocumentSearchInfo.documentList.get(position).type)) {
            return TYPE_PPT;
        } else {
            return TYPE_DOC;
        }
    }

    /**
     * Codes 3, 6, 14 and 15 are the same set that getDocResId maps to the PPT icon.
     */
    public boolean isPpt(int type) {
        return type == 3 || type == 6
                || type == 14 || type == 15;
    }

    /**
     * Maps a type code to its icon. Any code not listed, 0 for example, falls to the default and
     * keeps the word icon.
     */
    public int getDocResId(int type) {
        int resid = R.drawable.ea_doc_type_word;
        switch (type) {
            case 3:
            case 6:
            case 14:
            case 15:
                resid = R.drawable.ea_doc_type_ppt;
                break;
            case 1:
            case 4:
            case 9:
            case 11:
                resid = R.drawable.ea_doc_type_word;
                break;
            case 2:
            case 5:
                resid = R.drawable.ea_doc_type_excel;
                break;
            case 7:
                resid = R.drawable.ea_doc_type_pdf;
                break;
            case 8:
                resid = R.drawable.ea_doc_type_txt;
                break;
            default:
                break;
        }

        return resid;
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
        return position;
    }

    /**
     * Picks the layout from the item type and reuses convertView only when its tag holds the
     * matching holder class. Otherwise it inflates a fresh row, so a recycled deck row is never
     * bound as a document row or the reverse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_PPT) {
            PPTView pptView = null;
            // A recycled view of the other row kind fails the instanceof check and is replaced
            // here.
            if (convertView == null || !(convertView.getTag() instanceof PPTView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_k12_lecture_detail_list_ppt, parent, false);
                pptView = new PPTView();
                initPPTView(convertView, pptView);
                convertView.setTag(pptView);
            }

            // Binding runs on every call, for new and recycled rows alike, so the click position
            // tags always match the current position.
            if (convertView.getTag() instanceof PPTView) {
                pptView = (PPTView)convertView.getTag();
                setClickTag(position, convertView, pptView.collect);
                setPPTData(position, pptView);
                initScrollView(pptView, position);
            }

        } else if (getItemViewType(position) == TYPE_DOC) {
            DocView docView = null;
            if (convertView == null || !(convertView.getTag() instanceof DocView)) {
                convertView = mLayoutInflater.inflate(R.layout.ea_k12_lecture_detail_list_doc, parent, false);
                docView = new DocView();
                initDocView(convertView, docView);
                convertView.setTag(docView);
            }

            if (convertView.getTag() instanceof DocView) {
                docView = (DocView)convertView.getTag();
                setClickTag(position, convertView, docView.collect);
                setDocData(position, docView);
            }
        }

        return convertView;
    }

    /**
     * Fills a document row from the list item at position.
     */
    void setDocData(int position, DocView docView) {
        Document document = mDocumentSearchInfo.documentList.get(position);

        docView.title.setText(document.title);
        docView.docType.setImageResource(getDocResId(document.type));
        docView.page.setText(formatPageNum(document.pageNum));
        docView.read.setText(formatReadCount(document.pv));
        docView.download.setText(formatDownloadCount(document.downloadCount));
        // createTime is in seconds; multiplying by 1000 gives the milliseconds that formatTime
        // needs. The 1000L literal makes the product a long, so large second values do not
        // overflow int.
        docView.date.setText(formatTime(document.createTime * 1000L));
        docView.collect.setSelected(document.isCollection);

        // Highlighting runs after setText on the same title view, and is skipped in collection
        // mode.
        if (!mIsFromCollection) {
            // 设置高亮
            FontUtils.highLightKeyWord(docView.title, mKeyWord);
        }
    }

    /**
     * Looks up the document row's views once, at inflate time.
     */
    void initDocView(View convertView, DocView docView) {
        docView.title = (TextView) convertView.findViewById(R.id.lecture_ppt_title);
        docView.docType = (ImageView) convertView.findViewById(R.id.lecture_doc_type_icon);
        docView.page = (TextView) convertView.findViewById(R.id.lecture_ppt_page);
        docView.date = (TextView) convertView.findViewById(R.id.lecture_ppt_date);
        docView.read = (TextView) convertView.findViewById(R.id.lecture_ppt_read);
        docView.download = (TextView) convertView.findViewById(R.id.lecture_ppt_download);
        docView.collect = (ImageView) convertView.findViewById(R.id.lecture_ppt_collection_icon);
        // mIsFromCollection is read only here, when the row is created, so a later
        // setFromCollection call does not change rows that already exist.
        if (mIsFromCollection) {
            docView.collect.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a deck row. The preview strip also gets the click listener and a position tag, so a
     * tap on the previews opens the item just as a row tap does.
     */
    void setPPTData(int position, PPTView pptView) {
        Document document = mDocumentSearchInfo.documentList.get(position);

        pptView.previewList.setOnClickListener(this);
        pptView.previewList.setTag(R.id.tag_search_result_item_click_position, position);

        pptView.title.setText(document.title);
        pptView.page.setText(formatPageNum(document.pageNum));
        pptView.read.setText(formatReadCount(document.pv));
        pptView.download.setText(formatDownloadCount(document.downloadCount));
        pptView.date.setText(formatTime(document.createTime * 1000L));
        pptView.collect.setSelected(document.isCollection);
        pptView.collect.setOnClickListener(this);
        pptView.collect.setTag(R.id.tag_search_result_item_click_position, position);

        if (!mIsFromCollection) {
            // 设置高亮
            FontUtils.highLightKeyWord(pptView.title, mKeyWord);
        }
    }

    /**
     * Looks up the deck row's views once. In collection mode it also swaps the visible divider
     * from line to line1 and hides the collect icon.
     */
    void initPPTView(View convertView, PPTView pptView) {
        pptView.line1 = convertView.findViewById(R.id.ea_bottom_line_1);
        pptView.line = convertView.findViewById(R.id.ea_bottom_line);
        pptView.title = (TextView) convertView.findViewById(R.id.lecture_ppt_title);
        pptView.page = (TextView) convertView.findViewById(R.id.lecture_ppt_page);
        pptView.date = (TextView) convertView.findViewById(R.id.lecture_ppt_date);
        pptView.read = (TextView) convertView.findViewById(R.id.lecture_ppt_read_count);
        pptView.download = (TextView) convertView.findViewById(R.id.lecture_ppt_download);
        pptView.collect = (ImageView) convertView.findViewById(R.id.lecture_ppt_collection_icon);

        if (mIsFromCollection) {
            pptView.collect.setVisibility(View.GONE);
            pptView.line.setVisibility(View.GONE);
            pptView.line1.setVisibility(View.VISIBLE);
        }

        pptView.previewList = (LinearLayout) convertView.findViewById(R.id.lecture_ppt_preview);
        pptView.horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.lecture_ppt_imgae_scroll_view);
    }

    /**
     * Tags both the row and its collect icon with the position under one key, which onClick reads
     * back to find the item.
     */
    void setClickTag(int position, View convertView, View view) {
        view.setOnClickListener(this);
        view.setTag(R.id.tag_search_result_item_click_position, position);
        convertView.setOnClickListener(this);
        convertView.setTag(R.id.tag_search_result_item_click_position, position);
    }

    /**
     * Sends clicks to the listener by view id. Row containers and the preview strip open the item,
     * and the collect icon toggles the favorite. If no listener is set, nothing happens, and the
     * flag does not change either.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every view sent here must carry the position tag, which setClickTag or setPPTData always
        // sets before the view can be clicked.
        int cachePos = (int) v.getTag(R.id.tag_search_result_item_click_position);
        BaseDocInfo document = (BaseDocInfo)getItem(cachePos);
        if (id == R.id.ppt_item_container
                || id == R.id.lecture_doc_container) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(document);
            }
        } else if (id == R.id.lecture_ppt_collection_icon) {
            // The local flag is flipped and the list redrawn before the listener is told. getItem
            // returns the list element itself, so the listener sees the new isCollection value.
            if (mSearchResultListener != null) {
                boolean select = document.isCollection;
                mDocumentSearchInfo.documentList.get(cachePos).isCollection = !select;
                notifyDataSetChanged();
                mSearchResultListener.onClickItemCollected(document);
            }
        } else if (id == R.id.lecture_ppt_preview) {
            if (mSearchResultListener != null) {
                mSearchResultListener.onClickItem(document);
            }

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

    private String formatReadCount(int pvCount) {
        return String.format(mContext.getString(R.string.ea_university_doc_read_count), pvCount);
    }

    /**
     * Formats epoch milliseconds as year.month.day with dots, in the device's default time zone. A
     * new formatter is made on each call.
     */
    private String formatTime(long createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(createTime);
    }

    /**
     * Rebuilds the preview strip for a deck row. Each thumbnail is an image loaded from pptUrls.
     */
    void initScrollView(PPTView pptView, int position) {
        Document document = mDocumentSearchInfo.documentList.get(position);
        boolean isPpt = isPpt(document.type);
        // 非PPT类型隐藏预览区，否则加载预览图片列表
        if (!isPpt) {
            pptView.horizontalScrollView.setVisibility(View.GONE);
        } else {
            // Recycled rows still hold the previous item's thumbnails, so they are removed before
            // new ones are added.
            pptView.previewList.removeAllViews();
            Resources res = mContext.getResources();
            LinearLayout.LayoutParams preViewParam = new LinearLayout.LayoutParams(
                    res.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_width),
                    res.getDimensionPixelOffset(R.dimen.ea_lecture_detail_ppt_preview_height));
            // 添加PPT预览模块
            int pptSize = document.pptUrls.size();

            // With no preview URLs the strip is hidden; otherwise it is shown and scrolled back to
            // the start, so a recycled row does not keep the last item's scroll offset.
            if (pptSize == 0) {
                pptView.horizontalScrollView.setVisibility(View.GONE);
            } else {
                pptView.horizontalScrollView.setVisibility(View.VISIBLE);
                pptView.horizontalScrollView.scrollTo(0, 0);
            }

            //最多15页
            int max = 0;
            // Caps the thumbnails at 15: 20 URLs give 15 images, and 4 URLs give 4.
            if (pptSize > 15) {
                max = 15;
            } else {
                max = pptSize;
            }

            // Every thumbnail has the same fixed size from preViewParam, a 1px border and rounded
            // corners, and its image loads through GlideUtil with a placeholder and a fallback
            // drawable.
            for (int i = 0; i < max; i++) {
                RoundedImageView preview = new RoundedImageView(mContext);
                preview.setScaleType(ImageView.ScaleType.FIT_XY);
                preview.setBackgroundResource(R.drawable.ea_user_offline_pre_ppt_bg_shape);
                ColorStateList colors = mContext.getResources().getColorStateList(R.color.ea_list_divider_color);
                preview.setBorderColor(colors);
                preview.setBorderWidth(1.0f);
                preview.setCornerRadius(res.getDimensionPixelOffset(R.dimen.ea_pre_ppt_corner));
                pptView.previewList.addView(preview, preViewParam);
                GlideUtil.display(mContext, mDocumentSearchInfo.documentList.get(position).pptUrls.get(i),
                        R.drawable.shape_ppt_lecture_preview_bg,
                        R.drawable.ea_list_item_default_video_img_3x, preview);
            }

            // The "more" tile depends on pageNum, not on the URL count. A 30-page deck with 10
            // URLs shows 10 thumbnails plus the tile.
            if (document.pageNum > 15) {
                addMoreView(pptView.previewList);
            }
        }
    }

    /**
     * Inflates the "more" layout and attaches it to the end of the preview strip.
     */
    private void addMoreView(ViewGroup docView) {
        mLayoutInflater.inflate(R.layout.ea_k12_lesson_ppt_more_item_layout, docView, true);
    }
}
