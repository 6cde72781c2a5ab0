// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image.interfaces): the app's image loader as the shop views use it.
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public interface ImageLoaderProvider {
    ImageView createImageView(@NonNull Context context);

    /** scaleType is one of the codes of ScaleType; 0 for placeholder or error means none. */
    void paintImageView(@NonNull ImageView view, @NonNull Uri uri, int width, int height, int scaleType,
                        @DrawableRes int placeholder, @DrawableRes int error,
                        @Nullable ImageLoaderListener listener);
}
