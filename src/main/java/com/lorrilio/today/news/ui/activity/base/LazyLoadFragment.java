/*
 * Calls onLazyLoad once, the first time the fragment both has a view and is marked visible by
 * setUserVisibleHint, whichever of the two comes last. It also reports visibility changes through
 * onVisibilityChanged. isFirstLoad and currentlyVisible carry that state between
 * setUserVisibleHint and onViewCreated, and onDestroy resets them.
 */
package com.lorrilio.today.news.ui.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class LazyLoadFragment extends Fragment {
    private static final String TAG = LazyLoadFragment.class.getSimpleName();
    private View rootView;
    private boolean isFirstLoad = true;

    private boolean needLazyLoad = true;

    private boolean currentlyVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are handled later by onViewCreated. A true hint
        // reports visible every time, even when already visible, while a false one reports only a
        // change away from visible. Example: view created with hint false, then true gives
        // onLazyLoad and onVisibilityChanged(true); false twice gives one
        // onVisibilityChanged(false).
        if (rootView != null) {
            if (isFirstLoad && isVisibleToUser) {
                onLazyLoad();
                isFirstLoad = false;
            }
            if (isVisibleToUser) {
                currentlyVisible = true;
                onVisibilityChanged(currentlyVisible);
            } else if (currentlyVisible) {
                currentlyVisible = false;
                onVisibilityChanged(currentlyVisible);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is kept.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstLoad) {
                    onLazyLoad();
                    isFirstLoad = false;
                }
                onVisibilityChanged(true);
                currentlyVisible = true;
            }
        }
        super.onViewCreated(needLazyLoad ? rootView : view, savedInstanceState);
    }

    /**
     * 设置是否需要懒加载
     * @param needLazyLoad 是否需要懒加载
     */
    protected void setNeedLazyLoad(boolean needLazyLoad) {
        this.needLazyLoad = needLazyLoad;
    }
    /**
     * 当前 Fragment 是否可见
     * @param isVisible true:可见, false不可见
     */
    protected void onVisibilityChanged(boolean isVisible) {

    }

    /**
     * 视图已经初始化完毕,并且可见时调用。可以在该方法中进行懒加载操作
     */
    protected void onLazyLoad() {

    }

    /**
     * 当前 Fragment 是否处于可见状态
     * @return true:可见,false:不可见
     */
    protected boolean isCurrentlyVisible() {
        return currentlyVisible;
    }

    /**
     * 初始化状态
     */
    private void resetLazyState() {
        isFirstLoad = true;
        needLazyLoad = true;
        currentlyVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetLazyState();
    }
}
