/*
 * Defines the view and presenter interfaces for a popup of university majors. The presenter loads
 * major info; the view is told when loading starts, finishes or fails, and gets the list to show.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.model.UniversityMajorInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;

import java.util.List;

public class UniversityMajorPopContract {
    public interface View extends ILoginView<ILoginPresenter> {

        void onMajorPageLoaded();

        void onMajorPageLoadedFailed();

        void onMajorPageLoading();

        void onRefreshMajorPageView(List<UniversityMajorInfo> majorInfos);
    }

    public interface Presenter extends ILoginPresenter {

        void onLoadMajorInfo();
    }
}
