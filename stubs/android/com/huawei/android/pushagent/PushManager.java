// Stand-in for the Huawei push SDK (a push service, not rebuilt): it records the request and sends nothing.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    public static int tokenRequests = 0;

    public static void requestToken(Context context) {
        tokenRequests++;
    }
}
