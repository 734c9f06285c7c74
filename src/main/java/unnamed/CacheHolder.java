/*
 * Holds three 256-capacity object pools and a 32-element array of slot entries, one set per
 * instance.
 */
package unnamed;

public class CacheHolder {

    ObjectPool<CacheEntry> primaryCache = new BoundedCache<>(256);

    ObjectPool<CacheEntry> secondaryCache = new BoundedCache<>(256);

    ObjectPool<SlotEntry> entryCache = new BoundedCache<>(256);

    SlotEntry[] slots = new SlotEntry[32];
}
