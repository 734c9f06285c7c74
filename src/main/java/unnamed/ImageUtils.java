/*
 * Helps pick or capture images. createImageUri inserts an empty MediaStore image row and returns
 * its Uri. capturePhoto passes that Uri to the camera intent as the "output" extra, so the photo
 * is written there, and then returns it to the caller. pickImage starts a pick intent over
 * external images.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class ImageUtils {
    public static Uri createImageUri(Context context) {
        Uri imageUri;
        ContentResolver contentResolver;
        ContentValues contentValues;
        // The external collection is used only when the storage state is "mounted", and the
        // internal one otherwise. Both branches insert an empty ContentValues, so only the target
        // collection differs.
        if (Environment.getExternalStorageState().equals("mounted")) {
            imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentResolver = context.getContentResolver();
            contentValues = new ContentValues();
        } else {
            imageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            contentResolver = context.getContentResolver();
            contentValues = new ContentValues();
        }
        return contentResolver.insert(imageUri, contentValues);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
        com.huawei.secure.android.common.intent.a.a(activity, intent, 10002);
    }

    public static Uri capturePhoto(Activity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Returns null when no activity can handle the capture intent. If insert yields null, that
        // null is returned and the camera is not launched.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri imageUri = createImageUri(activity);
            if (imageUri != null) {
                intent.putExtra("output", imageUri);
                intent.addFlags(2);
                com.huawei.secure.android.common.intent.a.a(activity, intent, 10001);
            }

            return imageUri;
        } else {
            return null;
        }
    }
}
