/*
 * Dialog base class that calls the subclass hook onTouchOutside when a touch lands beyond the
 * window's decor view. It then lets Dialog handle the event as usual.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class OutsideTouchDialog extends Dialog {
    public OutsideTouchDialog(Context context) {
        super(context, 2131427741);
    }

    public OutsideTouchDialog(Context context, int themeResId) {
        super(context, 2131427741);
    }

    protected OutsideTouchDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, 2131427741);
    }

    /**
     * 如果点击了对话框之外的区域，{@link #onTouchOutside()}方法会调用
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchOutside(getContext(), event)) {
            onTouchOutside();
        }
        return super.onTouchEvent(event);
    }

    //当用户点击对话框以外的地方时调用
    protected abstract void onTouchOutside();

    /**
     * 检测是否点击了对话框之外的区域
     *
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the window. Anything below zero or past the decor size,
        // widened by the window touch slop, counts as outside: with width 1000 and slop 16, x 1020
        // is outside and x 1010 is not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
