/*
 * Wraps one shared Gson instance, which is thread-safe. parse and fromJson give the same result
 * for any input.
 */
package unnamed;

import com.google.gson.Gson;

public class JsonParser {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
