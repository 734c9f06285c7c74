/*
 * Shows a confirm dialog saying the account lacks real-name verification and, on confirm, opens
 * the system account settings screen. The dialog lives in a static field so that either button can
 * dismiss it and clear the field. A new call overwrites the field.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.poem.R;
import com.huawei.poem.common.widget.ConfirmDialog;

public class RealNameUtil {

    private static ConfirmDialog dialog;

    public static void openRealNameSettings(Activity activity) {
        // The intent targets the resolved service package; an IllegalArgumentException is logged
        // and not rethrown.
        Intent intent = new Intent("com.huawei.hwid.ACTION_MAIN_SETTINGS");
        try {
            intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
            com.huawei.secure.android.common.intent.a.a(activity, intent);
        } catch (IllegalArgumentException e) {
            Logger.getInstance().error("RealNameUtil", e.getMessage());
        }
    }

    public static void showRealNameDialog(Activity activity) {
        final DialogParams param = new DialogParams();
        param.setContent(
                AppContext.getContext().getString(R.string.unreal_name) + System.lineSeparator()
                        + AppContext.getContext().getString(R.string.real_name_comment));
        param.setNegativeText(AppContext.getContext().getString(R.string.btn_knows_cancel));
        param.setPositiveText(AppContext.getContext().getString(R.string.real_name_confirm_ok));
        // Both listeners read the static field, so it is assigned here before the dialog is shown
        // and any button can be pressed.
        dialog = new ConfirmDialog(activity, new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegative(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }

            @Override
            public void onPositive(View viewparam) {
                // The positive button opens the settings screen before the dialog is dismissed.
                RealNameUtil.openRealNameSettings(activity);
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }, param);
        // Outside touches do not cancel the dialog, leaving the buttons as the path that dismisses
        // it and clears the field.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
