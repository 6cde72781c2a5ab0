/*
 * Implements the image-loader provider on top of Glide, using a plain ImageView. paintImageView
 * builds a drawable request for the uri with optional placeholder and error images, a fixed
 * override size, and a fit or crop choice mapped from the scale code. Without a listener, that
 * request loads straight into the view. With a listener, it becomes a bitmap request with the same
 * options, and an ImageTarget passes each loaded bitmap through listener.processByDefault before
 * setting it on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

import unnamed.GlideRequestManager;
import unnamed.ImageTarget;

/**
 * {@link ImageLoaderProvider} for Glide
 */
public final class GlideImageLoader implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull final ImageView view, @NonNull Uri uri,
                               int width, int height, int scaleType,
                               @DrawableRes int placeholderImage, @DrawableRes int defaultErrorImage,
                               @Nullable final ImageLoaderListener listener) {
        // The request is started from the view's own context.
        DrawableTypeRequest drawableRequest = GlideRequestManager.with(view.getContext()).load(uri);

        if (placeholderImage != 0)
            drawableRequest.placeholder(placeholderImage);
        if (defaultErrorImage != 0)
            drawableRequest.error(defaultErrorImage);

        // Unlike the Fresco and Picasso paths, width and height go to override with no check for
        // positive values.
        drawableRequest.override(width, height);

        // Codes 0 to 2 fit the image inside the bounds, codes 3 to 6 crop to fill them, and any
        // other code leaves Glide's default; for example, code 4 gives centerCrop.
        switch(scaleType) {
            case 0:
            case 1:
            case 2: {
                drawableRequest.fitCenter();
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6: {
                drawableRequest.centerCrop();
                break;
            }
            default:
                break;
        }

        if (listener != null) {
            // The bitmap request is set up again with the same placeholder, error image, size and
            // scale mapping as the drawable request.
            BitmapTypeRequest bitmapRequest = drawableRequest.asBitmap();
            if (placeholderImage != 0)
                bitmapRequest.placeholder(placeholderImage);
            if (defaultErrorImage != 0)
                bitmapRequest.error(defaultErrorImage);
            bitmapRequest.override(width, height);
            // These ranges match the switch above, so both requests scale the same way.
            if (scaleType >= 0 && scaleType <= 2)
                bitmapRequest.fitCenter();
            else if (scaleType >= 3 && scaleType <= 6)
                bitmapRequest.centerCrop();
            bitmapRequest.into(new ImageTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    // The target sets the processed bitmap itself, so the view shows the
                    // listener's result rather than the raw decode.
                    view.setImageBitmap(listener.processByDefault(resource));
                }
            });
        } else {
            // Without a listener, Glide applies the options and manages the view directly.
            drawableRequest.into(view);
        }
    }
}
