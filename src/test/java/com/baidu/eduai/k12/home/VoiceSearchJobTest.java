/*
 * Checks voice search and the search tips. Voice search reads the heard words from the system
 * property eduai.speech, which @After clears so that no other test hears them. The first test
 * expects the spoken words to arrive as the keyword extra of a results intent and then opens that
 * intent. The second test stores a target lesson for the user and expects the tips built from it
 * once the home has loaded.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.eduai.frame.home.common.global.GlobalInfoStore;
import com.baidu.eduai.k12.home.common.data.TipsDataSource;
import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.baidu.eduai.k12.search.view.VoiceSearchActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Job 8: the words the speech stand-in hears become the query, and its results show; the tips name the current lesson and its neighbours. */
public class VoiceSearchJobTest extends K12HomeTestBase {

    @After
    public void silence() {
        System.clearProperty("eduai.speech");
    }

    @Test
    public void spokenWordsAreSearched() throws Exception {
        // The property must be set before the voice page opens, since the words are heard while it
        // starts.
        System.setProperty("eduai.speech", "方程");
        VoiceSearchActivity voice = page(VoiceSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoiceSearchActivity.class));
        Intent results = awaitStarted();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("方程", results.getStringExtra("request_keyword"));
        assertTrue(voice.isFinishing());

        // Opening the captured intent itself checks that its extras alone produce results.
        SearchResultActivity page = page(SearchResultActivity.class, results);
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "一元一次方程 教案") != null);
    }

    @Test
    public void tipsFollowTheLessonTheHomeStored() throws Exception {
        // Points the user's target lesson at l1 of unit u0 in textbook 9_2_7_1. The cached home
        // lesson is removed first, so the await can only pass on the value this home load stores.
        JsonObject target = new JsonObject();
        target.addProperty("q", "9_2_7_1");
        target.addProperty("unite", "u0");
        target.addProperty("lesson", "l1");
        server.store.user("1").add("targetLesson", target);
        GlobalInfoStore.getInstance().remove("k12_home_lesson");
        home();
        await(() -> GlobalInfoStore.getInstance().get("k12_home_lesson") != null);
        // Lesson l1, 3.2, comes first, followed by 3.1 and 4.1 on either side of it, then 电能的产生.
        assertEquals(Arrays.asList("《3.2 解一元一次方程》", "《3.1 从算式到方程》", "《4.1 几何图形》", "《电能的产生》"),
                TipsDataSource.getK12SearchTips());
    }
}
