package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载工具，基于 Glide
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       图片地址或本地路径
     * @param imageView 目标控件
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载图片，加载中和失败时显示默认图
     *
     * @param context        上下文
     * @param url            图片地址或本地路径
     * @param placeholderRes 默认图资源 id
     * @param imageView      目标控件
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * 加载圆角图片，加载中和失败时显示默认图
     *
     * @param context        上下文
     * @param url            图片地址或本地路径
     * @param placeholderRes 默认图资源 id
     * @param imageView      目标控件
     * @param radius         圆角半径（px）
     */
    public static void loadRoundedImage(Context context, String url, int placeholderRes, ImageView imageView,
        int radius) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .transform(new CenterCrop(), new RoundedCorners(radius))
            .into(imageView);
    }
}
