/*
 * Implements the image-loader provider on top of Universal Image Loader, using a plain ImageView
 * and the library's single shared ImageLoader. The constructor must run before paintImageView,
 * because every display call goes through that shared instance. paintImageView builds display
 * options for loading and failure images, with caching in memory and on disk turned off, a
 * one-second fade-in and ARGB_8888 bitmaps. It then sets the view's scale type from the code and
 * displays the uri, adding a listener callback when one is given.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import unnamed.ImageLoaderConfigFactory;

/**
 * {@link ImageLoaderProvider} for UIL
 */
public final class UniversalImageLoader implements ImageLoaderProvider {

    /**
     * Each construction initialises the ImageLoader instance from getInstance with a config built
     * from this context.
     */
    public UniversalImageLoader(Context context) {

        // The config comes from ImageLoaderConfigFactory with the context passed in here.
        ImageLoader.getInstance().init(ImageLoaderConfigFactory.create(context));

    }

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(@NonNull final ImageView imageView,
                               @NonNull Uri uri, int width, int height, int scaleType,
                               @DrawableRes int placeholderImage, @DrawableRes int defaultErrorImage,
                               @Nullable final ImageLoaderListener listener) {
        // Both resource ids are passed as given; with no caching, every call fetches and decodes
        // the image again, and the view keeps its previous content rather than being reset first.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderImage)
                .showImageOnFail(defaultErrorImage)
                .cacheInMemory(false)
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheOnDisk(false)
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // The scale code is turned into the view's own scale type, because this library draws into
        // the view's bounds.
        imageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));

        if (listener != null) {
            ImageLoader.getInstance().displayImage(uri.toString(), imageView, options,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // This runs after the fade-in displayer has shown the loaded image, so
                            // the processed bitmap replaces it on the captured view.
                            imageView.setImageBitmap(listener.processByDefault(loadedImage));
                        }
                    });
        } else {
            // Without a listener, the library shows the loading, failure and loaded images by
            // itself.
            ImageLoader.getInstance().displayImage(uri.toString(), imageView, options);
        }
    }
}
