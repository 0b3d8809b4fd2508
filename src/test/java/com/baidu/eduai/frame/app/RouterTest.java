/*
 * Tests page lookup and back navigation through the Router singleton. matchPage builds the
 * fragment class registered for a page id and keeps one instance per BusinessContext.
 * NavigationImpl pushes such pages into a container as back-stack entries, and popBackStack passes
 * a result bundle down to the page beneath.
 */
package com.baidu.eduai.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Supplies its own bundle with the same key the caller uses, so the test can see which value
     * wins.
     */
    public static class FirstPage extends BizEntranceFragment {
        @Override
        protected Bundle getPreArguments() {
            Bundle preset = new Bundle();
            preset.putString("from", "preset");
            return preset;
        }
    }

    public static class SecondPage extends BizEntranceFragment {
    }

    @Test
    public void registeredPageIsBuiltOncePerBusinessContextWithPresetArguments() {
        Router router = Router.getInstance();
        router.registerPageId("router-first", FirstPage.class);
        BusinessContext context = new BusinessContext();
        Bundle args = new Bundle();
        args.putString("from", "caller");

        Fragment page = router.matchPage(context, "router-first", args);

        assertTrue(page instanceof FirstPage);
        assertSame(context, ((FirstPage) page).getBusinessContext());
        // The preset value is what the page ends up with, not the caller's value for the same key.
        assertEquals("preset", page.getArguments().getString("from"));
        // A second lookup with the same context and no arguments returns the cached instance,
        // while a new context gets a new one.
        assertSame(page, router.matchPage(context, "router-first"));
        assertNotSame(page, router.matchPage(new BusinessContext(), "router-first"));
    }

    @Test
    public void popBackStackHandsArgumentsToThePageBelow() {
        Router.getInstance().registerPageId("stack-first", FirstPage.class);
        Router.getInstance().registerPageId("stack-second", SecondPage.class);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Pages are placed in android.R.id.content, the root container of a plain
        // FragmentActivity.
        NavigationImpl navigation = new NavigationImpl(fm, android.R.id.content);
        BusinessContext context = new BusinessContext();

        navigation.transition(context, "stack-first", null);
        navigation.transition(context, "stack-second", null);
        // Transactions commit asynchronously, so idling the main looper applies both before the
        // back stack is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fm.getBackStackEntryCount());
        // Back-stack entry names double as fragment tags, so the first entry's name finds the
        // first page.
        Fragment first = fm.findFragmentByTag(fm.getBackStackEntryAt(0).getName());

        Bundle result = new Bundle();
        result.putString("picked", "yes");
        // The bundle goes to the page that becomes the top one, and its picked key is read back
        // from that page's arguments.
        navigation.popBackStack(result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("yes", first.getArguments().getString("picked"));
        // After the pop, the first page is again the fragment shown in the content container.
        assertSame(first, fm.findFragmentById(android.R.id.content));
    }
}
