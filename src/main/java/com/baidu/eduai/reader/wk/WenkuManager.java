/*
 * Entry point of the reader module as a lazily created singleton. Calling init stores the
 * application context, sets up DbManager and registers a favorite receiver. The receiver's
 * listener copies each favorite change into the locally stored doc rows. Until init runs,
 * getAppContext returns null and no favorite events are handled. The data source and download
 * manager are handed out from their own singletons.
 */
package com.baidu.eduai.reader.wk;

import android.content.Context;

import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.dao.DocLocalInfoDao;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 文库入口
 */
public class WenkuManager {

    private static WenkuManager sInstance = null;
    /**
     * Static and null until init stores the application context here.
     */
    private static Context sAppContext;

    private DocFavoriteReceiver mDocFavoriteReceiver;
    private DocFavoriteReceiver.IDocFavoriteListener mDocFavoriteListener
            = new DocFavoriteReceiver.IDocFavoriteListener() {

        @Override
        public void onDocFavorite(String docId, boolean isFavorite) {
            // Every stored row whose DocId equals docId is fetched, so one favorite event can
            // touch several rows.
            DocLocalInfoDao docLocalInfoDao = DbManager.getInstance().getDaoSession().getDocLocalInfoDao();
            QueryBuilder<DocLocalInfo> qb = docLocalInfoDao.queryBuilder();
            qb.where(DocLocalInfoDao.Properties.DocId.eq(docId));
            List<DocLocalInfo> docLocalInfoList = qb.list();
            if (docLocalInfoList == null || docLocalInfoList.isEmpty()) {
                return;
            }

            // Only rows whose flag differs are collected; with three matching rows where one
            // already agrees, two are updated.
            List<DocLocalInfo> updateList = new ArrayList<DocLocalInfo>(docLocalInfoList.size());
            for (DocLocalInfo docLoc : docLocalInfoList) {
                if (docLoc.favorited != isFavorite) {
                    docLoc.favorited = isFavorite;
                    updateList.add(docLoc);
                }
            }

            if (!updateList.isEmpty()) {
                // The changed rows are written together in one transaction, and nothing is written
                // when no flag changed.
                docLocalInfoDao.updateInTx(updateList);
            }
        }

    };

    public static WenkuManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads both creating it.
        if (sInstance == null) {
            synchronized (WenkuManager.class) {
                if (sInstance == null) {
                    sInstance = new WenkuManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to the
        // caller's own context.
        sAppContext = context.getApplicationContext();

        // The database is set up before the receiver is registered, because the listener reads the
        // DAO session as soon as events arrive.
        DbManager.getInstance().init(context);
        initDocFavorReceiver(sAppContext);
    }

    private void initDocFavorReceiver(Context context) {
        mDocFavoriteReceiver = new DocFavoriteReceiver(context);
        mDocFavoriteReceiver.setIDocFavoriteListener(mDocFavoriteListener);
        mDocFavoriteReceiver.registerSelf();
    }

    public Context getAppContext() {
        return sAppContext;
    }

    public DocDataSourceWrapper getDocDataSource() {
        return DocDataSourceWrapper.getInstance();
    }

    public DocDownloadManager getDocDownloadManager() {
        return DocDownloadManager.getInstance();
    }

}
