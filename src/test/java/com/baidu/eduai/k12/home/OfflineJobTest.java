/*
 * Exercises the offline documents page on a real reader database. Before each test it clears the
 * reader's four singletons and reinitialises the manager. stoppedDownload then fetches a document
 * as the reader does online, downloads it, and stores it as stopped. The test lists it, resumes
 * it, opens it in the PPT reader, and deletes it through the long-press menu.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.user.view.DocOfflinePageActivity;
import com.baidu.eduai.reader.wk.DocDataSourceWrapper;
import com.baidu.eduai.reader.wk.ReaderTestBase;
import com.baidu.eduai.reader.wk.WenkuManager;
import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
/** Job 6: the offline documents page lists the downloads, resumes a stopped one, opens and deletes them. */
public class OfflineJobTest extends K12HomeTestBase {
    /**
     * Set in freshReader, before any test step uses it.
     */
    private Application app;

    /** A fresh reader database for this test, as the reader's own tests have it. */
    @Before
    public void freshReader() throws Exception {
        // Setting each static sInstance to null makes the next getInstance build a fresh object.
        // All four are cleared before init, so none keeps a database or state from an earlier
        // test.
        for (Class<?> c : new Class<?>[] {DbManager.class, DocDownloadManager.class, DocDataSourceWrapper.class, WenkuManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        WenkuManager.getInstance().init(app);
    }

    /** The reader tests' way to a document as the reader has it online. */
    private static class Reader extends ReaderTestBase {
        NewWenkuBook book(String docId) throws Exception {
            app = RuntimeEnvironment.getApplication();
            return onlineBook(docId);
        }
    }

    /** A downloaded PPT document, its record then marked stopped. */
    private void stoppedDownload(String docId) throws Exception {
        // The download must finish first. The record is then set to STOPPED and saved, so the page
        // offers 继续下载 for a file that is already complete.
        DocLocalInfo doc = new DocLocalInfo(new Reader().book(docId));
        DocDownloadManager.getInstance().startDownload(app, doc);
        await(() -> doc.downloadState == DocDownloadState.FINISHED.value());
        doc.downloadState = DocDownloadState.STOPPED.value();
        WenkuManager.getInstance().getDocDataSource().updateDocInfo(doc);
    }

    @Test
    public void listResumeOpenDelete() throws Exception {
        stoppedDownload("doc1");
        DocOfflinePageActivity page = page(DocOfflinePageActivity.class, new Intent(app, DocOfflinePageActivity.class));
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "一元一次方程 课件") != null);
        assertNotNull(find(root, "继续下载"));

        // Resuming a download whose file is already complete leaves neither the resume label nor
        // the in-progress label.
        page.findViewById(R.id.ea_doc_offline_state_container).performClick();
        await(() -> find(root, "继续下载") == null && find(root, "下载中") == null);
        click(root, "一元一次方程 课件");
        assertEquals("com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity", awaitStarted().getComponent().getClassName());

        // A long press opens the item menu. Position 0 in its list is tapped, and the main looper
        // is idled so the queued deletion runs before the database is checked.
        page.findViewById(R.id.ea_item_container).performLongClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(com.baidu.eduai.wenkumanager.R.id.alert_list);
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WenkuManager.getInstance().getDocDataSource().getAllOfflineDocInfo().isEmpty());
    }
}
