/*
 * Gives every subclass a timed reward-ad prompt. onCreate reads the settings from PrefsHelper and,
 * when the ad dialog is enabled, posts message 111 to fire after the interval. If the activity is
 * still in front when it fires, the handler shows DialogShowAd, whose start listener launches a
 * reward video. Each completed video posts its running count back to the same handler. The handler
 * starts another video until rewardThreshold completions are reached, then turns the dialog off in
 * the preferences and stores a token.
 */
package com.market.moringsaynew.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.market.moringsaynew.dialog.DialogShowAd;

import unnamed.AdCallback;
import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.VersionUtils;

public class MsBaseActivity extends AppCompatActivity {
    public boolean adEnabled = true;
    public String adToken = "";
    public int rewardAttempts = 0;
    public int rewardThreshold = 2;
    /**
     * Created on the main thread during construction, so it runs on that thread's looper; what 111
     * is the timeout, and any other what is a completed-video count.
     */
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                showTimeoutDialog();
                return;
            }

            // With rewardThreshold 2, the first completion sends 1 and starts another video. The
            // second sends 2, turns KEY_AD_DIALOG_ENABLED off and saves a new KEY_AD_TOKEN.
            // rewardAttempts belongs to this instance, so a new activity counts from 0.
            if (msg.what >= rewardThreshold) {
                ToastUtils.showShort(MsBaseActivity.this, "视频已看完！");
                PrefsHelper.getInstance().putBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, false);
                adToken = VersionUtils.getVersion();
                PrefsHelper.getInstance().putString(AppConfig.KEY_AD_TOKEN, adToken);
            } else {
                startRewardAd();
            }
        }

    };
    public int timeoutMillis = 30000;

    /**
     * Drops any queued timeout so no second dialog follows; the tag show is also what onCreate
     * looks up after recreation.
     */
    public void showTimeoutDialog() {
        if (timeoutHandler.hasMessages(111)) {
            timeoutHandler.removeMessages(111);
        }
        DialogShowAd dialog = DialogShowAd.newInstance();
        dialog.setListener(new DialogShowAd.OnAdStartListener() {
            @Override
            public void onAdStart() {
                startRewardAd();
            }
        });
        dialog.show(getSupportFragmentManager(), "show");
    }

    /**
     * Each completion adds one and reports the new total rather than a fixed code, so the handler
     * can compare it with rewardThreshold.
     */
    public final void startRewardAd() {
        AdUtils.showRewardVideo(this, new AdCallback() {
            @Override
            public void onAdComplete() {
                rewardAttempts++;
                Message message = Message.obtain();
                message.what = rewardAttempts;
                timeoutHandler.sendMessage(message);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                ToastUtils.showLong(MsBaseActivity.this, "下载广告中的应用，体验1分钟，才是永久vip哦！");
            }
        });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adEnabled = PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true);
        PrefsHelper.getInstance().getString(AppConfig.KEY_INIT_FLAG, "1");
        // A dialog restored with a recreated activity has lost its listener: give it this one's.
        DialogShowAd restored = (DialogShowAd) getSupportFragmentManager().findFragmentByTag("show");
        if (restored != null) {
            restored.setListener(this::startRewardAd);
        }

        // KEY_AD_INTERVAL is in seconds, so "30" gives 30000 ms. A non-numeric stored value, here
        // or in KEY_AD_WATCH_COUNT, throws NumberFormatException from onCreate.
        String timeoutSeconds = PrefsHelper.getInstance().getString(AppConfig.KEY_AD_INTERVAL, "30");
        timeoutMillis = Integer.parseInt(timeoutSeconds) * 1000;
        rewardThreshold = Integer.parseInt(PrefsHelper.getInstance().getString(AppConfig.KEY_AD_WATCH_COUNT, "2"));
        if (adEnabled) {
            // This class posts the timeout only here, so once onPause, onStop or onDestroy removes
            // it, this instance shows no prompt unless a subclass posts it again.
            timeoutHandler.sendEmptyMessageDelayed(111, timeoutMillis);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (timeoutHandler.hasMessages(111)) {
            timeoutHandler.removeMessages(111);
        }
    }

    public void onPause() {
        super.onPause();
        // Leaving the foreground cancels the pending prompt, so it only fires if the activity
        // stays in front for the whole interval.
        if (timeoutHandler.hasMessages(111)) {
            timeoutHandler.removeMessages(111);
        }
    }

    public void onStop() {
        super.onStop();
        if (timeoutHandler.hasMessages(111)) {
            timeoutHandler.removeMessages(111);
        }
    }
}
