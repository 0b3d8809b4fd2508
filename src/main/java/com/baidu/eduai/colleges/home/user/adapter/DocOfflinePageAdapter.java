/*
 * List adapter for documents saved locally. It keeps the caller's list itself and changes it in
 * place: it appends new items, removes one by equality, replaces one by equality, or swaps in the
 * merged list from WenkuManager's data source, and each change triggers a redraw. getView recycles
 * rows through ViewHolder, fills in the title, page count, download date, score, download state
 * and doc-type icon, and routes gestures to OnItemClickListener. A short tap opens only finished
 * downloads, a tap on the status area goes to status handling, and a long press asks for deletion.
 */
package com.baidu.eduai.colleges.home.user.adapter;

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

import com.baidu.eduai.colleges.util.GlideUtil;
import com.baidu.eduai.educloud_colleges.R;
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
     * This is the same list object the constructor receives, so changes made here are visible to
     * the caller, and the reverse also holds.
     */
    private List<DocLocalInfo> mDataList;

    private LayoutInflater mInflater;

    private Context mContext;

    private static final int IMAGE_LIMIT = 5;

    private OnItemClickListener mItemClickListener;

    /**
     * The owner receives the tapped DocLocalInfo for opening, for a download-state action, or for
     * deletion.
     */
    public interface OnItemClickListener{
        void onItemClick(DocLocalInfo info);
        void onOfflineStatusViewClick(DocLocalInfo info);
        void onDeleteViewClick(DocLocalInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public DocOfflinePageAdapter(Context context, List<DocLocalInfo> list) {
        mContext = context;
        mDataList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the existing rows instead of replacing them, so passing the same items twice shows
     * them twice; a null list changes nothing.
     */
    public void notifyDataSetChanged(List<DocLocalInfo> list) {
        if(null != list) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove uses equals and drops only the first match; a redraw is requested even when
     * nothing matched.
     */
    public void deleteItemView(DocLocalInfo info) {
        if(null != info) {
            mDataList.remove(info);
            notifyDataSetChanged();
        }
    }

    public void onRefreshDocInfo(DocLocalInfo info) {
        if(null != info) {
            // indexOf relies on DocLocalInfo.equals. When a match exists, the new object replaces
            // the old one at the same position; with no match, nothing changes and no redraw
            // happens.
            int index = mDataList.indexOf(info);
            if(index != -1) {
                mDataList.set(index, info);
                notifyDataSetChanged();
            }
        }
    }

    public void checkSameDocAndRefresh() {
        if(null != mDataList && !mDataList.isEmpty()) {
            // The data source returns a merged version of the current rows. The list is replaced
            // only when the count differs, for example five rows merged down to four; a result of
            // the same size is ignored even if its contents differ.
            List<DocLocalInfo> checkList = WenkuManager.getInstance().getDocDataSource().assembleSameDoc(mDataList);
            if(null != checkList && checkList.size() != mDataList.size()) {
                //实际总数量不一致,刷新
                mDataList.clear();
                mDataList.addAll(checkList);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when rows are removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its holder stored as a tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if(view == null) {
            view = mInflater.inflate(R.layout.ea_colleges_doc_offline_list_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are set again on every bind because a recycled row may still hold listeners
        // from another position; each one captures the final position value.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 点击后响应 已经下载到本地
                if(null != mItemClickListener) {
                    DocLocalInfo info = mDataList.get(position);
                    // Only finished downloads open on tap; taps on rows that are still
                    // downloading, paused or failed are ignored.
                    if(info.downloadState == DocDownloadState.FINISHED.value()) {
                        mItemClickListener.onItemClick(mDataList.get(position));
                    }
                }
            }
        });

        holder.offlineStateContainerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 下载状态处理
                DocLocalInfo info = mDataList.get(position);
                if(null != mItemClickListener) {
                    mItemClickListener.onOfflineStatusViewClick(info);
                }
            }
        });

        holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if(mItemClickListener != null) {
                    mItemClickListener.onDeleteViewClick(mDataList.get(position));
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });

        initItem(holder, position);
        return view;
    }

    private void initItem(ViewHolder holder, int position) {
        DocLocalInfo doc = mDataList.get(position);
        holder.titleView.setText(doc.title);
        holder.pageNumView.setText(formatPageNum(doc.page));
        // The timestamp is treated as milliseconds since the epoch.
        holder.dateView.setText(formatTime(doc.downloadTime));
        holder.scoreView.setText(formatScore(doc.docScore));
        initOfflineStateView(holder, doc);
        initDocTypeImage(holder, doc);
    }

    private void initDocTypeImage(ViewHolder holder, DocLocalInfo doc) {
        if(doc.isPpt()) {
            holder.docTypeView.setImageResource(R.drawable.ea_doc_type_ppt);
        }else {
            holder.docTypeView.setImageResource(R.drawable.ea_doc_type_word);
        }
    }

    /**
     * format the number of pages
     */
    private String formatPageNum(String pageNum) {
        // The page count is a String and is inserted as-is into the localized format.
        return String.format(mContext.getString(R.string.ea_offline_doc_count), pageNum);
    }

    /**
     * format the doc score
     */
    private String formatScore(float score) {
        return String.format(mContext.getString(R.string.ea_lecture_detail_score), score);
    }

    /**
     * format the raw time stamp to the abbreviation date
     */
    private String formatTime(long time) {
        // The date is formatted in the device's default time zone as four-digit year, month and
        // day separated by dots.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd");
        return formater.format(time);
    }

    private void initHorizontalScrollView(ViewHolder holder, DocLocalInfo doc) {
        boolean isPpt = doc.isPpt();
        if(isPpt) {
            List<String> imagePathList = new ArrayList<String>();
            if(doc.downloadState == DocDownloadState.FINISHED.value()) {
                if(TextUtils.isEmpty(doc.pptPathJson)) {
                    // 本地路径都没有，不需要进行后续处理
                    imagePathList = new ArrayList<String>(0);
                }else {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<String>> t = new TypeToken<ArrayList<String>>() {};
                    imagePathList = gson.fromJson(doc.pptPathJson, t.getType());
                }
            }else {
                if(TextUtils.isEmpty(doc.pptUrlJson)) {
                    imagePathList = new ArrayList<String>(0);
                }else {
                    Gson gson = new Gson();
                    TypeToken<ArrayList<String>> t = new TypeToken<ArrayList<String>>() {};
                    imagePathList = gson.fromJson(doc.pptUrlJson, t.getType());
                }
            }
            int size = imagePathList.size();
            for(int i = 0; i < size; i++) {
                if(i == IMAGE_LIMIT) {
                    break;
                }
                View containerView = mInflater.inflate(R.layout.ea_colleges_offline_ppt_image_layout, null);
                RoundedImageView imageView = (RoundedImageView) containerView.findViewById(R.id.ea_pre_ppt_offline_img);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.horiLinearContainer.addView(containerView, params);
                GlideUtil.display(mContext, imagePathList.get(i), R.drawable.ea_list_item_default_video_img_3x,
                        R.drawable.ea_list_item_default_video_img_3x, imageView);
            }
            holder.horizontalScrollView.setVisibility(View.VISIBLE);
        }else {
            holder.horizontalScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The started state shows the in-progress text. Stopped and error show the resume icon and the
     * paused text. Finished hides the whole container. Any other state leaves the container as the
     * recycled row last had it.
     */
    private void initOfflineStateView(final ViewHolder holder, final DocLocalInfo docLocalInfo) {
        if(docLocalInfo.downloadState == DocDownloadState.STARTED.value()) {
            // 正在下载状态
            holder.offlineStateImgView.setImageResource(R.drawable.ea_doc_offline_pause);
            // INVISIBLE keeps the icon's space in the layout, so the text stays in the same place
            // as in the paused state.
            holder.offlineStateImgView.setVisibility(View.INVISIBLE);
            holder.offlineStateView.setText(R.string.ea_doc_offline_state_1);
            holder.offlineStateContainerView.setVisibility(View.VISIBLE);
        }else if(docLocalInfo.downloadState == DocDownloadState.FINISHED.value()) {
            // 下载完成状态 ========>  不显示
            holder.offlineStateContainerView.setVisibility(View.GONE);
        }else if(docLocalInfo.downloadState == DocDownloadState.STOPPED.value() ||
                docLocalInfo.downloadState == DocDownloadState.ERROR.value()) {
            // 暂停或出错状态
            holder.offlineStateImgView.setImageResource(R.drawable.ea_doc_offline_start);
            holder.offlineStateImgView.setVisibility(View.VISIBLE);
            holder.offlineStateView.setText(R.string.ea_doc_offline_state_2);
            holder.offlineStateContainerView.setVisibility(View.VISIBLE);
        }
    }

    // 优化 ListItemView
    class ViewHolder {
        RelativeLayout itemContainer;   // item容器
        TextView titleView;            // 标题
        HorizontalScrollView horizontalScrollView;  // 预览ppt缩略图滑动view
        LinearLayout horiLinearContainer;   // 预览ppt缩略图容器
        ImageView docTypeView;         // 文档类型
        TextView pageNumView;          // 文档页码
        TextView dateView;             // 文档下载到本地的时间
        TextView scoreView;            // 文档分数
        LinearLayout offlineStateContainerView;    // 文档下载状态状态图标与文字容器
        ImageView offlineStateImgView;  // 文档状态图标
        TextView offlineStateView;     // 文档下载状态显示

        ViewHolder(View view) {
            itemContainer = (RelativeLayout) view.findViewById(R.id.ea_item_container);
            titleView = (TextView) view.findViewById(R.id.ea_doc_title);
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.ea_doc_hori_view);
            horiLinearContainer = (LinearLayout) view.findViewById(R.id.ea_doc_hori_inner_container);
            docTypeView = (ImageView) view.findViewById(R.id.ea_doc_type_img);
            pageNumView = (TextView) view.findViewById(R.id.ea_doc_page_num);
            dateView = (TextView) view.findViewById(R.id.ea_doc_date);
            scoreView = (TextView) view.findViewById(R.id.ea_doc_score);
            offlineStateContainerView = (LinearLayout) view.findViewById(R.id.ea_doc_offline_state_container);
            offlineStateImgView = (ImageView) view.findViewById(R.id.ea_doc_offline_state_img);
            offlineStateView = (TextView) view.findViewById(R.id.ea_doc_offline_state);
        }
    }

}
