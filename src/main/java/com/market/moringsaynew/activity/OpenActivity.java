/*
 * Launch screen that stores three config values, sets the update-prompt preference from the stored
 * version name, and requests a splash ad before moving to HomePageActivity. Once the ad loads, its
 * view fills the splash container, and its end, skip or display error calls goHome, as does a load
 * error. leaveOnResume, set when the ad is clicked or the activity stops, makes onResume go home
 * when the user comes back. goHome returns early once the activity is finishing, so only the first
 * of these paths starts the home screen.
 */
package com.market.moringsaynew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.market.moringsaynew.HomePageActivity;
import com.market.moringsaynew.R;

import unnamed.AppConfig;
import unnamed.ConfigUtils;
import unnamed.PrefsHelper;
import unnamed.VersionUtils;

public class OpenActivity extends AppCompatActivity {

    /**
     * Placeholder image, hidden once the ad starts showing and restored before leaving.
     */
    public ImageView splashImage;
    public FrameLayout splashContainer;
    public boolean leaveOnResume; // 用于控制从后台返回时立即跳首页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);

        initViews();
        initConfig();
        checkVersionFlag();
        loadSplashAd();
    }

    public final void initViews() {
        splashContainer = findViewById(R.id.fl_splash);
        splashImage = findViewById(R.id.iv_splash);
    }

    public final void initConfig() {
        // Stores fixed values under three config keys before the ad is requested.
        ConfigUtils.put(AppConfig.KEY_CONFIG_CHANNEL, "10");
        ConfigUtils.put(AppConfig.KEY_CONFIG_APP, "11");
        ConfigUtils.put(AppConfig.KEY_CONFIG_MEDIA, "12");
    }

    public final void checkVersionFlag() {
        // A missing or empty stored version name sets the update flag to true.
        String storedVersion = PrefsHelper.getInstance().getString(AppConfig.KEY_VERSION_NAME, "");
        if (!"".equals(storedVersion) && storedVersion != null) {
            // A comparison result of 1 or more sets the flag; 0 or below clears it.
            int versionComparison = VersionUtils.compareVersion(storedVersion);
            if (versionComparison >= 1) {
                PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, true);
            } else {
                PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, false);
            }
        } else {
            PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, true);
        }
    }

    public final void showSplashAd(KsSplashScreenAd splashScreenAd) {
        View splashView = splashScreenAd.getView(this,
                new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onDownloadTipsDialogShow() { }

                    @Override
                    public void onDownloadTipsDialogDismiss() { }

                    @Override
                    public void onDownloadTipsDialogCancel() { }

                    @Override
                    public void onAdClicked() {
                        // After a click, coming back to this screen goes straight home instead of
                        // staying on the ad.
                        leaveOnResume = true;
                    }

                    @Override
                    public void onAdShowStart() {
                        splashImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdShowEnd() {
                        goHome();
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        goHome();
                    }

                    @Override
                    public void onSkippedAd() {
                        goHome();
                    }
                });
        // The ad can arrive after the activity has begun finishing; the view is attached only
        // while it is not.
        if (!isFinishing()) {
            ViewGroup container = findViewById(R.id.fl_splash);
            // Clears earlier content so the ad view alone fills the container.
            container.removeAllViews();
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(splashView);
        }
    }

    public final void goHome() {
        // The ad's end, skip or error can still arrive after a resume has gone home.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(OpenActivity.this, HomePageActivity.class);
        startActivity(intent);
        // Clears the ad view and restores the placeholder before finishing.
        splashContainer.removeAllViews();
        splashImage.setVisibility(View.VISIBLE);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void loadSplashAd() {
        KsScene scene = new KsScene.Builder(7513000009L) // 广告位id
                .needShowMiniWindow(true)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                // On load failure the placeholder shows and the app goes straight home.
                splashContainer.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
                goHome();
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                splashContainer.setVisibility(View.VISIBLE);
                showSplashAd(splashScreenAd);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Once the ad was clicked or the activity stopped, returning here goes home rather than
        // resuming the splash.
        if (leaveOnResume) {
            goHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop, such as moving to the background, arms the go-home on the next resume.
        if (!leaveOnResume) {
            leaveOnResume = true;
        }
    }
}
