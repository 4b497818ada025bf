/*
 * Static helpers that reach resources, strings and dimensions through the application instance and
 * show messages through one shared Toast.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

import com.lorrilio.today.news.application.GoldenApplication;

public class UiUtils {
   public static Toast toast;

    public static void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String msg, int duration) {
        // The toast is created once and reused, so a new message replaces the one on screen. Only
        // setText runs on later calls, so the first call's duration stays for all of them.
        if (toast == null) {
            toast = Toast.makeText(getContext(), "", duration);
        }
        toast.setText(msg);
        toast.show();
    }

    public static void dismissToast(String msg) {

    }

    public static Context getContext() {
        return GoldenApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dp * scale + 0.5f);

    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(int px) {
        final float scale = getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 3 gives 33.3 + 0.5, which truncates to 33.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(int spVal) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics()) + 0.5f);
    }
}
