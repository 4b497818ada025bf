/*
 * ButterKnife binder for FragmentWeb2. bind finds each required view by resource id and casts it
 * into the target's webview and btnRefresh fields. unbind sets both fields back to null.
 */
package com.lorrilio.today.news.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class FragmentWeb2$$ViewBinder<T extends FragmentWeb2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout without this id stops binding
    // at once.
    view = finder.findRequiredView(source, 2131689628, "field 'webview'");
    target.webview = finder.castView(view, 2131689628, "field 'webview'");
    view = finder.findRequiredView(source, 2131689629, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, 2131689629, "field 'btnRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.webview = null;
    target.btnRefresh = null;
  }
}
