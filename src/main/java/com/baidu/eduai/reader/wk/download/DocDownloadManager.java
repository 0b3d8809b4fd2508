/*
 * Coordinates offline caching of documents through one process-wide instance. startDownload finds
 * or inserts a DocLocalInfo record and skips it if it is already running or finished. Otherwise it
 * launches the cache task the record calls for, with a DocDownloadCallbackAssembly reporting back.
 * Task state changes come back through updateDownloadInfo, which writes the row through greenDAO
 * and fans the event out to registered DocDownloadCallback listeners. Removal deletes the row and
 * its offline files, and can also clear the finished copy kept for the other reader type.
 */
package com.baidu.eduai.reader.wk.download;

import android.content.Context;

import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.dao.DocLocalInfoDao;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.task.BdefOfflineCacheTask;
import com.baidu.eduai.reader.wk.task.PptOfflineCacheTask;
import com.baidu.eduai.reader.wk.task.XReaderCacheTaskWrapper;
import com.baidu.eduai.reader.wk.utils.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 文档下载管理器
 * <p>
 * 持久化：使用greendao保存下载记录，可查询、添加、修改、删除下载记录。
 * 缓存：使用单例管理下载列表，保存已加入下载的信息，防止重复添加到下载队列。
 */
public class DocDownloadManager {

    private static final String TAG = "DocDownloadManager";

    private static DocDownloadManager sInstance = null;

    /**
     * Records started in this process. Lookups match on docId plus recommenedReaderType, so one
     * document can have one entry per reader type.
     */
    private final List<DocLocalInfo> mDownLoadList = new ArrayList<DocLocalInfo>();

    /**
     * Maps each launched record to the adapter of its latest task; relaunching the same record
     * object puts a new adapter in its place.
     */
    private final ConcurrentHashMap<DocLocalInfo, DocDownloadCallbackAssembly> mCallbackMap = new
            ConcurrentHashMap<DocLocalInfo, DocDownloadCallbackAssembly>(5);

    private DocLocalInfoDao mDocDao;


    /**
     * The copy-on-write set lets the notify loops iterate while listeners are added or removed,
     * and adding the same listener twice keeps a single entry.
     */
    private Set<DocDownloadCallback> mDocDownloadCallbacks = new CopyOnWriteArraySet<DocDownloadCallback>();


    private DocDownloadManager() {
        // The DAO is taken from DbManager's session when the instance is first built and is kept
        // for the life of the process.
        mDocDao = DbManager.getInstance().getDaoSession().getDocLocalInfoDao();
    }


    /**
     * Lazily builds the instance; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static DocDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DocDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DocDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 添加下载回调
     */
    public void addDownloadCallback(DocDownloadCallback callback) {
        mDocDownloadCallbacks.add(callback);
    }

    /**
     * 移除下载回调
     */
    public void removeDownloadCallback(DocDownloadCallback callback) {
        mDocDownloadCallbacks.remove(callback);

    }

