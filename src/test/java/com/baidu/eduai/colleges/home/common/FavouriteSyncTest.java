/*
 * Registers a DocFavoriteReceiver that records each broadcast as "docId=favorited", then drives a
 * reader callback for document "u2" through favourite toggles and closes. The receiver is removed
 * at the end of the test.
 */
package com.baidu.eduai.colleges.home.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.eduai.colleges.home.UniversityHomeTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The reader's favourite reaches the server and the other pages once, when the document closes, and only if it changed. */
public class FavouriteSyncTest extends UniversityHomeTestBase {

    @Test
    public void aChangedFavouriteIsSentAndBroadcastOnCloseAnUnchangedOneIsNot() throws Exception {
        List<String> heard = new ArrayList<>();
        DocFavoriteReceiver receiver = new DocFavoriteReceiver(app);
        receiver.setIDocFavoriteListener((docId, favorited) -> heard.add(docId + "=" + favorited));
        receiver.registerSelf();

        DocCallbackHelper.DocCallback reader = new DocCallbackHelper(app).getDocCallback("u2", 1, 1, "计算机网络 讲义", false);
        reader.onDocFavorite("u2", true);
        // Favouriting and then unfavouriting before close leaves no net change.
        reader.onDocFavorite("u2", false);
        reader.onDocClosed(null, "u2");
        // There is nothing to wait for in this case, so a fixed 200 ms sleep and a looper idle
        // give any send a chance to show up before asserting that nothing was heard.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", heard.toString());

        reader.onDocFavorite("u2", true);
        reader.onDocClosed(null, "u2");
        waitFor(() -> !heard.isEmpty());
        assertEquals("[u2=true]", heard.toString());
        // The server's first favourite for user "2" must be document "u2".
        assertEquals("u2", server.store.user("2").getAsJsonArray("favs").get(0).getAsJsonObject().get("eid").getAsString());
        receiver.removeSelf();
    }
}
