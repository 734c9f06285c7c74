/*
 * Prepares images for display and upload: readPictureDegree turns the EXIF orientation into a
 * clockwise angle that rotateBitmap applies, compressBitmap shrinks to the screen width, and
 * toBase64 and encode turn a bitmap into JPEG bytes at quality 100. Every method is static and
 * none keeps state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具
 */
public final class BitmapEncoder {
    private static final String TAG = "BitmapEncoder";

    private BitmapEncoder() {
    }

    /**
     * 读取图片的旋转角度
     *
     * @param uri 图片 uri
     * @return 0、90、180 或 270；读取失败时为 0
     */
    public static int readPictureDegree(Uri uri) {
        // The stream comes from the content resolver, and try-with-resources closes it on every
        // return path, including the early return of 0.
        try (InputStream inputStream = AppContext.getContext().getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return 0;
            }
            int orientation = new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; mirrored or transposed orientations
            // and a missing tag all fall to 0, so such images are left unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | SecurityException e) {
            Logger.getInstance().error(TAG, e.getMessage());
            return 0;
        }
    }

    /**
     * 按角度旋转图片
     *
     * @param bitmap 图片，可为 null
     * @param degree 顺时针角度
     * @return 旋转后的图片；角度为 0 或图片为 null 时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the result; for 90 or 270 the width and height of the result are
        // swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled whenever a new bitmap comes back, so callers must use only the
        // returned bitmap afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 缩小到不超过屏幕宽度，供界面显示
     *
     * @param bitmap 图片，可为 null
     * @return 缩小后的图片；不宽于屏幕或为 null 时原样返回
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int maxWidth = AppContext.getScreenWidth();
        if (bitmap == null || maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        // Height keeps the aspect ratio with integer math: a 2000×1500 bitmap on a 1080-wide
        // screen gives 1500*1080/2000 = 810. The floor of 1 stops a very wide image from getting
        // height 0, which createScaledBitmap rejects.
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /**
     * 编码为 JPEG 数据的 Base64 文本
     *
     * @param bitmap 图片
     * @return Base64 文本
     * @throws IOException 写出失败
     * @throws IllegalArgumentException 图片为 null
     */
    public static String toBase64(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // NO_WRAP yields one line of text with no line breaks.
            return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
        }
    }

    /**
     * 编码为 JPEG 数据
     *
     * @param bitmap 图片，可为 null
     * @return JPEG 数据；图片为 null 时为空数组
     */
    public static byte[] encode(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return output.toByteArray();
    }
}
