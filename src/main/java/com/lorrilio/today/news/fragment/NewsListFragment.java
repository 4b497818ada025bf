/*
 * Shows one channel's articles in a pull-to-refresh list and pages through them by offset.
 * loadData starts a refresh, whose delegate callback calls requestNews(true); the adapter's
 * load-more callback calls requestNews(false). Both fill the shared newsList and advance offset by
 * the size of each page received, and the adapter draws from that same list, so the list changes
 * before each notifyDataSetChanged. Row taps open the article, and a second callback routes the
 * share and follow areas.
 */
package com.lorrilio.today.news.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.lorrilio.today.news.R;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.response.NewsResponse;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.BaseMultiItemAdapter;
import unnamed.BasePresenter;
import unnamed.BrowserNavigator;
import unnamed.JsonUtils;
import unnamed.NewsAdapter;
import unnamed.OnNewsClickListener;
import unnamed.RefreshViewHolder;
import unnamed.ResponseCallback;
import unnamed.ShareDialog;
import unnamed.UiUtils;

/**
 * The news of one channel (argument "channelCode", the channel's typeid), paged by offset: pull
 * down reloads the first page, reaching the end loads the next one. A row opens the article; its
 * share and follow areas work as on the home search list.
 */
public class NewsListFragment extends BaseFragment implements BaseMultiItemAdapter.LoadMoreListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The adapter is built over this very instance, so the list is cleared and appended to but
     * never replaced.
     */
    private final List<News> newsList = new ArrayList<>();
    private String channelCode;
    private NewsAdapter newsAdapter;
    private BGARefreshLayout refreshLayout;
    /**
     * Count of articles loaded so far, sent as the next page's offset; after two pages of 10 it is
     * 20.
     */
    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this fragment calls ApiService itself.
        return null;
    }

    @Override
    public void initView(View view) {
        // Without an arguments bundle this line throws, so the fragment must be created with one
        // that sets "channelCode".
        channelCode = getArguments().getString("channelCode");
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_layout);
        PowerfulRecyclerView rvNews = (PowerfulRecyclerView) view.findViewById(R.id.rv_news);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(activity, false));
        // Gives the refresh layout the list's scroll state, so pulling down starts a refresh only
        // when the list is at its top.
        refreshLayout.setScrollingView(rvNews);
        rvNews.setLayoutManager(new LinearLayoutManager(activity));
        newsAdapter = new NewsAdapter(activity, channelCode, false, newsList);
        rvNews.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseMultiItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter adapter, View view, int position) {
                // position indexes newsList, the same list the adapter shows.
                BrowserNavigator.openNewsInBrowser(activity, null, newsList.get(position));
            }
        });
        newsAdapter.setOnNewsClickListener(new OnNewsClickListener<News>() {
            @Override
            public void onNewsClick(News news, int viewId, long position) {
                // viewId 2 opens the share dialog and 1 follows the author; any other id does
                // nothing.
                if (viewId == 2) {
                    new ShareDialog(activity, news, 0).show();
                } else if (viewId == 1) {
                    follow(news);
                }
            }
        });
        // Load-more is tied to rvNews, so reaching the end of the list calls onLoadMoreRequested.
        newsAdapter.setEnableLoadMore(true);
        newsAdapter.setOnLoadMoreListener(this, rvNews);
    }

    @Override
    protected void loadData() {
        // Starts the refresh through the layout rather than calling requestNews, so the header
        // animation shows and the delegate callback does the loading.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestNews(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the layout does no loading of its own at the bottom; paging is
        // left to the adapter.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        requestNews(false);
    }

    private void requestNews(final boolean refresh) {
        // A refresh always asks for offset 0; a load-more sends the number of articles already
        // loaded.
        ApiService.getInstance().getNewsList(channelCode, String.valueOf(refresh ? 0 : offset), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<NewsResponse.DataBean> page = JsonUtils.parseJson(data, NewsResponse.class).getData();
                // The list is cleared only once the reply arrives, so the old articles stay
                // visible while a refresh is running and remain if it fails.
                if (refresh) {
                    newsList.clear();
                    // Reset before the page is counted, so a refresh that returns 10 items leaves
                    // offset at 10.
                    offset = 0;
                    refreshLayout.endRefreshing();
                }
                for (NewsResponse.DataBean item : page) {
                    newsList.add(toNews(item));
                }
                offset += page.size();
                newsAdapter.notifyDataSetChanged();
                // Only an empty page ends paging; a short page that is not empty still leaves
                // load-more open for one more request.
                if (page.isEmpty()) {
                    newsAdapter.loadMoreEnd();
                } else {
                    newsAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Each path stops its own indicator; neither touches newsList or offset, so a
                // retried load-more asks for the same page.
                if (refresh) {
                    refreshLayout.endRefreshing();
                } else {
                    newsAdapter.loadMoreFail();
                }
                UiUtils.showToast(message);
            }
        });
    }

    private void follow(final News news) {
        ApiService.getInstance().followAuthor(news.getAuthorid(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Marks the article as followed locally instead of reloading, then redraws so the
                // follow area updates.
                news.setIsfollow("1");
                newsAdapter.notifyDataSetChanged();
                UiUtils.showToast("关注成功");
            }

            @Override
            public void onError(int code, String message) {
                UiUtils.showToast(message);
            }
        });
    }

    /**
     * Flattens a reply item into a News, lifting the nested share card into the share_* fields;
     * getShare() is read once for each of those fields, so every item needs a share object.
     */
    private static News toNews(NewsResponse.DataBean item) {
        News news = new News();
        news.setId(item.getId());
        news.setTitle(item.getTitle());
        news.setShorttitle(item.getShorttitle());
        news.setLinkurl(item.getLinkurl());
        news.setShowtype(item.getShowtype());
        news.setAuthor(item.getAuthor());
        news.setAuthorid(item.getAuthorid());
        news.setContent(item.getContent());
        news.setIsfollow(item.getIsfollow());
        news.setIsRead(item.getIsRead());
        news.setCreatetime(item.getCreatetime());
        news.setViewnum(item.getViewnum());
        news.setPics(item.getPics());
        news.setShare_title(item.getShare().getTitle());
        news.setShare_subtitle(item.getShare().getSubtitle());
        news.setShare_pic(item.getShare().getPic());
        news.setShare_url(item.getShare().getUrl());
        news.setShare_remark(item.getShare().getShare_remark());
        news.setSharetext(item.getSharetext());
        news.setReadtext(item.getReadtext());
        return news;
    }
}
