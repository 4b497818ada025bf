package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * Request manager whose builders are always ImageRequest instances and whose stored options are
 * always ImageOptions.
 */
public final class ImageRequests extends xn {

    public ImageRequests(xf glide, afg lifecycle, afk requestManagerTreeNode) {
        super(glide, lifecycle, requestManagerTreeNode);
    }

    /**
     * Every as... method and b(Object) below casts the result to ImageRequest; that cast relies on
     * this override building every request.
     */
    @Override
    public <ResourceType> ImageRequest<ResourceType> a(
            Class<ResourceType> resourceClass) {
        return new ImageRequest<>(a_4, this, resourceClass);
    }

    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.c();
    }

    public ImageRequest<aem> asGif() {
        return (ImageRequest<aem>) super.d();
    }

    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.e();
    }

    @Override
    public ImageRequest<Drawable> b(Object model) {
        return (ImageRequest<Drawable>) super.b(model);
    }

    public ImageRequest<File> asFile() {
        return (ImageRequest<File>) super.f();
    }

    public ImageRequest<File> downloadOnly(Object model) {
        return (ImageRequest<File>) super.d(model);
    }

    public ImageRequest<File> downloadOnly() {
        return (ImageRequest<File>) super.g();
    }

    // Options that are not ImageOptions are copied into a new ImageOptions before being stored.
    @Override
    protected void a_4(@NonNull age toSet) {
        // Options that are already ImageOptions are stored as they are; anything else is copied
        // first, so later casts to ImageOptions do not fail.
        if (toSet instanceof ImageOptions) {
            super.a_4(toSet);
        } else {
            super.a_4(new ImageOptions().a(toSet));
        }
    }
}
