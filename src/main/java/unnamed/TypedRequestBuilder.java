/*
 * Glide RequestBuilder subclass that keeps its own type through method chains and adds setters
 * backed by AppRequestOptions. Base methods such as load, apply, transition, listener and clone
 * are overridden to call typed twins, which call the base method and downcast the result. The cast
 * holds because those base methods return the builder they were called on, or a copy of it. The
 * option setters make sure the stored requestOptions is an AppRequestOptions before calling its
 * setter, so later setters keep reusing that instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class TypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    // Base builder methods, forwarded to the variants that return this builder type
    @Override
    public TypedRequestBuilder<TranscodeType> load(String string) {
        // These overrides have raw or Object parameters, so calls made through the base type still
        // reach the typed twins.
        return loadString(string);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> transition(TransitionOptions transitionOptions) {
        return applyTransitionOptions(transitionOptions);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> listener(RequestListener requestListener) {
        return addRequestListener(requestListener);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return applyRequestOptions(requestOptions);
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Uri uri) {
        return loadUri(uri);
    }

    /**
     * A copy made through cloneRequest.
     */
    @Override
    public TypedRequestBuilder<TranscodeType> clone() {
        return cloneRequest();
    }

    @Override
    protected RequestBuilder<File> getDownloadOnlyRequest() {
        // Download-only requests from the base builder get the File-typed builder below, so they
        // also carry the AppRequestOptions setters.
        return asFile();
    }

    @Override
    public TypedRequestBuilder<TranscodeType> load(Object model) {
        return loadObject(model);
    }

    TypedRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        // Copies the settings of other into a builder with a new transcode class. asFile uses this
        // to turn this builder into a File request.
        super(transcodeClass, other);
    }

    TypedRequestBuilder(Glide glide, RequestManager requestManager,
                                  Class<TranscodeType> transcodeClass, Context context) {
        // Used by AppRequestManager.asType. The manager and context link the builder to that
        // manager.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File-typed builder from this one and applies DOWNLOAD_ONLY_OPTIONS to it. This builder's TranscodeType
     * is not carried over.
     */
    protected TypedRequestBuilder<File> asFile() {
        TypedRequestBuilder<File> typedFileRequestBuilder = new TypedRequestBuilder<>(File.class, this);
        return typedFileRequestBuilder.applyRequestOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Every option setter below follows one rule. If getMutableOptions() is already an AppRequestOptions, its
     * chain is reused. Otherwise requestOptions is first copied into a new AppRequestOptions so
     * the app-specific setter exists. Either way the result replaces requestOptions.
     */
    public TypedRequestBuilder<TranscodeType> placeholder(int id) {
        // getMutableOptions is checked rather than the field itself. A builder still on the shared
        // default options therefore gets its own instance before anything is changed.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .placeholder(id);
        } else {
            // apply copies every setting of the current options into the new instance before the
            // placeholder is added, so nothing set earlier is lost.
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).placeholder(id);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> error(int id) {
        // Shown when the load fails. It follows the same option rule as placeholder.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .error(id);
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).error(id);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are a target size in pixels. For example, override(100, 100) decodes
        // for a 100 by 100 target instead of the view's measured size.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .override(width, height);
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).override(width, height);
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .centerCrop();
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).centerCrop();
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> circleCrop() {
        // Calling circleCrop after centerCrop replaces the earlier transformation, since both are
        // set on the same options chain.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .circleCrop();
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).circleCrop();
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> dontAnimate() {
        // Turns off the transition animation when the image is shown.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .dontAnimate();
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).dontAnimate();
        }
        return this;
    }

    public TypedRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // Only Bitmap transformations are accepted here, whatever this builder's TranscodeType.
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions())
                    .transform(transformation);
        } else {
            requestOptions = new AppRequestOptions()
                    .apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * The cast only holds while super.apply returns a TypedRequestBuilder; any other builder type
     * throws ClassCastException. The same applies to every forwarding method below.
     */
    public TypedRequestBuilder<TranscodeType> applyRequestOptions(RequestOptions requestOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Accepts any TransitionOptions whose second type argument is TranscodeType or one of its supertypes.
     */
    public TypedRequestBuilder<TranscodeType> applyTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (TypedRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    public TypedRequestBuilder<TranscodeType> addRequestListener(RequestListener<TranscodeType> requestListener) {
        // The listener is typed to TranscodeType, so it receives resources of the builder's own
        // type.
        return (TypedRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public TypedRequestBuilder<TranscodeType> loadObject(Object model) {
        // The model can be any type Glide has a loader for. The String and Uri variants below
        // route to their own base overloads.
        return (TypedRequestBuilder<TranscodeType>) super.load(model);
    }

    public TypedRequestBuilder<TranscodeType> loadString(String string) {
        return (TypedRequestBuilder<TranscodeType>) super.load(string);
    }

    public TypedRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (TypedRequestBuilder<TranscodeType>) super.load(uri);
    }

    public TypedRequestBuilder<TranscodeType> cloneRequest() {
        // The copy has the same runtime class as this builder, which is why the cast holds. Later
        // changes to the copy leave this builder unchanged.
        return (TypedRequestBuilder<TranscodeType>) super.clone();
    }

}
