/*
 * Sends a login request with the country code, phone and password saved in "sys_setting". On
 * success it stores the login and opens the main screen. On error it shows the message and opens
 * LoadActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorrilio.today.news.ui.activity.LoadActivity;

/**
 * Logs in again with the saved number and password and opens the main screen; when that fails the
 * login screen opens.
 */
public class LoginHelper {
    public static void autoLogin(final Activity activity) {
        PreferenceStore prefs = new PreferenceStore("sys_setting");
        // Falls back to "86" when no code is saved. Missing phone or password go as empty strings,
        // so the request is still sent.
        final String countryCode = prefs.getString("county_code", "86");
        ApiService.getInstance().login(countryCode, prefs.getString("telephone", ""),
                prefs.getString("user_password", ""), true, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Saves with the same country code that was sent.
                        UserStore.saveLoginInfo(data, countryCode);
                        AppUtils.navigateToMain(activity);
                    }

                    @Override
                    public void onError(int code, String message) {
                        UiUtils.showToast(message);
                        activity.startActivity(new Intent(activity, LoadActivity.class));
                        // Finishing the current activity keeps the back button from returning to
                        // it.
                        activity.finish();
                    }
                });
    }
}
