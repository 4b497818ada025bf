/*
 * Stores and reads typed values in one private SharedPreferences file named by PREFS_NAME, which
 * every call fetches again through UiUtils.getContext(). Each put method opens an editor and
 * commits the single value synchronously. Each get method returns the stored value, or its second
 * argument when the key has never been written.
 */
package unnamed;

import android.content.Context;

/**
 * 该类用于对SharedPreferences的全局配置文件的操作
 */
public class ConfigPrefs {
	public static final String PREFS_NAME = "config";
	
	/**
	 * 写入配置文件
	 */
	public static void putBoolean(String key, boolean value) {
		// commit() blocks the calling thread until the write is saved, and its boolean success
		// result is discarded, so a failed write goes unnoticed here.
		UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取配置文件
	 */
	public static boolean getBoolean(String key, boolean value) {
		// SharedPreferences throws ClassCastException if the key was stored with a different type,
		// for example by putString under the same name.
		return UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, value);
	}
	
	/**
	 * 写入配置文件
	 */
	public static void putString(String key, String value) {
		UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * 读取配置文件
	 */
	public static String getString(String key, String value) {
		return UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, value);
	}
	
	/**
	 * 写入配置文件
	 */
	public static void putInt(String key, int value) {
		UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * 读取配置文件
	 */
	public static int getInt(String key, int value) {
		return UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, value);
	}
	
	/**
	 * 写入配置文件
	 */
	public static void putLong(String key, long value) {
		UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
	
	/**
	 * 读取配置文件
	 */
	public static long getLong(String key, long value) {
		return UiUtils.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, value);
	}
}
