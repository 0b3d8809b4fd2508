/*
 * Drives the document reader end to end under Robolectric. Each test opens document doc2 through a
 * controller from a plain host activity, builds the reader activity from the intent the host was
 * asked to start, and then checks layout state through LCAPI and the static fields of
 * BDBookHelper. open and started must run in that order, because started consumes the host's next
 * started intent. await polls a condition while draining the main looper. Reader state is static
 * and shared, so the @Before resets the doc mode preference and the @After finishes the reader and
 * idles the looper.
 */
package com.baidu.bdlayout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.DocDataSourceWrapper;
import com.baidu.eduai.reader.wk.ReaderTestBase;
import com.baidu.eduai.reader.wk.download.DocDownloadState;
import com.baidu.eduai.reader.wk.model.DocLocalInfo;
import com.baidu.eduai.reader.wk.utils.PreferencesImpl;
import com.baidu.eduai.reader.wk.utils.WkPreferencesUtil;
import com.baidu.eduai.wenkumanager.R;
import com.baidu.wenku.bdreader.ui.BDReaderBaseBodyView;
import com.baidu.wenku.bdreader.ui.BDReaderRootView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * NATIVE graphics mode makes Canvas and Bitmap calls really draw, which the redraw test needs when
 * it draws a page body into a bitmap. The screen counts and bookmark positions asserted below are
 * taken on this 320 by 160 dp screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = EduAiApplication.class, qualifiers = "w320dp-h160dp")
public class BDBookJobsTest extends ReaderTestBase {

    /**
     * Plain activity that opens the document and records the reader intent it is asked to start.
     */
    private Activity host;
    /**
     * Kept in a field so tests can set favourite or close callbacks on the controller that opened
     * the document.
     */
    private DocReaderController controller;
    /**
     * Last reader built by started(), which closeReader finishes after each test.
     */
    private BDBookActivity reader;

    @Before
    public void readInReflowedMode() {
        // Mode 0 is written before every test, so a test that switched to the original layout does
        // not leave the next test in it.
        PreferencesImpl.getInstance().putInt("wk_doc_mode", 0);
    }

