/*
 * Walks the university channels the way a user reaches them, against the stub store. The study tab
 * leads through the catalog to a major's documents, which are favourited and opened in the reader.
 * The topic tab loads a web page, and the mine tab opens its pages and logs out. Text search and
 * voice search are covered, and the favourites list must follow an unfavourite made on a video
 * page. Started screens are checked by the class name in each intent, taken in start order through
 * nextStarted. Server effects are checked in user "2"'s record, such as "favs" and
 * "searchHistory".
 */
package com.baidu.eduai.colleges.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.colleges.home.common.data.CommonDataRepository;
import com.baidu.eduai.colleges.home.common.view.PullToRefreshView;
import com.baidu.eduai.colleges.home.common.view.TraceVideoWebActivity;
import com.baidu.eduai.colleges.home.university.view.UniversityCatalogDocDetailActivity;
import com.baidu.eduai.colleges.home.university.view.UniversityCatalogPageActivity;
import com.baidu.eduai.colleges.search.view.MyCollectionActivity;
import com.baidu.eduai.colleges.search.view.SearchResultActivity;
import com.baidu.eduai.colleges.search.view.SearchResultFragment;
import com.baidu.eduai.colleges.search.view.VoiceSearchActivity;
import com.baidu.eduai.colleges.sdk.jsbridge.ThirdWebViewActivity;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.frame.splash.IdentityGuideActivity;
import com.baidu.eduai.reader.wk.ppt.view.PPTReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The university channels, search and favourites, each as a user reaches them. */
public class UniversityJobsTest extends UniversityHomeTestBase {

    /**
     * Header or footer rows wrap the adapter in a HeaderViewListAdapter whose count includes them.
     * Unwrapping counts only the data rows.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing "favs" into "null", so contains checks simply stay false
     * instead of throwing.
     */
    private String favourites() {
        return String.valueOf(server.store.user("2").get("favs"));
    }

