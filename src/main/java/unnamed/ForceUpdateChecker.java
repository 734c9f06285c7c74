/*
 * Runs a force-update check and publishes its outcome through static state. run builds a
 * ForceUpdateAction with this object as callback on first use, sets the shared checking flag and
 * starts the request; onFail and onFinish clear the flag. On success for "action_get_force_update"
 * with a parsable reply, the state becomes 2 or 1 and EventBusEvent(9) is posted so listeners can
 * read getUpdateState.
 */
package unnamed;

import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.update.entity.ForceUpdateEntity;

import org.greenrobot.eventbus.EventBus;

public class ForceUpdateChecker implements Runnable, RequestCallback {
    /**
     * Static, so all instances and callers share one flag and one state; the state stays 0 until
     * something sets it.
     */
    private static boolean checking;
    private static int updateState;

    private ForceUpdateAction task;

    public static int getUpdateState() {
        return updateState;
    }

    private void applyUpdateState(final int updateState) {
        setUpdateState(updateState);
    }

    public static void setChecking(boolean checking) {
        ForceUpdateChecker.checking = checking;
    }

    public static void setUpdateState(int updateState) {
        ForceUpdateChecker.updateState = updateState;
    }

    public static boolean isChecking() {
        return checking;
    }

    @Override
    public void onFail(String api, String code, int source, boolean isCache, boolean isBack) {
        setChecking(false);
    }

    @Override
    public void onFinish(String apiName) {
        setChecking(false);
    }

    @Override
    public void onSuccess(String apiName, Object response, Object extra) {
        // task is null only when run has not yet been called on this instance, so there is no
        // parser to use.
        if (task == null) {
            return;
        }
        if ("action_get_force_update".equals(apiName)) {
            setChecking(false);
            ForceUpdateEntity entity =  task.getResponseParser().parse(response, ForceUpdateEntity.class);

            if (entity != null) {
                // 2: forced update required, 1: not required
                applyUpdateState(entity.isForcedUpdate() ? 2 : 1);
                EventBus.getDefault().post(new EventBusEvent(9));
            }
        }
    }

    @Override
    public void run() {
        if (task == null) {
            task = new ForceUpdateAction(this);
        }
        setChecking(true);
        task.requestForceUpdate();
    }
}
