/*
 * Shows a two-button confirmation dialog. Chained setters collect its texts and colours, and these
 * reach the views only when the dialog first builds its content in onCreate. Both buttons route
 * clicks to onClick, which reports the choice to the optional ButtonListener. Cancel also
 * dismisses the dialog, while confirm leaves closing to the listener. Setters must run before the
 * first show, because later calls only change fields that nothing reads again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.weyye.library.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    /**
     * Optional, and only the four-argument constructor sets it. When it is null, clicks still run,
     * but no code is told which button was pressed.
     */
    private ButtonListener listener;
    private String content;
    private String title;

    private TextView titleText;
    private TextView contentText;
    private TextView positiveButton;
    private TextView negativeButton;

    private String subText;
    private String positiveText;
    private String negativeText;
    private String extraText;
    private boolean cancelable;
    private String negativeTextColor;
    private String positiveTextColor;

    public ConfirmDialog(Context context) {
        super(context);
        mContext=context;
    }

    public ConfirmDialog(Context context, int theme,String content) {
        super(context,theme);
        mContext=context;
        this.content=content;
    }


    public ConfirmDialog(Context context, int theme,String content, ButtonListener listener) {
        super(context,theme);
        this.mContext=context;
        this.content=content;
        this.listener=listener;
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext=context;
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public ConfirmDialog setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    public ConfirmDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Stores the flag and applies it to the dialog at once, so back-key cancelling changes even
     * while the dialog is showing.
     */
    public ConfirmDialog enableCancelable(){
        cancelable=true;
        setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog disableCancelable(){
        cancelable=false;
        setCancelable(cancelable);
        return this;
    }

    /**
     * Expects a string that Color.parseColor accepts, such as #FF0000 or #80FF0000. An unparseable
     * value throws IllegalArgumentException when the views are built, not here.
     */
    public ConfirmDialog setNegativeTextColor(String color) {
        this.negativeTextColor = color;
        return this;
    }

    public ConfirmDialog setPositiveTextColor(String color) {
        this.positiveTextColor = color;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968613);

        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        contentText= (TextView) findViewById(R.id.message);
        titleText= (TextView) findViewById(R.id.title);
        positiveButton= (TextView) findViewById(R.id.button_confirm);
        positiveButton.setOnClickListener(this);
        negativeButton= (TextView) findViewById(R.id.button_cancel);
        negativeButton.setOnClickListener(this);

        // Content is set even when null or empty, which clears the view. Every value below is
        // applied only when non-empty, so the layout's own text or colour stays otherwise.
        contentText.setText(content);
        if(!TextUtils.isEmpty(positiveText))positiveButton.setText(positiveText);
        if(!TextUtils.isEmpty(negativeText))negativeButton.setText(negativeText);
        if(!TextUtils.isEmpty(title))titleText.setText(title);
        if(!TextUtils.isEmpty(negativeTextColor))negativeButton.setTextColor(Color.parseColor(negativeTextColor));
        if(!TextUtils.isEmpty(positiveTextColor))positiveButton.setTextColor(Color.parseColor(positiveTextColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_cancel:
                if(listener!=null)listener.onButtonClick(ConfirmDialog.this,false);
                dismiss();
                break;
            case R.id.button_confirm:
                // There is no dismiss here; the listener gets the dialog as its first argument and
                // must close it if that is wanted.
                if(listener!=null)listener.onButtonClick(ConfirmDialog.this,true);
                break;
        }
    }

    /**
     * choice is true for the confirm button and false for cancel.
     */
    public interface ButtonListener{
        void onButtonClick(Dialog dialog,boolean choice);
    }
}
