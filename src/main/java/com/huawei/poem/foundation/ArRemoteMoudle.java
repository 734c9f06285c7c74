/*
 * Configures the app's Glide instance: removes the Exif-based image header parsers from the
 * registry and sets a size-limited disk cache in the app's internal cache directory.
 */
package com.huawei.poem.foundation;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.module.AppGlideModule;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/**
 * GlideModule
 *
 */
@GlideModule
public class ArRemoteMoudle extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // Matches are gathered into a separate list and removed after the loop, so the registry's
        // list is not changed while the for-each iterator walks it.
        List<ImageHeaderParser> imageHeaderParsers = new ArrayList<>(0);
        for (ImageHeaderParser imageHeaderParser : glide.getRegistry().getImageHeaderParsers()) {
            // Every parser that is an instance of ExifInterfaceImageHeaderParser is dropped; the others stay registered.
            if (imageHeaderParser instanceof ExifInterfaceImageHeaderParser) {
                imageHeaderParsers.add(imageHeaderParser);
            }
        }
        glide.getRegistry().getImageHeaderParsers().removeAll(imageHeaderParsers);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 260 MB disk cache in the "image" directory
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image", 272629760L));
    }
}
