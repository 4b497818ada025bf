/*
 * Binds FillPersonInfoActivity's three title views, four text views and four row layouts through
 * ButterKnife, and undoes the binding. bind looks up each required view in source by resource id,
 * casts it to the field's type and assigns it. For the four layouts it also installs a debouncing
 * click listener that forwards to target.onViewClicked. unbind clears exactly the fields bind set.
 */
package com.lorrilio.today.news.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FillPersonInfoActivity$$ViewBinder<T extends com.lorrilio.today.news.ui.activity.FillPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted description names the
    // field or method in that error.
    view = finder.findRequiredView(source, 2131689639, "field 'titleBack'");
    target.titleBack = finder.castView(view, 2131689639, "field 'titleBack'");
    view = finder.findRequiredView(source, 2131689645, "field 'titleMiddle'");
    target.titleMiddle = finder.castView(view, 2131689645, "field 'titleMiddle'");
    view = finder.findRequiredView(source, 2131689646, "field 'titleRight'");
    target.titleRight = finder.castView(view, 2131689646, "field 'titleRight'");
    view = finder.findRequiredView(source, 2131689670, "field 'txtNickName'");
    target.txtNickName = finder.castView(view, 2131689670, "field 'txtNickName'");
    view = finder.findRequiredView(source, 2131689668, "field 'layout1' and method 'onViewClicked'");
    target.layout1 = finder.castView(view, 2131689668, "field 'layout1'");
    // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a fast
    // double tap on a row reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131689673, "field 'txtSex'");
    target.txtSex = finder.castView(view, 2131689673, "field 'txtSex'");
    view = finder.findRequiredView(source, 2131689671, "field 'layout2' and method 'onViewClicked'");
    target.layout2 = finder.castView(view, 2131689671, "field 'layout2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131689676, "field 'txtAge'");
    target.txtAge = finder.castView(view, 2131689676, "field 'txtAge'");
    view = finder.findRequiredView(source, 2131689674, "field 'layout3' and method 'onViewClicked'");
    target.layout3 = finder.castView(view, 2131689674, "field 'layout3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131689679, "field 'txtTelephone'");
    target.txtTelephone = finder.castView(view, 2131689679, "field 'txtTelephone'");
    view = finder.findRequiredView(source, 2131689677, "field 'layout4' and method 'onViewClicked'");
    target.layout4 = finder.castView(view, 2131689677, "field 'layout4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBack = null;
    target.titleMiddle = null;
    target.titleRight = null;
    target.txtNickName = null;
    target.layout1 = null;
    target.txtSex = null;
    target.layout2 = null;
    target.txtAge = null;
    target.layout3 = null;
    target.txtTelephone = null;
    target.layout4 = null;
  }
}
