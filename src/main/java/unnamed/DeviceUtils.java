/*
 * Static helpers that read device identity, build, network and ROM details and issue power
 * commands. Most reach system services through GoldenApplication.getInstance(). getDeviceInfo
 * packs Build fields and network details into JSON text. getDeviceId derives a UUID once and
 * caches it in a preference file, and getMacAddress tries three sources in turn. The reboot and
 * shutdown methods run shell commands that ask for root, or start or broadcast system intents.
 * Failures are mostly logged or swallowed and turned into empty strings, defaults or null instead
 * of being thrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorrilio.today.news.application.GoldenApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceUtils {

    private DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * This is the key and preference file where getDeviceId caches its UUID; renaming either makes
     * existing installs derive a new id.
     */
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String DEVICE_ID_FILE = "device_id.xml";

    /**
     * These are build.prop keys read by getRomType. The mere presence of any key in a group
     * decides the result, and the values are never read.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_SYSTEM_VERSION = "ro.confg.hw_systemversion";

    /**
     * These are the values getRomType can return; an empty string means no group matched.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    private static String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Any failure while building the Build part yields an empty string. Network lookups have their
     * own try, so the first one that throws skips the remaining network keys but keeps the Build
     * fields. The full JSON is also written to the debug log.
     */
    @SuppressLint("NewApi")
    public static String getDeviceInfo() {
        String deviceInfo = "";
        try {
            JSONObject jSObject = new JSONObject();
            jSObject.put("mainboard", Build.BOARD);
            jSObject.put("versionnumb", Build.BOOTLOADER);
            jSObject.put("syssupper", Build.BRAND);
            jSObject.put("cpuinstrset1", Build.CPU_ABI);
            jSObject.put("cpuinstrset2", Build.CPU_ABI2);
            jSObject.put("setparam", Build.DEVICE);
            jSObject.put("dispparam", Build.DISPLAY);
            jSObject.put("firmversion", Build.getRadioVersion());
            jSObject.put("hardcode", Build.FINGERPRINT);
            jSObject.put("hardname", Build.HARDWARE);
            jSObject.put("host", Build.HOST);
            jSObject.put("buildid", Build.ID);
            jSObject.put("hardsupper", Build.MANUFACTURER);
            jSObject.put("version", Build.MODEL);
            jSObject.put("hardsn", Build.SERIAL);
            jSObject.put("phonesupper", Build.PRODUCT);
            jSObject.put("buildtags", Build.TAGS);
            jSObject.put("times", Build.TIME);
            jSObject.put("buildtype", Build.TYPE);
            jSObject.put("user", Build.USER);
            String serverAddress = "";
            try {
                String localIp = NetworkState.getLocalIpAddress(GoldenApplication.getInstance());
                jSObject.put("networkip", localIp);
                jSObject.put("mac", getMacAddress());
                String localNetworkType = NetworkState.getNetworkTypeName();
                jSObject.put("networktype", localNetworkType);
                serverAddress = NetworkState.getGatewayIp(GoldenApplication.getInstance());
                jSObject.put("gateway", serverAddress);
            } catch (Exception ex1) {
            }
            Log.d("Morgan", "deviceInfo:" + jSObject.toString());
            deviceInfo = jSObject.toString();
        } catch (Exception ex) {
        }
        return deviceInfo;
    }

    /**
     * Returns true as soon as a file named su exists in any listed directory; only existence is
     * checked.
     */
    public static boolean isRooted() {
        String[] pathArray = { "/system/bin/", "/system/xbin/", "/sbin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/",
                "/data/local/bin/", "/data/local/" };
        for (String path : pathArray) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * The lookup runs under a class-wide lock, so two concurrent first calls cannot derive and
     * store different ids. A stored id is reused first. Otherwise a name-based UUID comes from the
     * Android ID, or, when it equals the fixed value below, from the telephony device id, falling
     * back to a random UUID. Any exception is logged and yields "". That includes a malformed
     * stored value, a null Android ID and a missing phone permission.
     */
    public static String getDeviceId (){
        UUID id = null;
        String device_id = "";
        try {
            synchronized (DeviceUtils.class) {
                PreferenceStore prefs = new PreferenceStore(DEVICE_ID_FILE);
                String deviceId = prefs.getString(KEY_DEVICE_ID, null);
                if (deviceId != null) {
                    id = UUID.fromString(deviceId);
                } else {
                    final String androidId = getAndroidId();
                    try {
                        if (!"9774d56d682e549c".equals(androidId)) {
                            id = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            final String telephonyDeviceId = ((TelephonyManager) GoldenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            id = telephonyDeviceId != null ? UUID.nameUUIDFromBytes(telephonyDeviceId.getBytes("utf8")) : UUID.randomUUID();
                        }
                    } catch (UnsupportedEncodingException e) {
                        // The wrapped exception is caught by the outer catch, so callers get ""
                        // instead.
                        throw new RuntimeException(e);
                    }
                    // Storing the id before returning makes later calls, including ones that got a
                    // random UUID, return the same id until the preference file is cleared.
                    prefs.put(KEY_DEVICE_ID, id.toString());
                }
                if (id != null ){
                    device_id = id.toString();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return device_id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString((GoldenApplication.getInstance().getContentResolver()), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each source is queried twice, once to test it and once to read it. A later non-empty source
     * overwrites an earlier one, so the shell result wins over wlan0, which wins over WifiManager.
     */
    public static String getMacAddress() {

        String macAddress = "";
        try {
            if (!StringUtils.isEmpty(getWifiMacAddress())) {
                macAddress = getWifiMacAddress();
            }

            if (!StringUtils.isEmpty(getWlan0MacAddress())) {
                macAddress = getWlan0MacAddress();
            }

            if (!StringUtils.isEmpty(getMacFromShell())) {
                macAddress = getMacFromShell();
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return macAddress;
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. isDestroyed() exists
     * only above JELLY_BEAN (API 16), so older versions check isFinishing() alone.
     */
    public static boolean isActivityAlive(Context context) {

        boolean isAlive = true;
        final Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                isAlive = false;
            }
        } else {
            if (activity.isFinishing()) {
                isAlive = false;
            }
        }
        return isAlive;
    }

    @SuppressLint("HardwareIds")
    private static String getWifiMacAddress() {
        // Returns "" when the Wi-Fi service or its connection info is unavailable, or when the
        // lookup throws.
        try {
            WifiManager wifi = (WifiManager) GoldenApplication
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null)
                    return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Each byte is written as two lowercase hex digits plus a colon, and the last colon is then
     * removed. For example {0x0a, (byte) 0xff} gives "0a:ff", because the formatter treats a
     * negative byte as unsigned. Interfaces with no hardware address are skipped, and "" is
     * returned if no wlan0 qualifies.
     */
    private static String getWlan0MacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length <= 0) {
                        continue;
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte b : macBytes) {
                        buf.append(String.format("%02x:", b));
                    }
                    buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMacFromShell() {
        // First reads the Wi-Fi interface name, then reads that interface's address file. Both
        // commands are run without root, and any non-zero exit or null output gives "".
        ShellUtils.CommandResult wifiResult = ShellUtils.execCmd("getprop wifi.interface", false);
        if (wifiResult.exitCode == 0) {
            String wifiInterface = wifiResult.output;

            if (wifiInterface != null) {
                ShellUtils.CommandResult macResult = ShellUtils.execCmd("cat /sys/class/net/" + wifiInterface + "/address", false);

                if (macResult.exitCode == 0 && macResult.output != null) {
                    return macResult.output;
                }
            }
        }
        return "";
    }

    /**
     * get the manufacturer of product/hardware.
     * <p>e.g.Xiaomi</p>
     *
     * @return the manufacturer of product/hardware
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * get the end-user-visible name for the end product, with all whitespace removed.
     * <p>e.g.HUAWEIMT7-TL10</p>
     *
     * @return the end-user-visible name for the end product.
     */
    public static String getModel() {
        // The pattern \s* removes every whitespace character, so "AB 12 C" becomes "AB12C". A null
        // model becomes "".
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static void shutdown() {
        // A root power-off is tried first. The system shutdown request is then started without
        // confirmation, and FLAG_ACTIVITY_NEW_TASK is needed because it is started from the
        // application context.
        ShellUtils.execCmd("reboot -p", true);
        Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GoldenApplication.getInstance().startActivity(intent);
    }

    public static void rebootWithBroadcast() {
        // A root reboot is tried first, then a system reboot broadcast with extras is sent as a
        // second attempt.
        ShellUtils.execCmd("reboot", true);
        Intent intent = new Intent("android.intent.action.REBOOT");
        intent.putExtra("nowait", 1);
        intent.putExtra("interval", 1);
        intent.putExtra("window", 0);
        GoldenApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * 通过PowerManager重启
     *
     * @param reason string or null
     */
    public static void reboot(String reason) {
        PowerManager pManager = (PowerManager) GoldenApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // PowerManager.reboot needs the system reboot permission. Any exception, including a
        // SecurityException, is printed and ignored.
        try {
            pManager.reboot(reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void rebootRecovery() {
        // Runs as root to restart into recovery; the command result is ignored.
        ShellUtils.execCmd("reboot recovery", true);
    }

    public static void rebootBootloader() {
        // Runs as root to restart into the bootloader; the command result is ignored.
        ShellUtils.execCmd("reboot bootloader", true);
    }

    /**
     * Get the system version of device.
     *
     * @return 当前手机的系统类型，是emui/flyme/miui，否则为空字符串
     */
    public static String getRomType() {
        // Reads build.prop from the system root directory. The SYS_MIUI keys are checked first,
        // then the SYS_EMUI keys, and last the lowercased display id is checked for SYS_FLYME. An
        // unreadable file gives "", while exceptions other than IOException propagate.
        String sysVersion = "";
        try {
            Properties buildProperties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                buildProperties.load(in);
            }
            if (buildProperties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || buildProperties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || buildProperties.getProperty(KEY_MIUI_STORAGE, null) != null) {
                sysVersion = SYS_MIUI;
            } else {
                if (buildProperties.getProperty(KEY_EMUI_API_LEVEL, null) != null
                        || buildProperties.getProperty(KEY_EMUI_VERSION, null) != null
                        || buildProperties.getProperty(KEY_EMUI_SYSTEM_VERSION, null) != null) {
                    sysVersion = SYS_EMUI;
                } else {
                    String displayId = getDisplayVersion();
                    if (displayId.toLowerCase().contains("flyme")) {
                        sysVersion = SYS_FLYME;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sysVersion;
    }

    /**
     * Get the system display version of device.
     *
     * @return 当前系统版本号
     */
    public static String getDisplayVersion() {
        return getSystemProperty("ro.build.display.id", "");
    }

    private static String getSystemProperty(String propName, String defaultVal) {
        String line = defaultVal;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. The
            // receiver passed to invoke is ignored because get is static, and any failure returns
            // defaultVal.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
            line = (String) method.invoke(systemPropertiesClass, propName, defaultVal);
        } catch (Exception e) {
        }
        return line;
    }

    /**
     * Get property from OS shell
     *
     * @param propName
     * String propName
     */
    public static String getPropFromShell(String propName) {
        // This is the reader's buffer size in chars.
        int len = 1024;
        BufferedReader bf = null;

        try {
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            bf = new BufferedReader(new InputStreamReader(process.getInputStream()), len);
            // Only the first line of getprop output is returned, or null when there is none. An
            // IOException is logged and also gives null.
            return bf.readLine();
        } catch (IOException ioException) {
            Log.e(TAG, "Unable to read sysprop " + propName, ioException);
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    Log.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
        return null;
    }


}
