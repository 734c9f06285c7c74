package unnamed;

import android.provider.MediaStore;

import com.huawei.poem.share.entity.ShareMessageEntity;

/**
 * 分享辅助
 */
public final class ShareHelper {
    private static final String TAG = "ShareHelper";

    private ShareHelper() {
    }

    /**
     * 本地分享：把分享的图片存入相册
     *
     * @param message 分享内容
     * @return 是否已存入
     */
    public static boolean share(ShareMessageEntity message) {
        if (message == null || message.getBitmap() == null) {
            Logger.getInstance().error(TAG, "nothing to save");
            return false;
        }
        String uri = MediaStore.Images.Media.insertImage(AppContext.getContext().getContentResolver(),
            message.getBitmap(), message.getTitle(), message.getDescription());
        return uri != null;
    }
}
