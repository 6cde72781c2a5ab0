/*
 * Glide RequestManager whose request methods return TypedRequestBuilder instead of the plain
 * RequestBuilder, so app-specific option setters can be chained. The as(Class) override routes
 * builder creation to asType, and the base asBitmap, asDrawable, asFile and load methods build
 * through it. The downcasts in this class rely on that. setRequestOptions keeps the manager's
 * default options an AppRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {
    // Base manager methods, forwarded to the variants that return the typed builder
    // (asBitmap and asDrawable below override the base methods themselves)
    @Override
    public RequestBuilder<File> asFile() {
        return asFileRequest();
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // This is a raw type. Whatever class is passed becomes the transcode class of a new
        // TypedRequestBuilder.
        return asType(resourceClass);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Object model) {
        return loadObject(model);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(String string) {
        // super.load starts from asDrawable, which builds through as(Class) and so yields a
        // TypedRequestBuilder. The same holds for every load overload here.
        return (TypedRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Uri uri) {
        return (TypedRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(File file) {
        return (TypedRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public TypedRequestBuilder<Drawable> load(Integer resourceId) {
        return (TypedRequestBuilder<Drawable>) super.load(resourceId);
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public <ResourceType> TypedRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Uses the glide and context inherited from RequestManager and passes this manager, so
        // requests built here are tracked by its lifecycle.
        return new TypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public TypedRequestBuilder<Bitmap> asBitmap() {
        // The base asBitmap goes through as(Bitmap.class), so the builder is already a
        // TypedRequestBuilder.
        return (TypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The cast fixes the result type to Drawable. It only holds while super.load returns a
     * Drawable-typed TypedRequestBuilder.
     */
    public TypedRequestBuilder<Drawable> loadObject(Object model) {
        return (TypedRequestBuilder<Drawable>) super.load(model);
    }

    public TypedRequestBuilder<File> asFileRequest() {
        // The base asFile also builds through as(Class), so the cast to the File-typed builder
        // holds.
        return (TypedRequestBuilder<File>) super.asFile();
    }

    /**
     * Keeps the stored options an AppRequestOptions: any other RequestOptions is copied into a fresh
     * AppRequestOptions before it reaches super.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies every setting of the given options. A placeholder set on a plain
            // RequestOptions, for example, survives the conversion.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

}
