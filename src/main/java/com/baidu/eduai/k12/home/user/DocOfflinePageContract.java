/*
 * Pairs the offline document page's presenter, which handles item, delete and status-button taps
 * on DocLocalInfo rows, with the view it drives to delete, refresh, merge or reload those rows.
 */
package com.baidu.eduai.k12.home.user;

import com.baidu.eduai.frame.app.component.IPresenter;
import com.baidu.eduai.frame.app.component.IView;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import java.util.List;

public interface DocOfflinePageContract {
    interface Presenter extends IPresenter {
        void onItemClick(DocLocalInfo docInfo);

        void onDeleteItemClick(DocLocalInfo docInfo);

        /**
         * has start, stop, error situations
         */
        void onOfflineStatusViewClick(DocLocalInfo docInfo);
    }

    interface View extends IView<Presenter> {
        void onDeleteItemSuccess(DocLocalInfo docLocalInfo);

        void onRefreshDocInfo(DocLocalInfo docLocalInfo);

        /**
         * Called by the presenter after each completed download so the view can merge entries for
         * the same document.
         */
        void checkSameDocAndRefresh();

        void onRefreshOfflinePage(List<DocLocalInfo> results);
    }
}
