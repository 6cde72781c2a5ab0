// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image): a frame that shows one image through the registered image loader.
package com.youzan.androidsdk.hybrid.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.internal.ImageLoader;
import com.youzan.androidsdk.hybrid.internal.ImageLoaderFactory;

public class ImageStub extends FrameLayout {
    private ImageLoader loader;
    private ImageView imageView;

    public ImageStub(Context context) {
        super(context);
    }

    public ImageStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null until the first image is set. */
    public ImageView getImageView() {
        return imageView;
    }

    /** An empty uri clears the image. */
    public void setImageURI(String uri) {
        if (imageView == null) {
            loader = ImageLoaderFactory.getInstance().newBuilder().setLoadType(3).build(getContext());
            imageView = loader.createImageView(getContext());
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageDrawable(null);
        } else {
            loader.load(imageView, Uri.parse(uri));
        }
    }
}
