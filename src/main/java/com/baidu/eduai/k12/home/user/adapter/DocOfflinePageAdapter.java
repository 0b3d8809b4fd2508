/*
 * Backs an AdapterView list of offline documents held in a caller-owned List<DocLocalInfo>. Each
 * row shows the document's title, page count, date, score, type icon and download-state control.
 * Rows are recycled through a ViewHolder kept in the row's tag. Taps, long presses and
 * status-button taps go to one OnItemClickListener. The mutating methods change the list in place
 * and then call notifyDataSetChanged so the widget rebinds.
 */
package com.baidu.eduai.k12.home.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.util.GlideUtil;
import com.baidu.eduai.reader.wk.WenkuManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DocOfflinePageAdapter extends BaseAdapter {

    /**
     * Callbacks for row gestures; each receives the row's DocLocalInfo, read from the list at the
     * moment of the gesture.
     */
    public interface OnItemClickListener {
        void onItemClick(DocLocalInfo docInfo);

        void onDeleteViewClick(DocLocalInfo docInfo);

        void onOfflineStatusViewClick(DocLocalInfo docInfo);
    }

    private static final int IMAGE_LIMIT = 5;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The same list instance passed to the constructor, not a copy, so every add, remove and set
     * below also changes the caller's list; getView and the listeners index into it by position.
     */
    private List<DocLocalInfo> mDataList;

    private OnItemClickListener mItemClickListener;

    public DocOfflinePageAdapter(Context context, List<DocLocalInfo> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same results shows every document
     * twice; a null argument is ignored and triggers no redraw.
     */
    public void notifyDataSetChanged(List<DocLocalInfo> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element that DocLocalInfo.equals matches; if none matches the list is
     * unchanged, but the view still redraws.
     */
    public void deleteItemView(DocLocalInfo docInfo) {
        if (docInfo != null) {
            mDataList.remove(docInfo);
            notifyDataSetChanged();
        }
    }

    public void onRefreshDocInfo(DocLocalInfo docInfo) {
        if (docInfo != null) {
            // Finds the row by equals, then swaps in the new object so the state it carries, such
            // as downloadState, is what initItem binds next; a document not in the list is
            // ignored.
            int index = mDataList.indexOf(docInfo);
            if (index != -1) {
                mDataList.set(index, docInfo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the data source to merge entries for the same document and adopts the result only when
     * the entry count changes: five rows merged to four triggers a rebuild, five to five does not,
     * and a null result leaves everything untouched.
     */
    public void checkSameDocAndRefresh() {
        if (mDataList != null && !mDataList.isEmpty()) {
            List<DocLocalInfo> checkList = WenkuManager.getInstance()
                    .getDocDataSource().assembleSameDoc(mDataList);
            if (checkList != null && checkList.size() != mDataList.size()) {
                mDataList.clear();
                mDataList.addAll(checkList);
                notifyDataSetChanged();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and looks up its child views only for a fresh row; recycled rows reuse
        // the holder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.ea_doc_offline_list_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are recreated on every bind because they capture position, so a recycled row
        // always targets its current slot.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    DocLocalInfo docInfo = mDataList.get(position);
                    // Taps are forwarded only for fully downloaded documents; taps on rows in any
                    // other state are dropped here.
                    if (docInfo.downloadState == DocDownloadState.FINISHED
                            .value()) {
                        mItemClickListener.onItemClick(mDataList
                                .get(position));
                    }
                }
            }
        });

        holder.offlineStateContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocLocalInfo docInfo = mDataList.get(position);
                if (mItemClickListener != null) {
                    mItemClickListener.onOfflineStatusViewClick(docInfo);
                }
            }
        });

        holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onDeleteViewClick(mDataList
                            .get(position));
                }
                // Returning true consumes the long press so it is not also delivered as a click.
                return true;
            }
        });

        initItem(holder, position);

        return convertView;
    }

    private void initItem(ViewHolder holder, int position) {
        DocLocalInfo doc = mDataList.get(position);
        holder.titleView.setText(doc.title);
        holder.pageNumView.setText(formatPageNum(doc.page));
        holder.dateView.setText(formatTime(doc.downloadTime));
        holder.scoreView.setText(formatScore(doc.docScore));

        initOfflineStateView(holder, doc);
        initDocTypeImage(holder, doc);
    }

    private void initDocTypeImage(ViewHolder holder, DocLocalInfo doc) {
        // PPT documents get the PPT icon; every other type falls back to the Word icon.
        if (doc.isPpt()) {
            holder.docTypeView.setImageResource(R.drawable.ea_doc_type_ppt);
        } else {
            holder.docTypeView.setImageResource(R.drawable.ea_doc_type_word);
        }
    }

    /**
     * Inserts the page string into the localized count template; page is already a String, so no
     * number formatting happens here.
     */
    private String formatPageNum(String pageNum) {
        return String.format(mContext
                .getString(R.string.ea_offline_doc_count), pageNum);
    }

    /**
     * Passes the float score as the only argument, so how its decimals appear depends on the
     * format specifier in that string resource.
     */
    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    private String formatTime(long time) {
        // A new formatter is built on each call; format(Object) treats the long as epoch
        // milliseconds and renders it in the default time zone as year.month.day, with month and
        // day zero-padded.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(time);
    }

    private void initHorizontalScrollView(ViewHolder holder, DocLocalInfo doc) {
        boolean isPpt = doc.isPpt();
        if (isPpt) {
            List<String> imagePathList = new ArrayList<>();
            if (doc.downloadState == DocDownloadState.FINISHED
                    .value()) {
                if (TextUtils.isEmpty(doc.pptPathJson)) {
                    imagePathList = new ArrayList<>(0);
                } else {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {};
                    imagePathList = gson.fromJson(doc.pptPathJson, typeToken.getType());
                }
            } else {
                if (TextUtils.isEmpty(doc.pptUrlJson)) {
                    imagePathList = new ArrayList<>(0);
                } else {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {};
                    imagePathList = gson.fromJson(doc.pptUrlJson, typeToken.getType());
                }
            }

            for (int i = 0; i < imagePathList.size(); i++) {
                if (i == IMAGE_LIMIT) {
                    break;
                }
                View containerView = mInflater.inflate(R.layout.ea_k12_offline_ppt_image_layout, null);
                RoundedImageView imageView = (RoundedImageView) containerView.findViewById(R.id.ea_pre_ppt_offline_img);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                holder.horiLinearContainer.addView(containerView, params);

                GlideUtil.display(mContext, imagePathList.get(i),
                        R.drawable.ea_list_item_default_video_img_3x,
                        R.drawable.ea_list_item_default_video_img_3x,
                        imageView);
            }

            holder.horizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            holder.horizontalScrollView.setVisibility(View.GONE);
        }
    }

    //离线状态显示
    private void initOfflineStateView(ViewHolder holder, DocLocalInfo docLocalInfo) {
        // For STARTED the container is shown with the first label; the pause icon is set but kept
        // INVISIBLE, so it still takes up its space.
        if (docLocalInfo.downloadState == DocDownloadState.STARTED.value()) {
            holder.offlineStateImgView.setImageResource(R.drawable.ea_doc_offline_pause);
            holder.offlineStateImgView.setVisibility(View.INVISIBLE);
            holder.offlineStateView.setText(R.string.ea_doc_offline_state_1);
            holder.offlineStateContainerView.setVisibility(View.VISIBLE);
        } else if (docLocalInfo.downloadState == DocDownloadState.FINISHED
                .value()) {
            // FINISHED hides the whole status control, so finished rows have no restart button.
            holder.offlineStateContainerView.setVisibility(View.GONE);
        } else if (docLocalInfo.downloadState == DocDownloadState.STOPPED
                .value() || docLocalInfo.downloadState == DocDownloadState.ERROR
                .value()) {
            // STOPPED and ERROR look the same: a visible start icon with the second label, which
            // leads to a retry through onOfflineStatusViewClick.
            holder.offlineStateImgView.setImageResource(R.drawable.ea_doc_offline_start);
            holder.offlineStateImgView.setVisibility(View.VISIBLE);
            holder.offlineStateView.setText(R.string.ea_doc_offline_state_2);
            holder.offlineStateContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches a row's child views once per inflated row so rebinding avoids repeated findViewById
     * lookups.
     */
    class ViewHolder {
        RelativeLayout itemContainer;
        TextView titleView;
        HorizontalScrollView horizontalScrollView;
        LinearLayout horiLinearContainer;
        ImageView docTypeView;
        TextView pageNumView;
        TextView dateView;
        TextView scoreView;
        LinearLayout offlineStateContainerView;
        ImageView offlineStateImgView;
        TextView offlineStateView;

        ViewHolder(View convertView) {
            itemContainer = (RelativeLayout) convertView.findViewById(R.id.ea_item_container);
            titleView = (TextView) convertView.findViewById(R.id.ea_doc_title);
            horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.ea_doc_hori_view);
            horiLinearContainer = (LinearLayout) convertView.findViewById(R.id.ea_doc_hori_inner_container);
            docTypeView = (ImageView) convertView.findViewById(R.id.ea_doc_type_img);
            pageNumView = (TextView) convertView.findViewById(R.id.ea_doc_page_num);
            dateView = (TextView) convertView.findViewById(R.id.ea_doc_date);
            scoreView = (TextView) convertView.findViewById(R.id.ea_doc_score);
            offlineStateContainerView = (LinearLayout) convertView.findViewById(R.id.ea_doc_offline_state_container);
            offlineStateImgView = (ImageView) convertView.findViewById(R.id.ea_doc_offline_state_img);
            offlineStateView = (TextView) convertView.findViewById(R.id.ea_doc_offline_state);
        }
    }
}
