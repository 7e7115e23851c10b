/*
 * Stand-in for the app's ad layer (see AdUtils in this folder): loading an ad slot shows its ad.
 */
package unnamed;

import android.app.Activity;

public class AdSlotLoader {

    public static void load(Activity activity, long slotId, int count) {
        AdUtils.showAd(activity, new AdCallback());
    }
}
