package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Re-maps a delivered response object onto the class the caller asks for, through its JSON form.
 */
public class ResponseParser {
    private static final String TAG = "ResponseParser";

    private final Gson gson = new Gson();

    /**
     * Returns null for null data or data that does not fit the class.
     */
    public <T> T parse(Object data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        try {
            return gson.fromJson(gson.toJson(data), cls);
        } catch (JsonParseException e) {
            Logger.getInstance().error(TAG, "parse failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as parse, for data that is a list of cls.
     */
    public <T> List<T> parseList(Object data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        try {
            return gson.fromJson(gson.toJson(data), TypeToken.getParameterized(List.class, cls).getType());
        } catch (JsonParseException e) {
            Logger.getInstance().error(TAG, "parseList failed: " + e.getMessage());
            return null;
        }
    }

    public String toJson(Object data) {
        return gson.toJson(data);
    }
}
