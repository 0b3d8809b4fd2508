package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.baidu.eduai.k12.search.view.VoiceSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the words the speech stand-in hears become the query, and its results show. */
public class VoiceSearchJobTest extends K12HomeTestBase {

    @After
    public void silence() {
        System.clearProperty("eduai.speech");
    }

    @Test
    public void spokenWordsAreSearched() throws Exception {
        System.setProperty("eduai.speech", "方程");
        VoiceSearchActivity voice = page(VoiceSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoiceSearchActivity.class));
        Intent results = awaitStarted();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("方程", results.getStringExtra("request_keyword"));
        assertTrue(voice.isFinishing());

        SearchResultActivity page = page(SearchResultActivity.class, results);
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "一元一次方程 教案") != null);
    }
}
