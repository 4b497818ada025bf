// Stand-in for the outside StateView library (not served): a hidden anchor view that swaps loading/retry layouts in over the content, written from its callers.
package com.github.nukc.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StateView extends View {

    private int loadingResource;
    private int retryResource;
    private View loadingView;
    private View retryView;

    public StateView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /** Adds a StateView as the last child of the given group; returns null when view is not a ViewGroup. */
    public static StateView inject(View view) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        StateView stateView = new StateView(group.getContext());
        group.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setLoadingResource(int layoutRes) {
        loadingResource = layoutRes;
    }

    public void setRetryResource(int layoutRes) {
        retryResource = layoutRes;
    }

    public void showLoading() {
        loadingView = showState(loadingView, loadingResource);
        hide(retryView);
    }

    public void showRetry() {
        retryView = showState(retryView, retryResource);
        hide(loadingView);
    }

    public void showContent() {
        hide(loadingView);
        hide(retryView);
    }

    /** Inflates the layout once into the parent at this view's position, then makes it visible. */
    private View showState(View stateView, int layoutRes) {
        if (stateView == null) {
            ViewGroup parent = (ViewGroup) getParent();
            // A layout of 0 shows nothing in this stub; StateView falls back to its own default
            // layouts.
            if (parent == null || layoutRes == 0) {
                return null;
            }
            stateView = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
            ViewGroup.LayoutParams params = stateView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.addView(stateView, parent.indexOfChild(this), params);
        }
        stateView.setVisibility(VISIBLE);
        return stateView;
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }
}