    /**
     * 开始下载普通处理
     */
    public void startDownload(Context context, DocLocalInfo docInfo) {
        if (docInfo == null) return;

        // Memory is searched before the database. A record found only in the database is added to
        // the memory list, so a repeat call in this process finds it in memory.
        DocLocalInfo docLocalInfo = getLocalByCache(docInfo);//内存中
        boolean fromDb = false;
        if (docLocalInfo == null) {
            docLocalInfo = getLocalByDb(docInfo);//db中
            if (docLocalInfo != null) {
                fromDb = true;
                mDownLoadList.add(docLocalInfo);
            }
        }

        if (docLocalInfo == null) {//都没有，就按照传进来的insert
            docLocalInfo = docInfo;
            // The caller's object is itself inserted and becomes the cached record. The returned
            // row id is copied onto it so that later update and delete calls target that row.
            long id = mDocDao.insert(docLocalInfo);
            docLocalInfo.id = id;
            mDownLoadList.add(docLocalInfo);
        } else {
            // A download already running or finished starts no new task. STOPPED, ERROR, a STARTED
            // row found only in the database (left from an earlier process) or any other state
            // falls through and restarts.
            if ((docLocalInfo.downloadState == DocDownloadState.STARTED.value() && !fromDb)
                    || docLocalInfo.downloadState == DocDownloadState.FINISHED.value()) {
                return;
            }
        }

        // A fresh adapter is made for each launched task and bound to this manager before the task
        // starts, because its manager field begins unset.
        DocDownloadCallbackAssembly callback = new DocDownloadCallbackAssembly(docLocalInfo);
        callback.setDownloadManager(this);
        mCallbackMap.put(docLocalInfo, callback);

        // PPT records take the PPT task whatever their reader type. Otherwise type 1 uses the
        // XReader wrapper and type 0 the bdef task. Any other type launches no task, although the
        // record is cached and its adapter stored.
        if (docLocalInfo.isPpt()) {//先判断是否ppt文件
            // The PPT and XReader tasks receive the application context; the bdef task receives
            // the caller's context as given.
            PptOfflineCacheTask cacheTask = new PptOfflineCacheTask(context.getApplicationContext(), docLocalInfo);
            cacheTask.setCallback(callback);
            cacheTask.execute();
        } else if (docLocalInfo.recommenedReaderType == 1) {
            XReaderCacheTaskWrapper cacheTask = new XReaderCacheTaskWrapper(context.getApplicationContext(),
                    docLocalInfo);
            cacheTask.setCallback(callback);
            cacheTask.execute();

        } else if (docLocalInfo.recommenedReaderType == 0) {
            BdefOfflineCacheTask cacheTask = new BdefOfflineCacheTask(context, docLocalInfo);
            cacheTask.setIBdefOfflineCacheCallback(callback);
            cacheTask.execute();
        }
    }

    /**
     * 从当前内存查询改下载文件
     *
     * @param docInfo 查询下载对象
     * @return 找到对应的下载docLocalinfo
     */
    private DocLocalInfo getLocalByCache(DocLocalInfo docInfo) {
        DocLocalInfo mCache = null;
        // Linear scan where the first record matching on docId and reader type wins. docId is
        // compared with equals, so a cached record needs a non-null docId.
        for (Iterator<DocLocalInfo> iterator = mDownLoadList.iterator(); iterator.hasNext(); ) {
            mCache = iterator.next();
            if (mCache.docId.equals(docInfo.docId) &&
                    mCache.recommenedReaderType == docInfo.recommenedReaderType) {
                return mCache;
            }
        }
        return null;
    }

    /**
     * 从本地db数据库查询当前文件是否在数据库中
     *
     * @param docInfo 查询的下载对象
     * @return 找到对应的下载docLocalinfo
     */
    public DocLocalInfo getLocalByDb(DocLocalInfo docInfo) {
        // Rows with the same docId and reader type are fetched. When several match, the first
        // returned is used; when none match, null is returned.
        QueryBuilder<DocLocalInfo> queryBuilder = mDocDao.queryBuilder();
        queryBuilder.where(DocLocalInfoDao.Properties.DocId.eq(docInfo.docId),
                DocLocalInfoDao.Properties.RecommenedReaderType.eq(docInfo.recommenedReaderType));

        List<DocLocalInfo> docDownloadList = queryBuilder.list();
        return (docDownloadList != null && !docDownloadList.isEmpty() ? docDownloadList.get(0) : null);
    }

    /**
     * 从本地db数据库查询当前文件是否在数据库中
     *
     * @param docId               查询下载对象
     * @param recommend_read_type 推荐阅读器
     * @return 找到对应的下载docLocalinfo
     */
    public DocLocalInfo getLocalByDb(String docId, int recommend_read_type) {
        // Same query as the record overload, for callers that hold only the id and the reader
        // type.
        QueryBuilder<DocLocalInfo> queryBuilder = mDocDao.queryBuilder();
        queryBuilder.where(DocLocalInfoDao.Properties.DocId.eq(docId),
                DocLocalInfoDao.Properties.RecommenedReaderType.eq(recommend_read_type));

        List<DocLocalInfo> docDownloadList = queryBuilder.list();
        return (docDownloadList != null && !docDownloadList.isEmpty() ? docDownloadList.get(0) : null);
    }


