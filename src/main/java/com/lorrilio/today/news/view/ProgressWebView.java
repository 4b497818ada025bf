/*
 * A WebView that adds a horizontal ProgressBar as its own child in init, pinned to the top. It
 * forwards page events from its WebChromeClient to an optional OnWebCallBack. Each constructor
 * calls init, so the bar and client exist whichever constructor inflation picks. Every progress
 * value, including 100, reaches the callback. Each title also brings the view's current url.
 */
package com.lorrilio.today.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** WebView with a thin progress bar at the top that reports progress, title and url to a callback. */
public class ProgressWebView extends WebView {

    public interface OnWebCallBack {
        void onTitleReceived(String title);

        void onPageUrlReceived(String url);

        void onProgressChanged(int progress);
    }

    private ProgressBar progressBar;
    private OnWebCallBack callBack;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * May be null or set at any time; each callback use checks for null first.
     */
    public void setOnWebCallBack(OnWebCallBack callBack) {
        this.callBack = callBack;
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Converts 3 dp to pixels for the current density, for example 6 px at density 2.0.
        int height = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // AbsoluteLayout params with x and y of 0 place the bar over the top-left of the page, as
        // wide as the view.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Below that it shows again and moves, so a new load brings
                // it back.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                if (callBack != null) {
                    callBack.onProgressChanged(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callBack != null) {
                    callBack.onTitleReceived(title);
                    // The url is read from the view at the time the title arrives, not passed in
                    // by the client.
                    callBack.onPageUrlReceived(view.getUrl());
                }
            }
        });
    }
}
