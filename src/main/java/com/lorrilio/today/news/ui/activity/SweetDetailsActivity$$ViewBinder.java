/*
 * Binds the details screen's view fields. bind looks up each view by numeric id in the given
 * source through the Finder and casts it to the field's type. unbind clears the same eight fields.
 * bind must run before any of those fields are read, and after unbind they are all null again.
 */
package com.lorrilio.today.news.ui.activity;

import butterknife.ButterKnife;

public class SweetDetailsActivity$$ViewBinder<T extends SweetDetailsActivity>
implements ButterKnife.ViewBinder<T> {

	/**
	 * Each assignment passes the same id to both findRequiredView and castView. The quoted field
	 * description is what appears in the error if the view is absent or has the wrong type.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.layoutCopy = 
		finder.castView(finder.findRequiredView(source, 2131689855, "field \'layoutCopy\'"), 2131689855, "field \'layoutCopy\'");
		target.layoutCommonuty = 
		finder.castView(finder.findRequiredView(source, 2131689858, "field \'layoutCommonuty\'"), 2131689858, "field \'layoutCommonuty\'");
		target.btnRefresh = 
		finder.castView(finder.findRequiredView(source, 2131689629, "field \'btnRefresh\'"), 2131689629, "field \'btnRefresh\'");
		target.rootCopyLayout = 
		finder.castView(finder.findRequiredView(source, 2131689853, "field \'rootCopyLayout\'"), 2131689853, "field \'rootCopyLayout\'");
		target.rootCommonutyLayout = 
		finder.castView(finder.findRequiredView(source, 2131689856, "field \'rootCommonutyLayout\'"), 2131689856, "field \'rootCommonutyLayout\'");
		target.webview = 
		finder.castView(finder.findRequiredView(source, 2131689628, "field \'webview\'"), 2131689628, "field \'webview\'");
		target.btnNetRefresh = 
		finder.castView(finder.findRequiredView(source, 2131689800, "field \'btnNetRefresh\'"), 2131689800, "field \'btnNetRefresh\'");
		target.rootNetErrorLayout = 
		finder.castView(finder.findRequiredView(source, 2131689799, "field \'rootNetErrorLayout\'"), 2131689799, "field \'rootNetErrorLayout\'");
	}

	/**
	 * Only the references held by the target are dropped; the views themselves are left as they
	 * are.
	 */
	@Override
	public void unbind(T target) {
		target.layoutCopy = null;
		target.layoutCommonuty = null;
		target.btnRefresh = null;
		target.rootCopyLayout = null;
		target.rootCommonutyLayout = null;
		target.webview = null;
		target.btnNetRefresh = null;
		target.rootNetErrorLayout = null;
	}
}
