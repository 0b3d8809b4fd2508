/*
 * Checks three rules against the backend store that the tests inherit as server.store: the home
 * feed pages in steps of 20, each lesson-detail tab keeps its own filter and sort, and search
 * history holds at most ten entries with no repeats. Each test seeds or reads the store, opens a
 * real activity through the K12HomeTestBase helpers, drives it with clicks or direct calls, and
 * polls with await until the views settle before it asserts.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.app.MainActivity;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;
import com.baidu.eduai.k12.home.k12.view.K12HomePageFragment;
import com.baidu.eduai.k12.home.k12.view.K12LessonDetailDocFragment;
import com.baidu.eduai.k12.search.view.SearchHistoryView;
import com.baidu.eduai.k12.search.view.SearchResultActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: feed paging, each resource tab's own filters and sort, search history's order and size. */
public class K12HomeRulesTest extends K12HomeTestBase {

    @Test
    public void feedLoadsMorePageByPage() throws Exception {
        // 25 more documents in the lesson: with its 4, a video, a baike and the textbook's other document, pages of 20 hold 20 and 12
        JsonArray lesson = server.store.data.getAsJsonObject("k12").getAsJsonArray("books").get(0).getAsJsonObject()
                .getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("lessons").get(0).getAsJsonObject()
                .getAsJsonArray("documents");
        // Each clone of doc2 gets a unique eid and is added both to the store's documents and to
        // the lesson's id list. deepCopy keeps the eid edit off doc2 itself, and the lesson then
        // holds 25 more documents than it had.
        for (int i = 0; i < 25; i++) {
            JsonObject d = server.store.find("documents", "eid", "doc2").deepCopy();
            d.addProperty("eid", "extra" + i);
            server.store.list("documents").add(d);
            lesson.add("extra" + i);
        }
        MainActivity page = home();
        // The home fragment is found by its tag "100", the first home tab, so that onLoadMore can
        // be called on it directly instead of by scrolling.
        K12HomePageFragment home = (K12HomePageFragment) page.getSupportFragmentManager().findFragmentByTag("100");
        ListView list = ((com.baidu.eduai.k12.home.common.view.PullToRefreshView) page.findViewById(R.id.ea_k12_home_content_container)).getListView();
        // the header row of the feed comes first
        await(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 21);
        // Counts leave out the list's header and footer views, so 21 means the first page of 20
        // plus the feed's header row. One more page adds the remaining 12, giving 33.
        home.onLoadMore();
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 33);
        // All 32 items are already shown, so a further load request must add no rows. await(() ->
        // true) lets pending work run once before the count is checked again.
        home.onLoadMore();
        await(() -> true);
        assertEquals(33, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * Collects the detail tabs in fragment-manager order. The tests read index 0 as the document
     * tab and index 2 as the exercise tab, so they depend on this order.
     */
    private static List<K12LessonDetailDocFragment> tabs(K12DetailActivity page) {
        List<K12LessonDetailDocFragment> tabs = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof K12LessonDetailDocFragment) {
                tabs.add((K12LessonDetailDocFragment) f);
            }
        }
        return tabs;
    }

    @Test
    public void eachResourceTabKeepsItsOwnFiltersAndSort() throws Exception {
        // Waits for all three tabs to exist, with the exercise tab and the document tab each
        // showing a known row.
        K12DetailActivity page = lessonDetail();
        View root = page.getWindow().getDecorView();
        await(() -> tabs(page).size() == 3 && find(tabs(page).get(2).getView(), "从算式到方程 课后习题") != null
                && find(tabs(page).get(0).getView(), "一元一次方程 教案") != null);
        // newest first puts the later 教学设计 above the 教案 (the lesson's own order is the reverse)
        page.findViewById(R.id.smart_sort_tab_container).performClick();
        click(root, "最新上传");
        // Reads the title of the first child row of tab 0's list. With newest first, that title
        // must be the teaching design.
        await(() -> {
            ListView l = tabs(page).get(0).getView().findViewById(R.id.swipe_target);
            return l.getCount() > 1 && ((TextView) l.getChildAt(0).findViewById(R.id.lecture_ppt_title)).getText().toString().equals("从算式到方程 教学设计");
        });

        // The school filter on tab 0 hides the 教案, which gives the later checks a visible state
        // that tab 0 must keep.
        page.findViewById(R.id.school_rank_sort).performClick();
        await(() -> find(tabs(page).get(0).getView(), "一元一次方程 教案") == null);
        // Switches to the exercise tab and applies the other school filter there. Tab 2 must still
        // list its exercise, and tab 0 must keep its own filter (no 教案) and still show the design.
        click(root, "习题");
        page.findViewById(R.id.user_school_sort).performClick();
        await(() -> true);
        assertNotNull(find(tabs(page).get(2).getView(), "从算式到方程 课后习题"));
        assertNull(find(tabs(page).get(0).getView(), "一元一次方程 教案"));
        assertNotNull(find(tabs(page).get(0).getView(), "从算式到方程 教学设计"));
    }

    @Test
    public void searchHistoryKeepsTenLatestWithoutRepeats() throws Exception {
        // Opens the search page with no extras, so the history view is what shows.
        SearchResultActivity page = page(SearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class));
        SearchHistoryView history = page.findViewById(R.id.search_history_view);
        // Adds q0 to q10 (eleven entries), then q5 again. With a limit of ten, q0 falls out.
        // Re-adding q5 moves it to the top rather than adding it twice, leaving q5, q10, q9 … q1:
        // ten rows. Footer views are not counted as entries.
        for (int i = 0; i < 11; i++) {
            history.addHistory("q" + i);
        }
        history.addHistory("q5");
        await(() -> true);
        assertEquals(10, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals("q5", history.getItemAtPosition(0));
        assertEquals("q10", history.getItemAtPosition(1));
        assertTrue(page.findViewById(R.id.search_history_view).isShown());
    }
}
