/*
 * Base activity that asks for runtime permissions and routes the outcome to subclass callbacks.
 * requestMissingPermissions asks the system only for permissions PermissionUtils reports as
 * missing, and calls onPermissionsGranted at once if none are. onRequestPermissionsResult accepts
 * only the latest request code: a full grant calls onPermissionsGranted, and a denial the system
 * would still explain calls onPermissionsDenied. Otherwise checkDeniedPermissions may show
 * explanatory dialogs. requestMissingPermissions must run first, since it stores the request code
 * and time the result handler compares against.
 */
package com.huawei.poem.common.util.permissionsutil;

import android.Manifest;
import android.content.pm.PackageManager;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PermissionDialog;

/**
 * apk 权限授权管理
 * <p/>
 *
 */
public abstract class PermissionsActivity extends BaseActivity {
    /**
     * Static, so these flags are shared by every subclass and instance for the life of the
     * process. A permission missing from the map never changes showRationale.
     */
    private static final HashMap<String, Boolean> permissionFlags =
        new HashMap<String, Boolean>(3);

    /**
     * The Request code.
     *
     */
    private int requestCode = 0;
    /**
     * Starts true and is only ever assigned flags from permissionFlags, all of which are true in
     * this code.
     */
    private boolean showRationale = true;
    /**
     * Set at construction, then refreshed by requestMissingPermissions and by any granted result.
     */
    private long lastRequestTime = System.currentTimeMillis();

    static {
        permissionFlags.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        permissionFlags.put(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        permissionFlags.put(Manifest.permission.SYSTEM_ALERT_WINDOW, true);
        permissionFlags.put(Manifest.permission.WRITE_SETTINGS, true);
        permissionFlags.put(Manifest.permission.CAMERA, true);
    }

    /**
     * Check denied permissions.
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 结果
     */
    private void checkDeniedPermissions(int requestCode, String[] permissions,
                                        int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // allGranted with a single value tests just this result. Granted entries and ones the
            // system would still explain are skipped, so the list holds only denials with no
            // rationale pending.
            if (PermissionUtils.allGranted(grantResults[i])) {
                continue;
            }

            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                continue;
            }

            deniedPermissions.add(permissions[i]);
            Boolean showRationale = permissionFlags.get(permissions[i]);
            if (showRationale == null) {
                continue;
            }

            // Every stored flag is true, so the loop stops at the first denied permission that has
            // an entry. For example, CAMERA and READ_EXTERNAL_STORAGE both denied yield the list
            // [CAMERA] and only the camera dialog.
            this.showRationale = showRationale;
            if (this.showRationale) {
                break;
            }
        }
        for (String permission : permissions) {
            // Every requested permission is set back to true, so permissions absent before now
            // gain an entry in the shared map.
            permissionFlags.put(permission, true);
        }
        if (this.showRationale && deniedPermissions.size() > 0) {
            showPermissionRationale(requestCode, deniedPermissions);
        }
    }

    /**
     * On permissions denied.
     *
     */
    public abstract void onPermissionsDenied();

    /**
     * Permission Rationale.
     * 授权提示  可以由开发者自行实现提示。
     *
     * @param requestCode 请求码
     * @param permissions 权限
     */
    public void showPermissionRationale(int requestCode, List<String> permissions) {
        boolean storage = false;
        // The storage flag folds read and write storage into one shared dialog, so [WRITE, READ]
        // shows it once. Permissions other than camera and storage get no dialog.
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                String title = getString(R.string.permissions_camera);
                String content = getString(R.string.permission_camera_hint2);
                PermissionDialog dialog = new PermissionDialog(PermissionsActivity.this, title, content);
                dialog.show();
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && !storage) {
                String title = getString(R.string.permissions_storage);
                String content = getString(R.string.permissions_storage_hint);
                PermissionDialog dialog = new PermissionDialog(PermissionsActivity.this, title, content);
                dialog.show();
                storage = true;
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && !storage) {
                String title = getString(R.string.permissions_storage);
                String content = getString(R.string.permissions_storage_hint);
                PermissionDialog dialog = new PermissionDialog(PermissionsActivity.this, title, content);
                dialog.show();
                storage = true;
            }
        }
    }

    /**
     * Request missing permissions.
     *
     * @param requestCode 请求码
     * @param permissions 权限
     */
    public void requestMissingPermissions(int requestCode, String[] permissions) {
        this.requestCode = requestCode;

        // Timestamp of the request.
        lastRequestTime = System.currentTimeMillis();

        List<String> missingPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Each permission is checked on its own to keep the original order; one not present on
            // this SDK counts as granted and is never requested.
            if (!PermissionUtils
                .checkPermissions(this, permission)) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.size() <= 0) {
            onPermissionsGranted(requestCode);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[0]),
                requestCode);

        }
    }

    /**
     * On permissions granted.
     *
     * @param requestCode 请求码
     */
    public abstract void onPermissionsGranted(int requestCode);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != this.requestCode) {
            return;
        }

        if (PermissionUtils.allGranted(grantResults)) {
            onPermissionsGranted(requestCode);
            return;
        }

        // Any granted entry moves lastRequestTime to now, so a partial grant always passes the
        // half-second check. For example, a grant plus a denial arriving after 3000 ms give
        // timeUsed near 0. A full denial after 3000 ms with no rationale pending calls neither
        // callback.
        for (int grantResult : grantResults) {
            if (grantResult
                == PackageManager.PERMISSION_GRANTED) {
                lastRequestTime = System.currentTimeMillis();
            }
        }

        // A rationale for any one permission sends the whole result to onPermissionsDenied instead
        // of the dialogs.
        if (!PermissionUtils
            .shouldShowRationale(this, permissions)) {
            long currentTime = System.currentTimeMillis();
            long timeUsed = (currentTime - lastRequestTime);

            // only a denial within half a second of the request is handled here
            if (timeUsed < 500) {
                checkDeniedPermissions(requestCode, permissions, grantResults);
            }
        } else {

            onPermissionsDenied();
        }
    }
}
