/*
 * Keeps running statistics over int and long values. Each accept updates the count, sum, minimum
 * and maximum, and the getters and toString read them back.
 */
package unnamed;

/**
 * Long型数据统计
 */
public class LongStats implements ValueSink, StatsTracker {
    private long count;
    private long sum;
    /**
     * Starting min at Long.MAX_VALUE makes the first accepted value always the minimum; max
     * mirrors this with Long.MIN_VALUE. Both keep these sentinels until a value arrives.
     */
    private long min = Long.MAX_VALUE;
    private long max = Long.MIN_VALUE;

    /**
     * 传入数字
     */
    @Override
    public void accept(int value) {
        accept((long) value);
    }

    /**
     * 传入数字
     */
    @Override
    public void accept(long value) {
        count++;
        // sum is a plain long, so it wraps on overflow.
        sum += value;
        min = Math.min(min, value);
        max = Math.max(max, value);
    }

    /**
     * 获取平均值
     * @return 平均值
     */
    public final double getAverage() {
        // e.g. values 2 and 5 give 7 / 2 = 3.5; with no values the count check returns 0 instead
        // of dividing by zero.
        return getCount() > 0 ? ((double) getSum()) / getCount() : 0;
    }

    /**
     * 获取总数
     */
    public final long getCount() {
        return count;
    }

    /**
     * 获取最大值
     */
    public final long getMax() {
        return max;
    }

    /**
     * 获取最小值
     */
    public final long getMin() {
        return min;
    }

    /**
     * 获取传入的数据之和
     */
    public final long getSum() {
        return sum;
    }

    @Override
    public String toString() {
        return String.format(
                "%s{count=%d, sum=%d, min=%d, average=%f, max=%d}",
                LongStats.class.getSimpleName(), getCount(), getSum(),
                getMin(), getAverage(), getMax());
    }
}
