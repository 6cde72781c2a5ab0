// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): hands out builders for image loads of the shop views.
package com.youzan.androidsdk.hybrid.internal;

public final class ImageLoaderFactory {
    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    public ImageLoaderBuilder newBuilder() {
        return new ImageLoaderBuilder();
    }
}
