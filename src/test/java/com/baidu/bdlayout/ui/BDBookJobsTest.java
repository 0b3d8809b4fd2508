package com.baidu.bdlayout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.eduai.reader.wk.DocReaderController;
import com.baidu.eduai.reader.wk.DocReaderControllerFactory;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.reader.wk.ReaderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = EduAiApplication.class, qualifiers = "w320dp-h160dp")
public class BDBookJobsTest extends ReaderTestBase {

    private Activity host;

    /** Opens a document from a host screen the way a module's list does; returns the reader. */
    private BDBookActivity open(String docId) throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocReaderController controller = DocReaderControllerFactory.getDocController(host, docId, 0, true, false);
        controller.openDoc();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BDBookActivity.class, intent).setup().get();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Job 1: a text document's paragraphs are laid out on pages, fetched on demand, then shown. */
    @Test
    public void textDocumentShowsItsParagraphsOnPages() throws Exception {
        final BDBookActivity reader = open("doc2");
        assertTrue(reader.isLoadingShow());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !reader.isLoadingShow();
            }
        });
        assertTrue(BDBookHelper.mScreenCount > 1);
        assertTrue(LCAPI.$().core().getPageLDF(0).contains("一、教学目标"));
        assertEquals(BDBookHelper.mScreenCount, LCAPI.$().ui().mBookManager.getViewPagerAction().getAllChildCount());
    }
}
