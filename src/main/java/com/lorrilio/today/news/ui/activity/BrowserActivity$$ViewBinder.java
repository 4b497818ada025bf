/*
 * Binds the two views that BrowserActivity marks with @Bind by looking them up by resource id and
 * casting them into the target's fields. unbind clears those fields.
 */
package com.lorrilio.today.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field label if the id is absent from source.
    view = finder.findRequiredView(source, 2131689800, "field 'btnNetRefresh'");
    target.btnNetRefresh = finder.castView(view, 2131689800, "field 'btnNetRefresh'");
    view = finder.findRequiredView(source, 2131689799, "field 'rootNetErrorLayout'");
    target.rootNetErrorLayout = finder.castView(view, 2131689799, "field 'rootNetErrorLayout'");
  }

  @Override public void unbind(T target) {
    target.btnNetRefresh = null;
    target.rootNetErrorLayout = null;
  }
}
