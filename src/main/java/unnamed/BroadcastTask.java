/*
 * Checks, on whatever thread runs it, whether the device's Huawei ID can sign in silently with the
 * default auth parameters, and passes that boolean to the handler.
 */
package unnamed;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;

import java.util.function.Consumer;

/**
 * 处理帐号广播的后台任务：先确认设备上的华为帐号是否仍处于登录状态，再把结果交给处理逻辑
 */
public class BroadcastTask implements Runnable {
    private final Consumer<Boolean> handler;

    /**
     * 构造方法
     *
     * @param handler 处理逻辑，参数为设备上的华为帐号是否仍可静默登录
     */
    public BroadcastTask(Consumer<Boolean> handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .createParams();
        boolean isSignedIn = HuaweiIdAuthManager.getService(AppContext.getContext(), params).silentSignIn().isSuccess();
        // The handler is called once per run, on the same thread that runs this task.
        handler.accept(isSignedIn);
    }
}
