/*
 * Drives the reader through Robolectric, with each test acting out one user job: opening a PPT
 * online and in play mode, routing text and unknown documents, downloading for offline use,
 * listing and deleting downloads, and applying a favorite broadcast. The tests share fixtures from
 * ReaderTestBase, such as the app context, the stub server and helpers that open a document from
 * the host or fetch its book. A download is started through DocDownloadManager and awaited before
 * any record is checked. Several tests clear the DAO session so that the next query reads the
 * database rather than cached entities.
 */
package com.baidu.eduai.reader.wk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.bdlayout.ui.BDBookActivity;
import com.baidu.eduai.frame.home.common.DocCallbackHelper;

import com.baidu.eduai.reader.wk.config.ReaderSettings;
import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.reader.wk.ppt.view.ImageReaderActivity;
import com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity;
import com.baidu.eduai.reader.wk.view.SimpleViewPager;
import com.baidu.eduai.wenkumanager.FileUtils;
import com.baidu.eduai.wenkumanager.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class ReaderJobsTest extends ReaderTestBase {

    /**
     * Opens doc1 from the host and checks that the started activity is the PPT reader. It then
     * builds that activity from the same intent, so the test sees the screen as the host would
     * start it.
     */
    private PPTReaderActivity openPpt() throws Exception {
        Intent intent = shadowOf(openFromHost("doc1", null)).getNextStartedActivity();
        assertEquals(PPTReaderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PPTReaderActivity.class, intent).setup().get();
    }

    /** Job 1: a PPT opened online shows its page images in a list under the top bar. */
    @Test
    public void pptOpensOnlineWithItsPagesAndTopBar() throws Exception {
        PPTReaderActivity ppt = openPpt();
        // doc1 is expected to have three pages on the stub server, so the vertical list adapter
        // must hold three items.
        assertEquals(3, ((ListView) ppt.findViewById(R.id.lv_vertical)).getAdapter().getCount());
        // For a PPT, the player, collect and offline buttons must be visible, while the mode
        // button stays hidden.
        for (int id : new int[] {R.id.ea_wk_topbar_ppt_player, R.id.ea_wk_topbar_coll, R.id.ea_wk_topbar_offline}) {
            assertTrue(ppt.findViewById(id).isShown());
        }
        assertFalse(ppt.findViewById(R.id.ea_wk_topbar_mode).isShown());
    }

    /** Job 2: play mode opens the full-screen pager; the seek bar turns its pages. */
    @Test
    public void playModeSeekBarTurnsPages() throws Exception {
        PPTReaderActivity ppt = openPpt();
        ppt.findViewById(R.id.ea_wk_topbar_ppt_player).performClick();
        // Robolectric records the play screen's intent instead of launching it, so the test takes
        // that intent and builds ImageReaderActivity itself.
        Intent intent = shadowOf(ppt).getNextStartedActivityForResult().intent;
        Activity play = Robolectric.buildActivity(ImageReaderActivity.class, intent).setup().get();
        ((SeekBar) play.findViewById(R.id.image_reader_seek_bar)).setProgress(2);
        // Seek progress is zero-based: progress 2 selects pager item 2, and the label counts from
        // one out of three, giving "3/3".
        assertEquals(2, ((SimpleViewPager) play.findViewById(R.id.image_reader_viewpager)).getCurrentItem());
        assertEquals("3/3", ((TextView) play.findViewById(R.id.image_reader_page_num)).getText().toString());
    }

    /** Job 6: a text document opens the text reader; one the server doesn't know shows the open error. */
    @Test
    public void textGoesToTextReaderUnknownShowsError() throws Exception {
        Intent intent = shadowOf(openFromHost("doc2", null)).getNextStartedActivity();
        assertEquals(BDBookActivity.class.getName(), intent.getComponent().getClassName());

        // The error path is tested with a document callback from DocCallbackHelper. An unknown id
        // must start no activity and show only a toast.
        Activity host = openFromHost("nodoc", new DocCallbackHelper(app).getDocCallback("nodoc", 1, 1, "x", false));
        assertNull(shadowOf(host).getNextStartedActivity());
        // The toast carries a custom view, so its text is read from wenku_toast_text rather than
        // from the toast's own message.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("获取文档信息异常", ((TextView) toast.findViewById(R.id.wenku_toast_text)).getText().toString());
    }

    /** Job 3: the offline download keeps the PPT's pages, and the record opens them from the device. */
    @Test
    public void offlineDownloadKeepsPages() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc1"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);

        // Clearing the session drops cached entities, so getLocalByDb returns the row the download
        // saved, not the in-memory doc object.
        DbManager.getInstance().getDaoSession().clear();
        DocLocalInfo stored = DocDataSourceWrapper.getInstance().getLocalByDb("doc1", doc.recommenedReaderType);
        assertEquals(DocDownloadState.FINISHED.value(), stored.downloadState);
        // With the server stopped, the book can only load from the device, so the page paths must
        // point at local files.
        server.stop();
        NewWenkuBook book = stored.initBook();
        assertEquals(NewWenkuBook.STATE_DISPLAY_SOURCE_LOCAL, book.dataSource);
        assertEquals(3, book.pptUrlList.size());
        // Every page was fetched, so even the last of the three page files is non-empty.
        assertTrue(new File(book.pptUrlList.get(2)).length() > 0);
    }

    /** Job 3: a download left STARTED by a process that was killed starts again and finishes. */
    @Test
    public void downloadLeftStartedByEarlierProcessResumes() throws Exception {
        DocLocalInfo earlier = new DocLocalInfo(onlineBook("doc1"));
        // A row stuck at STARTED acts as a download that a killed process left behind. Clearing
        // the session means the next startDownload finds only the database record.
        earlier.downloadState = DocDownloadState.STARTED.value();
        DbManager.getInstance().getDaoSession().getDocLocalInfoDao().insert(earlier);
        DbManager.getInstance().getDaoSession().clear();

        DocDownloadManager.getInstance().startDownload(app, new DocLocalInfo(onlineBook("doc1")));
        // The fresh DocLocalInfo passed in is not awaited. The stored record is looked up by doc
        // id and reader type, because that record is what the resumed download must finish.
        DocLocalInfo stored = DocDownloadManager.getInstance().getLocalByDb("doc1", earlier.recommenedReaderType);
        awaitDownload(stored);
        assertEquals(DocDownloadState.FINISHED.value(), stored.downloadState);
    }

    /** Job 3: a text document deleted from the offline list downloads again. */
    @Test
    public void textDocumentDownloadsAgainAfterDelete() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(textBook("doc2"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);
        assertEquals(DocDownloadState.FINISHED.value(), doc.downloadState);
        // Removing a download deletes its record and files, so the earlier FINISHED state must not
        // block the second download.
        WenkuManager.getInstance().getDocDownloadManager().smartRemoveDownload(doc);

        DocLocalInfo again = new DocLocalInfo(textBook("doc2"));
        DocDownloadManager.getInstance().startDownload(app, again);
        awaitDownload(again);
        assertEquals(DocDownloadState.FINISHED.value(), again.downloadState);
        // A text download writes its pages as numbered JSON files under offlinePath, and 1.json
        // holds the first page.
        assertTrue(new File(again.offlinePath, "1.json").length() > 0);
    }

    /** Job 3: an original-layout download whose pages come from one address each keeps every page under its number. */
    @Test
    public void xreaderDownloadNumbersPagesAcrossAddresses() throws Exception {
        // Overrides the original-layout download endpoint so that each of the rn pages from pn
        // onward gets its own single-page address. For example, pn=11 and rn=5 yield five
        // addresses, for pages 11 to 15.
        server.reader("GET", "browse/interface/nadownloadxreader", r -> {
            JsonArray json = new JsonArray();
            // A missing pn or rn defaults to 1, so with neither given the endpoint returns one
            // address, for page 1.
            for (int pn = r.intParam("pn", 1); pn < r.intParam("pn", 1) + r.intParam("rn", 1); pn++) {
                json.add(server.url() + "/xreader/page?doc_id=" + r.param("doc_id") + "&pn=" + pn + "&rn=1");
            }
            JsonObject o = new JsonObject();
            o.add("json", json);
            return o;
        });
        DocLocalInfo doc = new DocLocalInfo(textBook("doc6"));
        // Reader type 1 makes the manager take the original-layout download path instead of the
        // text one.
        doc.recommenedReaderType = 1;
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);
        // Page 11 must land in 11.json and carry its own page number, which shows that pages
        // fetched from separate addresses keep their numbers.
        assertTrue(new String(Files.readAllBytes(new File(doc.offlinePath, "11.json").toPath()), "UTF-8").contains("\"page\":11"));
    }

    /**
     * Fetches the document info from the API, which is served by the test server. It gives the
     * book a directory under the offline bdef cache, so a text download has somewhere to write its
     * pages.
     */
    private NewWenkuBook textBook(String docId) throws Exception {
        NewWenkuBook book = WenkuApiServiceFactory.newWenkuApiService().docInfo(docId,
                WenkuApiServiceFactory.getWkCommonParams(app)).execute().body().data;
        book.offlinePath = FileUtils.makeDirs(ReaderSettings.getOfflineBdefBookCacheDir(docId));
        return book;
    }

    /** Job 4: the offline page lists the downloads; deleting one drops its record and its files. */
    @Test
    public void offlineListAndDelete() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc3"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);
        // doc3 is the only download, so it must head the newest-first list.
        List<DocLocalInfo> list = WenkuManager.getInstance().getDocDataSource().getAllOfflineDocInfoDescByTime();
        assertEquals("doc3", list.get(0).docId);

        WenkuManager.getInstance().getDocDownloadManager().smartRemoveDownload(list.get(0));
        assertTrue(WenkuManager.getInstance().getDocDataSource().getAllOfflineDocInfo().isEmpty());
        // Deleting the download also removes the document's offline directory.
        assertFalse(new File(doc.offlinePath).exists());
    }

    /** Job 5: the DOC_FAVORITE broadcast updates the stored record of the document. */
    @Test
    public void favoriteBroadcastUpdatesRecord() throws Exception {
        DocLocalInfo doc = new DocLocalInfo(onlineBook("doc1"));
        DocDownloadManager.getInstance().startDownload(app, doc);
        awaitDownload(doc);

        // sendBroadcastSync delivers the intent to registered receivers before it returns, so the
        // record is already updated when the test reads it.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(DocFavoriteReceiver.getDocFavoriteIntent("doc1",
                DocFavoriteReceiver.getDocFavoriteStatus(true)));
        DbManager.getInstance().getDaoSession().clear();
        // The record is looked up by its row id after clearing the session, so the favorite flag
        // is read as the receiver saved it.
        DocLocalInfo stored = WenkuManager.getInstance().getDocDataSource().getOfflineDocInfo(doc.id);
        assertTrue(stored.favorited);
    }
}
