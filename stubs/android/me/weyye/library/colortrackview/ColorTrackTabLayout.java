// Stand-in for the outside ColorTrackTabLayout library (not served): a TabLayout that remembers the selected tab and applies horizontal tab padding, written from its callers.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColorTrackTabLayout extends TabLayout {

    private int lastSelectedTabPosition = -1;
    private int currentItem = -1;
    private int tabPaddingLeft = -1;
    private int tabPaddingRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLastSelectedTabPosition(int position) {
        lastSelectedTabPosition = position;
    }

    /** Stores the position and selects that tab once it exists. */
    public void setCurrentItem(int position) {
        currentItem = position;
        selectCurrentItem();
    }

    /** Applies this horizontal padding to every tab view, now and when tabs are added later. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        applyTabPadding();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        applyTabPadding();
        selectCurrentItem();
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applyTabPadding();
    }

    private void selectCurrentItem() {
        if (currentItem >= 0 && currentItem < getTabCount()) {
            Tab tab = getTabAt(currentItem);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    private void applyTabPadding() {
        if (tabPaddingLeft < 0 || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(tabPaddingLeft, tabView.getPaddingTop(), tabPaddingRight, tabView.getPaddingBottom());
        }
    }
}
