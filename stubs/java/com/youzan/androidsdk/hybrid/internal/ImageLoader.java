// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.internal): one configured image load through the app's image loader.
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

public final class ImageLoader {
    private final ImageLoaderProvider provider;
    private final int loadType;
    private final int width;
    private final int height;

    ImageLoader(ImageLoaderProvider provider, int loadType, int width, int height) {
        this.provider = provider;
        this.loadType = loadType;
        this.width = width;
        this.height = height;
    }

    public ImageView createImageView(Context context) {
        return provider.createImageView(context);
    }

    public void load(ImageView view, Uri uri) {
        provider.paintImageView(view, uri, width, height, loadType, 0, 0, null);
    }
}