    /**
     * 停止某个下载
     */
    public void stopDownload(DocLocalInfo docDownloadInfo) {

    }

    /**
     * 删除某个下载,删除下载文件和此次下载记录
     */
    public void removeDownload(DocLocalInfo docDownloadInfo) {
        // Works from the database row: with no matching row nothing is removed, and the folder
        // deleted is the one at the stored row's offlinePath.
        DocLocalInfo deleteDoc = getLocalByDb(docDownloadInfo);
        if (deleteDoc != null) {
            stopDownload(deleteDoc);
            mDownLoadList.remove(docDownloadInfo);//去除内存缓存
            mDocDao.delete(deleteDoc);
            FileUtil.deleteFileWithFolder(deleteDoc.offlinePath);//删除文件
        }
    }

    /**
     * 删除指定下载件；若已下载完成，同时删除同一文档另一阅读器类型的已完成下载
     */
    public void smartRemoveDownload(DocLocalInfo docDownloadInfo) {
        if (docDownloadInfo == null) {
            return;
        }

        removeDownload(docDownloadInfo);//删除指定项
        // The check uses the argument's state, not the deleted row's. Example: removing a FINISHED
        // type 0 record looks up type 1 for the same docId and removes it only if that row is
        // FINISHED too.
        if (docDownloadInfo.downloadState == DocDownloadState.FINISHED.value()) {
            //尝试去删除另一个阅读器类型的同一文档
            int another_type = docDownloadInfo.recommenedReaderType == 0 ? 1 : 0;
            DocLocalInfo delDoc = getLocalByDb(docDownloadInfo.docId, another_type);
            if (delDoc != null && delDoc.downloadState == DocDownloadState.FINISHED.value()) {
                removeDownload(delDoc);
            }
        }
    }

    public void updateDownloadInfo(DocLocalInfo docInfo) {
        // The row is written before listeners hear of the new state, and update relies on the id
        // set at insert. STOPPED and ERROR both reach onDownloadFailed; any other value is written
        // without notice.
        mDocDao.update(docInfo);

        if (docInfo.downloadState == DocDownloadState.STARTED.value()) {
            notifyDownloadStarted(docInfo);
        } else if (docInfo.downloadState == DocDownloadState.STOPPED.value()
                || docInfo.downloadState == DocDownloadState.ERROR.value()) {
            notifyDownloadFailed(docInfo);
        } else if (docInfo.downloadState == DocDownloadState.FINISHED.value()) {
            notifyDownloadCompleted(docInfo);
        }
    }

    void notifyDownloadStarted(DocLocalInfo docInfo) {
        // Listeners are called synchronously on the calling thread, in the set's iteration order.
        Iterator<DocDownloadCallback> iterator = mDocDownloadCallbacks.iterator();
        while (iterator.hasNext()) {
            DocDownloadCallback callback = iterator.next();
            callback.onDownloadStarted(docInfo);
        }
    }

    void notifyDownloadLoading(DocLocalInfo docInfo) {
        Iterator<DocDownloadCallback> iterator = mDocDownloadCallbacks.iterator();
        while (iterator.hasNext()) {
            DocDownloadCallback callback = iterator.next();
            callback.onDownloadSLoading(docInfo);
        }
    }

    void notifyDownloadCompleted(DocLocalInfo docInfo) {
        Iterator<DocDownloadCallback> iterator = mDocDownloadCallbacks.iterator();
        while (iterator.hasNext()) {
            DocDownloadCallback callback = iterator.next();
            callback.onDownloadCompleted(docInfo);
        }
    }

    void notifyDownloadFailed(DocLocalInfo docInfo) {
        Iterator<DocDownloadCallback> iterator = mDocDownloadCallbacks.iterator();
        while (iterator.hasNext()) {
            DocDownloadCallback callback = iterator.next();
            callback.onDownloadFailed(docInfo);
        }
    }
}
