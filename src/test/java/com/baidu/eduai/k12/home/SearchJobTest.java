/*
 * Covers the search page: searching from a history entry, results under their tabs opening the
 * right activities, suggestions while typing, clearing the history, searching with an empty query,
 * and the clear icon. search seeds the user's history in the store and then opens the page, so the
 * history list shows those entries.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.common.view.TraceBookWebActivity;
import com.baidu.eduai.k12.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 7: text search with suggestions, history (shown, cleared), results in their tabs opening their targets; the empty query. */
public class SearchJobTest extends K12HomeTestBase {

    /**
     * JsonObject.add replaces any earlier searchHistory, so each test starts from exactly the
     * given entries, which may be none.
     */
    private SearchResultActivity search(String... history) throws InterruptedException {
        JsonArray h = new JsonArray();
        for (String s : history) {
            h.add(s);
        }
        server.store.user("1").add("searchHistory", h);
        return page(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class));
    }

    /** Taps the result at a person's pace (the app drops a tap within 200 ms of the last). */
    private static String opened(View root, String text) throws InterruptedException {
        Thread.sleep(250);
        click(root, text);
        return awaitStarted().getComponent().getClassName();
    }

    @Test
    public void historySearchShowsTabsThatOpenTheirTargets() throws Exception {
        SearchResultActivity page = search("方程");
        View root = page.getWindow().getDecorView();
        // Tapping the history entry runs the search. The entry stays first in the stored history.
        click(root, "方程");
        await(() -> find(root, "一元一次方程 教案") != null);
        assertEquals("方程", server.store.user("1").getAsJsonArray("searchHistory").get(0).getAsString());
        assertEquals("com.baidu.bdlayout.ui.BDBookActivity", opened(root, "一元一次方程 教案"));

        // The result tabs are chosen by their labels. Each tab's row must open its own activity
        // type.
        click(root, "视频");
        assertEquals(TraceVideoWebActivity.class.getName(), opened(root, "从算式到方程 微课"));
        click(root, "图书");
        assertEquals(TraceBookWebActivity.class.getName(), opened(root, "方程的故事"));
    }

    @Test
    public void suggestionsClearedHistoryAndEmptyQuery() throws Exception {
        SearchResultActivity page = search("勾股");
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "勾股") != null);
        EditText edit = page.findViewById(R.id.ea_search_topbar_search_edit);
        // Typing fills in suggestions without a submit. The lesson suggestion opens the lesson
        // detail for l0.
        edit.setText("方程");
        await(() -> find(root, "一元一次方程 课件") != null);
        click(root, "3.1 从算式到方程");
        Intent lesson = awaitStarted();
        assertEquals(K12DetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("l0", lesson.getStringExtra("lessonId"));

        // Emptying the text brings the history back, which must be visible before its clear button
        // can be tapped.
        edit.setText("");
        click(root, "清空搜索历史");
        await(() -> server.store.user("1").getAsJsonArray("searchHistory").size() == 0);
        assertNull(find(root, "勾股"));

        // Submitting an empty query shows the error view and leaves the stored history empty.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(page.findViewById(R.id.ea_search_result_error_view).isShown());
        assertEquals(0, server.store.user("1").getAsJsonArray("searchHistory").size());
    }

    @Test
    public void clearingTheTextBringsBackTheVoiceIcon() throws Exception {
        // Empty history: only the typed text decides which icon shows.
        SearchResultActivity page = search();
        ((EditText) page.findViewById(R.id.ea_search_topbar_search_edit)).setText("方程");
        await(() -> page.findViewById(R.id.ea_search_topbar_search_clear_icon).isShown());
        page.findViewById(R.id.ea_search_topbar_search_clear_icon).performClick();
        await(() -> true);
        assertFalse(page.findViewById(R.id.ea_search_topbar_search_clear_icon).isShown());
        assertTrue(page.findViewById(R.id.ea_search_topbar_search_voice_icon).isShown());
    }
}
