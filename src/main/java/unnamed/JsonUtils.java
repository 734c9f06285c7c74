package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Returns null when Gson throws com.google.gson.s; other exceptions still propagate. A new
     * Gson is built on every call.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T result = null;
        try {
            result = new Gson().fromJson(json, cls);
        } catch (com.google.gson.s error) {
            // ignore
        }
        return result;
    }

    /**
     * Same as above, but for generic target types.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        T result = null;
        try {
            result = new Gson().fromJson(json, typeOfT);
        } catch (com.google.gson.s s) {
            // ignore
        }
        return result;
    }
}
