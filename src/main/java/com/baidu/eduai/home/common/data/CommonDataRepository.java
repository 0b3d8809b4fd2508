/*
 * Gives callers one process-wide entry point for favorite operations and forwards each request to
 * the FavoriteNetDataSource singleton it fetches at construction. Both public methods wrap the
 * caller's callback in an anonymous one that passes success and failure through unchanged. A null
 * caller callback is therefore allowed, and its result is simply dropped. The data source still
 * receives a non-null callback, which matters because it calls that callback without checking for
 * null.
 */
package com.baidu.eduai.home.common.data;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.model.FavorDataRspInfo;
import com.baidu.eduai.home.model.SyncFavorInfo;

/**
 * 公共数据
 */
public class CommonDataRepository {
    private static CommonDataRepository sInstance = null;

    // 网络数据层
    private FavoriteNetDataSource mFavoriteNetSource;

    /**
     * Creates the instance lazily on the first call using double-checked locking. Later calls
     * return the same object.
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
        mFavoriteNetSource = FavoriteNetDataSource.getInstance();
    }

    /**
     * 收藏或者取消收藏
     * @param eid 资源id
     * @param etype 资源类型
     * @param title 资源名称
     * @param tag 描述
     * @param favorStatus 是否是收藏
     * @param callback 回调
     */
    public void setResourceFavor(final String eid, final int etype, final String title, final int tag,
                                 final boolean favorStatus,
                                 final ILoadDataCallback<FavorDataRspInfo> callback) {

        ILoadDataCallback<FavorDataRspInfo> innerCallback = new ILoadDataCallback<FavorDataRspInfo>() {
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
        // favorStatus picks the endpoint: true adds the favorite and false cancels it. The
        // remaining arguments are sent identically in both cases.
        if (favorStatus) {
            mFavoriteNetSource.addResourceFavor(eid, etype, title, tag, innerCallback);
        } else {
            mFavoriteNetSource.cancelResourceFavor(eid, etype, title, tag, innerCallback);
        }

    }

    /**
     * 同步用户已收藏信息
     * @param begin 开始时间
     * @param end 结束时间
     * @param callback 回调
     */
    public void syncFavorInfo(long begin, long end, final ILoadDataCallback<SyncFavorInfo> callback) {
        // begin and end pass through unchanged. The data source turns them into decimal strings
        // for the request.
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
