package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.today.news.R;

/**
 * A small dialog that shows one message in the given layout; its button or a tap outside closes it.
 */
public class TipDialog extends Dialog {
    private final int layoutId;
    private final String message;

    /**
     * The layout must hold a TextView with id message and a view with id confirm.
     */
    public TipDialog(Context context, int layoutId, String message) {
        super(context);
        this.layoutId = layoutId;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the views are looked up.
        setContentView(layoutId);
        // A tap outside cancels the dialog as well as the button does.
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.message)).setText(message);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
