/*
 * Implements the image-loader provider on top of Volley, using VolleyNetworkImageView.
 * paintImageView acts only on that view type: it stores the listener, any default and error
 * resource ids and the mapped scale type on the view, then starts the load by URL. The Volley
 * ImageLoader it uses runs on a request queue that is created on first use and shared by all
 * instances.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * {@link ImageLoaderProvider} for Volley
 */
public final class VolleyImageLoader implements ImageLoaderProvider {

    /**
     * Static and created lazily, so one queue serves every instance for the life of the process.
     */
    private static RequestQueue sRequestQueue;

    /**
     * The method is synchronized so concurrent first calls build only one queue, and the
     * application context keeps the queue from holding on to a short-lived context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new VolleyNetworkImageView(context);
    }

    @Override
    public void paintImageView(@NonNull ImageView view, @NonNull Uri uri,
                               int width, int height, int scaleType,
                               @DrawableRes int placeholderImage, @DrawableRes int defaultErrorImage,
                               @Nullable ImageLoaderListener listener) {
        // Views of any other type are left untouched.
        if (view instanceof VolleyNetworkImageView) {
            VolleyNetworkImageView niv = (VolleyNetworkImageView) view;
            niv.setLoaderListener(listener);

            // A resource id of 0 means none, so no default or error image is set.
            if (placeholderImage != 0)
                niv.setDefaultImageResId(placeholderImage);

            if (defaultErrorImage != 0)
                niv.setErrorImageResId(defaultErrorImage);

            niv.setScaleType(ScaleType.toImageViewScaleType(scaleType));

            // All calls share one request queue, but each call builds a new VolleyImageCache, so
            // nothing cached here is shared between calls.
            RequestQueue requestQueue = getRequestQueue(view.getContext());
            ImageLoader loader = new ImageLoader(requestQueue, new VolleyImageCache());

            // The URL is set last, after the listener, images and scale type are already on the
            // view.
            niv.setImageUrl(uri.toString(), loader);
        }
    }
}
