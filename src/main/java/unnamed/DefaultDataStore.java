/*
 * Implements DataStore by passing both conversions to one Gson instance with default settings.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * 基于 Gson 的 DataStore
 */
public class DefaultDataStore implements DataStore {
    private final Gson gson = new Gson();

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    @Override
    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
