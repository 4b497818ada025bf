package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.net.URL;

/**
 * Typed request builder whose option setters always leave an ImageOptions in field c.
 */
@SuppressWarnings("unused")
public final class ImageRequest<TranscodeType> extends xm<TranscodeType> {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    /**
     * Builds a request for a new transcode class from an existing builder; b_4 uses it to derive a
     * File request.
     */
    ImageRequest(Class<TranscodeType> transcodeClass, xm<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so new requests come from ImageRequests.a(Class).
     */
    ImageRequest(
                xf glide,
            xn manager,
            Class<TranscodeType> transcodeClass) {
        super(glide, manager, transcodeClass);
    }

    /**
     * Returns a separate File-typed request built from this one, with field b applied to it.
     */
    @Override
    protected ImageRequest<File> b_4() {
        return new ImageRequest<>(File.class, this).a(b);
    }

    // Each option setter below reuses the current options when they already are ImageOptions,
    // otherwise copies them into a new ImageOptions first.
    public ImageRequest<TranscodeType> thumbnailPlaceholder(float sizeMultiplier) {
        // The cast is only done after the instanceof check; any other option type is copied into a
        // new ImageOptions first, so c ends up an ImageOptions either way.
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(sizeMultiplier);
        } else {
            c = new ImageOptions().a(c).b(sizeMultiplier);
        }
        return this;
    }

