/*
 * Hides the soft keyboard for an activity's focused view, using the input method service from the
 * application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.lorrilio.today.news.application.GoldenApplication;

public class KeyboardUtils {



    public static void hideKeyboard(Activity activity) {
        try{
            InputMethodManager imm = (InputMethodManager) GoldenApplication.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing happens unless a focused view with a window token exists; HIDE_NOT_ALWAYS
            // leaves a keyboard opened with SHOW_FORCED showing.
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
