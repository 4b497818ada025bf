package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrilio.today.news.R;

/**
 * A short toast drawn with the given layout, its text in the layout's toast_text view.
 */
public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context, int layoutId, String text) {
        // With a null parent, the layout's own root layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    public void show() {
        toast.show();
    }
}
