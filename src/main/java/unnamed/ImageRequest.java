/*
 * Extends Glide's RequestBuilder so that a load chain keeps returning ImageRequest. Each option
 * setter reads the builder's mutable options. If they are ImageOptions, it calls the same setter
 * on them; otherwise it first copies the current options into a new ImageOptions. In both cases it
 * writes the result back to requestOptions and returns this builder. The remaining overrides, such
 * as apply, listener, thumbnail and the load overloads, call the RequestBuilder method and cast
 * its result. New requests come from ImageRequests.as, and getDownloadOnlyRequest builds a
 * File-typed copy through the copying constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder whose option setters always leave an ImageOptions in field requestOptions.
 */
@SuppressWarnings("unused")
public final class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    @Override
    public ImageRequest<TranscodeType> clone() {
        return cloneBuilder();
    }

    /**
     * Builds a request for a new transcode class from an existing builder; getDownloadOnlyRequest
     * uses it to derive a File request.
     */
    ImageRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so new requests come from ImageRequests.as(Class).
     */
    ImageRequest(
                Glide glide,
            RequestManager manager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, manager, transcodeClass, context);
    }

    /**
     * Returns a separate File-typed request built from this one, with DOWNLOAD_ONLY_OPTIONS applied
     * to it.
     */
    @Override
    protected ImageRequest<File> getDownloadOnlyRequest() {
        // The two-argument constructor copies this builder's state into a builder for File. apply
        // here resolves to the override further down, which is why the result is already an
        // ImageRequest<File>.
        return new ImageRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    // Each option setter below reuses the current options when they already are ImageOptions,
    // otherwise copies them into a new ImageOptions first.
    public ImageRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The cast is only done after the instanceof check; any other option type is copied into a
        // new ImageOptions first, so requestOptions ends up an ImageOptions either way.
        if (getMutableOptions() instanceof ImageOptions) {
            // The result must be written back because the setter can return a copy rather than the
            // object it was called on. For example, options taken from the shared
            // ImageOptions.fitCenterTransform() instance copy themselves on change, and only the
            // assignment makes the request use that copy.
            requestOptions = ((ImageOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            // apply copies every option of the current object into the fresh ImageOptions before
            // the new value is set, so the new value wins. Old options with a multiplier of 0.25
            // followed by sizeMultiplier(0.5f) end with 0.5.
            requestOptions = new ImageOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        // Returning the builder lets calls chain, as in request.centerCrop().override(100).
        return this;
    }

    public ImageRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    /**
     * Forwards the flag to onlyRetrieveFromCache(boolean).
     */
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a load that finds nothing in the memory or disk cache ends in failure instead
        // of fetching the source.
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    /**
     * Passing DiskCacheStrategy.NONE, for example, makes this request neither read from nor write
     * to the disk cache.
     */
    public ImageRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Priority orders this request against others waiting to start, so a HIGH request is taken
     * before a LOW one.
     */
    public ImageRequest<TranscodeType> priority(Priority priority) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    /**
     * The target shows this drawable while the load is in progress.
     */
    public ImageRequest<TranscodeType> placeholder(Drawable placeholderDrawable) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).placeholder(placeholderDrawable);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).placeholder(placeholderDrawable);
        }
        return this;
    }

    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * Sets the Drawable through fallback(Drawable), the call ImageOptions declares with a fallbackDrawable
     * parameter.
     */
    public ImageRequest<TranscodeType> fallback(Drawable drawable) {
        if (getMutableOptions() instanceof ImageOptions) {
            // The fallback is what the target shows when the model given to load is null; error
            // covers loads that fail.
            requestOptions = ((ImageOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    /**
     * Sets the id through fallback(int), the call ImageOptions declares with a fallbackId parameter.
     */
    public ImageRequest<TranscodeType> fallback(int resourceId) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).fallback(resourceId);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).fallback(resourceId);
        }
        return this;
    }

    /**
     * Sets the Drawable through error(Drawable), the call ImageOptions declares with an
     * errorDrawable parameter.
     */
    public ImageRequest<TranscodeType> error(Drawable drawable) {
        if (getMutableOptions() instanceof ImageOptions) {
            // The error drawable replaces the placeholder when the load fails; with no error set,
            // the placeholder stays in place.
            requestOptions = ((ImageOptions) getMutableOptions()).error(drawable);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    /**
     * Sets the id through error(int), the call ImageOptions declares with an errorId parameter.
     */
    public ImageRequest<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    public ImageRequest<TranscodeType> theme(Resources.Theme theme) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    /**
     * With true, the result is neither taken from nor put into the memory cache; the disk cache is
     * controlled separately through diskCacheStrategy.
     */
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skip) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    /**
     * override(300, 200) decodes for a 300 by 200 pixel size regardless of the target's measured
     * size.
     */
    public ImageRequest<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    /**
     * override(150) gives the same result as override(150, 150).
     */
    public ImageRequest<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    /**
     * The key is mixed into the cache key, so changing it makes results cached under the old key
     * miss.
     */
    public ImageRequest<TranscodeType> signature(Key signature) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).signature(signature);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).signature(signature);
        }
        return this;
    }

    /**
     * The compiler checks that value matches the option's type parameter before the value reaches
     * the options.
     */
    public <T> ImageRequest<TranscodeType> set(Option<T> option, T value) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    public ImageRequest<TranscodeType> decode(Class<?> resourceClass) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).decode(resourceClass);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).decode(resourceClass);
        }
        return this;
    }


    /**
     * Sets the CompressFormat used when Bitmaps are encoded, for example into the disk cache.
     */
    public ImageRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    /**
     * The quality value is stored through encodeQuality(int), the same setter that encodeQualityOf uses.
     */
    public ImageRequest<TranscodeType> encodeQuality(int quality) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    /**
     * DecodeFormat.PREFER_RGB_565, for example, asks for 2 bytes per pixel instead of 4. A 1000 by
     * 1000 image then needs about 2 MB instead of 4 MB.
     */
    public ImageRequest<TranscodeType> format(DecodeFormat format) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    /**
     * frameTimeMicros is in microseconds, so a frame at 3 seconds is requested as 3_000_000.
     */
    public ImageRequest<TranscodeType> frame(long frameTimeMicros) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    /**
     * The strategy decides how far the source is scaled down toward the requested size while
     * decoding.
     */
    public ImageRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    /**
     * The optional forms here and below leave resource types with no matching transformation
     * untouched instead of failing the load.
     */
    public ImageRequest<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    /**
     * Passes the Context to ImageOptions.centerCrop(Context), which applies the no-argument
     * centerCrop(); Glide 4.8.0 has no Context variant.
     */
    public ImageRequest<TranscodeType> centerCrop(Context applicationContext) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).centerCrop(applicationContext);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).centerCrop(applicationContext);
        }
        return this;
    }

    public ImageRequest<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    public ImageRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * The Context goes to ImageOptions.optionalCenterInside(Context), which does not use it.
     */
    public ImageRequest<TranscodeType> optionalCenterInside(Context context) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalCenterInside(context);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalCenterInside(context);
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    public ImageRequest<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    /**
     * The Context goes to ImageOptions.circleCrop(Context), which ignores it and applies
     * circleCrop().
     */
    public ImageRequest<TranscodeType> circleCrop(Context context) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).circleCrop(context);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).circleCrop(context);
        }
        return this;
    }

    public ImageRequest<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * This is the required form: a resource type without a matching transformation makes the load
     * fail, unlike optionalTransform.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public ImageRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }


    /**
     * ImageOptions.optionalTransform(Context, Transformation) ignores the Context and calls the
     * one-argument form.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public ImageRequest<TranscodeType> optionalTransform(Context context, Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalTransform(context, transformation);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalTransform(context, transformation);
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    /**
     * Uses the optionalTransform(Class, Transformation) variant; transform with the same arguments
     * uses transform(Class, Transformation).
     */
    public <T> ImageRequest<TranscodeType> optionalTransform(Class<T> resourceClass,
                                              Transformation<T> transformation) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * The transformation is registered for resourceClass only, such as GifDrawable.class.
     */
    public <T> ImageRequest<TranscodeType> transform(Class<T> resourceClass,
                                              Transformation<T> transformation) {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    /**
     * Clears transformations set earlier in the chain, so centerCrop().dontTransform() ends with
     * none applied.
     */
    public ImageRequest<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * Animated resources such as GIFs are decoded as static images.
     */
    public ImageRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof ImageOptions) {
            requestOptions = ((ImageOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new ImageOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    /**
     * Unlike the setters above, this goes straight to RequestBuilder.apply without an instanceof
     * check. The parameter shadows the inherited requestOptions field, so inside this method the
     * name means the argument.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @Override
    public ImageRequest<TranscodeType> apply(
            RequestOptions requestOptions) {
        return (ImageRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * From here on, each override returns what the RequestBuilder method returns, this builder, so
     * the cast to ImageRequest holds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> transition(
            TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>)
                super.transition(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (ImageRequest<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * The same model is also loaded at a fraction of the target size and shown first; 0.25 on a
     * 400 by 400 target gives a 100 by 100 thumbnail.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * load only records the model; nothing is fetched until the request is started, for example by
     * into().
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(Object model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(Uri uri) {
        return (ImageRequest<TranscodeType>) super.load(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(File file) {
        return (ImageRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(URL url) {
        return (ImageRequest<TranscodeType>) super.load(url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> load(byte[] model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    /**
     * clone() delegates here, so both entry points yield the same copy from super.clone().
     */
    @SuppressWarnings("unchecked")
    public ImageRequest<TranscodeType> cloneBuilder() {
        // RequestBuilder's clone copies this object and clones its options. Through
        // ImageOptions.clone, both the builder and its options keep their subclass types.
        return (ImageRequest<TranscodeType>) super.clone();
    }
}
