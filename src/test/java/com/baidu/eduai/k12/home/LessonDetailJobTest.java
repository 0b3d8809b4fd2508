/*
 * Runs a teacher's work on one lesson's detail page: the resource tabs, the two school filters,
 * favouriting a document and opening it. It also repeats a filter after the activity is recreated.
 * All effects are checked either through visible rows or in the backend store.
 */
package com.baidu.eduai.k12.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.k12.home.k12.view.K12DetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: a lesson's resource-type tabs, the school filters, favouriting a document and opening it in the reader. */
public class LessonDetailJobTest extends K12HomeTestBase {

    @Test
    public void filtersFavouritesAndOpens() throws Exception {
        K12DetailActivity page = lessonDetail();
        View root = page.getWindow().getDecorView();
        // Both documents show before any filter is applied, and the exercise tab's label is
        // present.
        await(() -> find(root, "一元一次方程 教案") != null && find(root, "从算式到方程 教学设计") != null);
        assertNotNull(find(root, "习题"));

        // The first click on the school-rank filter hides the 教案 and the second shows it again, so
        // this control toggles.
        page.findViewById(R.id.school_rank_sort).performClick();
        await(() -> find(root, "一元一次方程 教案") == null);
        assertNotNull(find(root, "从算式到方程 教学设计"));
        page.findViewById(R.id.school_rank_sort).performClick();
        await(() -> find(root, "一元一次方程 教案") != null);
        // The user-school filter keeps the 教案 and hides the design, the opposite of the
        // school-rank filter.
        page.findViewById(R.id.user_school_sort).performClick();
        await(() -> find(root, "从算式到方程 教学设计") == null && find(root, "一元一次方程 教案") != null);

        View row = find(root, "一元一次方程 教案");
        // Climbs from the title text up to the row container, which holds the favourite icon.
        while (row.getId() != R.id.ppt_item_container) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.lecture_ppt_collection_icon).performClick();
        // The favourite reaches the store, and its first entry carries eid doc2, which ties the 教案
        // row to doc2.
        await(() -> server.store.user("1").has("favs") && server.store.user("1").getAsJsonArray("favs").size() > 0);
        assertEquals("doc2", server.store.user("1").getAsJsonArray("favs").get(0).getAsJsonObject().get("eid").getAsString());

        // Opening the row must start the book reader and nothing else, which nextStarted returning
        // null confirms.
        click(root, "一元一次方程 教案");
        assertEquals("com.baidu.bdlayout.ui.BDBookActivity", awaitStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void filtersAfterTheScreenIsRecreated() throws Exception {
        // Builds the activity directly with the same extras as lessonDetail. setup drives it
        // through to resumed.
        ActivityController<K12DetailActivity> controller = Robolectric.buildActivity(K12DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), K12DetailActivity.class)
                        .putExtra("title", "3.1 从算式到方程").putExtra("baseUrl", "9_2_7_1")
                        .putExtra("unitId", "u0").putExtra("lessonId", "l0")).setup();
        await(() -> find(controller.get().getWindow().getDecorView(), "从算式到方程 教学设计") != null);
        // recreate replaces the activity as a configuration change would, so controller.get()
        // returns the new instance. The filter click must then work on the rebuilt views.
        controller.recreate();
        K12DetailActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        await(() -> find(root, "从算式到方程 教学设计") != null);

        page.findViewById(R.id.school_rank_sort).performClick();
        await(() -> find(root, "一元一次方程 教案") == null);
        assertNotNull(find(root, "从算式到方程 教学设计"));
    }
}
