// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image.interfaces): lets the caller change a loaded bitmap before it is shown.
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    Bitmap processByDefault(Bitmap source);
}
