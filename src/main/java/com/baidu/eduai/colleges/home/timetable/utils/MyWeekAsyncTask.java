/*
 * Loads one term's timetable on a background thread and hands the result to the timetable
 * presenter. When caching is on, it starts from the weeks stored on disk and asks the server which
 * of them have a newer version, refetching only those; otherwise, or when nothing is cached, it
 * downloads the week list and then every week's schedule one request at a time. Either way it
 * derives the week list, the first week's start time, an initial week clamped into range and the
 * lessons split by TimetableUtils. A null result means the load failed and becomes onLoadedFailed
 * on the view.
 */
package com.baidu.eduai.colleges.home.timetable.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.model.ScheduleUpdateWeeks;
import com.baidu.eduai.colleges.home.model.ScheduleWeekCheckInfo;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableContract;
import com.baidu.eduai.colleges.home.timetable.presenter.TimetablePagePresenter;
import com.baidu.eduai.colleges.home.timetable.view.TimetableFragmentData;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.timetable.SubjectBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class MyWeekAsyncTask extends AsyncTask<Void, Void, TimetableFragmentData> {

    /**
     * Weak references let the view and presenter be collected while the task is still running;
     * callbacks are skipped once they are gone.
     */
    private WeakReference<TimetableContract.View> mOutView;
    private WeakReference<TimetablePagePresenter> mOutPresenter;
    private TermInfo mTermInfo;
    private long orgId;
    private long eduId;
    private Context mContext;
    /**
     * Controls both reading the cache and writing downloaded or refreshed weeks back to it.
     */
    private boolean mCacheable;

    public MyWeekAsyncTask(TimetableContract.View view, TimetablePagePresenter presenter, Context context, TermInfo termInfo,
                           long eduId, long orgId, boolean cacheable) {
        mOutView = new WeakReference<TimetableContract.View>(view);
        mOutPresenter = new WeakReference<TimetablePagePresenter>(presenter);
        mContext = context;
        mTermInfo = termInfo;
        mCacheable = cacheable;
        this.eduId = eduId;
        this.orgId = orgId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        TimetableContract.View view = mOutView.get();
        if (null != view) {
            // Runs on the main thread before doInBackground, so the loading state shows before any
            // network or disk work.
            view.onLoading();
        }
    }

    @Override
    protected TimetableFragmentData doInBackground(Void... params) {

        TimetableFragmentData timetableData = new TimetableFragmentData();
        timetableData.setSelectedTerm(mTermInfo);

        // 获取本地数据
        ArrayList<WeekInfo> weekInfoList = new ArrayList<>();
        ArrayList<ScheduleOneWeekInfo> scheduleWeeks = null;
        if (mCacheable) {
            // The cache is keyed by edus user id, organisation id and term id, each as a string.
            scheduleWeeks = TimetableIoUtils.getCacheWeeks(mContext, eduId + "", orgId + "", mTermInfo.termId + "");
        }
        // 如果本地数据不存在从网络获取
        if (scheduleWeeks == null) {
            weekInfoList = getWeekListSync(mTermInfo.termId);
            // The network path is all-or-nothing: an empty week list or any failed week returns
            // null.
            if (null == weekInfoList || weekInfoList.isEmpty()) {
                return null;
            }

            ArrayList<ScheduleOneWeekInfo> oneWeekInfos = getAllWeekCourseSync(timetableData.getSelectedTerm().termId, weekInfoList);
            if (null == oneWeekInfos || oneWeekInfos.isEmpty()) {
                return null;
            }

            scheduleWeeks = new ArrayList<>();
            scheduleWeeks.addAll(oneWeekInfos);
            if (mCacheable) {
                TimetableIoUtils.saveTimetableData(mContext, eduId + "", orgId + "", mTermInfo.termId + "", oneWeekInfos);
            }
        } else {
            //如果本地数据存在，先查询本地数据是否需要更新

            // 1.构造请求获取本地数据信息
            ArrayList<ScheduleWeekCheckInfo> weekVersions = new ArrayList<>();
            // Each cached week yields both a version entry for the update check and a WeekInfo
            // rebuilt from its week number and Monday date.
            for (ScheduleOneWeekInfo weekInfo : scheduleWeeks) {
                ScheduleWeekCheckInfo cInfo = new ScheduleWeekCheckInfo();
                cInfo.dataVer = weekInfo.dataVer;
                cInfo.weekId = weekInfo.weekId;
                weekVersions.add(cInfo);

                // 2.1 获取存在的week列
                WeekInfo listWeekInfo = new WeekInfo();
                listWeekInfo.weekId = weekInfo.weekId;
                listWeekInfo.seq = weekInfo.weekNum;
                listWeekInfo.startTime = weekInfo.mondayDate;

                weekInfoList.add(listWeekInfo);
            }

            // Sorted by week number so that position i holds week i+1, which the update indexes
            // below rely on.
            Collections.sort(weekInfoList, new Comparator<WeekInfo>() {
                @Override
                public int compare(WeekInfo o1, WeekInfo o2) {
                    return o1.seq - o2.seq;
                }
            });

            // 2.发送检查请求
            ScheduleUpdateWeeks updateWeeks =
                    UniversityDataRepository.getInstance().getUpdateWeeksSync(mTermInfo.termId + "", weekVersions);

            if (null != updateWeeks && null != updateWeeks.updateWeeks) {
                ArrayList<Long> updateWeekIds = new ArrayList<>();
                // The server answers with 1-based week numbers; they become week ids through the
                // sorted list and out-of-range ones are dropped, e.g. with 20 weeks, 2 maps to
                // index 1 and 30 is ignored.
                for (int weekIndex : updateWeeks.updateWeeks) {
                    if (weekIndex - 1 < 0 || weekIndex - 1 >= weekInfoList.size()) {
                        continue;
                    }
                    WeekInfo weekInfo = weekInfoList.get(weekIndex - 1);
                    updateWeekIds.add(weekInfo.weekId);
                }

                // 2.2 定向请求更新数据信息
                HashMap<Long, ScheduleOneWeekInfo> updateCourses =
                        getAllUpdateWeekCourseSync(mTermInfo.termId, updateWeekIds);

                // Weeks whose refetch failed are absent from the map and keep their cached
                // version.
                if (!updateCourses.isEmpty()) {
                    // 2.3 合并数据到本地
                    for (int i = 0; i < scheduleWeeks.size(); i++) {
                        ScheduleOneWeekInfo cWeekInfo = scheduleWeeks.get(i);
                        if (updateCourses.containsKey(cWeekInfo.weekId)) {
                            scheduleWeeks.set(i, updateCourses.get(cWeekInfo.weekId));
                        }
                    }

                    // 2.4 更新本地数据
                    ArrayList<ScheduleOneWeekInfo> newSchedule = new ArrayList<>();
                    // Only the refreshed weeks are passed for saving, not the whole merged
                    // schedule.
                    newSchedule.addAll(updateCourses.values());

                    TimetableIoUtils.saveTimetableData(mContext, eduId + "", orgId + "", mTermInfo.termId + "", newSchedule);

                }
            }
        }

        timetableData.setWeekList(weekInfoList);
        // Taken from the first entry, which on the cache path is the lowest week number after the
        // sort above.
        WeekInfo weekInfo = weekInfoList.get(0);
        timetableData.setWeekStartTime(weekInfo.startTime);
        int curWeek = timetableData.getCurWeek();
        int initWeek = curWeek;
        // Clamps today's week into the list: with 20 weeks, 25 gives 20, 0 or -2 gives 1, and 7
        // stays 7.
        if (curWeek > weekInfoList.size()) {
            initWeek = weekInfoList.size();
        } else if (curWeek <= 0) {
            initWeek = 1;
        }
        timetableData.setInitWeek(initWeek);

        long curTermId = timetableData.getSelectedTerm().termId;
        // Lessons are built from the merged schedule, so refreshed weeks replace cached ones here
        // too.
        Map<Integer, List<SubjectBean>> subjects = TimetableUtils.splitLesson(curTermId, scheduleWeeks);
        timetableData.setSubjects(subjects);
        return timetableData;
    }

    @Override
    protected void onPostExecute(TimetableFragmentData data) {
        super.onPostExecute(data);
        // Not reached for a cancelled task; if the presenter is gone, the result is dropped.
        TimetablePagePresenter presenter = mOutPresenter.get();
        if (null != presenter) {
            if (data != null) {
                presenter.onLoadSuccess(data);
            } else {
                TimetableContract.View view = mOutView.get();
                if (null != view) {
                    view.onLoadedFailed();
                }
            }
        }
    }

    /**
     * One synchronous request per week in list order; the first failed response or null data stops
     * the loop and the whole result becomes null.
     */
    public ArrayList<ScheduleOneWeekInfo> getAllWeekCourseSync(long termId, List<WeekInfo> weekList) {
        boolean loadAllLessonceSuccess = true;

        ArrayList<ScheduleOneWeekInfo> weekCourses = new ArrayList<>();

        for (WeekInfo week : weekList) {
            Response<DataResponseInfo<ScheduleOneWeekInfo>> response =
                    UniversityDataRepository.getInstance().getScheduleTableOneWeekSync(termId, week.weekId, 0);
            if (null == response || !response.isSuccessful()) {
                loadAllLessonceSuccess = false;
                break;
            }

            ScheduleOneWeekInfo weekCourse = response.body().data;
            if (null == weekCourse) {
                loadAllLessonceSuccess = false;
                break;
            }
            weekCourses.add(weekCourse);
        }

        if (!loadAllLessonceSuccess) {
            weekCourses = null;
        }
        return weekCourses;
    }

    public ArrayList<WeekInfo> getWeekListSync(long termId) {
        Response<DataResponseInfo<ArrayList<WeekInfo>>> weekResponse =
                UniversityDataRepository.getInstance().weekListSync(termId + "");

        // Null stands for both a failed request and an empty week list.
        if (null == weekResponse || !weekResponse.isSuccessful() || weekResponse.body().data == null || weekResponse.body().data.isEmpty()) {
            return null;
        }
        return weekResponse.body().data;
    }

    /**
     * Unlike getAllWeekCourseSync, failures are skipped, so the map holds only the weeks that
     * loaded, keyed by the requested week id.
     */
    public HashMap<Long, ScheduleOneWeekInfo> getAllUpdateWeekCourseSync(long termId, List<Long> updateWeekIds) {
        HashMap<Long, ScheduleOneWeekInfo> weekCourses = new HashMap<>();
        for (Long weekId : updateWeekIds) {
            Response<DataResponseInfo<ScheduleOneWeekInfo>> dataResponseInfo =
                    UniversityDataRepository.getInstance().getScheduleTableOneWeekSync(termId, weekId, 0);

            if (null == dataResponseInfo || !dataResponseInfo.isSuccessful()) {
                continue;
            }
            ScheduleOneWeekInfo weekCourse = dataResponseInfo.body().data;
            if (null == weekCourse) {
                continue;
            }
            weekCourses.put(weekId, weekCourse);
        }
        return weekCourses;
    }

}
