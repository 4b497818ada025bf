/*
 * Loads an image URL into an ImageView with Glide, varying only the placeholder shown while
 * loading and the crop and animation options.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
         RequestOptions options  = new RequestOptions();
         options.placeholder(R.drawable.default_image);
         Glide.with(context)
                .load(url)
                .apply( options)
                .into(imageView);
    }

    public static void loadImageWithResId(Context context, String url, ImageView imageView, int resourceid) {
        // -1 means no placeholder, so the request is made without options; any other value is used
        // as the placeholder drawable resource id.
        if( resourceid == -1){
            Glide.with(context)
                    .load(url)
                    .into(imageView);
            return;
        }
         RequestOptions options  = new RequestOptions();
         options.placeholder(resourceid);
         Glide.with(context)
                .load(url)
                .apply( options)
                .into(imageView);
    }


    public static void loadImageWithOptions(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // Adds center cropping and turns off Glide's load animation on top of the default
        // placeholder.
        options.placeholder(R.drawable.default_image).centerCrop().dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
