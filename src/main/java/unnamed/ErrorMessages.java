/*
 * Turns an error code into a user-facing message string, with an optional default for code -1.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.poem.R;

public class ErrorMessages {
    public static String getErrorMessage(int errorCode) {
        return getErrorMessageOrDefault(errorCode, "");
    }

    public static String getErrorMessageOrDefault(int errorCode, String defValue) {
        // With -1, defValue wins only if non-empty. getErrorMessage passes an empty default, so -1
        // falls through to the generic server message.
        if (errorCode == -1 && !TextUtils.isEmpty(defValue)) {
            return defValue;
        } else if (errorCode == 408) {
            return ResourceUtils.getString(R.string.network_timeout_toast);
        } else if (errorCode == 503) {
            return ResourceUtils.getString(R.string.network_timeout_toast);
        } else {
            return ResourceUtils.getString(R.string.server_mistake_toast);
        }
    }
}
