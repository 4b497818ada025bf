package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SweetUserInfoJSEntrty;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.response.ResultResponse;
import com.lorrilio.today.news.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for server replies, the app's web pages and screen changes.
 */
public class AppUtils {

    public static ResultResponse parseResponse(String message) {
        return JsonUtils.parseJson(message, ResultResponse.class);
    }

    /**
     * Puts the signed-in user's id and token first in a page address's query, so the page knows
     * who asks and a page's func_name/func_text parameters stay last, where the screens read them.
     */
    public static String formatUrl(String url) {
        // The same "sys_setting" store that getHeaders reads.
        PreferenceStore prefs = new PreferenceStore("sys_setting");
        // Encoded so that an id or token holding & or = cannot split the query.
        String user = "userid=" + Uri.encode(prefs.getString("user_id", ""))
                + "&token=" + Uri.encode(prefs.getString("user_token", ""));
        int query = url.indexOf('?');
        return query == -1 ? url + "?" + user : url.substring(0, query + 1) + user + "&" + url.substring(query + 1);
    }

    /**
     * The headers every page load of the app's web views carries.
     */
    public static Map<String, String> getHeaders() {
        PreferenceStore prefs = new PreferenceStore("sys_setting");
        Map<String, String> headers = new HashMap<>();
        // Empty strings when no user is signed in.
        headers.put("userid", prefs.getString("user_id", ""));
        headers.put("token", prefs.getString("user_token", ""));
        headers.put("device", DeviceUtils.getDeviceId());
        return headers;
    }

    /**
     * The article a share or article address names through its articleid parameter, with the texts
     * the address carries, or null when it names none.
     */
    public static News getNewsByUrl(String url) {
        Uri uri = Uri.parse(url);
        // Opaque addresses such as "mailto:x" are rejected first, because getQueryParameter throws
        // on them.
        if (uri.isOpaque() || StringUtils.isEmpty(uri.getQueryParameter("articleid"))) {
            return null;
        }
        News news = new News();
        news.setId(uri.getQueryParameter("articleid"));
        news.setTitle(uri.getQueryParameter("title"));
        news.setReadtext(uri.getQueryParameter("readtext"));
        String sharetext = uri.getQueryParameter("sharetext");
        // The default applies only when the parameter is missing; an empty value is kept.
        news.setSharetext(sharetext == null ? "分享" : sharetext);
        news.setShare_title(uri.getQueryParameter("share_title"));
        news.setShare_subtitle(uri.getQueryParameter("share_subtitle"));
        news.setShare_pic(uri.getQueryParameter("share_pic"));
        news.setShare_url(uri.getQueryParameter("share_url"));
        news.setShare_remark(uri.getQueryParameter("share_remark"));
        return news;
    }

    /**
     * Keeps the user info a page hands over as a JSON list of key and value pairs; it wins over
     * the sweet list's values on the copy buttons.
     */
    public static void saveUserInfo(String json) {
        List<SweetUserInfoJSEntrty> list = null;
        try {
            // A parse error only prints. Either way the list may stay null.
            list = new com.google.gson.Gson().fromJson(json, new TypeToken<List<SweetUserInfoJSEntrty>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse, or JSON that yields null, keeps the earlier list.
        if (list != null) {
            GoldenApplication.sweetUserInfoJsList = list;
        }
    }

    public static void navigateToMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * The file name of a downloaded address: its last path part.
     */
    public static String fileNameFromUrl(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
