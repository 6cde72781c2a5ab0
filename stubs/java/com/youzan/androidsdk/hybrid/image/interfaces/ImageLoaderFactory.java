// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image.interfaces): the app registers its image loader through this.
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

public interface ImageLoaderFactory {
    @NonNull
    ImageLoaderProvider newInstance(Context context);
}
