/*
 * Covers the "mine" page of HomePageActivity. Its banner container must hold one child when the
 * page is shown and again after every resume, and each of three rows must call AdUtils.showAd. The
 * calls are counted in the static ads through a shadow.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.AdCallback;
import unnamed.AdUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeTest.CountingAds.class)
public class MeTest {
    /**
     * This counter is not reset in setUp. The banner test never reads it, and the row test zeroes
     * it itself.
     */
    static int ads;

    @Implements(AdUtils.class)
    public static class CountingAds {
        @Implementation
        protected static void showAd(Activity activity, AdCallback callback) {
            ads++;
        }
    }

    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    @Test
    public void mineTabShowsBannerAndEachRowShowsAnAd() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.mineTab.performClick();
        FrameLayout banner = home.findViewById(R.id.express_container);
        assertEquals(1, banner.getChildCount());
        // Zeroing the counter after the tab switch leaves only the row clicks counted, one per
        // click.
        ads = 0;
        home.findViewById(R.id.rl_customer).performClick();
        assertEquals(1, ads);
        home.findViewById(R.id.rl_welfare).performClick();
        assertEquals(2, ads);
        home.findViewById(R.id.rl_vip).performClick();
        assertEquals(3, ads);
    }

    @Test
    public void bannerLoadsAgainOnEveryResume() {
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
        c.get().mineTab.performClick();
        FrameLayout banner = c.get().findViewById(R.id.express_container);
        for (int i = 0; i < 2; i++) {
            // Emptying the container first proves that the child after resume comes from a new
            // load, not from an earlier one.
            banner.removeAllViews();
            // Each of the two pause and resume rounds must add exactly one child.
            c.pause().resume();
            assertEquals(1, banner.getChildCount());
        }
    }
}
