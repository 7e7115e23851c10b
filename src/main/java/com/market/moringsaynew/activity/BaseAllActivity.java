/*
 * Base activity that, while a stored flag allows it, opens an ad dialog after a delay and counts
 * rewarded videos until a required number is reached, then clears that flag in preferences.
 * onCreate reads the flag, the delay in seconds and the required count, and posts message 111
 * after the delay. onPause, onStop and onDestroy remove that message, and nothing posts it again,
 * so a pause before the delay ends cancels the dialog for this instance. watchHandler handles both
 * kinds of message: 111 opens the dialog, and any other value is the watch count sent after a
 * reward.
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

public class BaseAllActivity extends AppCompatActivity {
    public String adToken = "";
    public boolean adEnabled = true;
    /**
     * Stored in seconds and multiplied by 1000 in onCreate, so a stored "30" becomes 30000 ms.
     */
    public int adIntervalMillis = 30000;
    public int watchedCount = 0;
    public int requiredWatchCount = 2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adEnabled = PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true);
        PrefsHelper.getInstance().getString(AppConfig.KEY_INIT_FLAG, "1");
        // A dialog restored with a recreated activity has lost its listener: give it this one's.
        DialogShowAd restored = (DialogShowAd) getSupportFragmentManager().findFragmentByTag("show");
        if (restored != null) {
            restored.setListener(this::requestRewardVideo);
        }
        // Integer.parseInt throws NumberFormatException if the stored interval or count is not a
        // plain integer.
        adIntervalMillis = Integer.parseInt(PrefsHelper.getInstance().getString(AppConfig.KEY_AD_INTERVAL, "30")) * 1000;
        requiredWatchCount = Integer.parseInt(PrefsHelper.getInstance().getString(AppConfig.KEY_AD_WATCH_COUNT, "2"));
        if (adEnabled) {
            // 消息 111：延时弹出广告对话框
            watchHandler.sendEmptyMessageDelayed(111, adIntervalMillis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (watchHandler.hasMessages(111)) {
            watchHandler.removeMessages(111);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (watchHandler.hasMessages(111)) {
            watchHandler.removeMessages(111);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (watchHandler.hasMessages(111)) {
            watchHandler.removeMessages(111);
        }
    }

    public void showAdDialog() {
        // Dropping any pending 111 keeps a second dialog from being queued while this one is
        // showing.
        if (watchHandler.hasMessages(111)) {
            watchHandler.removeMessages(111);
        }
        DialogShowAd ad = DialogShowAd.newInstance();
        ad.setListener(new DialogShowAd.OnAdStartListener() {
            @Override
            public void onAdStart() {
                BaseAllActivity.this.requestRewardVideo();
            }
        });
        // The "show" tag is what onCreate looks up to reattach the listener after the activity is
        // recreated.
        ad.show(getSupportFragmentManager(), "show");
    }

    public final void requestRewardVideo() {
        AdUtils.showRewardVideo(this, new AdCallback() {
            @Override
            public void onRewardEarned() {
                // The running count travels as the message's what value, so the handler compares
                // it against requiredWatchCount.
                watchedCount++;
                Message message = Message.obtain();
                message.what = watchedCount;
                watchHandler.sendMessage(message);
            }

            @Override
            public void onDownloadPrompt() {
                super.onDownloadPrompt();
                ToastUtils.showLong(BaseAllActivity.this, "下载广告中的应用，体验1分钟，才是永久vip哦！");
            }
        });
    }

    /**
     * 处理广告对话框的定时消息和激励视频的观看次数
     */
    public Handler watchHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                //显示广告对话框
                showAdDialog();
            } else if (msg.what >= requiredWatchCount) {
                ToastUtils.showShort(BaseAllActivity.this, "视频已看完！");
                PrefsHelper.getInstance().putBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, false);
                adToken = VersionUtils.getVersion();
                PrefsHelper.getInstance().putString(AppConfig.KEY_AD_TOKEN, adToken);
            } else {
                requestRewardVideo();
            }
        }
    };
}
