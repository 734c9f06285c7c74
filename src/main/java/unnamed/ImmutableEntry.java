/*
 * Holds a non-null key and value as a read-only Map.Entry. equals accepts any Map.Entry with an
 * equal key and value, and hashCode XORs the two hashes, so it agrees with entries from standard
 * maps; setValue always throws.
 */
package unnamed;

import java.util.Map;

final class ImmutableEntry<K extends Object, V extends Object>
        implements Map.Entry<K, V> {

    final K key;
    final V value;

    ImmutableEntry(K key, V value) {
        Checks.checkNotNull(key);
        this.key = key;
        Checks.checkNotNull(value);
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        return key.equals(e.getKey()) && value.equals(e.getValue());
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Example: a key hash of 6 and a value hash of 3 give 5.
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public V setValue(V newValue) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
