package com.lorrilio.today.news.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.lorrilio.today.news.view.ClearEditText;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Looks up each view by its generated resource id and casts it to the field type;
    // findRequiredView fails when the layout has no view with that id.
    target.tabChannel = ((ColorTrackTabLayout)finder.castView((View)finder.findRequiredView(source, 2131689700, "field 'tabChannel'"), 2131689700, "field 'tabChannel'"));
    Object view = finder.findRequiredView(source, 2131689699, "field 'imgTopSearch' and method 'onViewClicked'");
    target.imgTopSearch = ((ImageView)finder.castView((View)view, 2131689699, "field 'imgTopSearch'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.layoutTab = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131689698, "field 'layoutTab'"), 2131689698, "field 'layoutTab'"));
    // editSearch is click-bound like the other views, but onViewClicked has no case for its id, so
    // clicks on it do nothing.
    view = finder.findRequiredView(source, 2131689647, "field 'editSearch' and method 'onViewClicked'");
    target.editSearch = ((ClearEditText)finder.castView((View)view, 2131689647, "field 'editSearch'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.llSearch = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131689703, "field 'llSearch'"), 2131689703, "field 'llSearch'"));
    view = finder.findRequiredView(source, 2131689704, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = ((TextView)finder.castView((View)view, 2131689704, "field 'ivSearch'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    // layoutSearch is click-bound like the other views, but onViewClicked has no case for its id,
    // so clicks on it do nothing.
    view = finder.findRequiredView(source, 2131689702, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = ((LinearLayout)finder.castView((View)view, 2131689702, "field 'layoutSearch'"));
    ((View)view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    target.vpContent = ((ViewPager)finder.castView((View)finder.findRequiredView(source, 2131689705, "field 'vpContent'"), 2131689705, "field 'vpContent'"));
    target.rvNews = ((PowerfulRecyclerView)finder.castView((View)finder.findRequiredView(source, 2131689683, "field 'rvNews'"), 2131689683, "field 'rvNews'"));
    target.flContent = ((FrameLayout)finder.castView((View)finder.findRequiredView(source, 2131689682, "field 'flContent'"), 2131689682, "field 'flContent'"));
    target.searchRefreshLayout = ((BGARefreshLayout)finder.castView((View)finder.findRequiredView(source, 2131689706, "field 'searchRefreshLayout'"), 2131689706, "field 'searchRefreshLayout'"));
  }
  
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
