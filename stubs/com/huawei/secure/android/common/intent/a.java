/*
 * Stand-in for the secure-Android SDK's intent helper (kept under the short name the code calls):
 * starts activities and swallows the failures a start can throw.
 */
package com.huawei.secure.android.common.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AndroidRuntimeException;
import android.util.Log;

/**
 * Safe activity starts.
 */
public class a {
    private static final String TAG = "IntentUtils";

    /**
     * Starts an activity; a failure is logged and reported as false.
     *
     * @param context the context to start from
     * @param intent  the intent
     * @return whether the start went through
     */
    public static boolean a(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | AndroidRuntimeException e) {
            Log.e(TAG, "start activity failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts an activity for a result; a failure is logged and reported as false.
     *
     * @param activity    the activity that receives the result
     * @param intent      the intent
     * @param requestCode the request code
     * @return whether the start went through
     */
    public static boolean a(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException | AndroidRuntimeException e) {
            Log.e(TAG, "start activity for result failed: " + e.getMessage());
            return false;
        }
    }
}
