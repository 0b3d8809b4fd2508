/*
 * Drives the task tab inside one classroom's detail page by plugging into TaskListPagePresenter.
 * It reports request type 2, adds the classroom id from the extras bundle as the clr_id parameter,
 * and forwards the loading start and end hooks to its view. setExtrasData has to be called before
 * requests are built or the page is closed, since both read that bundle.
 */
package com.baidu.eduai.classroom.home.presenter;

import android.content.Context;
import android.os.Bundle;

import com.baidu.eduai.classroom.home.ClassRoomDetailTaskPageContact;
import com.baidu.eduai.classroom.home.view.ClassRoomDetailPageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：班级详情页内部作业tab页业务实现类
 */

public class ClassRoomDetailTaskPagePresenter extends TaskListPagePresenter implements ClassRoomDetailTaskPageContact.Presenter {

    private static final String TAG = "cr-task-page-ctr";

    private ClassRoomDetailTaskPageContact.View mViewController;
    private Bundle mExtraData;

    public ClassRoomDetailTaskPagePresenter(Context context, ClassRoomDetailTaskPageContact.View mViewController) {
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
     * Type 2 keeps this tab's requests apart from the pending-task home page, which returns 1.
     */
    @Override
    public int requestTaskType() {
        //2表示是班级内部作业列表请求类型
        return 2;
    }

    /**
     * Returns only the classroom-specific parameter. With no bundle set the map is empty, and a
     * bundle without key_cr_id puts a null value under clr_id.
     */
    @Override
    public Map<String, String> featureParamsMap() {
        int mapSize = 4;
        Map<String, String> paramsMap = new HashMap<>(mapSize);
        if (mExtraData != null) {
            paramsMap.put("clr_id", mExtraData.getString("key_cr_id"));
        }
        return paramsMap;
    }

    @Override
    public void setExtrasData(Bundle bundle) {
        mExtraData = bundle;
    }

    /**
     * Shows pull-to-refresh every time the tab is shown, without the current-page check the home
     * presenters make.
     */
    @Override
    public void onPageShow() {
        mViewController.onShowPullRefresh();
    }

    /**
     * 点击关闭箭头，关闭当前页面
     */
    @Override
    public void onClosePage() {
        // mExtraData is dereferenced directly, so setExtrasData must already have received a
        // non-null bundle; mContext comes from the superclass.
        ClassRoomDetailPageActivity.closeSelf(mContext, mExtraData.getString("key_cr_id"));
    }
}
