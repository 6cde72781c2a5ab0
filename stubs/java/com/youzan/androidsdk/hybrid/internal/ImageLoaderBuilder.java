// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): size and scale code of an image load.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

public final class ImageLoaderBuilder {
    private static ImageLoaderProvider fallback;
    private int loadType = 0;
    private int width = 0;
    private int height = 0;

    /** A scale code of ScaleType. */
    public ImageLoaderBuilder setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    /** Pixels; 0 leaves the size to the view. */
    public ImageLoaderBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Uses the factory the app registered; without one the shop SDK's Universal Image Loader adapter. */
    public ImageLoader build(Context context) {
        com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory factory = eg.ᓫ().getFactory();
        ImageLoaderProvider provider = factory != null ? factory.newInstance(context) : getFallback(context);
        return new ImageLoader(provider, loadType, width, height);
    }

    private static synchronized ImageLoaderProvider getFallback(Context context) {
        if (fallback == null) {
            fallback = new UniversalImageLoader(context.getApplicationContext());
        }
        return fallback;
    }
}
