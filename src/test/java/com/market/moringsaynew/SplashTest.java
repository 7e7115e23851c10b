/*
 * Covers OpenActivity, the launcher splash. By default KsLoadManager posts a successful splash ad
 * to the main looper, so the ad appears after the looper is idled, and home starts once 3 seconds
 * pass. A shadow that reports a load error checks the direct route home. Further tests cover
 * coming back after stop and the ad flag, which is set from a stored version string.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.market.moringsaynew.activity.OpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import unnamed.AppConfig;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashAdEndsThenHomeShowsThreeTabs() {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // The load result is posted to the main looper, so it must be run before the container
        // holds the ad.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity saves the media config on start, and this test expects the stored value
        // "12".
        assertEquals("12", PrefsHelper.getInstance().getString(AppConfig.KEY_CONFIG_MEDIA, ""));
        assertEquals(1, open.splashContainer.getChildCount());
        assertEquals(View.GONE, open.splashImage.getVisibility());
        assertEquals(null, shadowOf(open).getNextStartedActivity());

        // The hand-off to home waits 3 seconds after the ad is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(open.isFinishing());

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertEquals(3, home.viewPager.getAdapter().getCount());
        assertTrue(home.homeTab.isSelected());
        assertEquals("漫画", ((TextView) home.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Implements(KsLoadManager.class)
    public static class ShadowFailingLoad {
        @Implementation
        protected void loadSplashScreenAd(KsScene scene, KsLoadManager.SplashScreenAdListener listener) {
            // The error is reported synchronously, unlike the posted success, so adErrorGoesHome
            // needs no idle before it checks the started intent.
            listener.onError(40003, "no ad");
        }
    }

    @Test
    @Config(shadows = ShadowFailingLoad.class)
    public void adErrorGoesHome() {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, open.splashContainer.getVisibility());
    }

    @Test
    public void afterStopTheNextResumeGoesHome() {
        ActivityController<OpenActivity> controller = Robolectric.buildActivity(OpenActivity.class).setup();
        // While the activity is stopped it must not start home.
        controller.pause().stop();
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        // The first resume after the restart must start home.
        controller.restart().start().resume();
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stored version (the rewards' token) against the app's 1.0.0 decides the ad flag. */
    @Test
    public void adFlagFollowsStoredVersion() {
        // Each case is {stored version, expected flag}. The flag is true for an empty value and
        // for versions below 1.0.0 ("0.9.9" and "0.10"). It is false for "1.0.0", for "1.0", which
        // is treated as equal, and for "1.0.1", which is higher.
        String[][] cases = {{"", "true"}, {"1.0.0", "false"}, {"0.9.9", "true"}, {"1.0", "false"},
                {"1.0.1", "false"}, {"0.10", "true"}};
        for (String[] c : cases) {
            PrefsHelper.getInstance().putString(AppConfig.KEY_AD_TOKEN, c[0]);
            // Creating the activity is enough to run the version check.
            Robolectric.buildActivity(OpenActivity.class).create();
            assertEquals(c[0], Boolean.parseBoolean(c[1]),
                    PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, !Boolean.parseBoolean(c[1])));
        }
    }
}
