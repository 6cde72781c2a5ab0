// Stand-in for the shop SDK (obfuscated com.youzan.androidsdk.hybrid.internal.eg): holds the image loader factory the app registers.
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;

public final class eg {
    private static final eg INSTANCE = new eg();
    private volatile ImageLoaderFactory factory;

    public static eg ᓫ() {
        return INSTANCE;
    }

    public void ˊ(ImageLoaderFactory factory) {
        this.factory = factory;
    }

    ImageLoaderFactory getFactory() {
        return factory;
    }
}
