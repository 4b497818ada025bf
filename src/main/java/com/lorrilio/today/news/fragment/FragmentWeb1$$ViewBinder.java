/*
 * Assigns the fragment's web view and refresh button from the inflated layout by resource id, and
 * clears both fields again on unbind. The quoted field names are what findRequiredView reports
 * when either id is absent from the view tree.
 */
package com.lorrilio.today.news.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lorrilio.today.news.R;

public class FragmentWeb1$$ViewBinder<T extends FragmentWeb1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.webview = ((WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'"));
        target.btnRefresh = ((FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh'"), R.id.btn_refresh, "field 'btnRefresh'"));
    }

    @Override
    public void unbind(T target) {
        // Dropping both references means the fragment no longer holds views from a destroyed
        // layout; the fragment's code must not touch them after this.
        target.webview = null;
        target.btnRefresh = null;
    }
}
