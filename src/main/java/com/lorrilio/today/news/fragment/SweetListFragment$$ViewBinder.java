/*
 * Connects the fragment's eight view fields to views in its inflated layout, and later releases
 * them. bind must run before any code reads those fields. unbind leaves them null, and the
 * fragment's network callbacks test mRefreshLayout for null to skip work once the view is gone.
 */
package com.lorrilio.today.news.fragment;

import butterknife.ButterKnife;

import com.lorrilio.today.news.R;

public class SweetListFragment$$ViewBinder<T extends SweetListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout that lacks any of these ids makes binding fail with the
    // quoted field name; castView then gives the found view the field's declared type.
    target.mTipView = finder.castView(finder.findRequiredView(source, R.id.tip_view, "field 'mTipView'"), R.id.tip_view, "field 'mTipView'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mFlContent = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'"), R.id.fl_content, "field 'mFlContent'");
    target.mRvNews = finder.castView(finder.findRequiredView(source, R.id.rv_news, "field 'mRvNews'"), R.id.rv_news, "field 'mRvNews'");
    target.sweetTopTips = finder.castView(finder.findRequiredView(source, R.id.sweetTips, "field 'sweetTopTips'"), R.id.sweetTips, "field 'sweetTopTips'");
    target.txtTips = finder.castView(finder.findRequiredView(source, R.id.txtTips, "field 'txtTips'"), R.id.txtTips, "field 'txtTips'");
    target.btnNetRefresh = finder.castView(finder.findRequiredView(source, R.id.btn_net_refresh, "field 'btnNetRefresh'"), R.id.btn_net_refresh, "field 'btnNetRefresh'");
    target.rootNetErrorLayout = finder.castView(finder.findRequiredView(source, R.id.root_net_error_layout, "field 'rootNetErrorLayout'"), R.id.root_net_error_layout, "field 'rootNetErrorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Setting every field to null drops the references to the destroyed view hierarchy.
    target.mTipView = null;
    target.mRefreshLayout = null;
    target.mFlContent = null;
    target.mRvNews = null;
    target.sweetTopTips = null;
    target.txtTips = null;
    target.btnNetRefresh = null;
    target.rootNetErrorLayout = null;
  }
}
