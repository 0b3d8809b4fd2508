/*
 * Exercises SearchResultActivity and its history and suggestion views against the inherited test
 * server. A query is typed into the top bar box and submitted as an IME search action. Results are
 * counted through the adapter that the list's HeaderViewListAdapter wraps. Tests seed server.store
 * or preferences before building screens, and wait for asynchronous loads with waitFor. Where
 * nothing should happen, they idle the main looper around a 200 ms sleep instead. HistoryHost
 * gives SearchResultHistoryFragment an activity that implements its history listener.
 */
package com.baidu.eduai.colleges.search.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.eduai.colleges.home.UniversityHomeTestBase;
import com.baidu.eduai.colleges.home.common.view.CommonErrorView;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.search.model.SearchHistory;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.util.PreferencesImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Search: paging per type, the history list and its clearing, the empty query. */
public class SearchRulesTest extends UniversityHomeTestBase {

    private SearchResultActivity search() {
        return Robolectric.buildActivity(SearchResultActivity.class).setup().get();
    }

    private static void submit(SearchResultActivity search, String query) {
        EditText box = search.findViewById(R.id.ea_search_topbar_search_edit);
        box.setText(query);
        // Sending IME_ACTION_SEARCH submits the text as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int rows(SearchResultActivity search) {
        ListView list = ((PullToRefreshView) search.findViewById(R.id.search_result_list_view)).getListView();
        // The header adapter's own count would include header and footer rows, so only the wrapped
        // adapter's rows are counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void loadMoreAsksForTheNextPageOfTheShownType() throws Exception {
        // Seeds 25 matching documents of type 1. The first page shows 20, one load-more adds the
        // remaining 5, and a third load finds nothing new.
        for (int i = 0; i < 25; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("eid", "x" + i);
            d.addProperty("etype", 1);
            d.addProperty("type", 1);
            d.addProperty("title", "分页练习册 " + i);
            server.store.list("documents").add(d);
        }
        SearchResultActivity search = search();
        submit(search, "分页练习册");
        waitFor(() -> rows(search) == 20);
        search.onLoadMore();
        waitFor(() -> rows(search) == 25);
        search.onLoadMore();
        // No row change is expected, so there is nothing to wait for. The looper is idled, any
        // reply gets 200 ms, and the looper is idled again before the count stays at 25.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(25, rows(search));
    }

    @Test
    public void aResultWithOnlyAVideoShowsTheEmptyStateOnTheDocumentTab() throws Exception {
        SearchResultActivity search = search();
        submit(search, "公开课");
        CommonErrorView empty = search.findViewById(R.id.ea_search_result_error_view);
        // The error view shows CUSTOM_LOADING while the search runs. The test waits until it moves
        // to another state.
        waitFor(() -> empty.getErrorType() != CommonErrorView.ErrorType.CUSTOM_LOADING);
        // This query matches only a video, so the document tab shows the no-results state without
        // a refresh option.
        assertEquals(CommonErrorView.ErrorType.NOT_RES_NOT_REFRESH_TYPE, empty.getErrorType());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutRepeatsAndClearsOnTheServerToo() throws Exception {
        SearchResultActivity search = search();
        SearchHistoryView history = search.findViewById(R.id.search_history_view);
        // Adds q0 to q10, then q5 again. Ten entries are kept, newest first, and a repeat moves to
        // the top. The list becomes q5, q10, q9, q8, q7, q6, q4, q3, q2, q1, and q0 is dropped.
        for (int i = 0; i < 11; i++) {
            history.addHistory("q" + i);
        }
        history.addHistory("q5");
        // The extra row is the last one, which the test clicks below to clear the history.
        assertEquals(10 + 1, history.getCount());
        assertEquals("q5", history.getItemAtPosition(0));
        assertEquals("q10", history.getItemAtPosition(1));
        assertEquals("q1", history.getItemAtPosition(9));

        submit(search, "数据结构");
        // A submitted query is also stored in the server's search history for user 2.
        waitFor(() -> String.valueOf(server.store.user("2").get("searchHistory")).contains("数据结构"));
        // Clicking the last row clears the server's list to [] and leaves only that row.
        shadowOf(history).performItemClick(history.getCount() - 1);
        waitFor(() -> "[]".equals(String.valueOf(server.store.user("2").get("searchHistory"))));
        assertEquals(0 + 1, history.getCount());
    }

    @Test
    public void anEmptyQueryShowsLoadingButSendsNothing() throws Exception {
        SearchResultActivity search = search();
        // An empty query shows the loading state but sends no request, so user 2 still has no
        // searchHistory after the wait.
        submit(search, "");
        CommonErrorView loading = search.findViewById(R.id.ea_search_result_error_view);
        assertEquals(CommonErrorView.ErrorType.CUSTOM_LOADING, loading.getErrorType());
        assertEquals(View.VISIBLE, loading.getVisibility());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, server.store.user("2").get("searchHistory"));
    }

    @Test
    public void suggestionsListTheTitlesHoldingTheWordsUnderOneHeading() throws Exception {
        // The view is created with the search screen as context and null attributes. It loads
        // suggestions asynchronously.
        SearchSuggestionView suggestions = new SearchSuggestionView(search(), null);
        suggestions.searchSuggestion("数据结构");
        waitFor(() -> suggestions.getCount() > 0);
        assertEquals("建议", ((com.baidu.eduai.colleges.search.model.SearchSuggestionInfo) suggestions.getItemAtPosition(0)).suggestion);
        // One heading row, 建议, followed by 5 suggestion rows.
        assertEquals(1 + 5, suggestions.getCount());
    }

    public static class HistoryHost extends FragmentActivity implements SearchResultHistoryFragment.SearchHistoryListener {
        @Override
        public void onHistoryClick(String keyWord) {
        }
    }

    @Test
    public void historyForAWordListsEachStoredMatchOnce() throws Exception {
        SearchHistory stored = new SearchHistory();
        stored.historyList.add("数据结构");
        stored.historyList.add("高等数学");
        // The two entries are stored under SEARCH_HISTORY before the fragment is created, so it
        // reads them when it is shown.
        PreferencesImpl.getInstance().putObject(SearchResultHistoryFragment.SEARCH_HISTORY, stored);
        SearchResultHistoryFragment history = new SearchResultHistoryFragment();
        // commitNow attaches the fragment synchronously, so getView() is ready on the next lines.
        Robolectric.setupActivity(HistoryHost.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, history).commitNow();
        // Only 数据结构 contains the word 数据, so it is listed once and 高等数学 is left out.
        history.showHistory("数据");
        ListView list = history.getView().findViewById(R.id.search_history_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("数据结构", list.getAdapter().getItem(0));
    }
}
