/*
 * Checks the main screen's bottom tabs and context switching, using test fragment classes
 * registered in the Router singleton for page ids 301, 302 and 303. The test registers the pages
 * and sets the classroom user type before building MainActivity. It then sends the switch
 * broadcast synchronously and checks which fragment is current and which are hidden.
 */
package com.baidu.eduai.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.baidu.eduai.educloud_framework.R;
import com.baidu.eduai.frame.constant.BizType;
import com.baidu.eduai.frame.login.LoginWrapper;
import com.baidu.eduai.frame.util.AppPrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Empty subclasses let the assertions tell, by type alone, which page the router built for
     * each id.
     */
    public static class TaskPage extends BizEntranceFragment {
    }

    public static class MyPage extends BizEntranceFragment {
    }

    /**
     * Every tab uses the same content id inside it, so the label is looked up within that tab's
     * own view.
     */
    private static String tabText(MainActivity activity, int tabId) {
        return ((TextView) activity.findViewById(tabId).findViewById(R.id.ea_home_tab_view_item_content)).getText().toString();
    }

    /** The test pages stand in for 301-303 only here: the next Router loads the registered pages again; MainActivity's saved login type goes too. */
    @After
    public void dropTestPages() throws Exception {
        // The field is private and static, so it is set to null by reflection with a null target
        // object.
        java.lang.reflect.Field router = Router.class.getDeclaredField("sRouter");
        router.setAccessible(true);
        router.set(null, null);
        AppPrefsUtil.clearLastLoginSuccessType();
    }

    @Test
    public void showsBusinessTabsAndSwitchContextSwitchesTab() {
        Router.getInstance().registerPageId("301", TaskPage.class);
        Router.getInstance().registerPageId("302", TaskPage.class);
        Router.getInstance().registerPageId("303", MyPage.class);
        // This is set before the activity is built so that setup already sees the classroom type
        // when the tabs are laid out.
        LoginWrapper.getInstance().setUserType(BizType.CLASSROOM);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("作业", tabText(activity, R.id.ea_home_k12_tab_view_home));
        assertEquals("课堂群", tabText(activity, R.id.ea_home_k12_tab_view_doc));
        assertEquals("我", tabText(activity, R.id.ea_home_k12_tab_view_my));
        // Records the page id that is current after setup, so the same fragment can be found again
        // and checked as hidden after the switch.
        String before = BusinessContextManager.getInstance().getCurBusinessInfo().getPageId();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(before) instanceof TaskPage);

        // sendBroadcastSync delivers to receivers on this thread before it returns, so the
        // assertions below need no looper idle.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.baidu.eduai.action.SWITCH_CONTEXT")
                .putExtra("extra_business_pageId", "303"));

        assertEquals("303", BusinessContextManager.getInstance().getCurBusinessInfo().getPageId());
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("303");
        assertTrue(page instanceof MyPage);
        assertFalse(page.isHidden());
        // The previous page stays in the fragment manager, hidden rather than removed.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(before).isHidden());
    }
}
