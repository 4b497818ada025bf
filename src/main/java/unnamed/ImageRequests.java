/*
 * Extends Glide's RequestManager so that the requests it creates are ImageRequest builders and the
 * options it stores are ImageOptions. as() constructs each ImageRequest, and the overrides below
 * cast the results of the inherited asBitmap, asGif, asDrawable, load, download and asFile
 * methods. setRequestOptions converts any other options type before passing it to RequestManager.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public final class ImageRequests extends RequestManager {

    public ImageRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
            Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * Every as... method and load(Object) below casts the result to ImageRequest; that cast relies on
     * this override building every request.
     */
    @Override
    public <ResourceType> ImageRequest<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequest<Drawable> load(Object model) {
        return (ImageRequest<Drawable>) super.load(model);
    }

    public ImageRequest<File> downloadOnly() {
        return (ImageRequest<File>) super.downloadOnly();
    }

    public ImageRequest<File> download(Object model) {
        return (ImageRequest<File>) super.download(model);
    }

    public ImageRequest<File> asFile() {
        return (ImageRequest<File>) super.asFile();
    }

    // Options that are not ImageOptions are copied into a new ImageOptions before being stored.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof ImageOptions) {
            super.setRequestOptions(toSet);
        } else {
            // apply copies every option of toSet into the fresh instance, so the stored options
            // keep the same settings but have the subclass type. toSet itself is not the object
            // passed on.
            super.setRequestOptions(new ImageOptions().apply(toSet));
        }
    }
}
