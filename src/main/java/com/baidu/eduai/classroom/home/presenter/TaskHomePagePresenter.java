/*
 * Drives the pending-task home page by plugging into TaskListPagePresenter. It reports request
 * type 1 and forwards the loading start and end hooks to its view. It also opens the
 * join-classroom page on request and shows pull-to-refresh when this page is the current one.
 */
package com.baidu.eduai.classroom.home.presenter;

import android.content.Context;

import com.baidu.eduai.classroom.home.TaskHomePageContact;
import com.baidu.eduai.classroom.home.view.ClassRoomJoinPageActivity;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;

/**
 * 描述：作业页业务逻辑实现类
 */

public class TaskHomePagePresenter extends TaskListPagePresenter implements TaskHomePageContact.Presenter {

    private static final String TAG = "home-task-page-ctr";

    private TaskHomePageContact.View mViewController;

    public TaskHomePagePresenter(Context context, TaskHomePageContact.View mViewController) {
        super(context, mViewController);
        this.mViewController = mViewController;
    }

    @Override
    protected void taskLoadingStart() {
        mViewController.onLoadingStart();
    }

    @Override
    protected void taskLoadedEnd() {
        mViewController.onLoadingEnd();
    }

    /**
     * Type 1 keeps this page's requests apart from the classroom tab, which returns 2.
     */
    @Override
    public int requestTaskType() {
        //1表示是待完成作业列表请求类型
        return 1;
    }

    /**
     * 点击添加加入班级按钮，跳转到加入班级页面
     */
    @Override
    public void onJoinClassRoomClick() {
        // mContext is inherited from TaskListPagePresenter.
        ClassRoomJoinPageActivity.startSelf(mContext);
    }

    /**
     * 当前页为显示状态时候的回调
     */
    @Override
    public void onPageShow() {
        //判断当前页是否是显示状态
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        // Refreshes only when the current business page id is "301", the counterpart of the "302"
        // check in the classroom home presenter.
        if (businessInfo != null && businessInfo.getPageId().equals("301")) {
            mViewController.onShowPullRefresh();
        }
    }
}
