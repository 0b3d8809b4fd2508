/*
 * Pairs a View and a Presenter interface for a popup that loads and shows a university's majors.
 * The presenter's onLoadMajorInfo starts the load, and the view receives loading, loaded and
 * failed callbacks plus the resulting major list.
 */
package com.baidu;

import com.baidu.eduai.login.ILoginPresenter;
import com.baidu.eduai.login.ILoginView;
import com.baidu.model.UniversityMajorInfo;

import java.util.List;

/**
 *其它大学填写资料专业Pop契约
 *
 *
 */
public class UniversityMajorPopContract {
    public interface View extends ILoginView<ILoginPresenter> {
        /**
         * 获取院校专业信息
         */
        void onMajorPageLoading();

        void onMajorPageLoaded();

        void onMajorPageLoadedFailed();

        /**
         * 刷新专业信息
         */
        void onRefreshMajorPageView(List<UniversityMajorInfo> majorInfos);
    }

    public interface Presenter extends ILoginPresenter {
        void onLoadMajorInfo();
    }
}
