/*
 * Drives the timetable screen for the term the user is registered in: start() builds that term
 * from the logged-in user's info, launches a MyWeekAsyncTask to load its weeks and lessons, and
 * separately requests the term list. The task calls back onLoadSuccess, which stores the loaded
 * TimetableFragmentData that the week and selected-term getters read, so they return fallback
 * values until a load has finished. The task reference is static, so cancelling or replacing it
 * affects the one task shared by every presenter instance.
 */
package com.baidu.eduai.colleges.home.timetable.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.colleges.home.timetable.TimetableContract;
import com.baidu.eduai.colleges.home.timetable.utils.MyWeekAsyncTask;
import com.baidu.eduai.colleges.home.timetable.view.TimetableFragmentData;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.util.ShowToastUtil;
import com.baidu.eduai.educloud_colleges.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程表界面presenter
 */
public class TimetablePagePresenter implements TimetableContract.Presenter {
    private final Context mContext;
    private final TimetableContract.View mView;
    private TimetableFragmentData mData;
    /**
     * Holds at most one load; requestLessons cancels the previous task before starting a new one,
     * and destroy cancels it.
     */
    private static MyWeekAsyncTask mTask;

    private ArrayList<TermInfo> mTermList;
    // 用户注册学期
    private TermInfo mCurTerm;

    public TimetablePagePresenter(Context context, TimetableContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void start() {
        // Clears the previous load so the getters fall back to defaults while the new one runs; a
        // zero or negative term id below aborts with a failure before any request.
        mData = null;
        mCurTerm = null;

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        long termId = UserInfoUtil.getTermId(userInfo);
        String termName = UserInfoUtil.getTermName(userInfo);
        if (termId <= 0) {
            mView.onLoadedFailed();
            ShowToastUtil.showToast(mContext, "缺失的用户信息");
            return;
        }

        // Carries only id and name; setTermList later swaps it for the matching entry from the
        // server list.
        mCurTerm = new TermInfo();
        mCurTerm.name = termName;
        mCurTerm.termId = termId;

        // 请求课程列表
        requestLessons(mCurTerm, true);

        // 请求学期列表
        requestTermList();
    }

    @Override
    public void destroy() {
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    @Override
    public void resetToCurTerm() {
        TermInfo selected = getSelectedTerm();
        // With no finished load or no registered term there is nothing to compare, so a full
        // reload is attempted instead.
        if (selected == null || mCurTerm == null) {
            if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) { // 仅在加载结束或未开始时，允许重拉数据
                start();
            }
            return;
        }

        // The user is viewing another term, so start() reloads the registered one.
        if (selected.termId != mCurTerm.termId) {
            start();
            return;
        }

        // Same term: jump to today's week when it falls inside the week list, otherwise to the
        // clamped initial week.
        if (curWeekValid()) {
            mView.changedWeek(getCurWeek());
        } else {
            mView.changedWeek(getInitWeek());
        }
    }

    @Override
    public void requestLessons(TermInfo termInfo, boolean cacheable) {
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        long edusUserId = UserInfoUtil.getEdusUserId(userInfo);
        // A positive edus user id and non-null user info are both required because orgID is read
        // from userInfo next.
        if (edusUserId <= 0 || userInfo == null) {
            mView.onLoadedFailed();
            ShowToastUtil.showToast(mContext, "缺失的用户信息");
            return;
        }
        long orgId = userInfo.orgID;

        // A cancelled AsyncTask skips onPostExecute, so the superseded load never calls
        // onLoadSuccess and cannot overwrite newer data.
        if (null != mTask && !mTask.isCancelled()) {
            mTask.cancel(true);
            mTask = null;
        }
        mTask = new MyWeekAsyncTask(mView, this, mContext, termInfo, edusUserId, orgId, cacheable);
        mTask.execute();
    }

    public void onLoadSuccess(TimetableFragmentData data) {
        mData = data;

        // 通知view加载成功
        mView.onLoadedSuccess(data.getSubjects(), data.getSelectedTerm(), data.getInitWeek());
    }

    /**
     * Null or empty lists are stored as given without touching mCurTerm.
     */
    private void setTermList(ArrayList<TermInfo> termList) {
        if (termList == null || termList.isEmpty()) {
            mTermList = termList;
            return;
        }

        // Sorts ascending by start time, so the last element is the term that starts latest.
        Collections.sort(termList, new Comparator<TermInfo>() {
            @Override
            public int compare(TermInfo t1, TermInfo t2) {
                return (int) (t1.startTime - t2.startTime);
            }
        });

        // When the registered term is in the list it is replaced by the server entry, which
        // carries the full term fields; if it is missing, mCurTerm is left as is.
        if (mCurTerm != null) {
            for (TermInfo term : termList) {
                if (term.termId == mCurTerm.termId) {
                    mCurTerm = term;
                    mTermList = termList;
                    return;
                }
            }
        } else { // 当前学期为空时,选择最近的一个学期为当前学期.
            // No registered term: fall back to the latest-starting term.
            mCurTerm = termList.get(termList.size() - 1);
        }
        mTermList = termList;
    }

    @Override
    public List<TermInfo> getTermList() {
        // Read-only view, or null before the term list has arrived.
        return mTermList != null ? Collections.unmodifiableList(mTermList) : null;
    }

    @Override
    public TermInfo getCurTerm() {
        return mCurTerm;
    }

    @Override
    public TermInfo getSelectedTerm() {
        return mData != null ? mData.getSelectedTerm() : null;
    }

    @Override
    public long getWeekStartTime() {
        if (null == mData) return 0;

        return mData.getWeekStartTime();
    }

    @Override
    public List<WeekInfo> getWeekList() {
        if (null == mData) return new ArrayList<WeekInfo>();

        ArrayList<WeekInfo> weekList = mData.getWeekList();
        return weekList != null ? Collections.unmodifiableList(weekList) : new ArrayList<WeekInfo>();
    }

    @Override
    public int getCurWeek() {
        // -2 marks that nothing is loaded and makes curWeekValid return false.
        return mData != null ? mData.getCurWeek() : -2;
    }

    @Override
    public int getInitWeek() {
        return mData != null ? mData.getInitWeek() : 1;
    }

    @Override
    public boolean curWeekValid() {
        List<WeekInfo> weekList = getWeekList();
        if (weekList == null || weekList.isEmpty()) {
            return false;
        }

        int curWeek = getCurWeek();
        // Weeks are 1-based: with 18 weeks, 1 to 18 is valid and 0 or 19 is not.
        return curWeek > 0 && curWeek <= weekList.size();
    }

    private void requestTermList() {
        // Asynchronous; a failure only shows a toast and leaves the previous term list in place.
        UniversityDataRepository.getInstance().termList(new ILoadDataCallback<ArrayList<TermInfo>>() {

            @Override
            public void onLoadedSuccess(ArrayList<TermInfo> data) {
                setTermList(data);
            }

            @Override
            public void onLoadedFailed(ArrayList<TermInfo> data) {
                ShowToastUtil.showToast(mContext, mContext.getString(R.string.ea_timetable_tips_term_list_failed));
            }
        });
    }
}
