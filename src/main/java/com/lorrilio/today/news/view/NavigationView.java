/*
 * Builds a horizontal row of equal-width items, each a vertical LinearLayout with an icon above a
 * title. The items come from drawable resource ids through setLayout or from bitmaps through
 * setBitmapLayout. Each item's index is stored as its tag; a click reads it back, highlights that
 * item and reports the index to the listener. titleViews and iconViews grow in build order and are
 * read in parallel with the icon arrays, and neither list is cleared, so a second build call
 * appends a second set of items.
 */
package com.lorrilio.today.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.today.news.application.GoldenApplication;

import java.util.ArrayList;

import unnamed.R;
import unnamed.ScreenUtils;

public class NavigationView extends LinearLayout {
    /**
     * Called after the clicked item has been highlighted; while it is null, clicks only highlight.
     */
    public OnNavigationItemListener listener;
    private String TAG = NavigationView.class.getSimpleName();
    /**
     * Taken from the build methods and used later to load drawables when highlighting.
     */
    private Context context;
    private ArrayList<TextView> titleViews = new ArrayList<>();
    private ArrayList<ImageView> iconViews = new ArrayList<>();
    /**
     * Set by setLayout and read by setColorLight and setColorDark, so those two belong with items
     * built by setLayout.
     */
    private int[] selectedIcons;
    private int[] normalIcons;

    /**
     * Set by setBitmapLayout and read only by the Ex highlight methods.
     */
    private Bitmap[] selectedBitmaps;
    private Bitmap[] normalBitmaps;
    private float textSize;


    private int image_height;
    private int image_width;
    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When the attributes are absent, the defaults are 20 by 20 for the icon size and 12sp for
        // the text size. The icon size is used as raw pixels in layout params, and the text size is
        // kept in pixels as the attribute gives it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        image_height = ta.getInteger(11, 20);
        image_width = ta.getInteger(10, 20);
        textSize = ta.getDimension(R.styleable.NavigationView_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
        ta.recycle();

    }
    public NavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnItemClickListener(OnNavigationItemListener listener) {
        this.listener = listener;
    }

