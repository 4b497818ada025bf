/*
 * Attaches the views of a HomeFragment's layout to its fields and detaches them again. bind asks
 * the Finder for each required view, casts it to the field's type and stores it on the target. The
 * views stored in imgTopSearch, editSearch, ivSearch and layoutSearch also get a click listener
 * that passes the clicked view to target.onViewClicked. unbind sets the same eleven fields back to
 * null, so the fragment keeps no views once its view is torn down.
 */
package com.lorrilio.today.news.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeFragment$$ViewBinder<T extends HomeFragment>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each lookup fails with an error that includes the field description if the view is absent, so
   * every listed view must exist in the layout passed as source.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.tabChannel = finder.castView(finder.findRequiredView(source, 2131689700, "field 'tabChannel'"), 2131689700, "field 'tabChannel'");
    // The found view is kept in a local because it is used twice: stored in the field and given
    // the click listener.
    View view = finder.findRequiredView(source, 2131689699, "field 'imgTopSearch' and method 'onViewClicked'");
    target.imgTopSearch = finder.castView(view, 2131689699, "field 'imgTopSearch'");
    // The debouncing listener drops a second click arriving before the first is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.layoutTab = finder.castView(finder.findRequiredView(source, 2131689698, "field 'layoutTab'"), 2131689698, "field 'layoutTab'");
    view = finder.findRequiredView(source, 2131689647, "field 'editSearch' and method 'onViewClicked'");
    target.editSearch = finder.castView(view, 2131689647, "field 'editSearch'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.llSearch = finder.castView(finder.findRequiredView(source, 2131689703, "field 'llSearch'"), 2131689703, "field 'llSearch'");
    view = finder.findRequiredView(source, 2131689704, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, 2131689704, "field 'ivSearch'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, 2131689702, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = finder.castView(view, 2131689702, "field 'layoutSearch'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.vpContent = finder.castView(finder.findRequiredView(source, 2131689705, "field 'vpContent'"), 2131689705, "field 'vpContent'");
    target.rvNews = finder.castView(finder.findRequiredView(source, 2131689683, "field 'rvNews'"), 2131689683, "field 'rvNews'");
    target.flContent = finder.castView(finder.findRequiredView(source, 2131689682, "field 'flContent'"), 2131689682, "field 'flContent'");
    target.searchRefreshLayout = finder.castView(finder.findRequiredView(source, 2131689706, "field 'searchRefreshLayout'"), 2131689706, "field 'searchRefreshLayout'");
  }
  
  /**
   * Must mirror bind field for field; a field left out here would keep its view reachable after
   * teardown.
   */
  @Override
  public void unbind(T target)
  {
    target.tabChannel = null;
    target.imgTopSearch = null;
    target.layoutTab = null;
    target.editSearch = null;
    target.llSearch = null;
    target.ivSearch = null;
    target.layoutSearch = null;
    target.vpContent = null;
    target.rvNews = null;
    target.flContent = null;
    target.searchRefreshLayout = null;
  }
}
