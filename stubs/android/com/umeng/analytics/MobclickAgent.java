// Stand-in for the umeng analytics SDK (an ad/analytics service, not rebuilt): it records the calls and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Every call, e.g. "onResume", "onEvent umeng_tangguo_item_count {id=3, ...}". */
    public static final List<String> calls = new ArrayList<>();

    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        calls.add("onEvent " + eventId + " " + map);
    }
}
