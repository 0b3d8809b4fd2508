/*
 * Defines the MVP pair for the university major popup: the presenter loads major info, and the
 * view shows loading, loaded or failed states and refreshes with the resulting list.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.model.UniversityMajorInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;

import java.util.List;

public class UniversityMajorPopContract {

    public interface View extends ILoginView<ILoginPresenter> {
        void onMajorPageLoading();

        void onMajorPageLoaded();

        void onMajorPageLoadedFailed();

        void onRefreshMajorPageView(List<UniversityMajorInfo> list);
    }

    public interface Presenter extends ILoginPresenter {
        void onLoadMajorInfo();
    }
}
