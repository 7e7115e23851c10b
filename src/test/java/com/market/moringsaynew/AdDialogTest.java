/*
 * Robolectric tests of the timed reward dialog on both home screens. HomePageActivity and
 * HomePageActivityMs show DialogShowAd under the tag "show" after a stored or default delay, and
 * its start button asks AdUtils for reward videos. The tests move time forward by idling the main
 * looper. Rewards are paid only in tests where ShadowPayingAds replaces AdUtils.
 */
package com.market.moringsaynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.market.moringsaynew.activity.OpenActivity;
import com.market.moringsaynew.dialog.DialogShowAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;

import unnamed.AdCallback;
import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    /**
     * Counts the reward videos the shadow has shown. It is static so the static shadow method can
     * reach it, and it is reset before each test.
     */
    static int videos;

    /** Lies among the tests alone: the ad service's reward video pays out, as a paid one would. */
    @Implements(AdUtils.class)
    public static class ShadowPayingAds {
        /**
         * Earns the reward and completes at once, on the calling thread, so each click's rewards
         * are in place before the test's next idle returns.
         */
        @Implementation
        protected static void showRewardVideo(Activity activity, AdCallback callback) {
            videos++;
            callback.onRewardEarned();
            callback.onAdComplete();
        }
    }

    @Before
    public void reset() {
        videos = 0;
    }

    /**
     * Moves the main looper's clock on by the given seconds, running every task that falls due,
     * then returns the dialog added under the "show" tag, or null. The seconds add up across
     * calls: 29 and then 1 reach a 30-second delay.
     */
    static DialogShowAd dialogAfter(AppCompatActivity activity, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return (DialogShowAd) activity.getSupportFragmentManager().findFragmentByTag("show");
    }

    @Test
    public void dialogShowsAfterIntervalAndStartAsksForVideoThatPaysNothing() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // No dialog after 29 s. The next second reaches the default 30 s delay, since no interval
        // is stored.
        assertNull(dialogAfter(home, 29));
        DialogShowAd dialog = dialogAfter(home, 1);
        // With no count stored, both texts show 2 videos.
        assertEquals("看2次视频免费领取", dialog.tvCount.getText().toString());
        assertEquals("1.观看视频2次", dialog.tvCount2.getText().toString());
        // Not cancelable, so neither back nor a touch outside can dismiss it.
        assertFalse(dialog.isCancelable());

        // Without the shadow the video pays nothing: the dialog closes, no video is counted, and
        // the flag is not stored as false, since the read's default of true would otherwise be
        // overridden.
        dialog.ivStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("show"));
        assertEquals(0, home.watchedCount);
        assertTrue(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true));
    }

    @Test
    public void storedIntervalAndCountAreUsedAndLeavingCancels() {
        // Values are stored as strings; 5 s and 3 videos replace the defaults.
        PrefsHelper.getInstance().putString(AppConfig.KEY_AD_INTERVAL, "5");
        PrefsHelper.getInstance().putString(AppConfig.KEY_AD_WATCH_COUNT, "3");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertNull(dialogAfter(home, 4));
        assertEquals("看3次视频免费领取", dialogAfter(home, 1).tvCount.getText().toString());

        // A paused activity shows no dialog even after 10 s, twice the stored 5 s delay.
        ActivityController<HomePageActivity> left = Robolectric.buildActivity(HomePageActivity.class).setup();
        left.pause();
        assertNull(dialogAfter(left.get(), 10));

        // With the flag stored as false, the dialog never appears.
        PrefsHelper.getInstance().putBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, false);
        assertNull(dialogAfter(Robolectric.buildActivity(HomePageActivity.class).setup().get(), 10));
    }

    /** The rewards turn the dialog off and store the version, which the next splash keeps off. */
    @Test
    @Config(shadows = ShadowPayingAds.class)
    public void requiredRewardsTurnTheDialogOffUntilTheVersionChanges() {
        // With paying videos, one click runs both required videos: videos reaches 2, the flag
        // turns false, and the app version, 1.0.0 here, is stored as the token.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        dialogAfter(home, 30).ivStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, videos);
        assertFalse(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true));
        assertEquals("1.0.0", PrefsHelper.getInstance().getString(AppConfig.KEY_AD_TOKEN, ""));

        // Creating the splash while the same version is stored keeps the flag off, so a new home
        // screen shows nothing after 30 s.
        Robolectric.buildActivity(OpenActivity.class).create();
        assertNull(dialogAfter(Robolectric.buildActivity(HomePageActivity.class).setup().get(), 30));

        // KEY_VERSION_NAME is the same key as KEY_AD_TOKEN. A stored 0.9.0 is older than 1.0.0, so
        // the splash turns the flag back on.
        PrefsHelper.getInstance().putString(AppConfig.KEY_VERSION_NAME, "0.9.0");
        Robolectric.buildActivity(OpenActivity.class).create();
        assertTrue(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, false));
    }

    @Test
    @Config(shadows = ShadowPayingAds.class)
    public void otherVersionCountsRewardsTheSameWay() {
        // A stored count of 3 appears in the Ms home screen's text and is met by 3 paid videos;
        // that activity also keeps the token in its adToken field.
        PrefsHelper.getInstance().putString(AppConfig.KEY_AD_WATCH_COUNT, "3");
        HomePageActivityMs home = Robolectric.buildActivity(HomePageActivityMs.class).setup().get();
        DialogShowAd dialog = dialogAfter(home, 30);
        assertEquals("1.观看视频3次", dialog.tvCount2.getText().toString());
        dialog.ivStart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, videos);
        assertFalse(PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true));
        assertEquals("1.0.0", home.adToken);
    }

    /** The dialog that comes back with a recreated activity (a rotation) still starts the videos. */
    @Test
    @Config(shadows = ShadowPayingAds.class)
    public void restoredDialogStillStartsVideos() {
        // Each class starts with its counter reset and the flag forced on, because the previous
        // pass's rewards turned the flag off.
        for (Class<? extends AppCompatActivity> cls : List.of(HomePageActivity.class, HomePageActivityMs.class)) {
            videos = 0;
            PrefsHelper.getInstance().putBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true);
            ActivityController<? extends AppCompatActivity> shown = Robolectric.buildActivity(cls).setup();
            dialogAfter(shown.get(), 30);
            // recreate rebuilds the activity and the fragment manager restores the dialog. Idling
            // for 0 s just runs the pending tasks before the lookup.
            shown.recreate();
            dialogAfter(shown.get(), 0).ivStart.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, videos);
        }
    }
}