    /** The reader is closed, so the next test's document finds no open one. */
    @After
    public void closeReader() {
        // Some tests have already finished the reader themselves, so it is finished only if it is
        // not finishing yet.
        if (reader != null && !reader.isFinishing()) {
            reader.finish();
        }
        // Idling runs the callbacks posted by the finish before the next test builds its reader.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a document from a host screen the way a module's list does; returns the reader. */
    private BDBookActivity open(String docId) throws Exception {
        // setup() brings the host up to the resumed state, so it can start the reader.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The storage permission is granted before openDoc runs, because the open is expected to
        // leave the document's first file on disk.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new controller is made per open, so any callback has to be set again after each open.
        controller = DocReaderControllerFactory.getDocController(host, docId, 0, true, false);
        controller.openDoc();
        // Opening is asynchronous. The poll only peeks at the started intent, so started() can
        // still consume it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        return started();
    }

    /** The reader screen the host was last asked to start, once its first page is laid out. */
    private BDBookActivity started() throws Exception {
        // getNextStartedActivity removes the intent it returns, so a second call gets the next
        // one, such as the reader started by a mode switch.
        Intent intent = shadowOf(host).getNextStartedActivity();
        reader = Robolectric.buildActivity(BDBookActivity.class, intent).setup().get();
        // The reader counts as ready once its loading indicator is gone, that is, once the first
        // page is laid out.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !reader.isLoadingShow();
            }
        });
        return reader;
    }

    /**
     * Polls up to 500 times with a 10 ms sleep between polls, about 5 seconds in all, idling the
     * main looper each time so posted work runs. If the condition holds at once, there is no
     * sleep. If it never holds, await returns quietly and the assertions that follow fail.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Jobs 1 and 4: a text document's pages are fetched when missing, laid out, and shown page by page. */
    @Test
    public void textDocumentShowsItsParagraphsOnPages() throws Exception {
        open("doc2");
        assertTrue(new File(BDBookHelper.mWkBook.mFiles[0]).exists());
        // doc2 lays out into two screens at this screen size, and the view pager holds one child
        // per screen.
        assertEquals(2, BDBookHelper.mScreenCount);
        assertEquals(2, LCAPI.$().ui().mBookManager.getViewPagerAction().getAllChildCount());
        // The first heading falls on page 0 and the worked-example line on page 1, which shows the
        // text is split across both pages.
        assertTrue(LCAPI.$().core().getPageLDF(0).contains("一、教学目标"));
        assertTrue(LCAPI.$().core().getPageLDF(1).contains("2. 例题讲解。"));
    }

    /** Job 2: an original-layout document shows its text at the page data's places. */
    @Test
    public void originalLayoutShowsTextAtItsPlaces() throws Exception {
        // The original-layout mode is saved before opening, so the reader opens in that mode, as
        // mBXreader then reports.
        WkPreferencesUtil.saveDocXReaderMode();
        open("doc2");
        assertTrue(BDBookHelper.mBXreader);
        // The layout manager prepares page 0 asynchronously, so page data is read only once it is
        // ready.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return LCAPI.$().core().mLayoutManager.isReadyToInitializePage(0);
            }
        });
        assertEquals(36000, LCAPI.$().core().mLayoutManager.getPageRectInfo(0)[0]);
        // The bookmark taken from page 0 carries the document's first heading as its content.
        assertEquals("一、教学目标", LCAPI.$().core().mLayoutManager.bookmarkFrom(0, true).mContent);
    }

    /** Job 2: an original-layout page that has drawn once draws again when its body is refreshed. */
    @Test
    public void originalLayoutPageRedrawsOnRefresh() throws Exception {
        WkPreferencesUtil.saveDocXReaderMode();
        open("doc2");
        // Page 0's root view. Its body is the first child of the bdreader_edit_view container.
        BDReaderRootView page = (BDReaderRootView) LCAPI.$().ui().mBookManager.getViewPagerAction().getChildViewByIndex(0);
        final View body = ((ViewGroup) page.findViewById(R.id.bdreader_edit_view)).getChildAt(0);
        // On each poll the body is drawn into an off-screen bitmap of its own size, until
        // hasRefresh reports that it has drawn once.
        await(new Callable<Boolean>() {
            public Boolean call() {
                body.draw(new Canvas(Bitmap.createBitmap(body.getWidth(), body.getHeight(), Bitmap.Config.ARGB_8888)));
                return ((BDReaderBaseBodyView) body).hasRefresh();
            }
        });
        // The invalidation flag is cleared here, so the check below sees only the invalidation
        // caused by refreshBody.
        shadowOf(body).clearWasInvalidated();
        page.refreshBody(false);
        assertTrue(shadowOf(body).wasInvalidated());
    }

    /** Job 3: the top bar switches to the original layout in a new reader screen, and the choice is kept. */
    @Test
    public void modeSwitchReopensAndIsRemembered() throws Exception {
        // The local reader hides the field. started() later stores the new reader in the field, so
        // closeReader finishes the new one.
        BDBookActivity reader = open("doc2");
        assertFalse(BDBookHelper.mBXreader);
        // Clicking the mode button finishes this reader. started() then builds the new reader from
        // the next intent recorded for the host.
        reader.findViewById(R.id.ea_wk_topbar_mode).performClick();
        assertTrue(reader.isFinishing());
        started();
        assertTrue(BDBookHelper.mBXreader);
        // The switch saved mode 1, the value that the @Before resets to 0.
        assertEquals(1, WkPreferencesUtil.getDocReaderMode());
    }

    /** Job 5: favourite and offline download from the reader's top bar. */
    @Test
    public void favouriteAndOfflineFromTheReader() throws Exception {
        BDBookActivity reader = open("doc2");
        final String[] favourite = new String[1];
        // The same setter takes the favourite callback here and a close callback in
        // closeIsReportedExceptOnReopen.
        controller.setIDocReaderCallback(new DocReaderController.IDocFavoriteCallback() {
            public void onDocFavorite(String docId, boolean favorited) {
                // The document id is concatenated with the flag, so the string records both values
                // of the last call.
                favourite[0] = docId + favorited;
            }
        });
        reader.findViewById(R.id.ea_wk_topbar_coll).performClick();
        reader.findViewById(R.id.ea_wk_topbar_offline).performClick();
        // The download finishes asynchronously. The test waits until doc2's local database row
        // reports the FINISHED state.
        await(new Callable<Boolean>() {
            public Boolean call() {
                DocLocalInfo row = DocDataSourceWrapper.getInstance().getLocalByDb("doc2", 0);
                return row != null && row.downloadState == DocDownloadState.FINISHED.value();
            }
        });
        // "doc2true" means the favourite callback ran for doc2 with favorited set to true.
        assertEquals("doc2true", favourite[0]);
        assertEquals(DocDownloadState.FINISHED.value(), DocDataSourceWrapper.getInstance().getLocalByDb("doc2", 0).downloadState);
    }

    /** Leaving the reader tells the host once and releases the book; a mode switch's close does neither. */
    @Test
    public void closeIsReportedExceptOnReopen() throws Exception {
        BDBookActivity reader = open("doc2");
        final int[] closed = new int[1];
        DocReaderController.IDocCloseCallback count = new DocReaderController.IDocCloseCallback() {
            public void onDocClosed(Activity activity, String docId) {
                closed[0]++;
            }
        };
        controller.setIDocReaderCallback(count);
        // reopen is a static flag. It is set back to false before the second open, and would
        // otherwise stay set for later tests.
        BDBookHelper.reopen = true;
        reader.finish();
        assertEquals(0, closed[0]);
        // With reopen set, the book manager stays valid, so a reopened reader can reuse it.
        assertTrue(LCAPI.$().ui().isValidateBookManager());

        BDBookHelper.reopen = false;
        // open creates a new controller, so the counting callback is set again on it.
        reader = open("doc2");
        // The counter is shared, so the count expected below includes the earlier finish, which
        // reported nothing.
        controller.setIDocReaderCallback(count);
        reader.finish();
        // The looper is idled before counting, so callbacks posted by the finish have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
        assertFalse(LCAPI.$().ui().isValidateBookManager());
    }

    /** Selecting a screen makes it the one being read, at the text position its page starts with. */
    @Test
    public void selectedScreenIsTheReadingPosition() throws Exception {
        open("doc2");
        // The looper is idled after gotoPage, so the page-selected handling updates mScreenIndex.
        LCAPI.$().ui().mBookManager.getViewPagerAction().gotoPage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, BDBookHelper.mScreenIndex);
        // The bookmark of screen 1 starts at paragraph index 4 of doc2.
        assertEquals(4, LCAPI.$().core().mLayoutManager.bookmarkFrom(1, false).mParagraphIndex);
    }
}