    public ImageRequest<TranscodeType> notNull(boolean notNull) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(notNull);
        } else {
            c = new ImageOptions().a(c).b(notNull);
        }
        return this;
    }

    /**
     * Forwards the flag to c(boolean); the value is stored under the parameter name given here.
     */
    public ImageRequest<TranscodeType> actionAnimation(boolean actionAnimation) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).c(actionAnimation);
        } else {
            c = new ImageOptions().a(c).c(actionAnimation);
        }
        return this;
    }

    public ImageRequest<TranscodeType> strategy(aag strategy) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(strategy);
        } else {
            c = new ImageOptions().a(c).b(strategy);
        }
        return this;
    }

    public ImageRequest<TranscodeType> priority(xk priority) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(priority);
        } else {
            c = new ImageOptions().a(c).b(priority);
        }
        return this;
    }

    public ImageRequest<TranscodeType> placeholder(Drawable placeholderDrawable) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).c(placeholderDrawable);
        } else {
            c = new ImageOptions().a(c).c(placeholderDrawable);
        }
        return this;
    }

    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).e(resourceId);
        } else {
            c = new ImageOptions().a(c).e(resourceId);
        }
        return this;
    }

    /**
     * Sets the Drawable through d(Drawable), the call ImageOptions declares with a fallbackDrawable
     * parameter.
     */
    public ImageRequest<TranscodeType> fallback(Drawable drawable) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).d(drawable);
        } else {
            c = new ImageOptions().a(c).d(drawable);
        }
        return this;
    }

    /**
     * Sets the id through f(int), the call ImageOptions declares with a fallbackId parameter.
     */
    public ImageRequest<TranscodeType> fallback(int resourceId) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).f(resourceId);
        } else {
            c = new ImageOptions().a(c).f(resourceId);
        }
        return this;
    }

    /**
     * Sets the Drawable through e(Drawable), the call ImageOptions declares with an
     * errorDrawable parameter.
     */
    public ImageRequest<TranscodeType> error(Drawable drawable) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).e(drawable);
        } else {
            c = new ImageOptions().a(c).e(drawable);
        }
        return this;
    }

    /**
     * Sets the id through g(int), the call ImageOptions declares with an errorId parameter.
     */
    public ImageRequest<TranscodeType> error(int resourceId) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).g(resourceId);
        } else {
            c = new ImageOptions().a(c).g(resourceId);
        }
        return this;
    }

    public ImageRequest<TranscodeType> theme(Resources.Theme theme) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).a(theme);
        } else {
            c = new ImageOptions().a(c).a(theme);
        }
        return this;
    }

    public ImageRequest<TranscodeType> degradeAllowed(boolean isDegradeAllowed) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).d(isDegradeAllowed);
        } else {
            c = new ImageOptions().a(c).d(isDegradeAllowed);
        }
        return this;
    }

    public ImageRequest<TranscodeType> overrideSize(int width, int height) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(width, height);
        } else {
            c = new ImageOptions().a(c).b(width, height);
        }
        return this;
    }

    public ImageRequest<TranscodeType> overrideSize(int size) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).h(size);
        } else {
            c = new ImageOptions().a(c).h(size);
        }
        return this;
    }

    public ImageRequest<TranscodeType> signature(zb signature) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(signature);
        } else {
            c = new ImageOptions().a(c).b(signature);
        }
        return this;
    }

    public <T> ImageRequest<TranscodeType> option(zd<T> option, T value) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(option, value);
        } else {
            c = new ImageOptions().a(c).b(option, value);
        }
        return this;
    }

    public ImageRequest<TranscodeType> decodeFormat(Class<?> decodeFormat) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(decodeFormat);
        } else {
            c = new ImageOptions().a(c).b(decodeFormat);
        }
        return this;
    }


    public ImageRequest<TranscodeType> format(Bitmap.CompressFormat format) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(format);
        } else {
            c = new ImageOptions().a(c).b(format);
        }
        return this;
    }

    /**
     * The quality value is stored through i(int), the same setter that frameOptionOf uses.
     */
    public ImageRequest<TranscodeType> quality(int quality) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).i(quality);
        } else {
            c = new ImageOptions().a(c).i(quality);
        }
        return this;
    }

    public ImageRequest<TranscodeType> strategy(yv strategy) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(strategy);
        } else {
            c = new ImageOptions().a(c).b(strategy);
        }
        return this;
    }

    public ImageRequest<TranscodeType> frame(long frameTimeMicros) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(frameTimeMicros);
        } else {
            c = new ImageOptions().a(c).b(frameTimeMicros);
        }
        return this;
    }

    public ImageRequest<TranscodeType> option(adv option) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(option);
        } else {
            c = new ImageOptions().a(c).b(option);
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalFitCenter() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).k();
        } else {
            c = new ImageOptions().a(c).k();
        }
        return this;
    }

    /**
     * Passes the Context to a(Context), a separate call from the no-argument l() used by
     * fitCenter().
     */
    public ImageRequest<TranscodeType> fitCenter(Context applicationContext) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).a(applicationContext);
        } else {
            c = new ImageOptions().a(c).a(applicationContext);
        }
        return this;
    }

    public ImageRequest<TranscodeType> fitCenter() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).l();
        } else {
            c = new ImageOptions().a(c).l();
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalCenterCrop() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).m();
        } else {
            c = new ImageOptions().a(c).m();
        }
        return this;
    }

    public ImageRequest<TranscodeType> centerCrop() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).n();
        } else {
            c = new ImageOptions().a(c).n();
        }
        return this;
    }

    public ImageRequest<TranscodeType> centerInside(Context context) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(context);
        } else {
            c = new ImageOptions().a(c).b(context);
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalCenterInside() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).o();
        } else {
            c = new ImageOptions().a(c).o();
        }
        return this;
    }

    public ImageRequest<TranscodeType> centerInside() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).p();
        } else {
            c = new ImageOptions().a(c).p();
        }
        return this;
    }

    public ImageRequest<TranscodeType> optionalCircleCrop() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).q();
        } else {
            c = new ImageOptions().a(c).q();
        }
        return this;
    }

    public ImageRequest<TranscodeType> circleCrop(Context context) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).c(context);
        } else {
            c = new ImageOptions().a(c).c(context);
        }
        return this;
    }

    public ImageRequest<TranscodeType> circleCrop() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).r();
        } else {
            c = new ImageOptions().a(c).r();
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "varargs"})
    public ImageRequest<TranscodeType> transform(zh<Bitmap> transformation) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(transformation);
        } else {
            c = new ImageOptions().a(c).b(transformation);
        }
        return this;
    }


    @SuppressWarnings({"unchecked", "varargs"})
    public ImageRequest<TranscodeType> transform(Context context, zh<Bitmap> transformation) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(context, transformation);
        } else {
            c = new ImageOptions().a(c).b(context, transformation);
        }
        return this;
    }

    public ImageRequest<TranscodeType> transforms(zh<Bitmap> transformations) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).c(transformations);
        } else {
            c = new ImageOptions().a(c).c(transformations);
        }
        return this;
    }

    /**
     * Uses the a(Class, zh) variant; transform with the same arguments uses b(Class, zh).
     */
    public <T> ImageRequest<TranscodeType> optionalTransform(Class<T> resourceClass,
                                              zh<T> transformation) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).a(resourceClass, transformation);
        } else {
            c = new ImageOptions().a(c).a(resourceClass, transformation);
        }
        return this;
    }

    public <T> ImageRequest<TranscodeType> transform(Class<T> resourceClass,
                                              zh<T> transformation) {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).b(resourceClass, transformation);
        } else {
            c = new ImageOptions().a(c).b(resourceClass, transformation);
        }
        return this;
    }

    public ImageRequest<TranscodeType> dontTransform() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).s();
        } else {
            c = new ImageOptions().a(c).s();
        }
        return this;
    }

    public ImageRequest<TranscodeType> dontAnimate() {
        if (b() instanceof ImageOptions) {
            c = ((ImageOptions) b()).t();
        } else {
            c = new ImageOptions().a(c).t();
        }
        return this;
    }

    /**
     * The cast is unchecked; it only holds because every subclass method returns this builder
     * type.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @Override
    public ImageRequest<TranscodeType> a(
            age requestOptions) {
        return (ImageRequest<TranscodeType>) super.a(requestOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(
            xo<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>)
                super.a(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(agd<TranscodeType> requestListener) {
        return (ImageRequest<TranscodeType>) super.a(requestListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(xm<TranscodeType> thumbnailRequest) {
        return (ImageRequest<TranscodeType>) super.a(thumbnailRequest);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(float sizeMultiplier) {
        return (ImageRequest<TranscodeType>) super.a(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> b(Object model) {
        return (ImageRequest<TranscodeType>) super.b(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(String string) {
        return (ImageRequest<TranscodeType>) super.a(string);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(Uri uri) {
        return (ImageRequest<TranscodeType>) super.a(uri);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(File file) {
        return (ImageRequest<TranscodeType>) super.a(file);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.a(resourceId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(URL url) {
        return (ImageRequest<TranscodeType>) super.a(url);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ImageRequest<TranscodeType> a(byte[] model) {
        return (ImageRequest<TranscodeType>) super.a(model);
    }

    /**
     * clone() delegates here, so both entry points yield the same copy from a_4().
     */
    @SuppressWarnings("unchecked")
    public ImageRequest<TranscodeType> cloneBuilder() {
        return (ImageRequest<TranscodeType>) super.a_4();
    }
}
