package unnamed;

/**
 * 2的幂
 */
public final class PowerOfTwo {
    /**
     * 返回大于或等于该数值的最小2的幂，例如2 -> 2
     *
     * @param value 一个数值，注意必须大于0
     * @return 大于或等于该数值的最小2的幂
     */
    public static int roundUpToPowerOfTwo(int value) {
        // Example: 5 gives 1 << (32 - 29) = 8. The value must be positive.
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }
}
