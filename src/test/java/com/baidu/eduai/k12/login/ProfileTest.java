/*
 * Fills a signed-in user's profile through two UserGuideActivity pages and checks that it
 * persists. The textbook page takes subject, version and grade from popup lists, and the personal
 * info page takes a school found by search. Each page is closed before the next one opens from
 * UserContext. A third opening must show every saved value, including an identity text the test
 * never sets.
 */
package com.baidu.eduai.k12.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.login.view.UserGuideActivity;
import com.baidu.eduai.k12_login.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 5: textbook (subject, version, grade) and school filled, saved, and shown on the next visit. */
public class ProfileTest extends K12LoginTestBase {

    /** Once the lists have loaded, opens the option list of a row and picks the entry with that text. */
    private static void pick(UserGuideActivity page, int row, String option) throws InterruptedException {
        // The error view stays visible while the lists load, so pick waits for it to hide before
        // clicking the row.
        View loading = page.findViewById(R.id.ea_error_view);
        await(() -> loading.getVisibility() != View.VISIBLE);
        click(page, row);
        // The options live in the app's latest PopupWindow, not among the activity's views.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_pop);
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Keeps the index of the last entry matching the text. It stays -1 while the list
                // is empty or lacks the text, so await keeps polling until the options arrive.
                at[0] = option.equals(list.getItemAtPosition(i)) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // The index serves as both position and id; no row view is needed, so null is passed.
        list.performItemClick(null, at[0], at[0]);
        await(() -> true);
    }

    private static String text(UserGuideActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        signIn("42");
        UserContext.getUserContext().openChooseTextbooksPage();
        UserGuideActivity page = open(UserGuideActivity.class, awaitStarted());
        pick(page, R.id.ea_k12_textbooks_info_subject, "数学");
        pick(page, R.id.ea_k12_textbooks_info_version, "北师大版");
        pick(page, R.id.ea_k12_textbooks_info_volume, "八年级");
        click(page, R.id.choose_textbooks_confirm_button);
        assertEquals("com.baidu.eduai.action.HOME", awaitStarted().getAction());
        awaitClosed(page);

        UserContext.getUserContext().openPersonalInfoEditPage();
        page = open(UserGuideActivity.class, awaitStarted());
        click(page, R.id.user_unfill_info_school);
        type(page, R.id.school_choose_edit, "第一");
        ListView schools = page.findViewById(R.id.school_choose_list_view);
        // The search is expected to return two schools, and the first is picked.
        await(() -> schools.getCount() == 2);
        schools.performItemClick(null, 0, 0);
        await(() -> true);
        // The right text in the title bar saves the profile and closes the page, which awaitClosed
        // then waits for.
        click(page, R.id.title_right_tv);
        awaitClosed(page);

        UserContext.getUserContext().openPersonalInfoEditPage();
        UserGuideActivity next = open(UserGuideActivity.class, awaitStarted());
        assertEquals("初中", text(next, R.id.k12_edit_unfill_info_identity_tv));
        assertEquals("第一中学", text(next, R.id.k12_edit_unfill_info_school_tv));
        assertEquals("数学", text(next, R.id.k12_unfill_info_subject_tv));
        assertEquals("北师大版", text(next, R.id.k12_unfill_info_materail_version_tv));
        assertEquals("八年级", text(next, R.id.k12_unfill_info_grade_tv));
    }
}
