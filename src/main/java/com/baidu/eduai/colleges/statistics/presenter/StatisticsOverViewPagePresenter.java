/*
 * Loads the statistics overview for the logged-in user and hands it to the view. The constructor
 * reads the role and term once from UserContext and registers a ResignInBroadcastReceiver
 * listener. start and every onResignSuccess call run the same repository request, so a remedy
 * sign-in reloads the whole overview. destroy must be called to unregister the listener and remove
 * the receiver.
 */
package com.baidu.eduai.colleges.statistics.presenter;

import android.content.Context;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.util.UserInfoUtil;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.statistics.StatisticsOverViewPageContract;
import com.baidu.eduai.colleges.statistics.receiver.ResignInBroadcastReceiver;
import com.baidu.eduai.logger.Logger;

public class StatisticsOverViewPagePresenter implements StatisticsOverViewPageContract.Presenter,
                                                        ResignInBroadcastReceiver.IResignListener {

    private UniversityDataRepository mDataRepository;

    private StatisticsOverViewPageContract.View mViewController;
    private Context mContext;

    /**
     * Both read only in the constructor, so a later account or term change is not seen by this
     * presenter.
     */
    private boolean mIsStudent;
    private int     mTermId = 0;

    private ResignInBroadcastReceiver mResignInBroadcastReceiver;

    public StatisticsOverViewPagePresenter(StatisticsOverViewPageContract.View viewController, Context context) {
        mViewController = viewController;
        mContext = context;

        mDataRepository = UniversityDataRepository.getInstance();

        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        mIsStudent = UserInfoUtil.isStudentAccount(userInfo);
        mTermId = UserInfoUtil.getTermId(userInfo);

        mResignInBroadcastReceiver = new ResignInBroadcastReceiver(mContext);
        mResignInBroadcastReceiver.registerResignInListener(this);
    }

    @Override
    public void start() {
        requestStatisticsInfo();
    }

    @Override
    public void destroy() {
        mResignInBroadcastReceiver.unregisterResignInListener(this);
        mResignInBroadcastReceiver.removeSelf();
    }


    /**
     * Each call issues a new request with the same role and term; on success the view gets the
     * full overview, on failure only a failure notice, and the failure payload is ignored.
     */
    @Override
    public void requestStatisticsInfo() {
        mDataRepository.getStatisticOverViewInfo(mIsStudent, mTermId,
                new ILoadDataCallback<StatisticOverViewInfo>() {
                    @Override
                    public void onLoadedSuccess(StatisticOverViewInfo statisticOverViewInfo) {
                        Logger.d("LMNfailure0" + statisticOverViewInfo.courseList.size());
                        mViewController.onGetStatisticInfoSuccess(statisticOverViewInfo);
                    }

                    @Override
                    public void onLoadedFailed(StatisticOverViewInfo statisticOverViewInfo) {
                        mViewController.onGetStatisticInfoFailure();
                    }
                });
    }

    @Override
    public void onResignSuccess(String signId) {
        requestStatisticsInfo();
    }
}
