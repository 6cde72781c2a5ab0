package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * Request manager that hands out TypedRequestBuilder instances. The base-signature overrides only
 * delegate.
 */
public class AppRequestManager extends aj {
    // Base manager methods, forwarded to the variants that return the typed builder
    @Override
    public ai dW() {
        return asBitmap();
    }

    @Override
    public ai dX() {
        return asDrawable();
    }

    @Override
    public ai dY() {
        return asFileRequest();
    }

    @Override
    public ai i(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public ai l(Object model) {
        return loadObject(model);
    }

    public AppRequestManager(af glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    /**
     * Builds the builder directly instead of through super, passing ob and this manager.
     */
    public <ResourceType> TypedRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new TypedRequestBuilder<>(ob, this, resourceClass);
    }

    public TypedRequestBuilder<Bitmap> asBitmap() {
        return (TypedRequestBuilder<Bitmap>) super.dW();
    }

    public TypedRequestBuilder<Drawable> asDrawable() {
        return (TypedRequestBuilder<Drawable>) super.dX();
    }

    /**
     * The cast fixes the result type to Drawable. It only holds while super.l returns a
     * Drawable-typed TypedRequestBuilder.
     */
    public TypedRequestBuilder<Drawable> loadObject(Object model) {
        return (TypedRequestBuilder<Drawable>) super.l(model);
    }

    public TypedRequestBuilder<File> asFileRequest() {
        return (TypedRequestBuilder<File>) super.dY();
    }

    /**
     * Keeps the stored options an AppRequestOptions: any other fj is copied into a fresh
     * AppRequestOptions before it reaches super.
     */
    @Override
    protected void b(@NonNull fj requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.b(requestOptions);
        } else {
            super.b(new AppRequestOptions().applyOptions(requestOptions));
        }
    }

}
