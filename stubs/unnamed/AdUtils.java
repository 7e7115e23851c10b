/*
 * Stand-in for the app's ad layer over an ad service that can't be had here. An ad shows and
 * closes. A reward video never pays out, like an unpaid purchase: it shows and closes with no
 * reward, so whatever a reward unlocks stays locked.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdUtils {

    public static void showAd(Activity activity, final AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShow();
            callback.onAdClose();
            callback.onAdFinished();
        });
    }

    public static void showRewardVideo(Activity activity, final AdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShow();
            callback.onAdClose();
        });
    }
}
