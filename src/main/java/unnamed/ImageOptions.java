package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Option set used by requests in this package. Each override only narrows the return type of the
 * inherited setter to ImageOptions, so chained calls keep this type without casts at the call
 * site.
 */
public final class ImageOptions extends age {

    /**
     * Filled by centerCropOptions on first call and handed out unchanged to every later caller.
     */
    private static ImageOptions centerCropOptionsCache;

    private static ImageOptions centerInsideOptionsCache;

    private static ImageOptions fitCenterOptionsCache;

    private static ImageOptions circleCropOptionsCache;

    private static ImageOptions dontTransformOptionsCache;

    private static ImageOptions dontAnimateOptionsCache;

    // Shared locked instances, created on first use.
    public static ImageOptions centerCropOptions() {
        // The check and the assignment are not synchronized, so two threads arriving together may
        // each build an instance; both come out the same way, and the last assignment wins.
        if (centerCropOptionsCache == null) {
            // v() is applied after the transform call so that the shared instance is finished
            // before it is stored and returned.
            centerCropOptionsCache = new ImageOptions()
                    .n()
                    .v();
        }
        return centerCropOptionsCache;
    }

    /**
     * Same lazy pattern as centerCropOptions, built with p().
     */
    public static ImageOptions centerInsideOptions() {
        if (centerInsideOptionsCache == null) {
            centerInsideOptionsCache = new ImageOptions()
                    .p()
                    .v();
        }
        return centerInsideOptionsCache;
    }

    /**
     * Same lazy pattern as centerCropOptions, built with l().
     */
    public static ImageOptions fitCenterOptions() {
        if (fitCenterOptionsCache == null) {
            fitCenterOptionsCache = new ImageOptions()
                    .l()
                    .v();
        }
        return fitCenterOptionsCache;
    }

    /**
     * Same lazy pattern as centerCropOptions, built with r().
     */
    public static ImageOptions circleCropOptions() {
        if (circleCropOptionsCache == null) {
            circleCropOptionsCache = new ImageOptions()
                    .r()
                    .v();
        }
        return circleCropOptionsCache;
    }

    /**
     * Same lazy pattern as centerCropOptions, built with s().
     */
    public static ImageOptions dontTransformOptions() {
        if (dontTransformOptionsCache == null) {
            dontTransformOptionsCache = new ImageOptions()
                    .s()
                    .v();
        }
        return dontTransformOptionsCache;
    }

    /**
     * Same lazy pattern as centerCropOptions, built with t().
     */
    public static ImageOptions dontAnimateOptions() {
        if (dontAnimateOptionsCache == null) {
            dontAnimateOptionsCache = new ImageOptions()
                    .t()
                    .v();
        }
        return dontAnimateOptionsCache;
    }

    /**
     * Each factory from here on returns a fresh instance that is not cached, so callers may keep
     * changing it.
     */
    public static ImageOptions sizeMultiplierOf(float sizeMultiplier) {
        return new ImageOptions().b(sizeMultiplier);
    }

    public static ImageOptions strategyOf(aag strategy) {
        return new ImageOptions().b(strategy);
    }

    public static ImageOptions priorityOf(xk priority) {
        return new ImageOptions().b(priority);
    }

    public static ImageOptions placeholderOf(Drawable placeholderDrawable) {
        return new ImageOptions().c(placeholderDrawable);
    }

    /**
     * Takes a resource id, unlike the Drawable overload above, and routes it through e(int).
     */
    public static ImageOptions placeholderOf(int placeholderId) {
        return new ImageOptions().e(placeholderId);
    }

    public static ImageOptions errorOf(Drawable errorDrawable) {
        return new ImageOptions().e(errorDrawable);
    }

    /**
     * Takes a resource id and routes it through g(int), while the Drawable overload goes through
     * e(Drawable).
     */
    public static ImageOptions errorOf(int errorId) {
        return new ImageOptions().g(errorId);
    }

    public static ImageOptions degradeAllowedOf(boolean isDegradeAllowed) {
        return new ImageOptions().d(isDegradeAllowed);
    }

    /**
     * Sets separate width and height values through the two-argument b.
     */
    public static ImageOptions overrideOf(int overrideWidth, int overrideHeight) {
        return new ImageOptions().b(overrideWidth, overrideHeight);
    }

    /**
     * Passes one size value through h.
     */
    public static ImageOptions overrideOf(int size) {
        return new ImageOptions().h(size);
    }

    public static ImageOptions signatureOf(zb signature) {
        return new ImageOptions().b(signature);
    }

    public static ImageOptions transformationOf(zh<Bitmap> transformation) {
        return new ImageOptions().b(transformation);
    }

    public static <T> ImageOptions optionOf(zd<T> option, T value) {
        return new ImageOptions().b(option, value);
    }

    public static ImageOptions decodeFormatOf(Class<?> clazz) {
        return new ImageOptions().b(clazz);
    }

    public static ImageOptions strategyOf(yv strategy) {
        return new ImageOptions().b(strategy);
    }

    /**
     * The value passed on is a frame time in microseconds.
     */
    public static ImageOptions frameOf(long frameTimeMicros) {
        return new ImageOptions().b(frameTimeMicros);
    }

    public static ImageOptions optionOf(adv option) {
        return new ImageOptions().b(option);
    }

    public static ImageOptions frameOptionOf(int frameOption) {
        return new ImageOptions().i(frameOption);
    }

    public static ImageOptions formatOf(Bitmap.CompressFormat format) {
        return new ImageOptions().b(format);
    }



