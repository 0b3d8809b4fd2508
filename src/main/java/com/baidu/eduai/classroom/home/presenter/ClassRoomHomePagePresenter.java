/*
 * Loads the student's classroom list page by page from ClassRoomDataRepository and tells its view
 * whether to replace or append the results. Refresh resets the start index to zero. Load more
 * takes the index from the view and first checks the total from the last successful response to
 * see whether any data remains. Both paths go through getClassRoomList, which turns the start
 * index into a page number. Its callback uses the same index to choose between refresh and
 * load-more handling, on success and on failure alike.
 */
package com.baidu.eduai.classroom.home.presenter;

import android.content.Context;

import com.baidu.eduai.classroom.home.ClassRoomHomePageContact;
import com.baidu.eduai.classroom.home.common.ILoadDataCallback;
import com.baidu.eduai.classroom.home.common.view.CommonTipsView;
import com.baidu.eduai.classroom.home.data.ClassRoomDataRepository;
import com.baidu.eduai.classroom.home.model.ClassRoomDetailInfo;
import com.baidu.eduai.classroom.home.model.ClassRoomListRspInfo;
import com.baidu.eduai.classroom.home.view.ClassRoomDetailPageActivity;
import com.baidu.eduai.classroom.home.view.ClassRoomJoinPageActivity;
import com.baidu.eduai.frame.app.BusinessContextManager;
import com.baidu.eduai.frame.app.BusinessInfo;
import com.baidu.eduai.logger.Logger;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * 描述：班级页业务处理实现
 */

public class ClassRoomHomePagePresenter implements ClassRoomHomePageContact.Presenter {

    private static final String TAG = "home-classroom-page-ctr";
    /**
     * Page size sent with every list request and the divisor in getPn.
     */
    public static final int DEFAULT_CLASSROOM_RN = 20;
    /**
     * Operation codes passed to onShowErrorTipsView so the view knows whether a refresh or a load
     * more produced the tip; ERROR_NOT_DATA_TYPE marks the no-more-data case.
     */
    public static final int CR_OP_REFRESH = 1;
    public static final int CR_OP_MORE = 2;
    public static final int ERROR_NOT_DATA_TYPE = 100;
    private Context mContext;
    private ClassRoomHomePageContact.View mViewController;
    private ClassRoomDataRepository mDataRepository;
    /**
     * Written by onRefresh and onLoadMore, but the request and its callback use the index passed
     * as an argument, not this field.
     */
    private volatile int mCurrentBeginIndex = 0;
    /**
     * Null until the first success, and left unchanged by a failure, so its total keeps gating
     * load more.
     */
    private ClassRoomListRspInfo mLastClassRoomRspInfo;

    public ClassRoomHomePagePresenter(Context context, ClassRoomHomePageContact.View mViewController) {
        this.mContext = context;
        this.mViewController = mViewController;
        mDataRepository = ClassRoomDataRepository.getInstance();
    }

    @Override
    public void start() {
        Logger.i("ClassRoomHomePagePresenter start...");
        mViewController.onShowPullRefresh();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onRefresh() {
        Logger.i("ClassRoomHomePagePresenter onRefresh...");
        mCurrentBeginIndex = 0;

        getClassRoomList(mCurrentBeginIndex);
    }

    @Override
    public void onLoadMore(int beginIndex) {
        mCurrentBeginIndex = beginIndex;

        //如果已经没有数据更多数据, 显示没有更多数据提示
        if (mLastClassRoomRspInfo != null && mLastClassRoomRspInfo.total <= beginIndex) {
            // Example: with total 35, beginIndex 40 shows this tip and sends no request, while
            // beginIndex 20 goes on to fetch page 2. Before any success the check is skipped and a
            // request always goes out.
            mViewController.onShowErrorTipsView(CR_OP_MORE, ERROR_NOT_DATA_TYPE);
            return;
        }

        getClassRoomList(mCurrentBeginIndex);
    }

    /**
     * 点击某一班级项，跳转到班级详情页
     */
    @Override
    public void onClassRoomItemClick(ClassRoomDetailInfo taskDetailInfo) {
        ClassRoomDetailPageActivity.startSelf(mContext, taskDetailInfo.classroomId, taskDetailInfo.name);
    }

    /**
     * 点击添加加入班级按钮，跳转到加入班级页面
     */
    @Override
    public void onJoinClassRoomClick() {
        ClassRoomJoinPageActivity.startSelf(mContext);
    }

    /**
     * 当前页为显示状态时候的回调
     */
    @Override
    public void onPageShow() {
        //判断当前页是否是显示状态
        BusinessInfo businessInfo = BusinessContextManager.getInstance().getCurBusinessInfo();
        // Refreshes only when the current business info reports page id "302", so a callback while
        // another page is current does nothing.
        if (businessInfo != null && businessInfo.getPageId().equals("302")) {
            mViewController.onShowPullRefresh();
        }
    }

    private void getClassRoomList(final int beginIndex) {
        mViewController.onLoadingStart();

        // Page number and page size are sent as strings, and beginIndex 0 maps to page 1.
        mDataRepository.getClassRoomList("" + getPn(beginIndex), "" + DEFAULT_CLASSROOM_RN, new ILoadDataCallback<DataResponseInfo<ClassRoomListRspInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ClassRoomListRspInfo> dataRsp) {
                // Replaces the saved response even when data is null, which turns off the total
                // check in onLoadMore until a later success.
                mLastClassRoomRspInfo = dataRsp.data;

                mViewController.onLoadingEnd();
                // Index 0 means the list is replaced; any other index means rows are appended.
                if (beginIndex == 0) {
                    mViewController.onRefreshPage(dataRsp.data);
                } else {
                    mViewController.onLoadMorePage(dataRsp.data);
                }
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ClassRoomListRspInfo> errRsp) {
                mViewController.onLoadingEnd();
                // Defaults to the service error tip. Only the unknown-host code switches to the
                // network error tip, and a null errRsp keeps the default.
                int errorType = CommonTipsView.TipsType.SERVICE_ERROR_TYPE.getTipId();

                if (errRsp != null && errRsp.error == ResponseCodeEnum.UNKNOWN_HOST.code()) {
                    errorType = CommonTipsView.TipsType.NET_ERROR_TYPE.getTipId();
                }

                mViewController.onShowErrorTipsView(beginIndex == 0 ? CR_OP_REFRESH : CR_OP_MORE, errorType);
            }
        });
    }

    /**
     * Converts a zero-based start index into a one-based page number, ceil((index + 1) /
     * DEFAULT_CLASSROOM_RN). With 20 per page: index 0 gives 1 / 20 = 0 plus one for the
     * remainder, so page 1. Index 19 gives 20 / 20 = 1 with no remainder, so page 1. Index 20
     * gives 21 / 20 = 1 plus one, so page 2. Indexes between multiples of 20 round into the same
     * page, so index 5 also yields page 1.
     */
    protected int getPn(int index) {
        int newIndex = index + 1;
        int pn = newIndex / DEFAULT_CLASSROOM_RN;
        if (newIndex % DEFAULT_CLASSROOM_RN != 0) {
            pn = pn + 1;
        }
        Logger.i("--->>>getPn index:" + newIndex + " pn:" + pn);
        return pn;
    }

}
