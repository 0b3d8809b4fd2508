/*
 * Flattens a UniversityHomePageInfo into one list of rows for an Android list view. The list mixes
 * content items with extra rows made by the adapter: section headers, a week-card strip and an
 * interests card, each marked by the adapter's own etype codes. initDataList makes the adapter's
 * lists and the info object's lists the same objects, so setDataList and the paging path in
 * assembleData both grow the list that getCount and getItem read. Header rows are added by
 * addDayWeekTypeItemData and only then the interests card by addInterestingItemData.
 * getItemViewType maps each row's etype to a view type, and getView hands the row to a handler
 * that reuses recycled views through holder tags and forwards taps to an optional
 * OnItemClickListener.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.constant.HomePageResourceType;
import com.baidu.eduai.colleges.home.common.view.HomeUserInfoInterestingView;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.colleges.home.model.UniversityHomePageInfo;
import com.baidu.eduai.colleges.home.model.UniversitySkillResourceInfo;
import com.baidu.eduai.colleges.util.DateUtil;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class UniversityHomePageListAdapter extends BaseAdapter {
    private static final String TAG = "UniversityHomePageListAdapter";

    /**
     * View type indexes returned by getItemViewType. ListView keeps one recycle pool per index, so
     * values 0 to 7 must stay contiguous and below getViewTypeCount; -1 marks an etype with no
     * mapping.
     */
    private static final int ITEM_UNKNOWN_TYPE = -1;
    private static final int ITEM_TAG_TYPE = 0;
    private static final int ITEM_DOC_TYPE = 1;
    private static final int ITEM_VIDEO_TYPE = 2;
    private static final int ITEM_BOOK_TYPE = 3;
    private static final int ITEM_DAY_TYPE = 4;
    private static final int ITEM_WEEK_TYPE = 5;
    private static final int ITEM_BAIKE_TYPE = 6;
    private static final int ITEM_INTERESTING_TYPE = 7;


    /**
     * etype codes for non-content rows: headers, the day and week strips and the interests card.
     * getItemViewType turns each into one of the ITEM_ view types.
     */
    private static final int DATA_TAG_TYPE = 100;
    private static final int DATA_DAY_TYPE = 101;
    private static final int DATA_WEEK_TYPE = 102;
    private static final int DATA_INTERESTING_TYPE = 103;
    private static final int DATA_RECOMMEND_TAG_TYPE = 104;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Source data. After initDataList its three lists are the same objects as the adapter's list
     * fields, so appending on either side changes both.
     */
    private UniversityHomePageInfo mHomePageDataInfo;

    /**
     * Flattened rows shown by the list, including inserted header and card rows. getCount, getItem
     * and every row handler index into it by position.
     */
    private ArrayList<HomePageResourceListItemInfo> mHomePageList;
    /**
     * Day cards drawn inside a single strip row by handleDayTypeView rather than as rows of their
     * own. The favourite update also searches this list.
     */
    private ArrayList<HomePageResourceListItemInfo> mDayPageList;
    /**
     * Link passed to onDayMoreItemClick. It is set from the first day card's moreUrl and keeps its
     * previous value when a later update has no day cards.
     */
    private String mMoreItemUrl;
    /**
     * Week cards drawn inside the week strip row. The strip and its header are only inserted while
     * this list and the main list are both non-empty.
     */
    private ArrayList<UniversitySkillResourceInfo> mWeekPageList;

    /**
     * May be null or set at any time, since each click handler reads it when the tap happens.
     */
    private OnItemClickListener mItemListener;

    /**
     * Starts with no data: initDataList then creates an empty info object with empty lists, so
     * getCount is 0.
     */
    public UniversityHomePageListAdapter(Context context) {
        this(context, null);
    }

    /**
     * The info passed here is adopted without header or interests rows. Those are only added by
     * setDataList, or by assembleData when the first non-empty page arrives.
     */
    public UniversityHomePageListAdapter(Context context, UniversityHomePageInfo homePageInfo) {
        this.mContext = context;
        this.mHomePageDataInfo = homePageInfo;
        this.mInflater = LayoutInflater.from(mContext);
        this.initDataList();
    }

    public void setOnItemListener(OnItemClickListener listener) {
        this.mItemListener = listener;
    }

    /**
     * Replaces null lists with empty ones, so later code can call size, add and addAll without
     * null checks.
     */
    private void initDataList() {
        if (mHomePageDataInfo == null) {
            mHomePageDataInfo = new UniversityHomePageInfo();
            this.mHomePageList = new ArrayList<>(0);
            this.mDayPageList = new ArrayList<>(0);
            this.mWeekPageList = new ArrayList<>(0);
        } else {
            if (mHomePageDataInfo.homePageList == null) {
                this.mHomePageList = new ArrayList<>(0);
            } else {
                this.mHomePageList = mHomePageDataInfo.homePageList;
            }
            if (mHomePageDataInfo.dayPageList == null) {
                this.mDayPageList = new ArrayList<>(0);
            } else {
                this.mDayPageList = mHomePageDataInfo.dayPageList;
            }
            if (mHomePageDataInfo.weekPageList == null) {
                this.mWeekPageList = new ArrayList<>(0);
            } else {
                this.mWeekPageList = mHomePageDataInfo.weekPageList;
            }
        }
        // Writing the lists back is what lets assembleData's addAll on the info lists grow
        // mHomePageList directly, with no copy step.
        mHomePageDataInfo.homePageList = this.mHomePageList;
        mHomePageDataInfo.dayPageList = this.mDayPageList;
        mHomePageDataInfo.weekPageList = this.mWeekPageList;
    }

    /**
     * Full reset: the given info, or a new empty one for null, becomes the source, and then header
     * rows and the interests card are inserted. The info's own homePageList is changed in place by
     * these insertions. No redraw is requested here.
     */
    public void setDataList(UniversityHomePageInfo homePageInfo) {
        this.mHomePageDataInfo = homePageInfo;
        // Only the first day card's moreUrl is used, since a single more view serves the whole day
        // strip.
        if (homePageInfo != null && homePageInfo.dayPageList != null
                && !homePageInfo.dayPageList.isEmpty()) {
            mMoreItemUrl = homePageInfo.dayPageList.get(0).moreUrl;
        }
        this.initDataList();
        // Headers must go in before the interests card, because addInterestingItemData counts only
        // content rows and skips header and week rows that are already present.
        this.addDayWeekTypeItemData();
        this.addInterestingItemData();
    }

    /**
     * Paging path: merges a further page into the current data and redraws. A null page is ignored
     * and nothing is redrawn.
     */
    public void notifyDataSetChanged(UniversityHomePageInfo homePageInfo) {
        if (homePageInfo != null) {
            if (homePageInfo.dayPageList != null && !homePageInfo.dayPageList.isEmpty()) {
                mMoreItemUrl = homePageInfo.dayPageList.get(0).moreUrl;
            }
            this.assembleData(homePageInfo);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Sets the favourite flag on a matching row in the main list and on a matching day card, and
     * redraws only if one of them changed. docId must not be null, since equals is called on it.
     */
    public void notifyDataSetChanged(String docId, boolean favorStatus) {
        boolean isChange = false;
        // Only the first row whose eid matches and whose flag differs is updated; the loop then
        // breaks, so later rows with the same eid keep their flag.
        for (HomePageResourceListItemInfo itemInfo : mHomePageList) {
            if (docId.equals(itemInfo.eid) && itemInfo.isCollection != favorStatus) {
                itemInfo.isCollection = favorStatus;
                isChange = true;
                break;
            }
        }
        if (mDayPageList != null) {
            for (HomePageResourceListItemInfo itemInfo : mDayPageList) {
                if (docId.equals(itemInfo.eid) && itemInfo.isCollection != favorStatus) {
                    itemInfo.isCollection = favorStatus;
                    isChange = true;
                    break;
                }
            }
        }
        if (isChange) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Inserts header rows at the top, and only when the main list has content. With week cards the
     * list ends up as [week header, week strip, recommend header, content...]; without them it is
     * [recommend header, content...].
     */
    private void addDayWeekTypeItemData() {
        int oriHomeSize = this.mHomePageList.size();
        if (oriHomeSize > 0) {
            HomePageResourceListItemInfo homeTagTypeResInfo = new HomePageResourceListItemInfo();
            // DATA_RECOMMEND_TAG_TYPE makes handleTagTypeView show the manage-interests action
            // instead of the more action.
            homeTagTypeResInfo.etype = DATA_RECOMMEND_TAG_TYPE;
            homeTagTypeResInfo.title = mContext.getString(R.string.ea_home_list_item_type_title_1_text);
            this.mHomePageList.add(0, homeTagTypeResInfo);
            // Week rows need both lists to be non-empty; week cards alone, with no content rows,
            // add nothing.
            if (this.mWeekPageList.size() > 0) {
                HomePageResourceListItemInfo weekTagTypeResInfo = new HomePageResourceListItemInfo();
                weekTagTypeResInfo.etype = DATA_TAG_TYPE;
                weekTagTypeResInfo.title = mContext.getString(R.string.ea_home_list_item_type_title_3_text);
                try {
                    this.mHomePageList.add(0, weekTagTypeResInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.mHomePageList.add(0, weekTagTypeResInfo);
                }
                // The strip row carries no content of its own, because handleWeekTypeView fills it
                // from mWeekPageList. Index 1 places it right under the week header just inserted
                // at 0.
                HomePageResourceListItemInfo weekContainerTypeResInfo = new HomePageResourceListItemInfo();
                weekContainerTypeResInfo.etype = DATA_WEEK_TYPE;
                this.mHomePageList.add(1, weekContainerTypeResInfo);
            }
        }
    }

    /**
     * Inserts one interests card when the info flags it and the list has rows. The card goes
     * before the sixth content row, or at the end when there are fewer than six. Example: in [week
     * header, week strip, recommend header, c1..c7], c6 sits at index 8, so the card goes in at 8,
     * between c5 and c6.
     */
    private void addInterestingItemData() {
        if (this.mHomePageList.size() > 0 && mHomePageDataInfo.hasInterestingInfo) {
            int recommendItemCount = 0;
            int size = this.mHomePageList.size();
            int targetPosition = -1;
            HomePageResourceListItemInfo itemInfo;
            for (int i = 0; i < size; i++) {
                itemInfo = this.mHomePageList.get(i);
                // Header and week-strip rows are not counted; rows of any other etype are.
                if (itemInfo.etype != DATA_TAG_TYPE && itemInfo.etype != DATA_WEEK_TYPE
                        && itemInfo.etype != DATA_RECOMMEND_TAG_TYPE) {
                    recommendItemCount++;
                    if (recommendItemCount == 6) {
                        targetPosition = i;
                        break;
                    }
                }
            }
            HomePageResourceListItemInfo homeInterestingInfo = new HomePageResourceListItemInfo();
            homeInterestingInfo.etype = DATA_INTERESTING_TYPE;
            // targetPosition stays -1 when the loop finishes before a sixth counted row, and the
            // card is then appended at index size.
            if (targetPosition != -1) {
                Logger.d("add at position %d", targetPosition);
                this.mHomePageList.add(targetPosition, homeInterestingInfo);
            } else {
                Logger.d("add at last");
                this.mHomePageList.add(size, homeInterestingInfo);
            }
        }
    }

    /**
     * Merges a page into the current data. Headers are inserted when the list goes from empty to
     * non-empty, but this path never adds the interests card.
     */
    private void assembleData(UniversityHomePageInfo homePageInfo) {
        if (mHomePageDataInfo == null) {
            mHomePageDataInfo = homePageInfo;
            this.initDataList();
            this.addDayWeekTypeItemData();
        } else {
            // Taken before merging, so headers are added only on the transition from no rows to
            // some rows and are never duplicated by later pages.
            boolean hasRec = this.mHomePageList.size() > 0 ? true : false;
            // addAll on the info lists also appends to the adapter's own lists, since they are the
            // same objects. New content rows land after all existing rows, including any interests
            // card.
            if (homePageInfo.homePageList != null) {
                mHomePageDataInfo.homePageList.addAll(homePageInfo.homePageList);
            }
            if (homePageInfo.dayPageList != null) {
                mHomePageDataInfo.dayPageList.addAll(homePageInfo.dayPageList);
            }
            if (homePageInfo.weekPageList != null) {
                mHomePageDataInfo.weekPageList.addAll(homePageInfo.weekPageList);
            }
            // Week cards that arrive with a later page join the existing strip, but no week header
            // or strip row is added once content rows exist.
            if (!this.mHomePageDataInfo.homePageList.isEmpty() && !hasRec) {
                this.addDayWeekTypeItemData();
            }
        }
    }

    @Override
    public int getCount() {
        return this.mHomePageList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mHomePageList.get(i);
    }

    /**
     * The position is used as the id, so ids shift whenever rows are inserted ahead of a row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Dispatches on the row's view type. Each handler reuses convertView only when its tag holds
     * that handler's holder class, and otherwise inflates a fresh layout. A row whose etype maps
     * to ITEM_UNKNOWN_TYPE gets no view from this switch.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (this.getItemViewType(position)) {
        case ITEM_TAG_TYPE:
            view = this.handleTagTypeView(position, convertView, parent);
            break;
        case ITEM_DOC_TYPE:
            view = this.handleDocTypeView(position, convertView, parent);
            break;
        case ITEM_VIDEO_TYPE:
            view = this.handleVideoTypeView(position, convertView, parent);
            break;
        case ITEM_BOOK_TYPE:
            view = this.handleBookTypeView(position, convertView, parent);
            break;
        case ITEM_DAY_TYPE:
            view = this.handleDayTypeView(position, convertView, parent);
            break;
        case ITEM_WEEK_TYPE:
            view = this.handleWeekTypeView(position, convertView, parent);
            break;
        case ITEM_BAIKE_TYPE:
            view = this.handleBaikeTypeView(position, convertView, parent);
            break;
        case ITEM_INTERESTING_TYPE:
            view = this.handleInterestingTypeView(position, convertView, parent);
            break;
        default:
            break;
        }
        return view;
    }

    /**
     * Baike rows reuse the video layout and VideoTypeViewHolder. They differ from video rows in
     * the play badge, the image field (pic instead of cover) and the callback. Because they have
     * their own view type, they are recycled apart from video rows.
     */
    private View handleBaikeTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof VideoTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_colleges_home_list_video_item_layout, null);
            VideoTypeViewHolder videoTypeHolder = new VideoTypeViewHolder(convertView);
            convertView.setTag(videoTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof VideoTypeViewHolder) {
            VideoTypeViewHolder videoTypeHolder = (VideoTypeViewHolder) convertView.getTag();
            // A new listener is set on every bind, so a recycled view never keeps the previous
            // row's listener. The row is fetched by the captured position when the tap happens.
            videoTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onBaikeItemClick(mHomePageList.get(position));
                    }
                }
            });
            this.initBaikeTypeItem(videoTypeHolder, this.mHomePageList.get(position));
        }
        return convertView;
    }

    /**
     * The summary is hidden when explain is empty, so a recycled view does not show an old
     * summary. The count slot shows studentNumber.
     */
    private void initBaikeTypeItem(VideoTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.playView.setVisibility(View.VISIBLE);
        // An empty title falls back to a fixed placeholder string.
        holder.titleView.setText(TextUtils.isEmpty(data.title) ? "标题" : data.title);
        if (!TextUtils.isEmpty(data.explain)) {
            holder.summaryView.setText(data.explain);
            holder.summaryView.setVisibility(View.VISIBLE);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        holder.typeView.setVisibility(View.GONE);
        holder.videoTimeView.setText("" + data.studentNumber);
        // Glide shows the default video image while loading and on failure. DiskCacheStrategy.ALL
        // keeps both the source image and the resized bitmap on disk.
        Glide.with(this.mContext).load(data.pic).asBitmap()
                .placeholder(R.drawable.ea_list_item_default_video_img_3x)
                .error(R.drawable.ea_list_item_default_video_img_3x)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.videoImageView);
    }

    /**
     * Draws all day cards as children of one container row, reusing existing card views by index
     * and keeping one more view after the last card. Example: with 3 cards, the first bind adds 3
     * cards and then the more view (4 children). Rebinding the same 3 reuses children 0 to 2 and
     * adds nothing. Rebinding with 2 removes children 2 and 3 and appends a new more view.
     */
    private View handleDayTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof DayTypeViewHolder)) {
            convertView = mInflater.inflate(
                    R.layout.ea_university_home_list_day_week_item_container_layout, null);
            DayTypeViewHolder dayTypeHolder = new DayTypeViewHolder(convertView);
            convertView.setTag(dayTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof DayTypeViewHolder) {
            DayTypeViewHolder dayTypeHolder = (DayTypeViewHolder) convertView.getTag();
            if (!this.mDayPageList.isEmpty()) {
                DayTypeItemViewHolder dayTypeItemViewHolder;
                HomePageResourceListItemInfo itemRes;
                // Child count before this bind; indexes beyond it need newly inflated card views.
                int childCount = dayTypeHolder.itemContainer.getChildCount();
                for (int i = 0; i < mDayPageList.size(); i++) {
                    // itemRes_ is a final copy of the current card, because the anonymous click
                    // listener can only capture final locals while itemRes changes on each pass.
                    final HomePageResourceListItemInfo itemRes_ = itemRes = this.mDayPageList.get(i);
                    if (i > childCount - 1) {
                        View itemView = mInflater
                                .inflate(R.layout.ea_university_home_list_video_item_layout, null);
                        dayTypeItemViewHolder = new DayTypeItemViewHolder(itemView);
                        itemView.setTag(dayTypeItemViewHolder);
                        // This keyed tag stores the row position, and it is set only when a card
                        // is first inflated.
                        dayTypeItemViewHolder.itemView.setTag(
                                R.id.tag_university_home_day_item_tag_id, Integer.valueOf(position));
                        dayTypeHolder.itemContainer.addView(itemView);
                    } else {
                        dayTypeItemViewHolder = (DayTypeItemViewHolder) dayTypeHolder.itemContainer
                                .getChildAt(i).getTag();
                    }
                    dayTypeItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemListener != null) {
                                mItemListener.onDayCardItemClick(itemRes_);
                            }
                        }
                    });
                    this.initDayTypeItem(dayTypeItemViewHolder, itemRes);
                }
                // Surplus cards left from a longer list are removed together with the old "more"
                // view.
                if (dayTypeHolder.itemContainer.getChildCount() > mDayPageList.size() + 1) {
                    dayTypeHolder.itemContainer.removeViews(mDayPageList.size(),
                            dayTypeHolder.itemContainer.getChildCount() - mDayPageList.size());
                }
                // Equal counts mean no more view is present, either on the first bind or after the
                // removal above, so one is appended after the last card.
                if (mDayPageList.size() == dayTypeHolder.itemContainer.getChildCount()) {
                    View itemView = mInflater.inflate(
                            R.layout.ea_university_home_list_sub_item_more_layout, null);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemListener != null) {
                                mItemListener.onDayMoreItemClick(mMoreItemUrl);
                            }
                        }
                    });
                    dayTypeHolder.itemContainer.addView(itemView);
                }
            } else {
                // With no day cards the whole row is hidden rather than drawn empty.
                dayTypeHolder.root.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Null holders are skipped. The caption comes from description and the date views from time.
     */
    private void initDayTypeItem(DayTypeItemViewHolder holder, HomePageResourceListItemInfo data) {
        if (holder != null) {
            holder.timeView.setText(data.description);
            if (!TextUtils.isEmpty(data.time)) {
                // time is split on "-", and only a value with exactly three parts fills the date
                // views. The second part goes to dayView, the third to monthView, and weekView
                // gets the text DateUtil.getDayWithWeekCN derives from the whole string. Any other
                // shape leaves those three views unchanged.
                String timeArr[] = data.time.split("-");
                if (timeArr.length == 3) {
                    holder.dayView.setText(timeArr[1]);
                    holder.monthView.setText(timeArr[2]);
                    holder.weekView.setText("" + DateUtil.getDayWithWeekCN(data.time));
                }
            }
            Glide.with(this.mContext).load(data.cover).asBitmap()
                    .placeholder(R.drawable.ea_list_item_default_video_img_3x)
                    .error(R.drawable.ea_list_item_default_video_img_3x)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.videoView);
        }
    }

    /**
     * Uses the same strip scheme as the day row but without a more view. Cards are reused by
     * index, added when the list grows and trimmed when it shrinks. Example: with 5 children and 3
     * week cards, children 0 to 2 are rebound and 2 views starting at index 3 are removed.
     */
    private View handleWeekTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof WeekTypeViewHolder)) {
            convertView = mInflater.inflate(
                    R.layout.ea_university_home_list_day_week_item_container_layout, null);
            WeekTypeViewHolder weekTypeHolder = new WeekTypeViewHolder(convertView);
            convertView.setTag(weekTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof WeekTypeViewHolder) {
            WeekTypeViewHolder weekTypeHolder = (WeekTypeViewHolder) convertView.getTag();
            if (!this.mWeekPageList.isEmpty()) {
                WeekTypeItemViewHolder weekTypeItemViewHolder;
                UniversitySkillResourceInfo itemRes;
                int childCount = weekTypeHolder.itemContainer.getChildCount();
                for (int i = 0; i < mWeekPageList.size(); i++) {
                    final UniversitySkillResourceInfo itemRes_ = itemRes = mWeekPageList.get(i);
                    // Indexes past the old child count get a newly inflated card that keeps its
                    // holder in its plain tag.
                    if (i > childCount - 1) {
                        View itemView = mInflater.inflate(
                                R.layout.ea_university_home_list_video_item_1_layout, null);
                        weekTypeItemViewHolder = new WeekTypeItemViewHolder(itemView);
                        itemView.setTag(weekTypeItemViewHolder);
                        weekTypeHolder.itemContainer.addView(itemView);
                    } else {
                        weekTypeItemViewHolder = (WeekTypeItemViewHolder) weekTypeHolder.itemContainer
                                .getChildAt(i).getTag();
                    }
                    weekTypeItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemListener != null) {
                                mItemListener.onWeekCardItemClick(itemRes_);
                            }
                        }
                    });
                    this.initWeekTypeItem(weekTypeItemViewHolder, itemRes);
                }
                if (weekTypeHolder.itemContainer.getChildCount() > mWeekPageList.size()) {
                    weekTypeHolder.itemContainer.removeViews(mWeekPageList.size(),
                            weekTypeHolder.itemContainer.getChildCount() - mWeekPageList.size());
                }
                // The spacer in the shared strip layout is hidden for the week row; the day row
                // does not touch it.
                weekTypeHolder.tagView.setVisibility(View.GONE);
            } else {
                // With no week cards the whole row is hidden.
                weekTypeHolder.root.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void initWeekTypeItem(WeekTypeItemViewHolder holder,
            UniversitySkillResourceInfo data) {
        if (holder != null) {
            // An empty period falls back to a fixed placeholder string; the cover loads with the
            // same placeholder and cache settings as the day cards.
            holder.timeView.setText(TextUtils.isEmpty(data.period) ? "第n期" : data.period);
            Glide.with(this.mContext).load(data.cover).asBitmap()
                    .placeholder(R.drawable.ea_list_item_default_video_img_3x)
                    .error(R.drawable.ea_list_item_default_video_img_3x)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.videoView);
        }
    }

    /**
     * Binds a book row with the same reuse and click pattern as doc and video rows, reporting taps
     * to onBookItemClick.
     */
    private View handleBookTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof BookTypeViewHolder)) {
            convertView = mInflater.inflate(
                    R.layout.ea_university_home_list_item_book_layout, null);
            BookTypeViewHolder bookTypeHolder = new BookTypeViewHolder(convertView);
            convertView.setTag(bookTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof BookTypeViewHolder) {
            BookTypeViewHolder bookTypeHolder = (BookTypeViewHolder) convertView.getTag();
            bookTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onBookItemClick(mHomePageList.get(position));
                    }
                }
            });
            this.initBookTypeItem(bookTypeHolder, this.mHomePageList.get(position));
        }
        return convertView;
    }

    private void initBookTypeItem(BookTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.titleView.setText(TextUtils.isEmpty(data.title) ? "标题" : data.title);
        // The author line always starts with its label, and the author name follows only when
        // present.
        holder.authorView.setText(TextUtils.isEmpty(data.author) ? "作者："
                : "作者：" + data.author);
        if (!TextUtils.isEmpty(data.explain)) {
            holder.tagView.setText(data.explain);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        Glide.with(this.mContext).load(data.cover).asBitmap()
                .placeholder(R.drawable.ea_home_list_book_img_3x)
                .error(R.drawable.ea_home_list_book_img_3x).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.bookCoverView);
    }

    /**
     * Both header codes, DATA_TAG_TYPE and DATA_RECOMMEND_TAG_TYPE, use this view, and the row's
     * etype picks the action text and callback.
     */
    private View handleTagTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof TagTypeViewHolder)) {
            convertView = mInflater
                    .inflate(R.layout.ea_colleges_home_list_type_item_layout, null);
            TagTypeViewHolder tagTypeHolder = new TagTypeViewHolder(convertView);
            convertView.setTag(tagTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof TagTypeViewHolder) {
            TagTypeViewHolder tagTypeHolder = (TagTypeViewHolder) convertView.getTag();
            tagTypeHolder.tagView.setText(this.mHomePageList.get(position).title);
            // The spacer above a header is hidden only when the header is the first row, so the
            // list starts without a gap.
            if (position == 0) {
                tagTypeHolder.placeHolderView.setVisibility(View.GONE);
            } else {
                tagTypeHolder.placeHolderView.setVisibility(View.VISIBLE);
            }
            // The recommend header offers the manage-interests action. Any other header, such as
            // the week header inserted by addDayWeekTypeItemData, shows the more text and calls
            // onWeekMoreItemClick.
            if (mHomePageList.get(position).etype == DATA_RECOMMEND_TAG_TYPE) {
                tagTypeHolder.submitView.setText(mContext.getResources().getString(
                        R.string.ea_university_manage_interesting));
                tagTypeHolder.submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onRecommendMoreItemClick();
                        }
                    }
                });
            } else {
                tagTypeHolder.submitView
                        .setText(mContext.getResources().getString(R.string.ea_more));
                tagTypeHolder.submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemListener != null) {
                            mItemListener.onWeekMoreItemClick();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Binds a doc row and reports taps to onDocItemClick with the row fetched when the tap
     * happens.
     */
    private View handleDocTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof DocTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_university_home_list_doc_item_layout, null);
            DocTypeViewHolder docTypeHolder = new DocTypeViewHolder(convertView);
            convertView.setTag(docTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof DocTypeViewHolder) {
            DocTypeViewHolder docTypeHolder = (DocTypeViewHolder) convertView.getTag();
            docTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onDocItemClick(mHomePageList.get(position));
                    }
                }
            });
            this.initDocTypeItem(docTypeHolder, this.mHomePageList.get(position));
        }
        return convertView;
    }

    /**
     * Doc rows bind text only: the title with a placeholder fallback, the view count and an
     * optional tag. No image is loaded.
     */
    private void initDocTypeItem(DocTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.titleView.setText(TextUtils.isEmpty(data.title) ? "标题" : data.title);

        holder.viewCount.setText(data.viewCount);

        if (!TextUtils.isEmpty(data.explain)) {
            holder.tagView.setText(data.explain);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Video rows share their layout and holder with baike rows, but they hide the play badge, load
     * cover rather than pic, and report taps to onVideoItemClick.
     */
    private View handleVideoTypeView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof VideoTypeViewHolder)) {
            convertView = mInflater.inflate(R.layout.ea_colleges_home_list_video_item_layout, null);
            VideoTypeViewHolder videoTypeHolder = new VideoTypeViewHolder(convertView);
            convertView.setTag(videoTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof VideoTypeViewHolder) {
            VideoTypeViewHolder videoTypeHolder = (VideoTypeViewHolder) convertView.getTag();
            videoTypeHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onVideoItemClick(mHomePageList.get(position));
                    }
                }
            });
            this.initVideoTypeItem(videoTypeHolder, this.mHomePageList.get(position));
        }
        return convertView;
    }

    private void initVideoTypeItem(VideoTypeViewHolder holder, HomePageResourceListItemInfo data) {
        holder.playView.setVisibility(View.GONE);
        holder.titleView.setText(TextUtils.isEmpty(data.title) ? "标题" : data.title);
        if (!TextUtils.isEmpty(data.explain)) {
            holder.summaryView.setText("" + data.explain);
            holder.summaryView.setVisibility(View.VISIBLE);
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        holder.typeView.setVisibility(View.GONE);
        holder.videoTimeView.setText("" + data.studentNumber);
        Glide.with(this.mContext).load(data.cover).asBitmap()
                .placeholder(R.drawable.ea_list_item_default_video_img_3x)
                .error(R.drawable.ea_list_item_default_video_img_3x)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.videoImageView);
    }

    /**
     * The interests card binds no row data. It only wires its submit button to
     * onInterestingItemCLick on each bind.
     */
    private View handleInterestingTypeView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof InterestingItemViewHolder)) {
            convertView = mInflater.inflate(
                    R.layout.ea_colleges_home_list_interesting_item_layout, null);
            InterestingItemViewHolder interestingTypeHolder = new InterestingItemViewHolder(
                    convertView);
            convertView.setTag(interestingTypeHolder);
        }
        if (convertView != null && convertView.getTag() instanceof InterestingItemViewHolder) {
            InterestingItemViewHolder interestingTypeHolder = (InterestingItemViewHolder) convertView
                    .getTag();
            interestingTypeHolder.interestingView
                    .setSubmitViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemListener != null) {
                                mItemListener.onInterestingItemCLick();
                            }
                        }
                    });
        }
        return convertView;
    }

    /**
     * Content rows are matched against HomePageResourceType codes and the adapter's own rows
     * against the DATA_ codes. Both header codes share ITEM_TAG_TYPE, so header views recycle into
     * each other. Any other etype yields ITEM_UNKNOWN_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        HomePageResourceListItemInfo emItem = this.mHomePageList.get(position);
        int dataType = emItem.etype;
        return dataType == HomePageResourceType.DOC.value() ? ITEM_DOC_TYPE
                : dataType == HomePageResourceType.VIDEO.value() ? ITEM_VIDEO_TYPE
                        : dataType == HomePageResourceType.BOOK.value() ? ITEM_BOOK_TYPE
                                : dataType == HomePageResourceType.BAIKE.value() ? ITEM_BAIKE_TYPE
                                        : dataType == DATA_TAG_TYPE ? ITEM_TAG_TYPE
                                                : dataType == DATA_RECOMMEND_TAG_TYPE ? ITEM_TAG_TYPE
                                                        : dataType == DATA_DAY_TYPE ? ITEM_DAY_TYPE
                                                                : dataType == DATA_WEEK_TYPE ? ITEM_WEEK_TYPE
                                                                        : dataType == DATA_INTERESTING_TYPE ? ITEM_INTERESTING_TYPE
                                                                                : ITEM_UNKNOWN_TYPE;
    }

    /**
     * Must match the eight ITEM_ indexes 0 to 7, because ListView keeps one recycle pool per type.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * Looks up a doc row's views once, so rebinding avoids findViewById. itemContainer is the
     * whole row and receives the click listener.
     */
    class DocTypeViewHolder {
        View itemContainer;
        TextView titleView;
        TextView viewCount;
        TextView tagView;

        public DocTypeViewHolder(View root) {
            this.itemContainer = root;
            titleView = (TextView) root.findViewById(R.id.ea_university_home_list_doc_item_title);
            viewCount = (TextView) root.findViewById(R.id.ea_list_item_doc_summary_eyes_text);
            tagView = (TextView) root.findViewById(R.id.ea_university_home_list_doc_item_tag);
        }
    }

    /**
     * Book row views, looked up once; itemContainer is the row root and receives the click
     * listener.
     */
    class BookTypeViewHolder {
        View itemContainer;
        ImageView bookCoverView;
        TextView titleView;
        TextView authorView;
        TextView tagView;

        public BookTypeViewHolder(View root) {
            this.itemContainer = root;
            bookCoverView = (ImageView) root.findViewById(R.id.ea_home_list_book_img);
            titleView = (TextView) root.findViewById(R.id.ea_home_list_book_title);
            authorView = (TextView) root.findViewById(R.id.ea_home_list_book_author);
            tagView = (TextView) root.findViewById(R.id.ea_home_list_book_tag);
        }
    }

    /**
     * Header row views: the title, the spacer hidden on the first row, and the action text that
     * handleTagTypeView wires.
     */
    class TagTypeViewHolder {
        TextView tagView;
        View placeHolderView;
        TextView submitView;

        public TagTypeViewHolder(View root) {
            tagView = (TextView) root.findViewById(R.id.ea_home_list_item_type_title);
            placeHolderView = root.findViewById(R.id.ea_home_list_tag_place_holder);
            submitView = (TextView) root.findViewById(R.id.ea_home_list_item_type_submit);
        }
    }

    /**
     * Holds the day strip root, which is hidden when there are no day cards, and the LinearLayout
     * whose children are the cards followed by the more view.
     */
    class DayTypeViewHolder {
        private View root;
        private LinearLayout itemContainer;

        public DayTypeViewHolder(View view) {
            this.root = view;
            itemContainer = (LinearLayout) root.findViewById(R.id.ea_home_list_item_day_week_linear_container);
        }
    }

    /**
     * Week strip holder over the same container layout as the day strip; tagView is the spacer
     * that handleWeekTypeView hides.
     */
    class WeekTypeViewHolder {
        private View root;
        private LinearLayout itemContainer;
        private View tagView;

        public WeekTypeViewHolder(View view) {
            this.root = view;
            itemContainer = (LinearLayout) root.findViewById(R.id.ea_home_list_item_day_week_linear_container);
            tagView = root.findViewById(R.id.ea_home_list_tag_place_holder);
        }
    }

    /**
     * Shared by video and baike rows. videoTimeView carries the studentNumber count, and playView
     * is shown for baike and hidden for video.
     */
    class VideoTypeViewHolder {
        View itemContainer;
        RoundedImageView videoImageView;
        TextView videoTimeView;
        TextView titleView;
        TextView summaryView;
        View playView;
        TextView typeView;

        public VideoTypeViewHolder(View root) {
            this.itemContainer = root;
            this.videoImageView = (RoundedImageView) root.findViewById(R.id.ea_list_item_video_img);
            this.videoTimeView = (TextView) root.findViewById(R.id.ea_list_item_video_pv);
            this.titleView = (TextView) root.findViewById(R.id.ea_list_item_video_title);
            this.summaryView = (TextView) root.findViewById(R.id.ea_list_item_video_summary);
            this.playView = root.findViewById(R.id.ea_list_item_video_play);
            this.typeView = (TextView) root.findViewById(R.id.ea_k12_home_list_item_video_type);
        }
    }

    /**
     * One day card inside the day strip, stored as the card view's plain tag so a later bind can
     * reuse it.
     */
    class DayTypeItemViewHolder {
        View itemView;
        RoundedImageView videoView;
        TextView dayView;
        TextView monthView;
        TextView weekView;
        TextView timeView;

        public DayTypeItemViewHolder(View root) {
            this.itemView = root;
            videoView = (RoundedImageView) root.findViewById(R.id.ea_list_item_video_img);
            dayView = (TextView) root.findViewById(R.id.ea_list_item_video_day);
            monthView = (TextView) root.findViewById(R.id.ea_list_item_video_month);
            weekView = (TextView) root.findViewById(R.id.ea_list_item_video_week);
            timeView = (TextView) root.findViewById(R.id.ea_list_item_video_time);
        }
    }

    /**
     * One week card inside the week strip, with its cover and period views; stored as the card
     * view's plain tag for reuse.
     */
    class WeekTypeItemViewHolder {
        View itemView;
        RoundedImageView videoView;
        TextView timeView;

        public WeekTypeItemViewHolder(View root) {
            this.itemView = root;
            videoView = (RoundedImageView) root.findViewById(R.id.ea_list_item_video_img);
            timeView = (TextView) root.findViewById(R.id.ea_list_item_video_time);
        }
    }

    /**
     * Holds the custom interests view, whose submit button is wired on each bind.
     */
    class InterestingItemViewHolder {
        View itemView;
        HomeUserInfoInterestingView interestingView;

        public InterestingItemViewHolder(View root) {
            this.itemView = root;
            interestingView = (HomeUserInfoInterestingView) root
                    .findViewById(R.id.ea_list_item_home_interesting_view);
        }
    }

    /**
     * Tap callbacks, each invoked only when a listener is set. Content callbacks get the row
     * itself, the day more view passes mMoreItemUrl, and the header actions take no arguments.
     */
    public interface OnItemClickListener {
        void onDocItemClick(HomePageResourceListItemInfo item);

        void onVideoItemClick(HomePageResourceListItemInfo item);

        void onBookItemClick(HomePageResourceListItemInfo item);

        void onBaikeItemClick(HomePageResourceListItemInfo item);

        void onDayCardItemClick(HomePageResourceListItemInfo item);

        void onDayMoreItemClick(String url);

        void onWeekCardItemClick(UniversitySkillResourceInfo item);

        void onWeekMoreItemClick();

        void onInterestingItemCLick();

        void onRecommendMoreItemClick();
    }
}
