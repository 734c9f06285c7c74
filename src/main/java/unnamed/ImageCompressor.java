/*
 * Decodes image bytes into a Bitmap and, for thumbnails, scales it so the long side is at most 150
 * px with the aspect ratio kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩：分享时的缩略图
 */
public final class ImageCompressor {
    /**
     * 缩略图长边的最大像素
     */
    private static final int THUMB_SIZE = 150;

    private ImageCompressor() {
    }

    /**
     * 解码图片数据
     *
     * @param data    图片数据
     * @param isThumb 是否缩成缩略图（长边不超过 150 像素）
     * @return 图片；数据为空或无法解码时为 null
     */
    public static Bitmap compress(byte[] data, boolean isThumb) {
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || !isThumb) {
            return bitmap;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= THUMB_SIZE) {
            return bitmap;
        }
        // For example, 600x300 has longSide 600 and becomes 150x75; max(1, …) keeps a thin 2000x5
        // image from shrinking to height 0, since 5*150/2000 is 0.
        int width = Math.max(1, bitmap.getWidth() * THUMB_SIZE / longSide);
        int height = Math.max(1, bitmap.getHeight() * THUMB_SIZE / longSide);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