    @Test
    public void studyTabLeadsToAMajorsDocumentsWhichAreFavouritedAndRead() throws Exception {
        GridView subjects = openTab("201").getView().findViewById(R.id.ea_home_study_grid_list);
        // The subject grid fills from the server, and two subjects are expected.
        waitFor(() -> subjects.getCount() == 2);
        shadowOf(subjects).performItemClick(0);
        UniversityCatalogPageActivity catalog = Robolectric.buildActivity(UniversityCatalogPageActivity.class, nextStarted()).setup().get();
        RecyclerView classes = catalog.findViewById(R.id.ea_university_study_catalog_list);
        // A RecyclerView creates its children only when measured and laid out. Without these two
        // calls getChildAt(0) would be null.
        classes.measure(0, 0);
        classes.layout(0, 0, 480, 2000);
        GridView majors = classes.getChildAt(0).findViewById(R.id.ea_university_catalog_grid_main);
        // The grid itself is not laid out, so its first cell is built from the adapter and
        // clicked. The start of the next screen then depends on the listener that getView
        // attaches.
        majors.getAdapter().getView(0, null, majors).performClick();

        UniversityCatalogDocDetailActivity docs = Robolectric.buildActivity(UniversityCatalogDocDetailActivity.class, nextStarted()).setup().get();
        ListView list = ((PullToRefreshView) docs.findViewById(R.id.ea_catalog_detail_pull_view)).getListView();
        waitFor(() -> rows(list).getCount() == 3);
        View row = rows(list).getView(0, null, list);
        assertEquals("数据结构与算法 课件", text(row, R.id.ea_catalog_doc_detail_title));
        row.findViewById(R.id.ea_catalog_doc_favorites).performClick();
        // Favouriting the first row must add "u1" to user "2"'s favs on the server.
        waitFor(() -> favourites().contains("\"u1\""));
        // This must come before the row click, or the reader would not open.
        onTop(docs);
        row.performClick();
        assertEquals(PPTReaderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void topicTabLoadsItsPageAndItsSearchBarOpensSearch() throws Exception {
        View page = openTab("202").getView();
        // The loaded URL must match exactly, including its version query and "#/topic" fragment.
        assertEquals("https://learning.example/app?v=2.0#/topic", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.ea_home_topbar_search_edit).performClick();
        assertEquals(SearchResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheProfileOpensItsPagesAndLogsOut() throws Exception {
        View page = openTab("203").getView();
        // The profile shows the school name taken from user "2"'s info.
        assertEquals("北方大学", text(page, R.id.user_school_identity_tv));
        page.findViewById(R.id.ea_user_my_collectin_container).performClick();
        assertEquals(MyCollectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        page.findViewById(R.id.user_info_protocol_container).performClick();
        Intent protocol = nextStarted();
        assertEquals(ThirdWebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("https://learning.example/wap/ProtocolPage", protocol.getStringExtra("url"));

        page.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(IdentityGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void textSearchListsResultsByTypeAndRemembersTheQuery() throws Exception {
        SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class).setup().get();
        EditText box = search.findViewById(R.id.ea_search_topbar_search_edit);
        box.setText("数据结构");
        // The editor action is triggered directly with IME_ACTION_SEARCH, as the keyboard's search
        // key would do.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshView) search.findViewById(R.id.search_result_list_view)).getListView();
        waitFor(() -> rows(list).getCount() == 3);
        // The query is stored as the only entry of user "2"'s search history.
        assertEquals("[\"数据结构\"]", String.valueOf(server.store.user("2").get("searchHistory")));

        search.onTabSelected(tab("tab1"));
        // This is checked without waiting, so switching to tab1 must narrow the list from 3 to 2
        // rows on this thread.
        assertEquals(2, rows(list).getCount());
        rows(list).getView(1, null, list).performClick();
        Intent video = nextStarted();
        // The expected class is named by string, and the row must pass its id "v2" as "eid".
        assertEquals("com.baidu.eduai.colleges.home.common.view.HomeCostVideoWebActivity", video.getComponent().getClassName());
        assertEquals("v2", video.getStringExtra("eid"));
    }

    /**
     * Builds a tab that carries only an id, which is all onTabSelected is given here.
     */
    private static TabInfo.TabItemInfo tab(String id) {
        TabInfo.TabItemInfo item = new TabInfo.TabItemInfo();
        item.setId(id);
        return item;
    }

    @Test
    public void voiceSearchHandsTheHeardWordsToSearch() throws Exception {
        // The words the voice screen hears are supplied through "eduai.speech". The property is
        // cleared in finally so later tests do not pick it up.
        System.setProperty("eduai.speech", "数据结构");
        try {
            Robolectric.buildActivity(VoiceSearchActivity.class).setup();
            Intent result = nextStarted();
            assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("数据结构", result.getStringExtra(SearchResultActivity.REQUEST_KEYWORD));
        } finally {
            System.clearProperty("eduai.speech");
        }
    }

    @Test
    public void favouritesListTheUsersVideoAndDropItWhenItsPageUnfavouritesIt() throws Exception {
        // Video "v1" is favourited through the repository, not the UI, and the test waits until
        // the server has it.
        CommonDataRepository.getInstance().setResourceFavor("v1", 2, "数据结构 公开课", 2, true, null);
        waitFor(() -> favourites().contains("\"v1\""));
        Intent open = new Intent(app, MyCollectionActivity.class).setAction("COLLECTION");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class, open).setup().get();
        ListView videos = null;
        // The videos list belongs to the SearchResultFragment created with queryType 2. If several
        // match, the last one wins.
        for (Fragment f : collection.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && f.getArguments().getInt("queryType") == 2) {
                videos = ((PullToRefreshView) f.getView().findViewById(R.id.search_result_list_view)).getListView();
            }
        }
        // The list is copied into an effectively final local so the lambdas below can capture it.
        ListView list = videos;
        waitFor(() -> rows(list).getCount() == 1);

        Intent page = TraceVideoWebActivity.actionView(app, "https://video.example/play?vid=v1", "", "数据结构 公开课", false, true, true)
                .putExtra("etype", 2).putExtra("eid", "v1");
        // The right title control on the video page unfavourites "v1". The collection list must
        // then drop to zero rows without being reopened.
        Robolectric.buildActivity(TraceVideoWebActivity.class, page).setup().get().findViewById(R.id.title_right_lv).performClick();
        waitFor(() -> rows(list).getCount() == 0);
        assertTrue(!favourites().contains("\"v1\""));
    }
}
