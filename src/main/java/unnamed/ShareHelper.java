/*
 * Shares posts as images: the poem view is captured by ScreenshotUtils with the music button
 * hidden, and the picture, title and a link built from the post id go to the chosen share mode;
 * the other share saves a prepared image into the gallery.
 */
package unnamed;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;

import com.huawei.poem.common.widget.PoemDisplayView;
import com.huawei.poem.share.entity.BaseShareMode;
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
        // insertImage returns null when the image cannot be stored, which becomes false.
        String uri = MediaStore.Images.Media.insertImage(AppContext.getContext().getContentResolver(),
            message.getBitmap(), message.getTitle(), message.getDescription());
        return uri != null;
    }

    /**
     * 分享帖子：把诗词视图截成图片（截图时隐藏音乐按钮），连同标题和帖子链接交给分享方式
     *
     * @param activity  当前页面
     * @param shareMode 分享方式
     * @param postId    帖子id
     * @param title     标题
     * @param poemView  诗词视图
     * @param musicBar  音乐按钮，可为 null
     * @return 是否已分享
     */
    public static boolean share(Activity activity, BaseShareMode shareMode, String postId, String title,
        PoemDisplayView poemView, View musicBar) {
        // The earlier visibility is kept so it can be restored after capture; GONE is only a
        // placeholder when there is no button.
        int musicVisibility = musicBar == null ? View.GONE : musicBar.getVisibility();
        if (musicBar != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the poem stays in place
            // while it is drawn.
            musicBar.setVisibility(View.INVISIBLE);
        }
        ShareMessageEntity message = new ShareMessageEntity();
        message.setShareType(ShareMessageEntity.SHARE_TYPE_IMAGE);
        // capture may return null when the view is not laid out or too large, and the message is
        // still sent with that null bitmap.
        message.setBitmap(ScreenshotUtils.capture(poemView));
        if (musicBar != null) {
            musicBar.setVisibility(musicVisibility);
        }
        message.setTitle(title);
        message.setDescription("");
        message.setUrl(AppConfig.getServerUrl() + "poemserver/square/postDetail?postId=" + postId);
        message.setShareWay(shareMode.getShareWay());
        // The share mode is registered with the activity before share is called on it.
        shareMode.register(activity);
        return shareMode.share(message);
    }
}
