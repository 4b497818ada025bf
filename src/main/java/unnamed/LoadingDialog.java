/*
 * Shows one full-screen loading dialog with a transparent window background and a text message.
 * The dialog and its text view are kept in static fields so that later setMessage and dismiss
 * calls act on the most recently shown dialog. Every method catches any exception and only prints
 * its stack trace, so none of them throws to the caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorrilio.today.news.R;

public class LoadingDialog {

    /**
     * Only one dialog is tracked; calling show again dismisses the earlier dialog first.
     */
    public static Dialog dialog;
    static TextView messageView;

    public static void show(Context context,String message){
        try {
            // Closes the previous dialog before its reference is overwritten, so at most one
            // dialog tracked here is on screen.
            dismiss();
            dialog=new Dialog(context, R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            messageView=(TextView)dialog.findViewById(R.id.loadingDialog_text);
            messageView.setText(message);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setMessage(String message){
        try {
            // messageView is assigned only by show(), so calling this before the first show does
            // nothing.
            if (messageView != null) {
                messageView.setText(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void dismiss(){
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
