/*
 * Stand-in for the Kuaishou ad SDK's splash ad (see KsAdSDK in this folder): a plain coloured view
 * with a skip button. Shown, it reports its start, and its end after SHOW_MILLIS; a tap on it
 * reports a click, a tap on the skip button a skip.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsSplashScreenAd {
    public static final long SHOW_MILLIS = 3000;
    public KsScene scene;

    public KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.BLACK);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        final Runnable end = listener::onAdShowEnd;
        view.setOnClickListener(v -> listener.onAdClicked());
        skip.setOnClickListener(v -> {
            view.removeCallbacks(end);
            listener.onSkippedAd();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
                v.postDelayed(end, SHOW_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(end);
            }
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
