/*
 * Shows the signed-in account's display name and signature and lets either one be edited in a
 * dialog. initData fills both text views from the account in the preference store and then calls
 * requireLoginAndRedirect. Tapping a row opens EditNameDialog in mode 0 for the name or mode 1 for
 * the signature. The dialog's listener sends the trimmed text through UserInfoPresenter. The
 * update_user_info response then writes the stored account and the matching text view, using the
 * shared editMode and editedText fields to choose which.
 */
package com.huawei.poem.my.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.my.entity.SolveUserInfoReq;
import com.huawei.poem.my.view.EditNameDialog;

import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;
import unnamed.UserInfoPresenter;

public class MyInfoActivity extends LoginActivity implements View.OnClickListener {

    private ImageView backButton;

    private LinearLayout nameRow;

    private TextView nameView;

    private LinearLayout signRow;

    private TextView signView;

    private EditNameDialog editDialog;

    /**
     * Mode of the dialog opened last, 0 for the name. onSuccess uses it to choose which field and
     * view receive editedText.
     */
    private int editMode;

    /**
     * Trimmed text from the last dialog submit, written into the stored account and the view when
     * the update succeeds.
     */
    private String editedText;

    private UserInfoPresenter userInfoPresenter;

    @Override
    public void initViews() {
    }

    @Override
    protected void onHwAuthFailed() {
        super.onHwAuthFailed();
    }

    @Override
    protected void onLoginCompleted() {
    }

    private void showErrorDialog(int mode) {
        // If a dialog is already on screen, this returns without opening a second one.
        if (editDialog != null && editDialog.isShowing()) {
            return;
        }
        // A new dialog is built each time it opens, so the listener and mode belong to the current
        // edit.
        EditNameDialog.EditBuilder editDialogBuilder = new EditNameDialog.EditBuilder(this);
        editDialogBuilder.setListener((which, inputName) -> {
            editedText = inputName.trim();
            SolveUserInfoReq userTip = new SolveUserInfoReq();
            // which 0 sends a trimmed nickname with edit type 1; any other value sends a trimmed
            // signature with edit type 2. editedText keeps the same trimmed text for local use.
            if (which == 0) {
                userTip.setEditNickName(editedText.trim());
                userTip.setEditType(SolveUserInfoReq.EDIT_TYPE_NAME);
            } else {
                userTip.setEditType(SolveUserInfoReq.EDIT_TYPE_SIGNATURE);
                userTip.setEditSignature(editedText.trim());
            }
            userInfoPresenter.updateUserInfo(userTip, true);
            // The dialog closes as soon as the request is sent, before any response arrives.
            editDialog.dismiss();
        });
        editDialog = editDialogBuilder.build();
        // Saved before the dialog shows, so onSuccess knows which field the response is for.
        editMode = mode;
        editDialog.setMode(editMode);
        editDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_name:
                showErrorDialog(0);
                break;
            case R.id.rl_sign:
                showErrorDialog(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();

        // Set after enableImmersiveMode, so white replaces the transparent status bar it applies.
        getWindow().setStatusBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFail(String requestType, String msg, int errorCode,
                       boolean isDataRequest, boolean needHandler) {
        super.onFail(requestType, msg, errorCode, isDataRequest, needHandler);
        if (requestType.equals("update_user_info")) {
            // Only error codes 40204 and 40205 show the save_err toast. Other failures are left to
            // the base class.
            if (errorCode == 40204 || errorCode == 40205) {
                ToastUtils.showToast(
                        getString(R.string.save_err));
            }
        }
    }

    @Override
    public void onSuccess(String requestType, Object result, Object semanticResult) {
        if (requestType.equals("update_user_info")) {
            AccountEntity info = userInfoPresenter.getResponseParser()
                    .parse(result, AccountEntity.class);
            if (info != null) {
                // The parsed account is stored when present. The edited field is then overwritten
                // with the trimmed editedText either way.
                SdkComponents.getInstance().getPreferenceStore().updateAccount(info);
            }
            ToastUtils.showToast(getString(R.string.update_success));
            // Mode 0 writes the display name and nameView. Any other mode writes the signature and
            // signView.
            if (editMode == 0) {
                SdkComponents.getInstance()
                        .getPreferenceStore()
                        .getAccount()
                        .setDisplayName(editedText);
                ResourceUtils.setText(nameView, editedText);
            } else {
                SdkComponents.getInstance()
                        .getPreferenceStore()
                        .getAccount()
                        .setEditSignature(editedText);
                ResourceUtils.setText(signView, editedText);
            }
        }
        // Every request type, not only update_user_info, is passed on to the base class
        // afterwards.
        super.onSuccess(requestType, result, semanticResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initData() {
        userInfoPresenter = new UserInfoPresenter(this);
        backButton = findViewById(R.id.iv_back);
        nameRow = findViewById(R.id.rl_name);
        nameView = findViewById(R.id.tv_name);
        signRow = findViewById(R.id.rl_sign);
        signView = findViewById(R.id.tv_sign);
        nameRow.setOnClickListener(this);
        signRow.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Both fields show the stored account before the login check runs.
        AccountEntity currentAccountInfo = SdkComponents.getInstance().getPreferenceStore().getAccount();
        ResourceUtils.setText(nameView, currentAccountInfo.getDisplayName());
        ResourceUtils.setText(signView, currentAccountInfo.getEditSignature());
        requireLoginAndRedirect(true);
    }
}
