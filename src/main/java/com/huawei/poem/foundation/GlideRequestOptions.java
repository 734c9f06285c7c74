/*
 * Subclass of RequestOptions whose overridden option methods return GlideRequestOptions, so chains
 * of options keep this type. Each method forwards to the superclass and casts the result. The cast
 * holds because the superclass returns this object or a clone() of it, and because the class is
 * final, that object is always exactly this type.
 */
package com.huawei.poem.foundation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The class of GlideRequestOptions
 */

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        // Copies the options set on the argument on top of these options.
        return (GlideRequestOptions) super.apply(baseRequestOptions);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Locks these options and turns on auto-cloning, so every later change is made on a fresh
        // copy and this object stays unchanged.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions clone() {
        // Returns an unlocked copy whose changes do not reach these options.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> class1) {
        // Target resource class for decoding.
        return (GlideRequestOptions) super.decode(class1);
    }

    @Override
    public GlideRequestOptions disallowHardwareConfig() {
        // Keeps decoded bitmaps from using the HARDWARE config.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskcachestrategy) {
        // How source and transformed data are kept in the disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(diskcachestrategy);
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions dontTransform() {
        // Clears every transformation added before.
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        // Strategy for scaling the image down during decode.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions encodeFormat(Bitmap.CompressFormat compressformat) {
        return (GlideRequestOptions) super.encodeFormat(compressformat);
    }

    @Override
    public GlideRequestOptions encodeQuality(int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    public GlideRequestOptions fallback(int resourceId) {
        // Used when the model is null; without it the error image is shown.
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @Override
    public GlideRequestOptions fallback(Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions format(DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    public GlideRequestOptions frame(long frameTimeMicros) {
        // Frame time in microseconds for decoding a still from a video.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    public GlideRequestOptions lock() {
        // After lock, further changes throw IllegalStateException unless auto-cloning is on.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // True makes the request fail when the resource is missing from the caches.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // Applied only where a transformation is registered for the resource type; other types
        // load untransformed.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> bitmapTransformation) {
        return (GlideRequestOptions) super.optionalTransform(bitmapTransformation);
    }

    @Override
    public <Y> GlideRequestOptions optionalTransform(Class<Y> class1, Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(class1, transformation);
    }

    @Override
    public GlideRequestOptions override(int width) {
        // One value for both dimensions: override(128) is the same as override(128, 128).
        return (GlideRequestOptions) super.override(width);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        // Orders this load against other pending loads.
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        // Part of the cache key; changing it invalidates earlier cached entries for the same
        // model.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float v) {
        // Factor between 0 and 1 applied to the target size; 0.25 on an 800 px target decodes at
        // 200 px.
        return (GlideRequestOptions) super.sizeMultiplier(v);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        // Bypasses only the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequestOptions theme(android.content.res.Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    public GlideRequestOptions timeout(int i) {
        // Milliseconds allowed for the network fetch.
        return (GlideRequestOptions) super.timeout(i);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    public <Y> GlideRequestOptions transform(Class<Y> class1, Transformation<Y> transformation) {
        return (GlideRequestOptions) super.transform(class1, transformation);
    }

    @Override
    @SafeVarargs
    public final GlideRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final GlideRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // Deprecated form that forwards the same transformations to the superclass.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Allows an unbounded pool of threads for fetching source data.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

}
