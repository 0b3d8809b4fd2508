/*
 * Process-wide entry point for favorite operations, passing the work to the FavoriteNetDataSource
 * singleton. Each method wraps the caller's callback in one that checks for null, so a caller may
 * pass null to ignore the result. Success and failure, with their data, are forwarded unchanged.
 */
package com.baidu.eduai.colleges.home.common.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;

/**
 * 首页通用数据仓库
 */

public class CommonDataRepository {

    /**
     * Created lazily by the first getInstance call; every later call returns the same object.
     */
    private static CommonDataRepository sInstance = null;

    private FavoriteNetDataSource mFavoriteNetSource;

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that passed the first check from both creating one.
     */
    public static  CommonDataRepository getInstance(){
        if (sInstance == null) {
            synchronized(CommonDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new CommonDataRepository();
                }
            }
        }
        return sInstance;
    }

    private CommonDataRepository() {
        mFavoriteNetSource = FavoriteNetDataSource.getInstance();
    }

    /**
     * favor true sends an add request and false sends a cancel request, with identical arguments;
     * for example, favor=false with docType 1 calls cancelResourceFavor(docId, 1, docTitle,
     * subType, wrapper).
     */
    public void setResourceFavor(String docId, int docType, String docTitle, int subType, boolean favor,
                                 final ILoadDataCallback<FavorDataRspInfo> callback){
        // The network source calls its callback with no null check, so it always gets this
        // non-null wrapper, even when the caller's callback is null.
        ILoadDataCallback<FavorDataRspInfo> netCallback
                = new ILoadDataCallback<FavorDataRspInfo>() {
            @Override
            public void onLoadedSuccess(FavorDataRspInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(FavorDataRspInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        };

        if (favor) {
            mFavoriteNetSource.addResourceFavor(docId, docType, docTitle, subType, netCallback);
        }else {
            mFavoriteNetSource.cancelResourceFavor(docId, docType, docTitle, subType, netCallback);
        }
    }

    /**
     * begin and end are passed through unchanged; the network source sends them as decimal
     * strings.
     */
    public void syncFavorInfo(long begin, long end, final ILoadDataCallback<SyncFavorInfo> callback) {

        ILoadDataCallback<SyncFavorInfo> netCallback
                = new ILoadDataCallback<SyncFavorInfo>() {
            @Override
            public void onLoadedSuccess(SyncFavorInfo data) {
                if (callback != null) {
                    callback.onLoadedSuccess(data);
                }
            }

            @Override
            public void onLoadedFailed(SyncFavorInfo data) {
                if (callback != null) {
                    callback.onLoadedFailed(data);
                }
            }
        };

        mFavoriteNetSource.syncFavorInfo(begin, end, netCallback);
    }
}
