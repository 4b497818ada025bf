/*
 * Each instance opens the named file in private mode through the application instance. Writes go
 * through commit and reads take optional defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrilio.today.news.application.GoldenApplication;

/**
 * One named SharedPreferences file of the app.
 */
public class PreferenceStore {
    /** The API host that answered last; GoldenApplication starts with it. */
    public static final String KEY_HOST = "host";

    private final SharedPreferences prefs;

    public PreferenceStore(String name) {
        prefs = GoldenApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // commit writes to storage synchronously and blocks the caller until done; its boolean
        // result is dropped.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
