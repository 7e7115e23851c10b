/*
 * Stand-in for the app's ad layer (see AdUtils in this folder): a banner ad is a plain labelled
 * view put into its container.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdLoader {

    public static void showExpressAd(Activity activity, FrameLayout container, long posId) {
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 193, 7));
        container.removeAllViews();
        container.addView(banner, new FrameLayout.LayoutParams(-1, 120));
    }
}
