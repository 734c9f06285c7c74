package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Returns null when Gson throws JsonSyntaxException; other exceptions still propagate. A new
     * Gson is built on every call.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        T result = null;
        try {
            result = new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException error) {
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
        } catch (JsonSyntaxException s) {
            // ignore
        }
        return result;
    }

    /**
     * Serialises the object with a new Gson.
     */
    public static String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
