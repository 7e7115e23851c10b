/*
 * One shared instance reads and writes the file named moringsay in private mode. It looks up
 * SharedPreferences through ComicApp's stored context on every call, so no read or write works
 * before ComicApp.onCreate has set that context. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.market.moringsaynew.ComicApp;

/**
 * The app's stored settings, in one SharedPreferences file of the application's context.
 */
public class PrefsHelper {
    public static final String FILE_NAME = "moringsay";
    public static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        return ComicApp.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The same write as putBoolean.
     */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
