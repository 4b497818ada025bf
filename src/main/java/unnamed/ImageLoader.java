package unnamed;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
         age options  = new age();
         options.e(R.drawable.default_image);
         xf.a_10(context)
                .b(url)
                .a( options)
                .a(imageView);
    }

    public static void loadImageWithResId(Context context, String url, ImageView imageView, int resourceid) {
        if( resourceid == -1){
            xf.a_10(context)
                    .b(url)
                    .a(imageView);
            return;
        }
         age options  = new age();
         options.e(resourceid);
         xf.a_10(context)
                .b(url)
                .a( options)
                .a(imageView);
    }


    public static void loadImageWithOptions(Context context, String url, ImageView imageView) {
        age options = new age();
        options.e(R.drawable.default_image).l().r();
        xf.a_10(context)
                .b(url)
                .a(options)
                .a(imageView);
    }
}
