/*
 * Sends one analytics event per call to MobclickAgent under a fixed event name. Each event carries
 * the network type, device model, stored telephone number and the caller's id and key. The
 * instance is created on first use.
 */
package unnamed;

import com.lorrilio.today.news.application.GoldenApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventReporter {

    public static UmengEventReporter instance = null;

    public static String eventName = "umeng_tangguo_item_count";

    public static UmengEventReporter getInstance() {
        if (instance == null) {
            instance = new UmengEventReporter();
        }
        return instance;
    }

    public void reportEvent(String id ,String key) {
        // Any failure while gathering the values or sending is caught and printed, so reporting
        // never throws to the caller.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("netType", NetworkState.getNetworkType() + "");
            map.put("phoneType", DeviceUtils.getModel());
            PreferenceStore prefs = new PreferenceStore("sys_setting");
            String mobile = prefs.getString("telephone");
            map.put("mobilenumber", mobile);
            map.put("id", id + "");
            map.put("key", key);
            MobclickAgent.onEvent(GoldenApplication.getInstance(), eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
