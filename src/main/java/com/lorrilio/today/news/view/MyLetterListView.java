/*
 * Vertical index strip of 27 entries, A to Z and "#", each drawn in an equal slice of the height.
 * A touch maps its y to a slice, reports that letter to the listener when the slice changes, and
 * marks it as selected in the drawing until the finger lifts.
 */
package com.lorrilio.today.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {
    String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G","H", "I", "J", "K","L", "M", "N", "O", "P","Q", "R",
            "S","T", "U", "V", "W", "X", "Y", "Z","#"};
    int selectedIndex = -1;//未选择时为-1
    Paint paint = new Paint();
    boolean touching = false;
    OnTouchingLetterChangedListener listener;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
        }

        int height = getHeight();
        int width = getWidth();
        // 每个字母占的高度
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#f3c516"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The selected letter keeps the same color but is drawn fake bold.
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#f3c516"));
                paint.setFakeBoldText(true);
            }
            paint.setTextSize(35);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            canvas.drawText(letters[i], xPos, singleHeight*i+singleHeight, paint);
            // Reset so that the bold set for the selected letter does not carry into the next
            // letter.
            paint.reset();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener letterListener = listener;
        // Shadows the field. Example: height 540 and y=100 give 100/540*27 = 5, which is "F". The
        // cast truncates toward zero, so y between -20 and 0, both excluded, also gives 0, while y
        // at or past the height gives 27 or more, which the checks below reject.
        final int selectedIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                touching = false;
                // Clearing the selection lets a new press on the same letter notify the listener
                // again.
                this.selectedIndex = -1;
                invalidate();
                break;

            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Notifies only when the slice changes, so holding a finger on one letter calls
                // the listener once.
                if (oldSelectedIndex != selectedIndex && letterListener != null
                        && selectedIndex >= 0 && selectedIndex < letters.length) {// 如果选中位移改变
                    letterListener.onTouchingLetterChanged(letters[selectedIndex]);// 回调
                    this.selectedIndex = selectedIndex;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != selectedIndex && letterListener != null
                        && selectedIndex >= 0 && selectedIndex < letters.length) {
                    letterListener.onTouchingLetterChanged(letters[selectedIndex]);
                    this.selectedIndex = selectedIndex;
                    invalidate();
                }
                break;
            // Other actions, including ACTION_CANCEL, leave touching and the selection as they
            // are.
            default:

                break;
        }

        // Every event is consumed, so the down that starts a gesture makes this view receive the
        // rest of that gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
