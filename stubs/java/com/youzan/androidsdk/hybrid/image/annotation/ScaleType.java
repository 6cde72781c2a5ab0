// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image.annotation): the scale codes the shop views pass to image loaders.
package com.youzan.androidsdk.hybrid.image.annotation;

import android.widget.ImageView;

public final class ScaleType {
    private ScaleType() {
    }

    /** Codes 0 to 2 fit the image inside the view (centre, start, end); 3 to 6 crop it to fill the view. */
    public static ImageView.ScaleType toImageViewScaleType(int code) {
        switch (code) {
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_END;
            case 3:
            case 4:
            case 5:
            case 6:
                return ImageView.ScaleType.CENTER_CROP;
            case 0:
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }
}
