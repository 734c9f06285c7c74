/*
 * A callback that receives the finished lg task whose result type is TResult.
 */
package unnamed;

public interface OnCompleteListener<TResult> {
    void onComplete(lg<TResult> task);
}