    /**
     * titles decides how many items there are, and both icon arrays need at least that many
     * entries. The fields and the orientation are set even when titles is null or empty, because
     * they come before the early return.
     */
    public void setLayout(String[] titles, int[] selectedIcons, int[] normalIcons, int totalWidth, int totalHeight, Context context) {
        this.context = context;
        this.selectedIcons = selectedIcons;
        this.normalIcons = normalIcons;
        setOrientation(LinearLayout.HORIZONTAL);
        Log.i(TAG, "height  = " + ScreenUtils.getScreenHeight(GoldenApplication.getInstance()));
        if (titles == null || titles.length == 0) return;
        // Integer division: 1080 px over 4 titles gives 270 each, while 1000 over 3 gives 333 and
        // leaves 1 px unused.
        int itemWidth = totalWidth / titles.length;
        for (int i = 0; i < titles.length; i++) {
            LinearLayout linLayout = new LinearLayout(context);
            linLayout.setOrientation(LinearLayout.VERTICAL);
            linLayout.setGravity(Gravity.CENTER);
            //设置子布局控件属性
            LayoutParams linLayoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            linLayoutParams.gravity = Gravity.CENTER;
            linLayout.setLayoutParams(linLayoutParams);

            ImageView imageview = new ImageView(context);
            // image_width and image_height are used as pixels. They come from the constructor or,
            // after any setBitmapLayout call, from its screen-width rule.
            LayoutParams layoutParams = new LayoutParams(image_width, image_height);
            layoutParams.topMargin = 5;

            imageview.setImageDrawable(context.getResources().getDrawable(normalIcons[i]));
            imageview.setLayoutParams(layoutParams);

            TextView textview = new TextView(context);
            LayoutParams linLayoutParamss = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textview.setText(titles[i]);
            textview.setLayoutParams(linLayoutParamss);

            linLayout.addView(imageview);
            linLayout.addView(textview);

            linLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set below holds the item index as an Integer, which is unboxed here.
                    int p = (int) v.getTag();
                    setColorLight(p);
                    if (listener != null) {
                        listener.onMenuItemSelected(p);
                    }
                }
            });
            linLayout.setTag(i);
            // Passing an explicit size gives the child new params of itemWidth by totalHeight in
            // place of those set above.
            addView(linLayout, itemWidth, totalHeight);

            iconViews.add(imageview);
            titleViews.add(textview);
        }
    }

    /**
     * Every item is first reset to normal, and then only the one whose index equals position is
     * selected. A position outside the list leaves all items normal.
     */
    public void setColorLight(int position) {
        setColorDark();
        for (int i = 0; i < titleViews.size(); i++) {
            if (position == i) {
                titleViews.get(i).setTextColor(Color.parseColor("#000000"));
                iconViews.get(i).setImageDrawable(context.getResources().getDrawable(selectedIcons[i]));
            }

        }
    }

    public void setColorDark() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(Color.parseColor("#999999"));
            iconViews.get(i).setImageDrawable(context.getResources().getDrawable(normalIcons[i]));

        }
    }

    public interface OnNavigationItemListener {
        void onMenuItemSelected(int item);
    }

    /**----------------------------使用bitmap布局-------------------------
     * 根据传过来的资源文件，添加图标和文本信息。
     * 其中titles.length表示有多少个图标。
     *
     * @param titles
     * @param selectedBitmaps 选中bitmap
     * @param normalBitmaps   初始bitmap
     * @param totalWidth
     * @param totalHeight
     * @param context
     */
    public void setBitmapLayout(String[] titles, Bitmap[] selectedBitmaps, Bitmap[] normalBitmaps, int totalWidth, int totalHeight, Context context) {
        this.context = context;
        this.selectedBitmaps = selectedBitmaps;
        this.normalBitmaps = normalBitmaps;

        setOrientation(LinearLayout.HORIZONTAL);
        // Screens up to 720 px wide get 40 by 40 px icons and wider ones 50 by 50; for example,
        // 1080 gives 50. These values replace the XML sizes for this build and any later one.
        int width = ScreenUtils.getScreenWidth(GoldenApplication.getInstance());
        if(width <= 720) {
            image_width = 40;
            image_height = 40;
        }else {
            image_width = 50;
            image_height = 50;
        }

        // The icon size is set before this check, so it changes even when there are no titles.
        if (titles == null || titles.length == 0) return;
        int itemWidth = totalWidth / titles.length;
        for (int i = 0; i < titles.length; i++) {
            LinearLayout linLayout = new LinearLayout(context);
            linLayout.setOrientation(LinearLayout.VERTICAL);
            linLayout.setGravity(Gravity.CENTER);
            //设置子布局控件属性
            LayoutParams linLayoutParams = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            linLayoutParams.gravity = Gravity.CENTER;
            linLayout.setLayoutParams(linLayoutParams);

            ImageView imageview = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(image_width, image_height);
            layoutParams.topMargin = 5;
            imageview.setImageBitmap(normalBitmaps[i]);
            imageview.setLayoutParams(layoutParams);

            TextView textview = new TextView(context);
            LayoutParams linLayoutParamss = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This variant puts a 1 px gap above the title.
            linLayoutParamss.topMargin = 1;
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textview.setText(titles[i]);
            textview.setLayoutParams(linLayoutParamss);

            linLayout.addView(imageview);
            linLayout.addView(textview);

            linLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (int) v.getTag();
                    setColorLightEx(p);
                    if (listener != null) {
                        listener.onMenuItemSelected(p);
                    }
                }
            });
            linLayout.setTag(i);
            addView(linLayout, itemWidth, totalHeight);

            iconViews.add(imageview);
            titleViews.add(textview);
        }
    }

    /**
     * Same reset-then-select logic as setColorLight, but with the bitmap arrays, so it belongs
     * with items built by setBitmapLayout.
     */
    public void setColorLightEx(int position) {
        setColorDarkEx();
        for (int i = 0; i < titleViews.size(); i++) {
            if (position == i) {
                titleViews.get(i).setTextColor(Color.parseColor("#bfc143"));
                iconViews.get(i).setImageBitmap(selectedBitmaps[i]);
            }

        }
    }

    /**
     * Puts every item back to its normal bitmap and normal title color.
     */
    public void setColorDarkEx() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(Color.parseColor("#9c9d9d"));
            iconViews.get(i).setImageBitmap(normalBitmaps[i]);

        }
    }
}
