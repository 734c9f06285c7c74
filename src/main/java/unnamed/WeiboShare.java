/*
 * Shares content to Weibo through the Weibo SDK. init must run first: it stores the Activity in a
 * static field and installs the SDK with an AuthInfo built from the app context and AppConfig's
 * key. shareWeibo then builds one multi-message holding a web page, an image and a text object
 * from the same entity. It sends the message through a WbShareHandler bound to the stored Activity
 * and records an analytics entry.
 */
package unnamed;

import android.app.Activity;

import com.huawei.poem.share.entity.ShareMessageEntity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboShare {

    /**
     * Static and shared by all calls: it is set by init and used by every shareWeibo.
     */
    private static Activity activity;

    public static void init(Activity activity) {
        WeiboShare.activity = activity;
        AuthInfo authInfo =
                new AuthInfo(AppContext.getContext(), "YOUR_WEIBO_APP_KEY", AppConfig.getAppKey(), "");
        WbSdk.install(AppContext.getContext(), authInfo);
    }

    /**
     * 分享到微博
     */
    public static boolean shareWeibo(ShareMessageEntity entity) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息
        // 网页分享
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.defaultText = entity.getTitle();
        mediaObject.description = entity.getTitle();
        mediaObject.actionUrl = entity.getUrl();
        // The web page thumbnail is the entity's bitmap encoded by BitmapEncoder and passed
        // through ImageCompressor.
        mediaObject.setThumbImage(ImageCompressor.compress(BitmapEncoder.encode(entity.getBitmap()), true));
        weiboMessage.mediaObject = mediaObject;
        // 分享图片
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(entity.getBitmap());
        weiboMessage.imageObject = imageObject;
        // 分享文字
        TextObject textObject = new TextObject();
        textObject.text = entity.getTitle();
        textObject.description = entity.getDescription();
        textObject.actionUrl = entity.getUrl();
        weiboMessage.textObject = textObject;
        WbShareHandler shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        shareHandler.shareMessage(weiboMessage, true);
        Analytics.getInstance().record(3);
        // The return value is always true once the message is handed to the handler, whatever the
        // share outcome.
        return true;
    }
}
