/*
 * Lets the user replace the account avatar by taking a photo or picking an image, cropping it in
 * ClipImageActivity and uploading it through UserInfoPresenter. A tap on the label opens a popup
 * that asks for permissions (1004 camera, 1003 storage). When they are granted, ImageUtils starts
 * the capture, keeping its Uri in photoUri, or the picker. Result 10001 (captured photo) or 10002
 * (picked image) opens the crop screen with type "avatar", and 10003 uploads the temp file at
 * getAvatarTempPath. On success the stored account is updated, the temp file deleted and the page
 * finishes with RESULT_OK; on failure the temp file is deleted and a toast shown.
 */
package com.huawei.poem.my.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * my avatar page activity
 */
public class MyAvatarActivity extends PermissionsActivity implements View.OnClickListener {
    private SelectPhotoPopup pickerPopup = null;

    private UserInfoPresenter userInfoPresenter;

    private TextView avatarLabel;

    /**
     * Uri of the capture target, kept in the saved instance state so it survives the activity
     * being recreated while the camera is open.
     */
    private Uri photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_avatar;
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
        avatarLabel = findViewById(R.id.tv_change_avatar);
        avatarLabel.setOnClickListener(this);
        ImageView avatarView = findViewById(R.id.iv_avatar);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        // Makes the avatar view a square as wide as the screen, e.g. 1080 x 1080 on a
        // 1080-pixel-wide display.
        params.width = params.height = metrics.widthPixels;

        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();

        // An empty avatar string is passed as "" so ImageLoader falls back to
        // ic_default_avatar_hd.
        ImageLoader.loadAvatar(this, !TextUtils.isEmpty(accountEntity.getAvatar()) ? accountEntity.getAvatar() : "",
            R.drawable.ic_default_avatar_hd, avatarView);
    }

    @Override
    public void onClick(View v) {
        if (pickerPopup == null) {
            pickerPopup = new SelectPhotoPopup(this, view -> {
                // The popup is dismissed before the tapped view is checked, so any tap inside it
                // closes it.
                pickerPopup.dismiss();

                int viewId = view.getId();

                if (viewId == R.id.take_photo_button) {
                    requestMissingPermissions(1004,
                        PermissionUtils.getRequiredPermissions());
                } else if (viewId == R.id.pick_photo_button) {
                    requestMissingPermissions(1003, new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                }
            }, 1);
        }

        if (!pickerPopup.isShowing()) {
            pickerPopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 1003:
                ImageUtils.pickImage(this);
                break;
            case 1004:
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
                    Logger.getInstance().error("MyAvatarActivity", "file has deleted");
                }
            }
            return;
        }

        Uri uri;
        Intent intent;

        switch (requestCode) {
            case 10001:
                try {
                    // Decoding photoUri checks that the capture produced a readable image; a null
                    // bitmap or an IOException ends the flow without cropping.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);

                    if (bitmap == null) {
                        return;
                    }
                } catch (IOException e) {
                    Logger.getInstance().error("MyAvatarActivity", e.getMessage());
                    return;
                }

                uri = photoUri;
                intent = new Intent(this, ClipImageActivity.class);
                intent.putExtra("path", uri);
                intent.putExtra("type", "avatar");
                // The crop screen gets the captured Uri under "path" and "avatar" under "type";
                // its result comes back as 10003.
                com.huawei.secure.android.common.intent.a.a(this, intent, 10003);
                break;
            case 10002:
                if (data == null) {
                    return;
                }
                // A picked image's Uri comes from the result intent, not from photoUri.
                uri = data.getData();
                intent = new Intent(this, ClipImageActivity.class);
                intent.putExtra("path", uri);
                intent.putExtra("type", "avatar");
                com.huawei.secure.android.common.intent.a.a(this, intent, 10003);
                break;
            case 10003:
                // The crop result intent only has to be non-null; the upload reads the cropped
                // image from the avatar temp path.
                if (data == null) {
                    return;
                }
                uploadAvatar();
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

            FileUtils.deleteFilePath(FileUtils.getAvatarTempPath(this));
            setResult(RESULT_OK, new Intent());

            finish();
        }
    }

    @Override
    public void onFail(String flag, String resultCode, int resultErrDetailCode, boolean checkingFlag,
        boolean serverFlag) {
        super.onFail(flag, resultCode, resultErrDetailCode, checkingFlag, serverFlag);
        if (flag.equals("update_user_info")) {
            FileUtils.deleteFilePath(FileUtils.getAvatarTempPath(this));

            // Detail code 40203 selects upload_avatar_failure; any other code shows the generic
            // upload_failure.
            int msgId = (resultErrDetailCode == 40203) ? R.string.upload_avatar_failure
                : R.string.upload_failure;
            ToastUtils.showToast(getString(msgId));
        }
    }

    private void uploadAvatar() {
        if (userInfoPresenter == null) {
            return;
        }

        // The temp file must exist and be non-empty, else a failure toast is shown and no request
        // is sent.
        String avatarBgPath = FileUtils.getAvatarTempPath(this);

        File avatarFile = new File(avatarBgPath);

        if (!avatarFile.exists() || avatarFile.length() <= 0) {
            ToastUtils.showToast(getString(R.string.upload_failure));
            return;
        }

        SolveUserInfoReq solveUserInfoReq = new SolveUserInfoReq();
        try {
            // The cropped file is decoded and sent as Base64. An IOException or
            // IllegalArgumentException deletes the temp file and shows upload_failure.
            solveUserInfoReq.setEditAvatar(BitmapEncoder.toBase64(BitmapFactory.decodeFile(avatarBgPath)));
        } catch (IOException | IllegalArgumentException e) {
            Logger.getInstance().error("MyAvatarActivity", "encode avatar failed");
            FileUtils.deleteFilePath(avatarBgPath);
            ToastUtils.showToast(getString(R.string.upload_failure));
            return;
        }
        // The file name sent is the temp file's own name, and the edit type marks the request as
        // an avatar change.
        solveUserInfoReq.setFileName(avatarFile.getName());
        solveUserInfoReq.setEditType(SolveUserInfoReq.EDIT_TYPE_AVATAR);
        userInfoPresenter.updateUserInfo(solveUserInfoReq, true);
    }
}
