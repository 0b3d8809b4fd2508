/*
 * Checks the rules beneath the reader jobs: how local records are keyed and listed, how one
 * missing page fails a download, how an open strategy is picked from a book's fields, and how a
 * saved reader mode picks the cache directory. Rows are inserted straight through the DAO, so each
 * rule can be set up without running a download.
 */
package com.baidu.eduai.reader.wk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.eduai.reader.wk.config.ReaderSettings;
import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.dao.DocLocalInfoDao;
import com.baidu.eduai.reader.wk.download.DocDownloadCallback;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.strategy.OpenBdefStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenPptOfflineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenPptOnlineStrategy;
import com.baidu.eduai.reader.wk.strategy.OpenXReaderOnlineStrategy;
import com.baidu.eduai.reader.wk.utils.WkPreferencesUtil;
import com.baidu.wenku.bdreader.ReaderConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReaderRulesTest extends ReaderTestBase {

    /**
     * Stores a bare record with only doc id, reader type, state and download time set. The insert
     * fills in the id that the tests compare against.
     */
    private DocLocalInfo row(String docId, int readerType, int state, long time) {
        DocLocalInfo doc = new DocLocalInfo();
        doc.docId = docId;
        doc.recommenedReaderType = readerType;
        doc.downloadState = state;
        doc.downloadTime = time;
        DocLocalInfoDao dao = DbManager.getInstance().getDaoSession().getDocLocalInfoDao();
        dao.insert(doc);
        return doc;
    }

    /** A record is found by document and reader type together. */
    @Test
    public void localRecordMatchesDocAndReaderType() {
        row("doc2", 0, DocDownloadState.FINISHED.value(), 1);
        // Two rows exist for doc2 with different reader types, so the lookup with type 1 must
        // return the second row, not the first one stored.
        DocLocalInfo xreader = row("doc2", 1, DocDownloadState.ERROR.value(), 2);

        assertEquals(xreader.id, DocDataSourceWrapper.getInstance().getLocalByDb("doc2", 1).id);
        // A document with no row gives null rather than an exception.
        assertNull(DocDataSourceWrapper.getInstance().getLocalByDb("doc4", 0));
    }

    /** The list runs newest first and shows a document's finished download once; unfinished ones stay. */
    @Test
    public void offlineListOrderAndRepeats() {
        // Two finished rows for doc2 at times 30 and 10 and an error row at 20. The expected list
        // is late, then failed. early is dropped as a repeat finished download of the same
        // document, even though its reader type differs.
        DocLocalInfo late = row("doc2", 0, DocDownloadState.FINISHED.value(), 30);
        DocLocalInfo early = row("doc2", 1, DocDownloadState.FINISHED.value(), 10);
        DocLocalInfo failed = row("doc2", 0, DocDownloadState.ERROR.value(), 20);

        List<Long> ids = new ArrayList<Long>();
        for (DocLocalInfo doc : DocDataSourceWrapper.getInstance().getAllOfflineDocInfoDescByTime()) {
            ids.add(doc.id);
        }
        assertEquals(Arrays.asList(late.id, failed.id), ids);
    }

    /** A page the server can't give fails the download: the record is ERROR and listeners hear of it. */
    @Test
    public void missingPageFailsDownload() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc1"));
        // Replaces the page list with a single address the stub server does not serve, so fetching
        // the only page fails.
        doc.pptUrlJson = "[\"" + server.url() + "/pages/none.png\"]";
        final List<String> failed = new ArrayList<String>();
        // The listener records only the ids of failed documents and ignores the other events.
        DocDownloadManager.getInstance().addDownloadCallback(new DocDownloadCallback() {
            public void onDownloadStarted(DocLocalInfo d) { }
            public void onDownloadSLoading(DocLocalInfo d) { }
            public void onDownloadCompleted(DocLocalInfo d) { }
            public void onDownloadFailed(DocLocalInfo d) { failed.add(d.docId); }
        });
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);

        // Exactly one failure must be reported, and it must be for doc1.
        assertEquals(Arrays.asList("doc1"), failed);
        DbManager.getInstance().getDaoSession().clear();
        assertEquals(DocDownloadState.ERROR.value(),
                DocDataSourceWrapper.getInstance().getOfflineDocInfo(doc.id).downloadState);
    }

    /** The format decides first (a PPT ignores the reader type), then the type and where the data is. */
    @Test
    public void strategyByFormatThenReaderType() {
        NewReaderServiceHelper helper = NewReaderServiceHelper.getInstance();
        NewWenkuBook book = new NewWenkuBook();
        book.page = "2";
        book.extName = ".pptx";
        book.recommenedReaderType = 1;
        // For a .pptx, dataSource 1 picks the online PPT strategy and 0 the offline one, while
        // reader type 1 is ignored.
        book.dataSource = 1;
        assertTrue(helper.checkStrategy(app, book) instanceof OpenPptOnlineStrategy);
        book.dataSource = 0;
        assertTrue(helper.checkStrategy(app, book) instanceof OpenPptOfflineStrategy);
        book.extName = "doc";
        book.recommenedReaderType = 0;
        // A non-PPT with type 0 and dataSource 0 opens in the bdef reader. Type 1 with dataSource
        // 1 opens online in the original-layout reader.
        assertTrue(helper.checkStrategy(app, book) instanceof OpenBdefStrategy);
        book.dataSource = 1;
        book.recommenedReaderType = 1;
        assertTrue(helper.checkStrategy(app, book) instanceof OpenXReaderOnlineStrategy);
        book.recommenedReaderType = 2;
        // Reader type 2 matches no strategy, so null is returned.
        assertNull(helper.checkStrategy(app, book));
        book.recommenedReaderType = 0;
        // A page count of "0" gives no strategy, even with a known reader type.
        book.page = "0";
        assertNull(helper.checkStrategy(app, book));
    }

    /** Unset, the reader mode follows the server's priority; the saved original-layout mode wins where the document has it. */
    @Test
    public void readerModePreferencePicksTheForm() throws Exception {
        // With no mode saved, the first open of doc2 points ReaderConfig at the online bdef cache
        // directory.
        shadowOf(openFromHost("doc2", null)).getNextStartedActivity();
        assertEquals(ReaderSettings.getOnlineBdefBookCacheDir("doc2"), ReaderConfig.fileOnlineDir);
        // After the original-layout mode is saved, reopening doc2 switches fileOnlineDir to the
        // original-layout cache directory.
        WkPreferencesUtil.saveDocXReaderMode();
        openFromHost("doc2", null);
        assertEquals(ReaderSettings.getOfflineXreaderBookCacheDir("doc2"), ReaderConfig.fileOnlineDir);
    }
}
