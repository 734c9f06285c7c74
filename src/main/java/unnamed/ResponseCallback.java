package unnamed;

/**
 * 回调接口，同时继承{@link Subscription}
 *
 * @param <T> 回调的参数类型
 */
public interface ResponseCallback<T> extends Callback<T>, Subscription {}
