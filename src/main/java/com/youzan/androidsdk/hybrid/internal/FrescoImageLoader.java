/*
 * Implements the image-loader provider on top of Fresco. createImageView returns a
 * SimpleDraweeView, and paintImageView configures only that kind of view, and only when both
 * dimensions are positive. paintImageView builds an image request downsampled toward width by
 * height with progressive rendering. When a listener is given, it adds a postprocessor that lets
 * the listener pick the output size and then modify the pixels. It finishes by installing a
 * hierarchy with optional placeholder and failure images and a controller that carries the
 * request.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageSize;

/**
 * {@link ImageLoaderProvider} for Fresco
 */
public final class FrescoImageLoader implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(@NonNull Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void paintImageView(@NonNull final ImageView view, @NonNull Uri uri,
                               final int width, final int height,
                               final int scaleType,
                               @DrawableRes int placeholderImage, @DrawableRes int defaultErrorImage,
                               @Nullable final ImageLoaderListener listener) {
        // Views not made by createImageView are ignored, because only a drawee view can take a
        // Fresco hierarchy and controller.
        if (!(view instanceof SimpleDraweeView))
            return;

        // A zero or negative dimension returns before any request is built, so the view keeps
        // whatever it already shows.
        if (width <= 0 || height <= 0)
            return;

        final SimpleDraweeView sdv = (SimpleDraweeView) view;

        ImageRequestBuilder irb = ImageRequestBuilder.newBuilderWithSource(uri);
        // Decoding is scaled toward these bounds, so a large source requested at 200 by 200 is not
        // decoded at full size.
        irb.setResizeOptions(new ResizeOptions(width, height));
        irb.setProgressiveRenderingEnabled(true);
        if (listener != null) {
            // The postprocessor runs on each decoded bitmap before display and exists only when a
            // listener is present.
            irb.setPostprocessor(new BasePostprocessor() {

                @Override
                public CloseableReference<Bitmap> process(Bitmap source,
                                                          PlatformBitmapFactory bitmapFactory) {
                    // The listener sees the source dimensions and returns the output size, for
                    // example 200 by 150 for a 400 by 300 source.
                    ImageSize imageSize = listener.resize(new ImageSize(source));
                    // The output bitmap comes from the pipeline's own factory with the same config
                    // as the source, so the pipeline manages its memory.
                    CloseableReference<Bitmap> bitmapReference =
                            bitmapFactory.createBitmap(imageSize.getWidth(), imageSize.getHeight(),
                            source.getConfig());
                    try {
                        Bitmap dest = bitmapReference.get();
                        // Equal sizes take a direct pixel copy; any other size draws the whole
                        // source stretched to fill dest, which distorts it if the aspect ratios
                        // differ.
                        if (imageSize.getWidth() == source.getWidth()
                                && imageSize.getHeight() == source.getHeight()) {
                            Bitmaps.copyBitmap(dest, source);
                        } else {
                            Canvas canvas = new Canvas(dest);
                            canvas.drawBitmap(source, null,
                                    new Rect(0, 0, dest.getWidth(), dest.getHeight()),
                                    null);
                        }
                        // The listener edits dest in place before it is handed back to the
                        // pipeline.
                        listener.process(dest);

                        // The returned clone is the pipeline's own reference, while the finally
                        // block closes the local one, so the bitmap stays alive only through the
                        // clone.
                        return CloseableReference.cloneOrNull(bitmapReference);
                    } finally {
                        CloseableReference.closeSafely(bitmapReference);
                    }
                }
            });
        }

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(sdv.getContext()
                .getResources());

        // A resource id of 0 means none, so no placeholder or failure image is set.
        if (placeholderImage != 0)
            builder.setPlaceholderImage(placeholderImage);

        if (defaultErrorImage != 0)
            builder.setFailureImage(defaultErrorImage);

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        controllerBuilder.setImageRequest(irb.build());

        // The hierarchy supplies the placeholder and failure drawables, and the controller hands
        // the built request to the view to load.
        sdv.setHierarchy(builder.build());
        sdv.setController(controllerBuilder.build());
    }
}
