package unnamed;

/**
 * Takes a primitive double, so no boxing happens on each call.
 */
public interface DoubleCallback {
    /**
     * 回调一个数值
     *
     * @param num 数值
     */
    void accept(double num);
}
