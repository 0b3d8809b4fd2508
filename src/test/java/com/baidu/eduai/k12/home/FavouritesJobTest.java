/*
 * Seeds user 1's favourites in the server store with one item each of etype 1, 2 and 3. It then
 * opens MyCollectionActivity with the COLLECTION action and waits until three result tabs have
 * views, each showing its item. The final checks confirm that each tab shows only its own item, so
 * the split by type is real.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.eduai.k12.search.view.MyCollectionActivity;
import com.baidu.eduai.k12.search.view.SearchResultFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 9: the favourites page lists the teacher's favourites by type, one tab each. */
public class FavouritesJobTest extends K12HomeTestBase {

    /**
     * Builds one favourite with the eid, etype and title under test. time is 1 for every item, so
     * items differ only by type.
     */
    private void favourite(JsonArray favs, String eid, int etype, String title) {
        JsonObject f = new JsonObject();
        f.addProperty("eid", eid);
        f.addProperty("etype", etype);
        f.addProperty("title", title);
        f.addProperty("time", 1);
        favs.add(f);
    }

    @Test
    public void listsFavouritesByType() throws Exception {
        JsonArray favs = new JsonArray();
        favourite(favs, "doc2", 1, "一元一次方程 教案");
        favourite(favs, "kv1", 2, "从算式到方程 微课");
        favourite(favs, "kb1", 3, "方程的故事");
        // The array is attached under favs before the page is built, so the first load already
        // sees it.
        server.store.user("1").add("favs", favs);
        MyCollectionActivity page = page(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class).setAction("COLLECTION"));
        List<SearchResultFragment> tabs = new ArrayList<>();
        await(() -> {
            // The list is rebuilt on every poll because fragments and their views appear over
            // time. Only fragments that already have a view are counted.
            tabs.clear();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchResultFragment && f.getView() != null) {
                    tabs.add((SearchResultFragment) f);
                }
            }
            // Tabs are taken in the fragment manager's order, which this check expects to follow
            // etype 1, 2 and 3.
            return tabs.size() == 3 && find(tabs.get(0).getView(), "一元一次方程 教案") != null
                    && find(tabs.get(1).getView(), "从算式到方程 微课") != null && find(tabs.get(2).getView(), "方程的故事") != null;
        });
        // Each tab must lack another type's title. Otherwise the wait above could pass with one
        // unfiltered list shown three times.
        assertEquals(null, find(tabs.get(0).getView(), "从算式到方程 微课"));
        assertEquals(null, find(tabs.get(1).getView(), "方程的故事"));
        assertEquals(null, find(tabs.get(2).getView(), "一元一次方程 教案"));
    }
}
