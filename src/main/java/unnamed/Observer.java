package unnamed;

/**
 * 观察者接口
 * @param <T> 传输数据类型
 */
public interface Observer<T> {
    /**
     * 当订阅后调用此函数
     * @param d 订阅令牌
     */
    void onSubscribe(Disposable d);

    /**
     * 成功获取数据时调用此回调
     * @param t 被观察者传递的数据
     */
    void onNext(T t);

    /**
     * 当被观察者发生异常时调用此回调
     * @param e 异常
     */
    void onError(Throwable e);

    /**
     * 当被观察者正常完成工作后执行此回调
     */
    void onComplete();
}
