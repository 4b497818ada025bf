// Stand-in for the push client SDK (a push service, not rebuilt): it records the registration, logs it and sends nothing.
package unnamed;

import android.content.Context;

public class PushClient {
    public static String registeredAppId;
    private static PushLogger logger;

    public static void register(Context context, String appId, String appKey) {
        registeredAppId = appId;
        if (logger != null) {
            logger.log("push register " + appId);
        }
    }

    public static void setLogger(PushLogger pushLogger) {
        logger = pushLogger;
    }
}