    @Override
    public ImageOptions b(float sizeMultiplier) {
        return (ImageOptions) super.b(sizeMultiplier);
    }

    @Override
    public ImageOptions b(boolean sizeMultiplier) {
        return (ImageOptions) super.b(sizeMultiplier);
    }

    @Override
    public ImageOptions c(boolean retain) {
        return (ImageOptions) super.c(retain);
    }

    @Override
    public ImageOptions b(aag strategy) {
        return (ImageOptions) super.b(strategy);
    }

    @Override
    public ImageOptions b(xk priority) {
        return (ImageOptions) super.b(priority);
    }

    @Override
    public ImageOptions c(Drawable placeholderDrawable) {
        return (ImageOptions) super.c(placeholderDrawable);
    }

    @Override
    public ImageOptions e(int placeholderId) {
        return (ImageOptions) super.e(placeholderId);
    }

    @Override
    public ImageOptions d(Drawable fallbackDrawable) {
        return (ImageOptions) super.d(fallbackDrawable);
    }

    @Override
    public ImageOptions f(int fallbackId) {
        return (ImageOptions) super.f(fallbackId);
    }

    @Override
    public ImageOptions e(Drawable errorDrawable) {
        return (ImageOptions) super.e(errorDrawable);
    }

    @Override
    public ImageOptions g(int errorId) {
        return (ImageOptions) super.g(errorId);
    }

    @Override
    public ImageOptions a(Resources.Theme theme) {
        return (ImageOptions) super.a(theme);
    }

    @Override
    public ImageOptions d(boolean isDegradeAllowed) {
        return (ImageOptions) super.d(isDegradeAllowed);
    }

    @Override
    public ImageOptions b(int overrideWidth, int overrideHeight) {
        return (ImageOptions) super.b(overrideWidth, overrideHeight);
    }

    @Override
    public ImageOptions h(int size) {
        return (ImageOptions) super.h(size);
    }

    @Override
    public ImageOptions b(zb signature) {
        return (ImageOptions) super.b(signature);
    }

    /**
     * Delegates to cloneOptions so both entry points yield the same copy; it never throws, despite
     * the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    /**
     * The copy comes from super.j() and is cast back to this class.
     */
    public ImageOptions cloneOptions() {
        return (ImageOptions) super.j();
    }

    @Override
    public <T> ImageOptions b(zd<T> option, T value) {
        return (ImageOptions) super.b(option, value);
    }

    @Override
    public ImageOptions b(Class<?> decodeFormat) {
        return (ImageOptions) super.b(decodeFormat);
    }

    @Override
    public ImageOptions b(Bitmap.CompressFormat format) {
        return (ImageOptions) super.b(format);
    }

    @Override
    public ImageOptions i(int value) {
        return (ImageOptions) super.i(value);
    }

    @Override
    public ImageOptions b(yv strategy) {
        return (ImageOptions) super.b(strategy);
    }

    @Override
    public ImageOptions b(long frameTimeMicros) {
        return (ImageOptions) super.b(frameTimeMicros);
    }

    @Override
    public ImageOptions b(adv option) {
        return (ImageOptions) super.b(option);
    }

    @Override
    public ImageOptions k() {
        return (ImageOptions) super.k();
    }

    @Override
    public ImageOptions a(Context context) {
        return (ImageOptions) super.a(context);
    }

    @Override
    public ImageOptions l() {
        return (ImageOptions) super.l();
    }

    @Override
    public ImageOptions m() {
        return (ImageOptions) super.m();
    }

    @Override
    public ImageOptions n() {
        return (ImageOptions) super.n();
    }

    @Override
    public ImageOptions b(Context context) {
        return (ImageOptions) super.b(context);
    }

    @Override
    public ImageOptions o() {
        return (ImageOptions) super.o();
    }

    @Override
    public ImageOptions p() {
        return (ImageOptions) super.p();
    }

    @Override
    public ImageOptions q() {
        return (ImageOptions) super.q();
    }

    @Override
    public ImageOptions c(Context context) {
        return (ImageOptions) super.c(context);
    }

    @Override
    public ImageOptions r() {
        return (ImageOptions) super.r();
    }

    @Override
    public ImageOptions b(zh<Bitmap> transformations) {
        return (ImageOptions) super.b(transformations);
    }

    @Override
    public ImageOptions b(Context context, zh<Bitmap> transformation) {
        return (ImageOptions) super.b(context, transformation);
    }

    @Override
    public ImageOptions c(zh<Bitmap> transformations) {
        return (ImageOptions) super.c(transformations);
    }

    @Override
    public <T> ImageOptions a(Class<T> resourceClass, zh<T> transformation) {
        return (ImageOptions) super.a(resourceClass, transformation);
    }

    @Override
    public <T> ImageOptions b(Class<T> resourceClass, zh<T> transformation) {
        return (ImageOptions) super.b(resourceClass, transformation);
    }

    @Override
    public ImageOptions s() {
        return (ImageOptions) super.s();
    }

    @Override
    public ImageOptions t() {
        return (ImageOptions) super.t();
    }

    /**
     * Takes options from any age instance, which is how ImageRequest and ImageRequests turn other
     * option types into ImageOptions.
     */
    @Override
    public ImageOptions a(age other) {
        return (ImageOptions) super.a(other);
    }

    @Override
    public ImageOptions u() {
        return (ImageOptions) super.u();
    }

    public ImageOptions v() {
        return (ImageOptions) super.v();
    }
}
