/*
 * An abstract activity base. Its onCreate registers the activity with NetworkChangeMonitor and
 * AppCleaner, and onDestroy closes the dialog, calls the release hook and undoes those
 * registrations. A resumed flag limits toasts to the foreground. Request callbacks drive a lazily
 * created progress dialog and map failures to toast text. A touch-down outside the focused
 * EditText and its parent hides the soft keyboard.
 */
package com.huawei.poem.foundation.view;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.huawei.poem.foundation.StringResIds;
import com.huawei.poem.foundation.receiver.NetworkChangeMonitor;
import com.huawei.secure.android.common.activity.SafeAppCompatActivity;

import unnamed.AppCleaner;
import unnamed.CommonDialog;
import unnamed.DarkModeUtil;
import unnamed.RequestCallback;

/**
 * Found Activity
 *
 */
public abstract class FoundActivity extends SafeAppCompatActivity implements RequestCallback,
        DialogInterface.OnCancelListener, CommonDialog.ButtonClickListener,
        NetworkChangeMonitor.NetworkChangeListener {
    /**
     * Created on the first showProgressDialog and reused afterwards; onDestroy dismisses it if it
     * is showing.
     */
    private AlertDialog progressDialog;

    /**
     * Shared by isDuplicateClick and isFastClick, so a click accepted by one shifts the window of
     * the other.
     */
    private long lastClickTime;

    private long lastClickId;

    /**
     * Whether the activity is resumed
     */
    boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each created activity registers the shared receiver with its own context. The unregister
        // in onDestroy must match it, because unregisterReceiver throws IllegalArgumentException
        // for a receiver not registered there.
        NetworkChangeMonitor.getInstance().register(this);
        NetworkChangeMonitor.getInstance().addListener(this);
        getWindow().setNavigationBarColor(Color.WHITE);
        AppCleaner.addActivity(this);
    }

    /**
     * Release resources
     */
    public void onReleaseResources() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window does not outlive
        // the activity.
        dismissProgressDialog();
        onReleaseResources();
        AppCleaner.removeActivity(this);
        NetworkChangeMonitor.getInstance().removeListener(this);
        NetworkChangeMonitor.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void start(String tag, String message, boolean cancelable) {
        // An empty message means the request runs with no progress dialog at all.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        showProgressDialog(message, cancelable);
    }

    /**
     * Dismiss progress dialog
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish(String tag) {
        dismissProgressDialog();
    }

    @Override
    public void onPositive(View view) {
        // The method is called to call dialog ok button.
        // The subclass implements the method itself.
    }

    @Override
    public void onNegative(View view) {
        // The method is called to call dialog cancel button.
        // The subclass implements the method itself.
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The method is called to call progress dialog cancel button.
        // The subclass implements the method itself.
    }

    /**
     * Enable immersive mode
     */
    public void enableImmersiveMode() {
        // Passing false lets dark mode choose the flag set without a light status bar.
        applySystemUiFlags(false);
    }

    /**
     * Shows an error toast when a request fails
     *
     * @param tag The tag to identify the request
     * @param message The error message
     * @param code The error code
     * @param showToast Whether or not the toast is displayed
     */
    @Override
    public void onFail(String tag, String message, int code, boolean cache, boolean showToast) {
        // Only the network-error and authentication-failed texts pass through unchanged; any other
        // message becomes the generic server error. The message must not be null, because equals
        // is called on it.
        if (!message.equals(getString(StringResIds.net_error))
                && !message.equals(getString(StringResIds.interface_authentication_failed_toast))) {
            message = getString(StringResIds.server_mistake_toast);
        }

        if (showToast) {
            showToast(message);
        }
    }

    /**
     * Whether your activity is currently resumed and visible to the user.
     *
     * @return {@code true} if the activity is resumed, else {@code false}.
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag is set after super.onResume and cleared after super.onPause, and showToast
        // reads it.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * showProgressDialog
     * @param message message
     * @param cancelable cancelable
     */
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        dismissProgressDialog();
        // ProgressDialog records this activity as its owner, so show does nothing once the
        // activity is finishing.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(this);

        progressDialog.show();
    }

    protected boolean isDuplicateClick(int viewId) {
        long clickTime = System.currentTimeMillis();
        // Example: a click on view 7 at 1000 ms is accepted. View 7 again at 1300 is a duplicate,
        // but view 9 at 1300 is accepted.
        if (clickTime - lastClickTime > 500L || viewId != lastClickId) {
            lastClickTime = clickTime;
            lastClickId = viewId;
            return false;
        }
        return true;
    }

    protected boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // Unlike isDuplicateClick, this check ignores the view. Any click within 500 ms of the
        // last accepted one counts as fast, and that reference time is not updated.
        if (currentClickTime - lastClickTime > 500L) {
            lastClickTime = currentClickTime;
            return false;
        }
        return true;
    }

    /**
     * show toast
     *
     * @param content content
     */
    public void showToast(String content) {
        // A toast requested while the activity is paused or in the background is dropped, not
        // queued.
        if (isActivityResumed()) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Control soft keyboard display and hide
     *
     * @param view View
     */
    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A null view or event counts as inside. The bounds test is strict, so a touch exactly on an
     * edge counts as outside and clears focus.
     */
    private boolean isTouchOutsideParent(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        // The focused view's parent is assumed to be a ViewGroup. Event coordinates and
        // getLocationInWindow are both relative to the window, so they compare directly.
        ViewGroup parent = (ViewGroup) view.getParent();
        int[] location = {0, 0};
        parent.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + parent.getHeight();
        int right = left + parent.getWidth();
        if (event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return false;
        } else {
            view.clearFocus();
            return true;
        }
    }

    /**
     * Touch outside the edittext
     *
     * @param view view
     * @param event MotionEvent
     * @return Whether the touch is outside the edittext
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        // A null or non-EditText focus returns false, so the keyboard is hidden only while an
        // EditText holds focus.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                view.clearFocus();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Set hide system bar style
     *
     */
    public void applySystemUiFlags(boolean disableImmersive) {
        // When dark mode is on and immersive mode is allowed, LIGHT_STATUS_BAR is left out so the
        // status icons stay light. Otherwise dark status icons are used. Both sets lay out
        // fullscreen behind the bars with a light navigation bar.
        int systemUiFlags = DarkModeUtil.isDarkMode() && !disableImmersive
                ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        // The transparent bars let the fullscreen layout show through behind the status and
        // navigation bars.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard hides only when the down touch is outside both the focused EditText and its
        // parent. Each check also clears focus when it reports outside.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, event)) {
                if (isTouchOutsideParent(view, event)) {
                    hideInput(view);
                }
            }
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions follow the same steps Activity.dispatchTouchEvent takes for them: the
            // window handles them first, then onTouchEvent.
            final boolean isDispatchTouchEvent = getWindow().superDispatchTouchEvent(event);
            return isDispatchTouchEvent || onTouchEvent(event);
        }
    }

    @Override
    public void onNetworkChanged(int networkType) {

    }

    @Override
    public void onDisconnected() {

    }
}
