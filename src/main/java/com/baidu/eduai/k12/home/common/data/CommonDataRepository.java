/*
 * Gives callers one lazily created, shared entry point for favorite operations by forwarding each
 * call to the favorite network source and relaying its result. Each method wraps the caller's
 * callback in an adapter that drops the result when the caller passed null, so callers may pass
 * null when they do not need the outcome.
 */
package com.baidu.eduai.k12.home.common.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;

/**
 * 通用的远程获取数据仓库
 */
public class CommonDataRepository {
    private static CommonDataRepository sInstance = null;

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static CommonDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (CommonDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new CommonDataRepository();
                }
            }
        }
        return sInstance;
    }

    private CommonDataRepository() {

    }

    //=============================================================================================
    // Net Data Source
    private FavoriteNetDataSource mFavoriteNetSource = FavoriteNetDataSource.getInstance();

    /**
     * isFavor picks the request: true adds the favorite and false cancels it. The other arguments
     * go through unchanged to build that request.
     */
    public void setResourceFavor(String eid, int etype, String title, int tag, boolean isFavor, ILoadDataCallback<FavorDataRspInfo> callback) {
        // The wrapper lets a null callback be passed, because the network source calls its
        // callback without checking for null.
        ILoadDataCallback<FavorDataRspInfo> originCallback = new ILoadDataCallback<FavorDataRspInfo>() {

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
        if(isFavor){
            mFavoriteNetSource.addResourceFavor(eid, etype, title, tag, originCallback);
        }else{
            mFavoriteNetSource.cancelResourceFavor(eid, etype, title, tag, originCallback);
        }
    }

    /**
     * begin and end are passed on as-is as the sync range, and a null callback is tolerated in the
     * same way as in setResourceFavor.
     */
    public void syncFavorInfo(long begin, long end, ILoadDataCallback<SyncFavorInfo> callback) {
        mFavoriteNetSource.syncFavorInfo(begin, end, new ILoadDataCallback<SyncFavorInfo>() {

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
        });
    }

}
