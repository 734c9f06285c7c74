/*
 * A callback that receives a single result whose type is bounded by hh.
 */
package unnamed;

public interface OnResultListener<R extends hh> {
    void onResult(R result);
}
