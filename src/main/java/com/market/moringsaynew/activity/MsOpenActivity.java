/*
 * Shows a splash ad at launch and then opens the home page. onCreate binds the two splash views,
 * writes three config values, sets the update flag from the stored version name, and then requests
 * the ad. A load failure, a show error, a skip or the end of the ad each lead to navigateHome. The
 * leaveOnResume flag ties the lifecycle to navigation: after an ad click, or once the activity has
 * been stopped, the next onResume goes home instead of waiting on the ad.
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
import com.market.moringsaynew.HomePageActivityMs;
import com.market.moringsaynew.R;

import unnamed.AppConfig;
import unnamed.ConfigUtils;
import unnamed.PrefsHelper;
import unnamed.VersionUtils;

/**
 * @Description: 开屏SAK入口
 */
public class MsOpenActivity extends AppCompatActivity {

    /**
     * Set by an ad click or by onStop; once true, every later onResume calls navigateHome.
     */
    public boolean leaveOnResume;
    public FrameLayout splashLayout;
    public ImageView splashImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ms);
        initViews();
        initAdPreferences();
        checkVersionFlag();
        loadSplashAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leaveOnResume) {
            navigateHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop sets the flag, so coming back to this screen after it was hidden skips the rest
        // of the ad and goes home.
        if (!leaveOnResume) {
            leaveOnResume = true;
        }
    }

    public final void initViews() {
        splashLayout = findViewById(R.id.fl_splash);
        splashImage = findViewById(R.id.iv_splash);
    }

    /**
     * A stored version missing or empty sets the update flag; otherwise it is set only when
     * compareVersion returns 1 or more, and cleared for anything lower.
     */
    public final void checkVersionFlag() {
        String storedVersion = PrefsHelper.getInstance().getString(AppConfig.KEY_VERSION_NAME, "");
        // "".equals(null) is false, so a null stored value is caught by the second test rather
        // than throwing.
        if ("".equals(storedVersion) || storedVersion == null) {
            PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, true);
        } else {
            if (VersionUtils.compareVersion(storedVersion) >= 1) {
                PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, true);
            } else {
                PrefsHelper.getInstance().putBoolean(AppConfig.PREF_SHOW_UPDATE, false);
            }
        }
    }

    public final void initAdPreferences() {
        // Stores three fixed string values under config keys; onCreate runs this before the ad
        // request.
        ConfigUtils.put(AppConfig.KEY_CONFIG_CHANNEL, "10");
        ConfigUtils.put(AppConfig.KEY_CONFIG_APP, "11");
        ConfigUtils.put(AppConfig.KEY_CONFIG_MEDIA, "12");
    }

    public final void loadSplashAd() {
        // The request uses a fixed numeric scene id with the mini window enabled; results come
        // back only through the listener below.
        KsScene ksScene = new KsScene.Builder(7513000009L)
                .needShowMiniWindow(true)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                // On load failure the ad container is hidden and the static image is shown while
                // the home page opens.
                splashLayout.setVisibility(View.GONE);
                splashImage.setVisibility(View.VISIBLE);
                navigateHome();
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                // The container is made visible only after an ad has loaded; showAd then fills it.
                splashLayout.setVisibility(View.VISIBLE);
                showAd(ksSplashScreenAd);
            }
        });
    }

    public final void showAd(KsSplashScreenAd ksSplashScreenAd) {
        View view = ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // A click does not leave; it sets leaveOnResume so that returning to this activity
                // goes home.
                leaveOnResume = true;
            }

            @Override
            public void onAdShowError(int code, String extra) {
                navigateHome();
            }

            @Override
            public void onAdShowStart() {
                // The static image stays as a fallback until the ad actually starts showing.
                splashImage.setVisibility(View.GONE);
            }

            @Override
            public void onAdShowEnd() {
                navigateHome();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onSkippedAd() {
                navigateHome();
            }
        });
        // Callbacks may arrive after navigateHome has called finish; the view is attached only
        // while the activity is still live.
        if (!isFinishing()) {
            ViewGroup group = findViewById(R.id.fl_splash);
            // Clearing first keeps a single ad view in the container, which is then sized to fill
            // it.
            group.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(view);
        }
    }

    /**
     * Can be called more than once (for example, show end after a click-triggered resume); only
     * the first call starts the home page.
     */
    public final void navigateHome() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(MsOpenActivity.this, HomePageActivityMs.class));
        // The ad view is removed and the static image shown, so the image rather than the ad is on
        // screen while the activity finishes.
        splashLayout.removeAllViews();
        splashImage.setVisibility(View.VISIBLE);
        finish();
    }
}
