/*
 * Wraps Glide requests for images: plain, with placeholder, rounded, circular, blurred, and as a
 * collapsing toolbar's scrim. Each call starts one request bound to the given context and chains
 * the source, the placeholder and error image, any cache options and transforms, then the target.
 * The private blur transformation downsamples by 8 and box-blurs twice along each axis. It
 * identifies itself by a fixed id so that Glide can cache and reuse blurred results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
        // One resource serves as both placeholder and error image, so a failed load looks the same
        // as one still loading.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /**
     * 加载图片作为折叠栏展开时的背景（content scrim），加载中和失败时用默认图
     *
     * @param context        上下文
     * @param url            图片地址或本地路径
     * @param placeholderRes 默认图资源 id
     * @param toolbarLayout  目标折叠栏
     */
    public static void loadImage(Context context, String url, int placeholderRes,
        CollapsingToolbarLayout toolbarLayout) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    toolbarLayout.setContentScrim(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    toolbarLayout.setContentScrim(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition) {
                    toolbarLayout.setContentScrim(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // The loaded drawable may be recycled from here on, so it must not stay in use.
                    toolbarLayout.setContentScrim(placeholder);
                }
            });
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

    /**
     * 加载圆形头像，加载中和失败时显示默认图
     *
     * @param context        上下文
     * @param url            头像地址，为空时显示默认图
     * @param placeholderRes 默认图资源 id
     * @param imageView      目标控件
     */
    public static void loadAvatar(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).circleCrop().into(imageView);
    }

    /**
     * 加载本地圆形头像。本地头像文件路径固定而内容会变，不使用缓存时每次都重新读取文件
     *
     * @param useCache       是否使用 Glide 缓存
     * @param context        上下文
     * @param path           本地文件路径
     * @param placeholderRes 默认图资源 id
     * @param imageView      目标控件
     */
    public static void loadLocalAvatar(boolean useCache, Context context, String path, int placeholderRes,
        ImageView imageView) {
        Glide.with(context)
            .load(path)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .skipMemoryCache(!useCache)
            .diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
            .circleCrop()
            .into(imageView);
    }

    /**
     * 加载模糊处理后的图片，加载中和失败时显示默认图
     *
     * @param context        上下文
     * @param url            图片地址或本地路径
     * @param placeholderRes 默认图资源 id
     * @param imageView      目标控件
     */
    public static void loadBlurImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context)
            .load(url)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .transform(new CenterCrop(), new BlurTransformation())
            .into(imageView);
    }

    /**
     * 模糊变换：缩小到 1/8 后做两遍横竖方向的均值模糊
     */
    private static final class BlurTransformation extends BitmapTransformation {
        /**
         * ID feeds both the disk cache key and hashCode; changing the blur constants without
         * changing ID would let old cached blurs be served.
         */
        private static final String ID = "unnamed.ImageLoader.BlurTransformation";

        /**
         * Downsampling factor: an 800x600 input is blurred and returned at 100x75, cutting the
         * work 64-fold.
         */
        private static final int SAMPLING = 8;

        /**
         * Each output pixel averages up to 2*4+1 = 9 neighbours along the pass direction, and
         * fewer at the edges.
         */
        private static final int RADIUS = 4;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
            int outHeight) {
            // max(1, …) stops inputs under 8 px from giving a zero-sized bitmap; for example, 5x20
            // becomes 1x2.
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pass = 0; pass < 2; pass++) {
                pixels = boxBlur(pixels, width, height, true);
                pixels = boxBlur(pixels, width, height, false);
            }
            // Taken from Glide's pool for reuse; setPixels overwrites every pixel, so any earlier
            // contents do not show through.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap can return its input unchanged when no resize is needed, and
            // recycling that would destroy Glide's source bitmap.
            if (scaled != toTransform) {
                scaled.recycle();
            }
            return result;
        }

        private static int[] boxBlur(int[] src, int width, int height, boolean horizontal) {
            int[] out = new int[src.length];
            // lines counts rows for a horizontal pass and columns for a vertical one; length is
            // the run along which the window slides.
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0;
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    int count = 0;
                    // The window is clipped to [0, length-1], so at i=0 only k=0..4 count and the
                    // average uses real pixels only.
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        // Row-major index: a horizontal pass reads row line at column k, and a
                        // vertical pass reads column line at row k.
                        int color = src[horizontal ? line * width + k : k * width + line];
                        // The unsigned shift keeps alpha in 0..255; a signed shift would give -1
                        // for opaque pixels.
                        a += color >>> 24;
                        r += (color >> 16) & 0xFF;
                        g += (color >> 8) & 0xFF;
                        b += color & 0xFF;
                        count++;
                    }
                    // Integer division truncates; for example, a red sum of 1000 over 9 pixels
                    // gives 111. Each channel stays within 0..255, so the shifted channels cannot
                    // overlap.
                    out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
            return out;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Only ID goes into the key, which is enough because the transformation has no
            // per-instance parameters.
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object obj) {
            // All instances count as equal, which matches hashCode coming from the fixed ID and
            // lets Glide match cached results across requests.
            return obj instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
