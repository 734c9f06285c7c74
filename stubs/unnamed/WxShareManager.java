/*
 * Stand-in for the WeChat share SDK, under the name of the app's wrapper around it
 * (WxShareManager): hands a share's title and link, and a picture share's picture (a PNG file in the
 * cache, in EXTRA_STREAM), to the WeChat app through the framework's send intent. Nothing is shared
 * when the WeChat app is not installed.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.poem.share.entity.ShareMessageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * WeChat sharing, one instance for the app.
 */
public class WxShareManager {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static final WxShareManager INSTANCE = new WxShareManager();

    private boolean registered;

    public static WxShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the SDK up; the stand-in needs nothing.
     */
    public void init() {
    }

    /**
     * Registers the app with WeChat.
     *
     * @return true
     */
    public boolean register() {
        registered = true;
        return true;
    }

    public void unRegister() {
        registered = false;
    }

    public boolean isPrepared() {
        return registered;
    }

    public boolean isWxInstalled() {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares a message.
     *
     * @param message the message
     * @param target  0 for a friend, 1 for moments; the WeChat app asks the user
     * @return whether the message went to the WeChat app
     */
    public boolean share(ShareMessageEntity message, int target) {
        if (!isWxInstalled()) {
            return false;
        }
        String text = TextUtils.isEmpty(message.getTitle()) ? "" : message.getTitle();
        if (!TextUtils.isEmpty(message.getUrl())) {
            text = text + " " + message.getUrl();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(WECHAT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = AppContext.getContext();
        if (message.getShareType() == ShareMessageEntity.SHARE_TYPE_IMAGE && message.getBitmap() != null) {
            File picture = new File(context.getCacheDir(), "wx_share.png");
            try (OutputStream out = new FileOutputStream(picture)) {
                message.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return false;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
