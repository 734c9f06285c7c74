/*
 * Static helpers for runtime permissions: testing grant results, checking whether the app holds
 * permissions, and asking whether the system would show a rationale. checkPermissions consults a
 * table of minimum SDK levels, so a permission that does not exist on the running Android version
 * counts as already held. getRequiredPermissions returns the camera and storage list, which drops
 * write storage after Android 9.
 */
package com.huawei.poem.common.util.permissionsutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import androidx.collection.SimpleArrayMap;

/**
 * The type Permission utils.
 *
 */
public final class PermissionUtils {
    /**
     * The constant GRANTED.
     *
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * The Permission min sdk.
     *
     */
    private static final SimpleArrayMap<String, Integer> permissionMinSdk =
        new SimpleArrayMap<String, Integer>(13);

    static {
        // Each value is the lowest SDK_INT at which the key permission applies. Permissions
        // without an entry count as applicable on every version.
        permissionMinSdk.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        permissionMinSdk.put(Manifest.permission.READ_CALL_LOG, 16);
        permissionMinSdk.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 16);
        permissionMinSdk.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        permissionMinSdk.put(Manifest.permission.WRITE_CALL_LOG, 16);
        permissionMinSdk.put(Manifest.permission.BODY_SENSORS, 20);
        permissionMinSdk.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        permissionMinSdk.put(Manifest.permission.WRITE_SETTINGS, 23);
        permissionMinSdk.put(Manifest.permission.READ_PHONE_NUMBERS, 26);
        permissionMinSdk.put(Manifest.permission.ANSWER_PHONE_CALLS, 26);
        permissionMinSdk.put(Manifest.permission.ACCEPT_HANDOVER, 28);
        permissionMinSdk.put(Manifest.permission.ACTIVITY_RECOGNITION, 29);
        permissionMinSdk.put(Manifest.permission.ACCESS_MEDIA_LOCATION, 29);
        permissionMinSdk.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 29);

    }

    /**
     * 检测是否说有的权限都已经授权
     *
     * @param grantResults 授权结果
     * @return 如果所有权限都授权了, 返回true, 否则返回false
     */
    public static boolean allGranted(final int... grantResults) {
        final int length = grantResults.length;
        // An empty array counts as not granted, so calling with no results returns false rather
        // than true.
        if (length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Should show rationale boolean.
     *
     * @param context     the context
     * @param permissions the permissions
     * @return the boolean
     */
    public static boolean shouldShowRationale(Activity context,
                                              String... permissions) {
        // Returns true as soon as any one permission would get a rationale; an empty list returns
        // false.
        for (final String permission : permissions) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有指定的权限
     *
     * @param permission 权限
     * @return 权限是否被授予
     */
    private static boolean isPermissionGranted(Context context,
                                               String permission) {
        try {
            // checkSelfPermission throws IllegalArgumentException for a null permission name; that
            // case is reported as not granted.
            return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    /**
     * 检测权限(或权限组)是否已经授权
     *
     * @param permissions 权限
     * @return 如果所有权限都授权了, 返回true, 否则返回false
     */
    public static boolean checkPermissions(Context context,
                                           String... permissions) {
        for (final String permission : permissions) {
            // A permission is checked only when it exists on this SDK. For example,
            // ACCESS_BACKGROUND_LOCATION on SDK 28 is skipped and cannot make the result false. An
            // empty list returns true.
            if (isPermissionApplicable(permission) && !isPermissionGranted(context,
                permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断当前系统是否支持该权限
     *
     * @param permission 权限
     * @return 权限是否应该被使用
     */
    private static boolean isPermissionApplicable(String permission) {
        Integer minSdkIndex = permissionMinSdk.get(permission);
        if (minSdkIndex == null) {
            return true;
        }

        // Example: READ_PHONE_NUMBERS maps to 26, so SDK 25 gives false and SDK 26 gives true.
        return (Build.VERSION.SDK_INT >= minSdkIndex);
    }

    /**
     * Gets required permissions.
     *
     * @return the required permissions
     */
    public static String[] getRequiredPermissions() {
        // VERSION_CODES.P is 28, so up to Android 9 three permissions are returned, and from 29 on
        // WRITE_EXTERNAL_STORAGE is left out.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
