/*
 * Connects MineFragment's four bound view fields to views in the fragment's layout and releases
 * them again. bind looks up each required view by id in the source and casts it to the field's
 * type; the quoted string names the field in ButterKnife's error when a view is missing.
 */
package com.lorrilio.today.news.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class MineFragment$$ViewBinder<T extends com.lorrilio.today.news.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each id passed to findRequiredView is passed again to castView, so a missing or wrongly
        // typed view fails on the field it belongs to.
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
    public void unbind(T target) {
        // Nulling all four fields means the fragment no longer holds the views after
        // ButterKnife.unbind.
        target.webview = null;
        target.btnRefresh = null;
        target.btnNetRefresh = null;
        target.rootNetErrorLayout = null;
    }
}
