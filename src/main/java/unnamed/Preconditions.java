/*
 * Static checks and three-way comparisons. compare returns -1, 0 or 1; requirePositive rejects
 * zero and negatives; requireNonNull throws with the given message.
 */
package unnamed;

public final class Preconditions {

    static {
        new UnusedHolder();
    }

    static final class UnusedHolder {
    }

    public static int compare(int a, int b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int compare(long a, long b) {
        return a < b ? -1 : a > b ? 1 : 0;
    }

    public static int requirePositive(int num, String message) {
        if (num <= 0) {
            // e.g. requirePositive(0, "size") throws with "size > 0 required but it was 0".
            throw new IllegalArgumentException(message + " > 0 required but it was " + num);
        }
        return num;
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
