/*
 * Drives a looping carousel of course cover images in a ViewPager and keeps a page indicator in
 * step. When data is set, the list gains a copy of its last item at the front and a copy of its
 * first item at the end. When scrolling settles on either copy, the pager jumps without animation
 * to the real page it mirrors, so swiping appears endless. Pages are inflated once per position
 * and cached in a map, and each one loads its cover through Glide and reports taps to the
 * listener. setViewPager and setIndicator must be called, and the list set through setDataList or
 * the list-taking notifyDataSetChanged, before pages are built or selected.
 */
package com.baidu.eduai.colleges.home.university.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.eduai.colleges.home.common.view.Indicator;
import com.baidu.eduai.colleges.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.educloud_colleges.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UniversityHomePageDailyCourseAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final String TAG = "UniversityHomePageDailyCourseAdapter";

    private Context mContext;
    private LayoutInflater mInflater;

    public ArrayList<HomePageResourceListItemInfo> mDayPageList;
    private ViewPager mViewPager;

    /**
     * Page views keyed by pager position; instantiateItem reuses an entry instead of inflating
     * again.
     */
    private Map<Integer, View> mViewMap;

    private Indicator mIndicator;

    private int mCurrentSelectedPosition;

    private OnItemClickListener mItemListener;

    public UniversityHomePageDailyCourseAdapter(Context context) {
        this(context, null);
    }

    public UniversityHomePageDailyCourseAdapter(Context context, ArrayList<HomePageResourceListItemInfo> dayCourseList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDayPageList = dayCourseList;
    }

    public void setItemListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * Requires setViewPager to have been called, since it finishes by moving to position 1, the
     * first real page after the leading copy; the cache is created only when absent, so pages
     * cached for a previous list stay in place.
     */
    public void setDataList(ArrayList<HomePageResourceListItemInfo> dayCourseList) {
        mDayPageList = dayCourseList;
        initDataList();
        if (mViewMap == null) {
            mViewMap = new HashMap<Integer, View>(dayCourseList.size());
            mViewMap.clear();
        }
        notifyDataSetChanged();
        mViewPager.setCurrentItem(1, true);
    }

    public void notifyDataSetChanged(ArrayList<HomePageResourceListItemInfo> dayCourseList) {
        mDayPageList = dayCourseList;
        initDataList();
        // Unlike setDataList, this always starts a fresh cache, so no page built for the old list
        // is reused.
        mViewMap = new HashMap<Integer, View>(dayCourseList.size());
        notifyDataSetChanged();
    }

    /**
     * Padding is added to the given list itself and only when it holds at least two items; e.g.
     * [A, B, C] becomes [C, A, B, C] and then, since index 1 now holds A, [C, A, B, C, A].
     */
    private void initDataList() {
        int size = mDayPageList.size();
        if (size > 1) {
            mDayPageList.add(0, mDayPageList.get(size - 1));
            mDayPageList.add(mDayPageList.get(1));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
    }

    public void setIndicator(Indicator indicator) {
        mIndicator = indicator;
    }

    @Override
    public int getCount() {
        return mDayPageList == null ? 0 : mDayPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Attached pages are re-instantiated on every data change so they are bound to the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return handlerLessonItemType(container, position);
    }

    private View handlerLessonItemType(ViewGroup container, int position) {

        View page = mViewMap.get(position);
        if (page == null) {
            page = mInflater.inflate(R.layout.ea_university_day_course_item_layout, null);

            DayLessonPageHolder pageHolder = new DayLessonPageHolder(page);
            page.setTag(pageHolder);
            mViewMap.put(position, page);
        }

        if (page != null && page.getTag() instanceof DayLessonPageHolder) {
            DayLessonPageHolder pageHolder = (DayLessonPageHolder) page.getTag();
            // The data item is read on every call, even for a cached page, so the click target and
            // image follow the current list.
            final HomePageResourceListItemInfo itemInfo = mDayPageList.get(position);

            pageHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onItemClick(itemInfo);
                    }
                }
            });

            Glide.with(mContext)
                    .load(itemInfo.cover)
                    .asBitmap()
                    .placeholder(R.drawable.ea_colleges_shape_ppt_lecture_preview_bg)
                    .error(R.drawable.ea_list_item_default_video_img_3x)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pageHolder.roundImage);
        }
        // A cached page is added back to the container; destroyItem removes it, which leaves it
        // free to be added again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Real items sit at positions 1 to size-2, so a middle position p maps to indicator index
        // p-1 and the trailing copy of the first item maps to index 0.
        mCurrentSelectedPosition = position;
        if (mCurrentSelectedPosition == 0) {
            mIndicator.setSelectedIndex(mCurrentSelectedPosition - 2);
        } else if (mCurrentSelectedPosition == mDayPageList.size() - 1) {
            mIndicator.setSelectedIndex(0);
        } else {
            mIndicator.setSelectedIndex(mCurrentSelectedPosition - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // The jump waits for the idle state so it happens only after the swipe animation ends;
        // with five entries, resting on 0 moves to 3 and resting on 4 moves to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Jump from the padding pages at both ends to the real page they mirror
            if (mCurrentSelectedPosition == 0) {
                mViewPager.setCurrentItem(mDayPageList.size() - 2, false);
            } else if (mCurrentSelectedPosition == mDayPageList.size() - 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomePageResourceListItemInfo info);
    }

    class DayLessonPageHolder {
        View itemContainer;
        RoundedImageView roundImage;

        DayLessonPageHolder(View container) {
            itemContainer = container;
            roundImage = (RoundedImageView) container.findViewById(R.id.ea_university_day_course_item_img);
        }
    }
}
