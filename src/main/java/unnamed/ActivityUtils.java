/*
 * Ends the given activity through finish(); that is its only helper.
 */
package unnamed;

import android.app.Activity;

public class ActivityUtils {
    public static void goBack(Activity activity) {
        activity.finish();
    }
}
