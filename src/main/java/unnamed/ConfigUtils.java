package unnamed;

/**
 * Stores the app's configuration values among the settings.
 */
public class ConfigUtils {
    public static void put(String key, String value) {
        PrefsHelper.getInstance().putString(key, value);
    }
}
