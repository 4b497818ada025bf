/*
 * Reports the active network's type, name, addresses and availability by querying
 * ConnectivityManager and WifiManager through the application instance. computeNetworkType turns
 * the active network into numeric codes, reading a "3g_state" flag from PreferenceStore to choose
 * between the 3G and 2G codes. Two static fields hold state between calls. lastNetworkType is used
 * only by hasNetworkChanged. currentNetworkType is written by updateNetworkType and
 * networkTypeChanged, and is read by getNetworkType and getNetworkTypeLabel. The last pair of
 * methods copies the system Wi-Fi sleep policy into default preferences, forces it to never sleep,
 * and later writes the saved value back. For that reason saveWifiSleepPolicy must run before
 * restoreWifiSleepPolicy.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorrilio.today.news.application.GoldenApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkState {
	/** 0-none, 1-wifi, 2-3G, 3-2G, 5-need test */
	public static int currentNetworkType = 0;
	/**
	 * -10 means there is no previous reading. It is the starting value and is restored whenever no
	 * usable network is seen, so the next available network counts as a change.
	 */
	static int lastNetworkType = -10;
	public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
	public static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * 将ip的整数形式转换成ip形式
	 */
	private static String ipToString(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}


	/**
	 * 返回true表示network发生了变化（主要是类型），反之为未发生变化
	 * @return boolean
	 */
	public static boolean hasNetworkChanged(){
		Context context = GoldenApplication.getInstance();
		ConnectivityManager nw = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = nw.getActiveNetworkInfo();
		// 下面是处理network 发生变化的判断
		boolean isNetWorkChanged = true;
		if(networkInfo != null && networkInfo.isAvailable()){
			int nowConnectType = networkInfo.getType();
			if(lastNetworkType != -10){
				if(lastNetworkType != nowConnectType){
					lastNetworkType = nowConnectType;
				}else{
					isNetWorkChanged = false;
				}
			}else{
				lastNetworkType = nowConnectType;
			}
		}else {
			lastNetworkType = -10;
		}
		return isNetWorkChanged;
	}
	/**
	 * 网管的ip地址
	 */
	public static String getGatewayIp(Context ctx) {
		// Stays empty if the Wi-Fi service or DHCP info lookup throws.
		String s = "";
        try {
		    WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		    int rawIp = wifi.getDhcpInfo().gateway;
		    s = ipToString(rawIp);
        } catch (Exception e) {
            Log.e("NetState", e.toString());
        }
		return s;
	}

	/**
	 * 取网络类型名
	 */
	public static String getNetworkTypeName() {
		String s = "";
		try {
			Context ctx  = GoldenApplication.getInstance();
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network the result stays an empty string.
			if (info != null) {
				s = info.getTypeName();
			}
		} catch (Exception e) {
			Log.e("NetState", e.toString());
		}
		return s;
	}

	/***
	 * 简单判断是否连接wifi
	 */
	public static boolean isWifi(){
		return ConnectivityManager.TYPE_WIFI == getActiveNetworkType();
	}

	/**
	 * 简单判断当前网络类型
	 */
	public static int getActiveNetworkType(){
		Context context = GoldenApplication.getInstance();
		// -1 means no active network; otherwise the value is a ConnectivityManager TYPE_ constant
		// such as TYPE_WIFI.
		int activeNetworkType = -1;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			activeNetworkType = info.getType();
		}


		return activeNetworkType;
	}

	/**
	 * 获得本机IP地址，不带路由器
	 * @param ctx the ApplicationContext
	 * @return Local IP Address
	 */
	public static String getLocalIpAddress(Context ctx) {
		String ip = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Addresses are looked up only while Wi-Fi is the active type; any other type, or
			// none, returns the empty string.
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				try {
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while (en.hasMoreElements()) {
						NetworkInterface intf = en.nextElement();
						Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						while (enumIpAddr.hasMoreElements()) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							// Returns the first non-loopback address found in enumeration order.
							// Nothing filters by address family or by interface, so the result is
							// whichever address comes first.
							if (!inetAddress.isLoopbackAddress()) {
								return inetAddress.getHostAddress().toString();
							}
						}
					}
				} catch (SocketException ex) {
				}
			}

		} catch (Exception e) {
			Log.e("NetState", e.toString());
		}
		return ip;
	}


	/**
	 * 判断网络状面是否可用
	 * @return 可用true,否则 false;
	 */
	public static boolean isNetworkAvailable() {
		return isNetworkReady(false);
	}

	/**
	 * 判断网络是否可用，must_connected为true时还要求状态为连接
	 */
	public static boolean isNetworkReady(boolean must_connected) {
		Context context = GoldenApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An available network satisfies must_connected == false. With true, it also has to report
		// isConnected() and the CONNECTED state.
		if (info != null && info.isAvailable()) {
			if (!must_connected) {
				return true;
			}
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新，网络类型，重新检测
	 */
	public static int updateNetworkType() {
		currentNetworkType = computeNetworkType();
		return currentNetworkType;
	}

	/**
	 * 判断网络类型是否发生变化
	 */
	public static boolean networkTypeChanged() {
		// When the type differs, computeNetworkType runs a second time, and that second reading is
		// the one stored.
		if (currentNetworkType == computeNetworkType()) {
			return false;
		} else {
			currentNetworkType = computeNetworkType();
			return true;
		}
	}

	/*
	 * 获取网络类型
	 */
	public static int computeNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) GoldenApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Codes: 0 no usable network, 1 Wi-Fi, 3 mobile with the flag off, and 5 any other type.
		// With the flag on, slow mobile subtypes (GPRS, EDGE, CDMA or unknown) give 4 and other
		// mobile subtypes give 2. The flag defaults to true when unset.
		int networkType = 0;
		if (info != null && info.isAvailable()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = 1;
			} else if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = info.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					if (new PreferenceStore("3g_state").getBoolean("3g_state", true)) {
						// Code 4 is not listed in the field comment; it is labelled "2G" like 3.
						networkType = 4;
					} else {
						networkType = 3;
					}
				} else {
					if (new PreferenceStore("3g_state").getBoolean("3g_state", true)) {
						networkType = 2;
					} else {
						networkType = 3;
					}
				}
			} else {
				networkType = 5;
			}
		}
		return networkType;
	}

	public static String getNetworkTypeLabel() {
		// computeNetworkType never returns a negative code, so a refresh happens only if the
		// public field was set below zero elsewhere. Otherwise the label reflects the last stored
		// code, and the starting value 0 yields "".
		if (currentNetworkType < 0) {
			updateNetworkType();
		}

		switch (currentNetworkType) {
		case 1:
			return "WIFI";
		case 3:
		case 4:
			return "2G";
		case 2:
			return "3G";
		case 0:
			return "";
		case 5:
			return "";
		default:
			// Any code outside 0–5 is labelled WIFI.
			return "WIFI";
		}
	}
	
	public static int getNetworkType() {
		if (currentNetworkType < 0) {
			updateNetworkType();
		}
		return currentNetworkType;
	}

	/**
	 * 获取手机的mac地址
	 */
	public static String getMacAddress(){
		try{
			// 获取wifi服务
			Context context = GoldenApplication.getInstance().getApplicationContext();
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// getMacAddress() can return null; that case, and any exception, fall through to "".
			String mac= wifiInfo.getMacAddress();
			if(mac != null) {
				return mac;
			}
		}catch (Exception e){

		}
		return "";
	}

    /**
     * 保存原始设置并设置Wifi永不休眠
     */
    public static void saveWifiSleepPolicy(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        // WIFI_SLEEP_POLICY_DEFAULT is used when the setting has never been written.
        int old = Settings.System.getInt(cr, Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        // The key "netNerverClose" must match the one read in restoreWifiSleepPolicy.
        editor.putInt("netNerverClose", old);
        editor.commit();
        // Writing Settings.System needs the WRITE_SETTINGS permission; the write is skipped when
        // the policy is already NEVER.
        if (Settings.System.WIFI_SLEEP_POLICY_NEVER != old) {
            Settings.System.putInt(cr, Settings.System.WIFI_SLEEP_POLICY,
                    Settings.System.WIFI_SLEEP_POLICY_NEVER);
        }
    }

    /**
     * 恢复Wifi休眠设置
     */
    public static void restoreWifiSleepPolicy(Context ctx) {
        // If saveWifiSleepPolicy never ran, this writes WIFI_SLEEP_POLICY_DEFAULT.
        int old = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("netNerverClose",
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, old);
    }

}
