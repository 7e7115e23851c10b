/*
 * Stand-in for the app's ad layer (see AdUtils in this folder): the ad service needs no start-up
 * here.
 */
package unnamed;

import android.app.Activity;

public class StartupHelper {

    public static void init(Activity activity) {
    }
}
