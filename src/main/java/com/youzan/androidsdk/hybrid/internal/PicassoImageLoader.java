/*
 * Implements the image-loader provider on top of Picasso, using a plain ImageView. paintImageView
 * builds a request for the uri, resizing only when both dimensions are positive, with optional
 * placeholder and error images and a scale choice that depends on that resize. Without a listener,
 * Picasso loads into the view. With one, a Target shows the placeholder and error drawables and
 * sets the bitmap after listener.processByDefault. The view's tag holds that target while the load
 * runs.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * {@link ImageLoaderProvider} for Picasso
 */
public final class PicassoImageLoader implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull final ImageView view, @NonNull Uri uri,
                               int width, int height, int scaleType,
                               @DrawableRes int placeholderImage, @DrawableRes int defaultErrorImage,
                               @Nullable final ImageLoaderListener listener) {
        RequestCreator imageRequest = Picasso.with(view.getContext()).load(uri);

        // Both dimensions must be positive, so a 0 by 100 request loads without any resize.
        if (width > 0 && height > 0)
            imageRequest.resize(width, height);

        if (placeholderImage != 0)
            imageRequest.placeholder(placeholderImage);

        if (defaultErrorImage != 0)
            imageRequest.error(defaultErrorImage);

        // When a resize is set, scale codes 0 to 5 fit inside the bounds, and only 6 crops. Any
        // other code, or no resize, leaves Picasso's default.
        switch(width > 0 && height > 0 ? scaleType : -1) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                imageRequest.centerInside();
                break;
            case 6:
                imageRequest.centerCrop();
                break;
            default:
                break;
        }

        if (listener != null) {
            // The target does the view updates for all three load states, since Picasso then no
            // longer writes to the view itself.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    view.setImageBitmap(listener.processByDefault(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // The drawable is the error image set above, which Picasso passes as null when
                    // none was set, so the view is cleared.
                    view.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    view.setImageDrawable(placeHolderDrawable);
                }
            };

            // Picasso holds targets only weakly, so the tag keeps this one reachable for as long
            // as the view is.
            view.setTag(target);
            imageRequest.into(target);
        } else {
            // Without a listener, Picasso handles the placeholder, the error image and the final
            // bitmap on the view directly.
            imageRequest.into(view);
        }
    }
}
