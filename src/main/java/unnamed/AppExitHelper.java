/*
 * Decides from permission state whether the permission hint page should be skipped on first entry.
 */
package unnamed;

import com.huawei.poem.common.util.permissionsutil.PermissionUtils;

/**
 * 首次进入应用时的辅助判断
 */
public final class AppExitHelper {
    private AppExitHelper() {
    }

    /**
     * 权限说明页介绍的相机与存储权限都已授予时，不必再展示说明页
     *
     * @return 是否跳过权限说明页
     */
    public static boolean shouldSkipPermissionHint() {
        return PermissionUtils.checkPermissions(AppContext.getContext(), PermissionUtils.getRequiredPermissions());
    }
}
