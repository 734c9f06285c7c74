/*
 * Lets the user crop a picture chosen elsewhere and saves the crop to a file chosen by the crop
 * type. initData reads the image Uri, crop type and name from the launching Intent and calls
 * loadImage. loadImage decodes a screen-sized, rotation-corrected bitmap on a worker thread and
 * reports back through the handler. On success the handler gives the bitmap and type to the
 * ClipImageLayout and only then enables the save button. Saving writes the layout's clipped bitmap
 * to an avatar, background, cover or poem-picture path and finishes with RESULT_OK.
 */
package com.huawei.poem.my.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.my.view.ClipImageLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapEncoder;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.ToastUtils;

/**
 * 裁剪图片
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ClipImageActivity";

    private ClipImageLayout clipImageLayout = null;

    private Bitmap croppedBitmap;

    private String cropType;

    private String currentName;

    /**
     * Bound to the thread that created the activity, so the worker thread in loadImage reaches the
     * views only through it; message 1 means the decode succeeded and message 2 that it returned
     * null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    clipImageLayout.setType(cropType);
                    clipImageLayout.setImageBitmap(croppedBitmap);
                    // Save is wired only after a bitmap is in the layout, so it cannot be pressed
                    // before there is anything to clip.
                    findViewById(R.id.tv_save).setOnClickListener(ClipImageActivity.this);
                    break;
                case 2:
                    ToastUtils.showToast(getString(R.string.select_pic_fail));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSuccess(String action, Object data, Object extra) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    public void initData() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        Uri uri = getIntent().getParcelableExtra("path");
        cropType = getIntent().getStringExtra("type");
        currentName = getIntent().getStringExtra("name");
        loadImage(uri);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void loadImage(final Uri uri) {
        // Without a Uri there is nothing to show, so the screen closes at once and no thread is
        // started.
        if (uri == null) {
            finish();
            return;
        }
        new Thread(() -> {
            // Written on the worker thread and read in handleMessage after the message is sent.
            croppedBitmap = decodeBitmap(uri);
            if (croppedBitmap != null) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    private Bitmap decodeBitmap(Uri uri) {
        InputStream is = null;
        InputStream imageInputStream = null;
        try {
            is = getContentResolver().openInputStream(uri);
            //Decode the image bounds to find the size of the source image
            BitmapFactory.Options boundsOPtions = new BitmapFactory.Options();
            // This first stream is read only for the image size and is consumed by this pass,
            // which is why a second stream is opened below for the real decode.
            boundsOPtions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, boundsOPtions);

            //Get the screen size
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;
            int imageHeight = boundsOPtions.outHeight;
            int imageWidth = boundsOPtions.outWidth;

            // Takes the larger of the height and width ratios, each rounded up, then raises an odd
            // value to the next even one. For a 3000 x 4000 image on a 1080 x 2340 screen:
            // ceil(4000/2340)=2, ceil(3000/1080)=3, max 3, odd, so 4; a result of 1 leaves
            // sampling off.
            int sampleSize = Math.max((int) Math.ceil((float) imageHeight / (float) screenHeight), (int) Math.ceil((float) imageWidth / (float) screenWidth));
            if (sampleSize > 1) {
                if (sampleSize % 2 != 0) {
                    sampleSize = sampleSize + 1;
                }
                boundsOPtions.inSampleSize = sampleSize;
            }

            // Decode bitmap with insample size set
            boundsOPtions.inJustDecodeBounds = false;

            imageInputStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageInputStream, null, boundsOPtions);
            // The sampled bitmap is turned by the degree read from the same Uri so the crop view
            // shows it upright.
            return BitmapEncoder.rotateBitmap(bitmap, BitmapEncoder.readPictureDegree(uri));

        } catch (IOException | IllegalArgumentException error) {
            Logger.getInstance().error(TAG, error.getMessage());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (imageInputStream != null) {
                    imageInputStream.close();
                }
            } catch (IOException ioException) {
                Logger.getInstance().error(TAG, ioException.getMessage());
            }
        }
        // Reached only after a caught exception; loadImage treats null as failure and posts
        // message 2.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            Bitmap bitmap = clipImageLayout.getClippedBitmap();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            String path;
            // Avatar and background crops go to fixed temp paths and carry no name; cover and poem
            // pictures also add a name extra to the result Intent.
            if ("avatar".equals(cropType)) {
                path = FileUtils.getAvatarTempPath(this);
            } else if ("bg".equals(cropType)) {
                path = FileUtils.getBgTempPath(this);
            } else if ("cover".equals(cropType)) {
                // A fresh name from the current time in milliseconds replaces any name passed in
                // and is handed back to the caller.
                currentName = System.currentTimeMillis() + "";
                path = FileUtils.getCoverPath(this, currentName);
                intent.putExtra("name", currentName);
            } else {
                currentName = System.currentTimeMillis() + "";
                path = FileUtils.getPoemPicPath(this, currentName);
                intent.putExtra("name", currentName);
            }
            File file = new File(FileUtils.getPicDirPath(this));
            // If the picture folder is missing and cannot be created, the method returns before
            // saving and without calling finish, so the screen stays open.
            if (!file.isDirectory()) {
                boolean mkdir = file.mkdir();
                if (!mkdir) {
                    return;
                }
            }
            FileUtils.saveBitmap(bitmap, path);
        }
        // Also reached for cancel, where no result was set.
        finish();
    }
}
