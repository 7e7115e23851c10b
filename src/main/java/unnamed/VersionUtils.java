package unnamed;

import android.content.pm.PackageManager;

import com.market.moringsaynew.ComicApp;

/**
 * The app's version name and its comparison with a stored one.
 */
public class VersionUtils {

    public static String getVersion() {
        try {
            return ComicApp.getContext().getPackageManager()
                    .getPackageInfo(ComicApp.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares the app's version with the given one, part by part: 1 when the app's is newer, 0
     * when equal, -1 when older. Missing parts count as 0.
     */
    public static int compareVersion(String version) {
        String[] mine = getVersion().split("\\.");
        String[] other = version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, other.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i].trim()) : 0;
            int b = i < other.length ? Integer.parseInt(other[i].trim()) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }
}
