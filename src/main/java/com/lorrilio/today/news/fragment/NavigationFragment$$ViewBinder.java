/*
 * Fills the four view fields of a NavigationFragment from a layout and clears them again. bind
 * looks up each required view and casts it into the matching field, and unbind sets the same four
 * fields to null.
 */
package com.lorrilio.today.news.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorrilio.today.news.view.ProgressWebView;

public class NavigationFragment$$ViewBinder<T extends NavigationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes the field name as its description, so a layout that lacks one of these
    // views fails at bind time and names the missing field.
    View view;
    view = finder.findRequiredView(source, 2131689628, "field 'webview'");
    target.webview = finder.castView(view, 2131689628, "field 'webview'");
    view = finder.findRequiredView(source, 2131689629, "field 'btnRefresh'");
    target.btnRefresh = finder.castView(view, 2131689629, "field 'btnRefresh'");
    view = finder.findRequiredView(source, 2131689800, "field 'btnNetRefresh'");
    target.btnNetRefresh = finder.castView(view, 2131689800, "field 'btnNetRefresh'");
    view = finder.findRequiredView(source, 2131689799, "field 'rootNetErrorLayout'");
    target.rootNetErrorLayout = finder.castView(view, 2131689799, "field 'rootNetErrorLayout'");
  }

  @Override
  public void unbind(final T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment stops
    // holding views once its view is destroyed.
    target.webview = null;
    target.btnRefresh = null;
    target.btnNetRefresh = null;
    target.rootNetErrorLayout = null;
  }
}
