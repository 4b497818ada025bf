/*
 * Extends Glide's RequestOptions so that every setter returns ImageOptions, and a chain of option
 * calls keeps the subclass type. The static factories start from a new ImageOptions and set one
 * option. Six of them instead build a shared instance on first call and lock it with autoClone().
 * Each overriding setter calls the RequestOptions method and casts its result back. That cast
 * works because the method returns either this object or a copy, and copies come through clone(),
 * which is overridden here to return the subclass. The Context overloads ignore their Context and
 * call the matching no-argument method.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageOptions extends RequestOptions {

    /**
     * Filled by fitCenterTransform on first call and handed out unchanged to every later caller.
     */
    private static ImageOptions fitCenterOptionsCache;

    /**
     * This field and the four below work like fitCenterOptionsCache: each stays null until its
     * matching factory first runs, and only that factory reads or writes it.
     */
    private static ImageOptions centerInsideOptionsCache;

    private static ImageOptions centerCropOptionsCache;

    private static ImageOptions circleCropOptionsCache;

    private static ImageOptions dontTransformOptionsCache;

    private static ImageOptions dontAnimateOptionsCache;

    // Shared locked instances, created on first use.
    public static ImageOptions fitCenterTransform() {
        // Only the first call runs the builder chain; later calls skip it and return the stored
        // object, so later callers share one instance.
        if (fitCenterOptionsCache == null) {
            // autoClone() is applied after the transform call so that the shared instance is finished
            // before it is stored and returned.
            fitCenterOptionsCache = new ImageOptions()
                    .fitCenter()
                    .autoClone();
        }
        // The instance is auto-cloning, so a caller that chains another setter onto it gets a
        // modified copy, and the cached object keeps only fitCenter. For example,
        // fitCenterTransform().priority(Priority.HIGH) returns such a copy.
        return fitCenterOptionsCache;
    }

    /**
     * Same lazy pattern as fitCenterTransform, built with centerInside().
     */
    public static ImageOptions centerInsideTransform() {
        if (centerInsideOptionsCache == null) {
            centerInsideOptionsCache = new ImageOptions()
                    .centerInside()
                    .autoClone();
        }
        return centerInsideOptionsCache;
    }

    /**
     * Same lazy pattern as fitCenterTransform, built with centerCrop().
     */
    public static ImageOptions centerCropTransform() {
        if (centerCropOptionsCache == null) {
            centerCropOptionsCache = new ImageOptions()
                    .centerCrop()
                    .autoClone();
        }
        return centerCropOptionsCache;
    }

    /**
     * Same lazy pattern as fitCenterTransform, built with circleCrop().
     */
    public static ImageOptions circleCropTransform() {
        if (circleCropOptionsCache == null) {
            circleCropOptionsCache = new ImageOptions()
                    .circleCrop()
                    .autoClone();
        }
        return circleCropOptionsCache;
    }

    /**
     * Same lazy pattern as fitCenterTransform, built with dontTransform().
     */
    public static ImageOptions noTransformation() {
        if (dontTransformOptionsCache == null) {
            dontTransformOptionsCache = new ImageOptions()
                    .dontTransform()
                    .autoClone();
        }
        return dontTransformOptionsCache;
    }

    /**
     * Same lazy pattern as fitCenterTransform, built with dontAnimate().
     */
    public static ImageOptions noAnimation() {
        if (dontAnimateOptionsCache == null) {
            dontAnimateOptionsCache = new ImageOptions()
                    .dontAnimate()
                    .autoClone();
        }
        return dontAnimateOptionsCache;
    }

    /**
     * Unlike the six cached factories, this one and the factories below return a new unlocked
     * instance on each call, so the caller can keep changing it directly.
     */
    public static ImageOptions sizeMultiplierOf(float sizeMultiplier) {
        // Glide accepts a multiplier from 0 to 1 and throws IllegalArgumentException outside that
        // range; 0.5 on a 400 by 300 target decodes at 200 by 150.
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    public static ImageOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new ImageOptions().diskCacheStrategy(strategy);
    }

    public static ImageOptions priorityOf(Priority priority) {
        return new ImageOptions().priority(priority);
    }

    public static ImageOptions placeholderOf(Drawable placeholderDrawable) {
        return new ImageOptions().placeholder(placeholderDrawable);
    }

    /**
     * Takes a resource id, unlike the Drawable overload above, and routes it through placeholder(int).
     */
    public static ImageOptions placeholderOf(int placeholderId) {
        return new ImageOptions().placeholder(placeholderId);
    }

    public static ImageOptions errorOf(Drawable errorDrawable) {
        return new ImageOptions().error(errorDrawable);
    }

    /**
     * Takes a resource id and routes it through error(int), while the Drawable overload goes through
     * error(Drawable).
     */
    public static ImageOptions errorOf(int errorId) {
        return new ImageOptions().error(errorId);
    }

    public static ImageOptions skipMemoryCacheOf(boolean skip) {
        return new ImageOptions().skipMemoryCache(skip);
    }

    /**
     * Sets separate width and height values through the two-argument override.
     */
    public static ImageOptions overrideOf(int overrideWidth, int overrideHeight) {
        // For example, overrideOf(300, 200) asks Glide to load at 300 by 200 pixels instead of the
        // size measured from the target.
        return new ImageOptions().override(overrideWidth, overrideHeight);
    }

    /**
     * Passes one size value through override.
     */
    public static ImageOptions overrideOf(int size) {
        // overrideOf(200) produces the same options as overrideOf(200, 200).
        return new ImageOptions().override(size);
    }

    /**
     * The signature becomes part of the cache key. Changing it, for example from a file's old
     * modification time to its new one, makes earlier cached results miss.
     */
    public static ImageOptions signatureOf(Key signature) {
        return new ImageOptions().signature(signature);
    }

    public static ImageOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new ImageOptions().transform(transformation);
    }

    /**
     * The shared type parameter T makes the compiler reject a value whose type does not match the
     * option.
     */
    public static <T> ImageOptions option(Option<T> option, T value) {
        return new ImageOptions().set(option, value);
    }

    public static ImageOptions decodeTypeOf(Class<?> resourceClass) {
        return new ImageOptions().decode(resourceClass);
    }

    public static ImageOptions formatOf(DecodeFormat format) {
        return new ImageOptions().format(format);
    }

    /**
     * The value is in microseconds, so a frame 2.5 seconds into a video is 2_500_000.
     */
    public static ImageOptions frameOf(long frameTimeMicros) {
        return new ImageOptions().frame(frameTimeMicros);
    }

    public static ImageOptions downsampleOf(DownsampleStrategy strategy) {
        return new ImageOptions().downsample(strategy);
    }

    public static ImageOptions encodeQualityOf(int quality) {
        return new ImageOptions().encodeQuality(quality);
    }

    public static ImageOptions encodeFormatOf(Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormat(format);
    }



    /**
     * Every override from here on changes only the declared return type. The RequestOptions method
     * does the work and returns this object, or a copy from clone() when auto-cloning is on; both
     * are ImageOptions, so the cast holds.
     */
    @Override
    public ImageOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public ImageOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ImageOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageOptions priority(Priority priority) {
        return (ImageOptions) super.priority(priority);
    }

    @Override
    public ImageOptions placeholder(Drawable placeholderDrawable) {
        return (ImageOptions) super.placeholder(placeholderDrawable);
    }

    @Override
    public ImageOptions placeholder(int placeholderId) {
        return (ImageOptions) super.placeholder(placeholderId);
    }

    @Override
    public ImageOptions fallback(Drawable fallbackDrawable) {
        return (ImageOptions) super.fallback(fallbackDrawable);
    }

    @Override
    public ImageOptions fallback(int fallbackId) {
        return (ImageOptions) super.fallback(fallbackId);
    }

    @Override
    public ImageOptions error(Drawable errorDrawable) {
        return (ImageOptions) super.error(errorDrawable);
    }

    @Override
    public ImageOptions error(int errorId) {
        return (ImageOptions) super.error(errorId);
    }

    @Override
    public ImageOptions theme(Resources.Theme theme) {
        return (ImageOptions) super.theme(theme);
    }

    @Override
    public ImageOptions skipMemoryCache(boolean skip) {
        return (ImageOptions) super.skipMemoryCache(skip);
    }

    @Override
    public ImageOptions override(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public ImageOptions override(int size) {
        return (ImageOptions) super.override(size);
    }

    @Override
    public ImageOptions signature(Key signature) {
        return (ImageOptions) super.signature(signature);
    }

    /**
     * Delegates to cloneOptions so both entry points yield the same copy.
     */
    @Override
    public ImageOptions clone() {
        return cloneOptions();
    }

    /**
     * The copy comes from super.clone() and is cast back to this class.
     */
    public ImageOptions cloneOptions() {
        // The cast holds because the copy keeps this object's runtime class, so cloning an
        // ImageOptions yields an ImageOptions.
        return (ImageOptions) super.clone();
    }

    @Override
    public <T> ImageOptions set(Option<T> option, T value) {
        return (ImageOptions) super.set(option, value);
    }

    @Override
    public ImageOptions decode(Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @Override
    public ImageOptions encodeFormat(Bitmap.CompressFormat format) {
        return (ImageOptions) super.encodeFormat(format);
    }

    @Override
    public ImageOptions encodeQuality(int quality) {
        return (ImageOptions) super.encodeQuality(quality);
    }

    @Override
    public ImageOptions format(DecodeFormat format) {
        return (ImageOptions) super.format(format);
    }

    @Override
    public ImageOptions frame(long frameTimeMicros) {
        return (ImageOptions) super.frame(frameTimeMicros);
    }

    @Override
    public ImageOptions downsample(DownsampleStrategy strategy) {
        return (ImageOptions) super.downsample(strategy);
    }

    /**
     * Optional transformations are skipped for resource types that have no matching transformation
     * registered. The required forms, such as centerCrop(), make such a load fail instead.
     */
    @Override
    public ImageOptions optionalCenterCrop() {
        return (ImageOptions) super.optionalCenterCrop();
    }

    /**
     * The Context is unused, so the result is the same as centerCrop(); optionalCenterInside,
     * circleCrop and optionalTransform with a Context behave the same way.
     */
    public ImageOptions centerCrop(Context context) {
        return centerCrop();
    }

    @Override
    public ImageOptions centerCrop() {
        return (ImageOptions) super.centerCrop();
    }

    @Override
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @Override
    public ImageOptions fitCenter() {
        return (ImageOptions) super.fitCenter();
    }

    public ImageOptions optionalCenterInside(Context context) {
        return optionalCenterInside();
    }

    @Override
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @Override
    public ImageOptions centerInside() {
        return (ImageOptions) super.centerInside();
    }

    @Override
    public ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    public ImageOptions circleCrop(Context context) {
        return circleCrop();
    }

    @Override
    public ImageOptions circleCrop() {
        return (ImageOptions) super.circleCrop();
    }

    @Override
    public ImageOptions transform(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.transform(transformation);
    }

    public ImageOptions optionalTransform(Context context, Transformation<Bitmap> transformation) {
        return optionalTransform(transformation);
    }

    @Override
    public ImageOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (ImageOptions) super.optionalTransform(transformation);
    }

    @Override
    public <T> ImageOptions optionalTransform(Class<T> resourceClass, Transformation<T> transformation) {
        return (ImageOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public <T> ImageOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        // The transformation is registered for resourceClass only.
        return (ImageOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public ImageOptions dontTransform() {
        // Removes any transformation set earlier on this instance, so centerCrop().dontTransform()
        // ends with none.
        return (ImageOptions) super.dontTransform();
    }

    @Override
    public ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    /**
     * Takes options from any RequestOptions instance, which is how ImageRequest and ImageRequests turn other
     * option types into ImageOptions.
     */
    @Override
    public ImageOptions apply(RequestOptions other) {
        return (ImageOptions) super.apply(other);
    }

    @Override
    public ImageOptions lock() {
        // After lock(), a setter called on this instance throws instead of changing it;
        // autoClone() below is the variant that copies instead.
        return (ImageOptions) super.lock();
    }

    public ImageOptions autoClone() {
        // Returns this instance locked in auto-clone mode, which is the state the six shared
        // instances are stored in, so callers cannot change them in place.
        return (ImageOptions) super.autoClone();
    }
}
