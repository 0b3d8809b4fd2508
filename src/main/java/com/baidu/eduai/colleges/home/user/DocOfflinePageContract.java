/*
 * MVP contract for the offline documents page. The View receives refreshed lists, deletion
 * results, updates to single documents and a request to merge duplicates. The Presenter receives
 * item taps, taps on the status area and delete requests.
 */
package com.baidu.eduai.colleges.home.user;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import java.util.List;

public interface DocOfflinePageContract {
    interface View extends IView<Presenter> {

        void onRefreshOfflinePage(List<DocLocalInfo> docList);

        void onDeleteItemSuccess(DocLocalInfo info);

        void onRefreshDocInfo(DocLocalInfo localInfo);

        void checkSameDocAndRefresh();
    }

    interface Presenter extends IPresenter {

        void onItemClick(DocLocalInfo info);

        void onOfflineStatusViewClick(DocLocalInfo docLocalInfo);

        void onDeleteItemClick(DocLocalInfo info);
    }
}
