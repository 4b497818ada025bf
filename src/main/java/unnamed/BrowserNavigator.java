/*
 * Static helpers that open app screens through explicit intents, passing data as extras that the
 * receiving activities read by key. Browser and details screens receive a url under param_url, an
 * entity under param_object and param_mode set to 1; the news variants take the url from the news
 * item's link through AppUtils.formatUrl.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.entity.SweetEntiry;
import com.lorrilio.today.news.ui.activity.BrowserActivity;
import com.lorrilio.today.news.ui.activity.LoadActivity;
import com.lorrilio.today.news.ui.activity.RegisterActivity;
import com.lorrilio.today.news.ui.activity.SweetDetailsActivity;

public class BrowserNavigator {

    /**
     * The url is passed as given, unlike openUrlInBrowser, which runs it through
     * AppUtils.formatUrl first.
     */
    public static void openBrowserWithUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_mode", 1);
        intent.putExtra("","0");
        context.startActivity(intent);
    }

    public static void openNewsInBrowser(Context context, String updateUrl, News news) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // news must be non-null, since getLinkurl is called on it directly.
        intent.putExtra("param_url", AppUtils.formatUrl(news.getLinkurl()));
        intent.putExtra("param_object", news);
        intent.putExtra("param_mode", 1);
        context.startActivity(intent);
    }

    public static void openUrlInBrowser(Context context, String url){
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param_url", AppUtils.formatUrl(url));
        intent.putExtra("param_mode", 1);
        context.startActivity(intent);

    }

    /**
     * needVpn is stored as a String under is_need_vpn, not a boolean, so the receiving activity
     * has to read it with getStringExtra.
     */
    public static void openSweetDetails(Context context, String needVpn,SweetEntiry sweet) {
        Intent intent = new Intent(context, SweetDetailsActivity.class);
        intent.putExtra("is_need_vpn",needVpn);
        intent.putExtra("param_object",sweet);
        intent.putExtra("param_mode", 1);
        context.startActivity(intent);
    }
    public static void openNewsDetails(Context context, String URL,News news) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param_url",AppUtils.formatUrl(news.getLinkurl()));
        intent.putExtra("param_object",news);
        intent.putExtra("param_mode", 1);
        context.startActivity(intent);
    }

    /**
     * The register and load screens are started with no extras.
     */
    public static void openRegister(Context context) {
            context.startActivity(new Intent(context,RegisterActivity.class));
    }
    public static void openLoad(Context context) {
        context.startActivity(new Intent(context,LoadActivity.class));
    }
}
