// Stand-in for the outside chaychan BottomBarLayout library (not served): a bottom bar item with an icon and a title, written from its callers.
package com.chaychan.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private int iconSelectedResourceId;
    private Drawable normalIcon;
    private boolean selected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIconSelectedResourceId(int resId) {
        iconSelectedResourceId = resId;
        if (selected) {
            imageView.setImageResource(resId);
        }
    }

    /** Selected shows the selected icon; unselected restores the icon shown before. */
    public void setStatus(boolean selected) {
        // Unlike the library's item, which also switches its title colour between normal and
        // selected, this stub only marks the title selected. The normal icon it restores is
        // whatever drawable was showing when the item was selected.
        if (selected && !this.selected) {
            normalIcon = imageView.getDrawable();
        }
        if (selected) {
            if (iconSelectedResourceId != 0) {
                imageView.setImageResource(iconSelectedResourceId);
            }
        } else if (this.selected) {
            imageView.setImageDrawable(normalIcon);
        }
        this.selected = selected;
        textView.setSelected(selected);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
