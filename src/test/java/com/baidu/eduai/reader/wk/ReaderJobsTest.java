package com.baidu.eduai.reader.wk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.LocalBroadcastManager;

import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class ReaderJobsTest extends ReaderTestBase {

    /** Job 3: the offline download keeps the PPT's pages, and the record opens them from the device. */
    @Test
    public void offlineDownloadKeepsPages() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc1"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);

        DbManager.getInstance().getDaoSession().clear();
        DocLocalInfo stored = DocDataSourceWrapper.getInstance().getLocalByDb("doc1", doc.recommenedReaderType);
        assertEquals(DocDownloadState.FINISHED.value(), stored.downloadState);
        server.stop();
        NewWenkuBook book = stored.initBook();
        assertEquals(NewWenkuBook.STATE_DISPLAY_SOURCE_LOCAL, book.dataSource);
        assertEquals(3, book.pptUrlList.size());
        assertTrue(new File(book.pptUrlList.get(2)).length() > 0);
    }

    /** Job 4: the offline page lists the downloads; deleting one drops its record and its files. */
    @Test
    public void offlineListAndDelete() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc3"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);
        List<DocLocalInfo> list = WenkuManager.getInstance().getDocDataSource().getAllOfflineDocInfoDescByTime();
        assertEquals("doc3", list.get(0).docId);

        WenkuManager.getInstance().getDocDownloadManager().smartRemoveDownload(list.get(0));
        assertTrue(WenkuManager.getInstance().getDocDataSource().getAllOfflineDocInfo().isEmpty());
        assertFalse(new File(doc.offlinePath).exists());
    }

    /** Job 5: the DOC_FAVORITE broadcast updates the stored record of the document. */
    @Test
    public void favoriteBroadcastUpdatesRecord() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc1"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(DocFavoriteReceiver.getDocFavoriteIntent("doc1",
                DocFavoriteReceiver.getDocFavoriteStatus(true)));
        DbManager.getInstance().getDaoSession().clear();
        DocLocalInfo stored = WenkuManager.getInstance().getDocDataSource().getOfflineDocInfo(doc.id);
        assertTrue(stored.favorited);
    }
}
