/*
 * Holds one object per Class key in a HashMap; put overwrites any earlier value, and get returns
 * null for unknown keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private Map<Class<?>, Object> instances = new HashMap<>();

    public Object get(Class<?> key) {
        return instances.get(key);
    }

    public void put(Class<?> key, Object value) {
        instances.put(key, value);
    }

}
