/*
 * Lets the user replace the account cover image by taking a photo or picking one, cropping it in
 * ClipImageActivity with type "bg" and uploading it through UserInfoPresenter. Permissions are
 * requested with 1002 for the camera and 1001 for storage. Once granted, ImageUtils either
 * captures into photoUri or opens the picker. Result 10001 or 10002 starts cropping, and 10003
 * uploads the file at getBgTempPath as a Base64 cover. On success the stored account is updated;
 * on success or failure the temp file is deleted.
 */
package com.huawei.poem.my.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.common.util.permissionsutil.PermissionUtils;
import com.huawei.poem.common.util.permissionsutil.PermissionsActivity;
import com.huawei.poem.common.widget.SelectPhotoPopup;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.my.entity.SolveUserInfoReq;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapEncoder;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.Logger;
import unnamed.SdkComponents;
import unnamed.ToastUtils;
import unnamed.UserInfoPresenter;

/**
 * my background page activity
 */
public class MyBgActivity extends PermissionsActivity implements View.OnClickListener {
    private SelectPhotoPopup pickerPopup = null;

    private UserInfoPresenter userInfoPresenter;

    private TextView coverLabel;

    /**
     * Uri of the capture target, kept in the saved instance state so it survives the activity
     * being recreated while the camera is open.
     */
    private Uri photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bg;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photo_uri");
    }

    @Override
    public void initData() {
        userInfoPresenter = new UserInfoPresenter(this);
        coverLabel = findViewById(R.id.tv_change_bg);
        coverLabel.setOnClickListener(this);
        ImageView bgView = findViewById(R.id.iv_bg);

        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();

        // An empty stored cover shows the bundled default_bg; otherwise the cover URL is loaded
        // with ic_res_loading as its placeholder.
        if (!TextUtils.isEmpty(accountEntity.getEditCover())) {
            ImageLoader.loadImage(this, accountEntity.getEditCover(), R.drawable.ic_res_loading, bgView);
        } else {
            bgView.setImageResource(R.drawable.default_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if (pickerPopup == null) {
            pickerPopup = new SelectPhotoPopup(this, view -> {
                // Only the two photo buttons dismiss the popup; a tap on any other view returns
                // early and leaves it open.
                int viewId = view.getId();

                if (viewId == R.id.take_photo_button) {
                    requestMissingPermissions(1002,
                        PermissionUtils.getRequiredPermissions());
                } else if (viewId == R.id.pick_photo_button) {
                    requestMissingPermissions(1001, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                } else {
                    return;
                }

                pickerPopup.dismiss();
            }, 1);
        }

        if (!pickerPopup.isShowing()) {
            pickerPopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 1001:
                ImageUtils.pickImage(this);
                break;
            case 1002:
                photoUri = ImageUtils.capturePhoto(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            // On cancel or failure of the 10001 result, the capture target is removed from the
            // content resolver. A SecurityException from the delete is only logged.
            if (photoUri != null && requestCode == 10001) {
                try {
                    getContentResolver().delete(photoUri, null, null);
                } catch (SecurityException e) {
                    Logger.getInstance().error("MyBgActivity", "file has deleted");
                }
            }
            return;
        }

        Uri uri;
        Intent intent;
        switch (requestCode) {
            case 10001:
                // A captured photo goes straight to cropping with photoUri; no bitmap decode check
                // is made first.
                uri = photoUri;
                intent = new Intent(this, ClipImageActivity.class);
                intent.putExtra("type", "bg");
                intent.putExtra("path", uri);
                com.huawei.secure.android.common.intent.a.a(this, intent, 10003);
                break;
            case 10002:
                if (data == null) {
                    return;
                }
                // A picked image's Uri comes from the result intent; a null intent ends the flow.
                uri = data.getData();
                intent = new Intent(this, ClipImageActivity.class);
                intent.putExtra("type", "bg");
                intent.putExtra("path", uri);
                com.huawei.secure.android.common.intent.a.a(this, intent, 10003);
                break;
            case 10003:
                // The crop result intent only has to be non-null; uploadCover reads the cropped
                // image from the background temp path.
                if (data == null) {
                    return;
                }
                uploadCover();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String flag, Object response, Object extra) {
        if (flag.equals("update_user_info")) {
            // The parsed response replaces the stored account only when parsing yields an object,
            // but the page finishes with RESULT_OK either way.
            AccountEntity accountEntity = userInfoPresenter.getResponseParser().parse(response, AccountEntity.class);

            if (accountEntity != null) {
                SdkComponents.getInstance().getPreferenceStore().updateAccount(accountEntity);
            }

            FileUtils.deleteFilePath(FileUtils.getBgTempPath(this));
            setResult(RESULT_OK, new Intent());

            finish();
        }
    }

    @Override
    public void onFail(String flag, String resultCode, int resultErrDetailCode, boolean checkingFlag,
        boolean serverFlag) {
        super.onFail(flag, resultCode, resultErrDetailCode, checkingFlag, serverFlag);
        if (flag.equals("update_user_info")) {
            FileUtils.deleteFilePath(FileUtils.getBgTempPath(this));

            // Detail code 40205 selects upload_cover_failure; any other code shows the generic
            // upload_failure.
            int msgId = (resultErrDetailCode == 40205) ? R.string.upload_cover_failure
                : R.string.upload_failure;
            ToastUtils.showToast(getString(msgId));
        }
    }

    private void uploadCover() {
        // Unlike the avatar flow, the file is not checked for existence or size before it is
        // decoded.
        String bgPath = FileUtils.getBgTempPath(this);

        SolveUserInfoReq solveUserInfoReq = new SolveUserInfoReq();
        try {
            // An IOException or IllegalArgumentException from encoding deletes the temp file and
            // shows upload_failure without sending a request.
            solveUserInfoReq.setEditCover(BitmapEncoder.toBase64(BitmapFactory.decodeFile(bgPath)));
        } catch (IOException | IllegalArgumentException e) {
            Logger.getInstance().error("MyBgActivity", "encode cover failed");
            FileUtils.deleteFilePath(bgPath);
            ToastUtils.showToast(getString(R.string.upload_failure));
            return;
        }
        // The cover file name comes from the temp path, and the edit type marks the request as a
        // cover change.
        solveUserInfoReq.setFileNameCover(new File(bgPath).getName());
        solveUserInfoReq.setEditType(SolveUserInfoReq.EDIT_TYPE_COVER);
        userInfoPresenter.updateUserInfo(solveUserInfoReq, true);
    }
}
