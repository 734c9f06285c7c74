/*
 * Holds a key and reports a timestamp from an optional TimeProvider. When no provider is set, it
 * reads System.currentTimeMillis() at each call.
 */
package unnamed;

public class TimestampedValue {
    private String key;
    private TimeProvider timeProvider;

    public String getKey() {
        return this.key;
    }

    public void setExtra(String value) {
    }

    public void setNote(String value) {
    }

    public void setTag(String value) {
    }

    public long getTimestamp() {
        return this.timeProvider == null ? System.currentTimeMillis() : this.timeProvider.getTime();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public interface TimeProvider {
        long getTime();
    }
}
