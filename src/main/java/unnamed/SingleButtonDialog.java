/*
 * Shows a one-button notice dialog. Its title, content and button text come from chained setters
 * or the constructor and are applied in onCreate when the dialog is first shown. The button
 * reports to the optional ButtonClickListener and then always dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.weyye.library.R;

public class SingleButtonDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Only the theme-and-listener constructor sets it; with the other constructors it stays null
     * and the button just closes the dialog.
     */
    private ButtonClickListener listener;
    String content;
    String title;

    private TextView titleText;
    private TextView confirmButton;
    private TextView contentText;

    String buttonText;

    public SingleButtonDialog(Context context) {
        super(context);
        mContext=context;
    }

    public SingleButtonDialog(Context context, int theme, String content) {
        super(context,theme);
        mContext=context;
        this.content=content;
    }


    public SingleButtonDialog(Context context, int theme, ButtonClickListener listener) {
        super(context,theme);
        this.mContext=context;
        this.listener=listener;
    }

    protected SingleButtonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;
    }

    public SingleButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleButtonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public SingleButtonDialog setButtonText(String button) {
        this.buttonText = button;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968693);

        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText= (TextView) findViewById(R.id.message);
        titleText= (TextView) findViewById(R.id.title);
        confirmButton= (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        // Each value is applied only when non-empty, so null or empty keeps the layout's text.
        // Setters called after the first show are not reflected.
        if(!TextUtils.isEmpty(title))titleText.setText(title);
        if(!TextUtils.isEmpty(content))contentText.setText(content);
        if(!TextUtils.isEmpty(buttonText))confirmButton.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm:
                // The listener runs before dismiss, while the dialog is still showing.
                if(listener!=null)listener.onButtonClick(SingleButtonDialog.this);
                dismiss();
        }
    }

    public interface ButtonClickListener{
        void onButtonClick(Dialog dialog);
    }
}
