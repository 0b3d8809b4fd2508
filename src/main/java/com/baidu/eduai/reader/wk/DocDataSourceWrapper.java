/*
 * Reads and updates the locally stored document records in the greenDAO DocLocalInfo table. One
 * shared instance wraps the DAO taken from DbManager's session. Callers can list every row, or
 * list the rows newest first with duplicate finished downloads folded together. They can also
 * fetch one row by row id or by document id and reader type, or write a changed row back.
 */
package com.baidu.eduai.reader.wk;

import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.dao.DocLocalInfoDao;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DocDataSourceWrapper {

    /**
     * Filled lazily by getInstance, which checks it once outside and once inside the class lock,
     * so only the first caller builds it.
     */
    private static DocDataSourceWrapper sInstance = null;
    private DocLocalInfoDao mDocDao;


    public static DocDataSourceWrapper getInstance() {
        if (sInstance == null) {
            synchronized (DocDataSourceWrapper.class) {
                if (sInstance == null) {
                    sInstance = new DocDataSourceWrapper();
                }
            }
        }
        return sInstance;
    }

    public DocDataSourceWrapper() {
        mDocDao = DbManager.getInstance().getDaoSession().getDocLocalInfoDao();
    }

    public List<DocLocalInfo> getAllOfflineDocInfo() {
        // Returns the rows in the order greenDAO loads them, with no filtering or merging.
        List<DocLocalInfo> docList = mDocDao.loadAll();

        return docList;
    }

    /**
     * Sorts by downloadTime with the newest first; null entries go to the front. The sorted list
     * is then passed through assembleSameDoc.
     */
    public List<DocLocalInfo> getAllOfflineDocInfoDescByTime() {
        List<DocLocalInfo> docList = mDocDao.loadAll();

        if (docList != null) {
            // Collections.sort is stable, so rows with equal downloadTime keep their load order.
            Collections.sort(docList, new Comparator<DocLocalInfo>() {
                @Override
                public int compare(DocLocalInfo o1, DocLocalInfo o2) {
                    int result = 0;
                    if (o1 == null && o2 == null) {
                        return result;
                    }

                    if (o1 == null) {
                        return -1;
                    } else if (o2 == null) {
                        return 1;
                    }

                    if (o1.downloadTime > o2.downloadTime) {
                        result = -1;
                    } else if (o2.downloadTime > o1.downloadTime) {
                        result = 1;
                    }

                    return result;
                }
            });
        }
        return assembleSameDoc(docList);
    }

    /**
     * A row is dropped when an earlier kept row has the same docId and both are FINISHED, so on a
     * newest-first list only the newest finished copy survives. Unfinished rows are always kept.
     * Example: [A finished t=3, A downloading t=2, A finished t=1] gives [A finished t=3, A
     * downloading t=2]. Null input returns null and null entries are skipped. Order is preserved,
     * and each row is compared against every row kept so far.
     */
    public List<DocLocalInfo> assembleSameDoc(List<DocLocalInfo> allList) {
        if (allList == null) {
            return null;
        }

        List<DocLocalInfo> returnList = new ArrayList<DocLocalInfo>(allList.size());
        for (DocLocalInfo docLocalInfo : allList) {
            if (docLocalInfo == null) {
                continue;
            }
            boolean has = false;
            for (DocLocalInfo returnLocalInfo : returnList) {
                if (returnLocalInfo.docId.equals(docLocalInfo.docId)
                        && returnLocalInfo.downloadState == DocDownloadState.FINISHED.value()
                        && docLocalInfo.downloadState == DocDownloadState.FINISHED.value()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                returnList.add(docLocalInfo);
            }
        }

        return returnList;
    }

    public DocLocalInfo getOfflineDocInfo(long id) {
        return mDocDao.loadByRowId(id);
    }

    public DocLocalInfo getLocalByDb(String docId, int docType) {
        QueryBuilder<DocLocalInfo> queryBuilder = mDocDao.queryBuilder();
        queryBuilder.where(DocLocalInfoDao.Properties.DocId.eq(docId),
                DocLocalInfoDao.Properties.RecommenedReaderType.eq(docType));
        List<DocLocalInfo> docDownloadList = queryBuilder.list();
        DocLocalInfo localInfo = null;
        if (docDownloadList != null && !docDownloadList.isEmpty()) {
            // When several rows match both docId and reader type, the first row the query returns
            // is used; no match gives null.
            localInfo = docDownloadList.get(0);
        }
        return localInfo;
    }

    public void updateDocInfo(DocLocalInfo docInfo) {
        try {
            // Failures are only printed, so the caller gets no signal that the row was not
            // written.
            mDocDao.update(docInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
