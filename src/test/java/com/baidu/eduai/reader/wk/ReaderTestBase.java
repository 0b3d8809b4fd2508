/*
 * Base class for reader tests run under Robolectric with the app's own application class. Before
 * each test it starts a stub backend and puts the stub's address in the eduai.server property. It
 * then clears four singletons and initialises WenkuManager for the fresh application. After each
 * test it stops the server and removes the property. The helpers poll the main looper in 10 ms
 * steps rather than block, to fetch an online book, open a document from a fake host screen and
 * wait for a download to settle.
 */
package com.baidu.eduai.reader.wk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.config.ReaderSettings;
import com.baidu.eduai.reader.wk.dao.DbManager;
import com.baidu.eduai.reader.wk.download.DocDownloadManager;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.eduai.reader.wk.model.PngDesc;
import com.baidu.eduai.reader.wk.net.WenkuApiService;
import com.baidu.eduai.reader.wk.net.WenkuApiServiceFactory;
import com.baidu.eduai.wenkumanager.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

/** The backend replacement and a fresh reader database for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EduAiApplication.class)
public abstract class ReaderTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startReader() throws Exception {
        server = StubServer.start();
        // The address is set before the singletons are rebuilt, so code created later in the test
        // can read it. The property is global to the JVM, which is why the teardown clears it.
        System.setProperty("eduai.server", server.url());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each class keeps a static sInstance, so nulling it makes the next getInstance build a
        // new object and no database or download state carries over from an earlier test. A class
        // without that field makes getDeclaredField throw, and every test then fails in setup.
        for (Class<?> c : new Class<?>[] {DbManager.class, DocDownloadManager.class, DocDataSourceWrapper.class,
                WenkuManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        WenkuManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("eduai.server");
    }

    /** A book as the reader has it online: the server's info, its page images, its cache folder. */
    protected NewWenkuBook onlineBook(String docId) throws Exception {
        WenkuApiService api = WenkuApiServiceFactory.newWenkuApiService();
        // Both calls run synchronously. A failed reply leaves body() null, and the test then ends
        // here with an exception.
        NewWenkuBook book = api.docInfo(docId, WenkuApiServiceFactory.getWkCommonParams(app)).execute().body().data;
        book.pptUrlList = new ArrayList<String>();
        // Page images are requested for pages 1 up to the page count, which arrives as a string,
        // so a non-numeric value makes parseInt throw.
        for (PngDesc png : api.getBdefDocSource(docId, 1, Integer.parseInt(book.page),
                WenkuApiServiceFactory.getWkCommonParams(app)).execute().body().data.pngList) {
            book.pptUrlList.add(png.pageLoadUrl);
        }
        book.offlinePath = FileUtils.makeDirs(ReaderSettings.getOfflineBdefBookCacheDir(docId));
        return book;
    }

    /**
     * Opens a document from a host screen the way a module's list does, the host being the running
     * task's top; returns the host once it has been asked to start a screen or a toast shows.
     */
    protected Activity openFromHost(String docId, DocReaderController.ICallback callback) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The write permission is granted up front so that a permission check in the open path
        // does not stop it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = host.getComponentName();
        // The task list is replaced with one task whose top is the host, for code that looks up
        // the current screen there.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        DocReaderController controller = DocReaderControllerFactory.getDocController(host, docId, 0, true, false);
        controller.setIDocReaderCallback(callback);
        controller.openDoc();
        // The loop runs at most 300 rounds of 10 ms, about 3 s, and idles the main looper each
        // round so posted work can run. It stops early once the host has recorded an activity
        // start, which peek leaves in place for the caller, or once any toast has appeared. A
        // timeout is not an error, so callers must check the outcome themselves.
        for (int i = 0; i < 300 && shadowOf(host).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host;
    }

    /** Runs the main looper until the download leaves its unstarted or started state. */
    protected void awaitDownload(DocLocalInfo doc) throws InterruptedException {
        // The loop runs up to 500 rounds, about 5 s, and on timeout it returns quietly with the
        // state unchanged.
        for (int i = 0; i < 500 && (doc.downloadState == 0 || doc.downloadState == 1); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
