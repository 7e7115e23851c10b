/*
 * Checks the tab bars of the two home activities and the launch flow through MsOpenActivity. A
 * shadow replaces AdSlotLoader.load with a counter in the static loads, which is reset before each
 * test, so the tests can assert how many slot loads page changes trigger. assertTab checks that
 * only the selected tab is marked and that the top title matches. It serves both HomePageActivity
 * and HomePageActivityMs.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.market.moringsaynew.activity.MsOpenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import unnamed.AdSlotLoader;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.CountingSlot.class)
public class HomeTest {
    /**
     * This field is static because the shadow method is static and cannot reach the test instance.
     */
    static int loads;

    @Implements(AdSlotLoader.class)
    public static class CountingSlot {
        @Implementation
        protected static void load(Activity activity, long slotId, int count) {
            // Only the call is counted: nothing is loaded and no view is added.
            loads++;
        }
    }

    @Before
    public void setUp() throws Exception {
        Api.start();
        // The counter is reset here, before any test builds an activity, so the counts start from
        // zero.
        loads = 0;
    }

    static void assertTab(Activity a, RelativeLayout[] tabs, int selected, String title) {
        for (int i = 0; i < tabs.length; i++) {
            // The "tab i" message names which tab's selection was wrong.
            assertEquals("tab " + i, i == selected, tabs[i].isSelected());
        }
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void tapAndSwipeSelectOneTabAndTitle() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RelativeLayout[] tabs = {home.homeTab, home.bookTab, home.mineTab};
        assertTab(home, tabs, 0, "漫画");
        // A tap has to move the pager as well as the selection and the title.
        home.bookTab.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTab(home, tabs, 1, "小说");
        // A swipe, simulated by setCurrentItem, must update the tabs and the title just as a tap
        // does.
        home.viewPager.setCurrentItem(2);
        assertTab(home, tabs, 2, "我的");
        home.homeTab.performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
        assertTab(home, tabs, 0, "漫画");
        home.viewPager.setCurrentItem(1);
        assertTab(home, tabs, 1, "小说");
        home.mineTab.performClick();
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTab(home, tabs, 2, "我的");
    }

    /** Page 1 first by tap then by swipe, page 2 first by swipe then by tap: one load per page. */
    @Test
    public void adSlotLoadsOncePerPage() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Setup shows page 0, which counts as the first load.
        assertEquals(1, loads);
        home.bookTab.performClick();
        assertEquals(2, loads);
        home.viewPager.setCurrentItem(2);
        assertEquals(3, loads);
        // Pages 0, 1 and 2 have all been shown by now, so revisiting any of them by tap or swipe
        // must leave the count at 3.
        home.homeTab.performClick();
        home.viewPager.setCurrentItem(1);
        home.mineTab.performClick();
        home.viewPager.setCurrentItem(0);
        home.bookTab.performClick();
        home.viewPager.setCurrentItem(2);
        assertEquals(3, loads);
    }

    @Test
    public void msOpenShowsAdThenTwoPagesUnderThreeTabs() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MsOpenActivity.class);
        // resolveActivity returns null unless the manifest declares MsOpenActivity.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start, 0) != null);
        MsOpenActivity open = Robolectric.buildActivity(MsOpenActivity.class, start).setup().get();
        // Running the posted tasks lets the splash ad be added to splashLayout. Until then no next
        // activity has been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, open.splashLayout.getChildCount());
        assertNull(shadowOf(open).getNextStartedActivity());

        // Advancing the clock by 3 seconds fires the delayed hand-off, which starts
        // HomePageActivityMs and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(HomePageActivityMs.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());

        HomePageActivityMs ms = Robolectric.buildActivity(HomePageActivityMs.class, next).setup().get();
        RelativeLayout[] tabs = {ms.homeTab, ms.bookTab, ms.mineTab};
        // There are three tabs but only two pages. The "mine" tab moves the pager to page 1 yet
        // selects tab 2, so the selection is not derived from the page index.
        assertEquals(2, ms.viewPager.getAdapter().getCount());
        assertTab(ms, tabs, 0, "漫画");
        ms.bookTab.performClick();
        assertEquals(1, ms.viewPager.getCurrentItem());
        assertTab(ms, tabs, 1, "小说");
        ms.homeTab.performClick();
        assertTab(ms, tabs, 0, "漫画");
        ms.mineTab.performClick();
        assertEquals(1, ms.viewPager.getCurrentItem());
        assertTab(ms, tabs, 2, "我的");
        // Here the pager is already on page 1, but tapping the book tab must still switch the
        // selection and the title back to the book tab.
        ms.bookTab.performClick();
        assertTab(ms, tabs, 1, "小说");
    }
}
