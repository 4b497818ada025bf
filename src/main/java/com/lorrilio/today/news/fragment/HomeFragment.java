/*
 * Home screen fragment showing a tab strip over a pager of per-channel news lists, with a search
 * panel that can take the pager's place. initData rebuilds the shared GoldenApplication.channels
 * from sysInitParams, creates one NewsListFragment per channel and sets up the search result list;
 * initListener connects pager and tabs to those lists, opening on the channel named by the home
 * menu entry. The top search icon toggles between pager and search panel, and the search button
 * and pull-to-refresh run searchNews, which pages by a running offset and puts each batch at the
 * front of newsList. Changing pages closes search and empties the results.
 */
package com.lorrilio.today.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.Channel;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.event.TabRefreshCompletedEvent;
import com.lorrilio.today.news.model.response.NewsResponse;
import com.lorrilio.today.news.ui.activity.BrowserActivity;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;
import com.lorrilio.today.news.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.R;
import me.weyye.library.colortrackview.ColorTrackTabLayout;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseMultiItemAdapter;
import unnamed.RefreshViewHolder;
import unnamed.ChannelPagerAdapter;
import unnamed.NewsAdapter;
import unnamed.ApiService;
import unnamed.ConfigKeys;
import unnamed.OnNewsClickListener;
import unnamed.ResponseCallback;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.JsonUtils;
import unnamed.NetworkState;
import unnamed.UiUtils;
import unnamed.ShareDialog;
import unnamed.LogUtils;

/**
 * Load-more from the adapter is answered with an immediate end, while the refresh layout delegate
 * drives searching.
 */
public class HomeFragment extends BaseFragment implements BaseMultiItemAdapter.LoadMoreListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private String TAG = HomeFragment.class.getSimpleName();

    @Bind(R.id.tabChannel)
    ColorTrackTabLayout tabChannel;
    @Bind(R.id.imgTopSearch)
    ImageView imgTopSearch;
    @Bind(R.id.layoutTab)
    RelativeLayout layoutTab;
    @Bind(R.id.edit_search)
    ClearEditText editSearch;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.iv_search)
    TextView ivSearch;
    @Bind(R.id.layoutSearch)
    LinearLayout layoutSearch;
    @Bind(R.id.vpContent)
    ViewPager vpContent;

    @Bind(R.id.rvNews)
    PowerfulRecyclerView rvNews;
    @Bind(R.id.flContent)
    FrameLayout flContent;
    @Bind(R.id.searchRefreshLayout)
    BGARefreshLayout searchRefreshLayout;

    private boolean tabRefreshPending;
    private List<Channel> channelList = new ArrayList<>();
    private List<NewsListFragment> channelFragments = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * True while the search panel replaces the pager; flipped by the top search icon and reset to
     * false on any page change.
     */
    boolean searchVisible = false;

    /**
     * Search results passed to newsAdapter when it is built; each change here is followed by
     * notifyDataSetChanged.
     */
    private List<News> newsList = new ArrayList<>();
    protected NewsAdapter newsAdapter;
    private RotateAnimation rotateAnimation;
    /**
     * Count of search results received since the last clearNewsList; sent as the paging offset and
     * reset to 0 there.
     */
    int offset = 0;

    /**
     * Index of the channel whose typeid equals getTypeId(); stays 0 when none matches.
     */
    private int currentChannelIndex = 0;


    @Override
    protected BasePresenter createPresenter() {

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // Order matters: fragments are built from the channels that loadChannels fills, and both
        // lists must be in place before initListener reads them.
        loadChannels();
        initChannelFragments();
        initRecyclerView();
    }


    /**
     * Returns the text after "typeid=" in the target of the menu entry keyed
     * ConfigKeys.HOME_MENU_KEY. E.g. target "list?typeid=12" gives container "typeid=12" and
     * result "12". When no entry matches, or any step throws (a target without the marker makes
     * indexOf -1 and substring throws), the result is "".
     */
    String getTypeId() {
        try {
            int size = GoldenApplication.sysInitParams.getMenu().size();
            for (int i = 0; i < size; i++) {
                if (GoldenApplication.sysInitParams.getMenu().get(i).getKey().equals(ConfigKeys.HOME_MENU_KEY)) {
                    String target = GoldenApplication.sysInitParams.getMenu().get(i).getTarget();
                    String container = target.substring(target.indexOf("typeid="), target.length());
                    return container.replace("typeid=", "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Refills the shared channel list from the article types in their given order, each created
     * with 0 as the third argument. Any exception stops the loop and keeps the channels added so
     * far.
     */
    private void loadChannels() {
        try {
            String typeId = getTypeId();

            if (GoldenApplication.channels != null)
                GoldenApplication.channels.clear();
            for (int i = 0; i < GoldenApplication.sysInitParams.getArticletype().size(); i++) {
                String name = GoldenApplication.sysInitParams.getArticletype().get(i).getName();
                String typeid = GoldenApplication.sysInitParams.getArticletype().get(i).getTypeid();
                GoldenApplication.channels.add(new Channel(name, typeid, 0));
                if (typeId.equals(typeid)) {
                    currentChannelIndex = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化每个频道的内容
     */
    private void initChannelFragments() {
        LogUtils.e("initChannelFragments");
        try {
            if (channelFragments != null)
                channelFragments.clear();

            // One fragment per channel, in channel order, so page i of the pager pairs fragment i
            // with channel i.
            for (Channel channel : GoldenApplication.channels) {
                NewsListFragment channelFragment = new NewsListFragment();
                Bundle bundle = new Bundle();
                // Each list fragment receives its channel's code under the "channelCode" argument
                // key.
                bundle.putString("channelCode", channel.channelCode);
                channelFragment.setArguments(bundle);

                channelFragments.add(channelFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    void initRecyclerView() {
        searchRefreshLayout.setDelegate(this);
        // A span count of 1 lays the results out as a single column.
        rvNews.setLayoutManager(new GridLayoutManager(activity, 1));
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(activity, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.cardview_dark_background);
        refreshViewHolder.setPullDownRefreshText("下拉刷新");
        refreshViewHolder.setReleaseRefreshText("松开");
        refreshViewHolder.setRefreshingText("正在刷新");
        searchRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        searchRefreshLayout.setScrollingView(rvNews);

        newsAdapter = new NewsAdapter(activity, "0", false, newsList);
        rvNews.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener(new BaseMultiItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter adapter, View view, int position) {
                // The position indexes newsList, the list the adapter was built on.
                News news = newsList.get(position);
                Intent intent = new Intent(getHostActivity(), BrowserActivity.class);
                intent.putExtra("param_url", AppUtils.formatUrl(news.getLinkurl()));

                intent.putExtra("param_object", news);
                intent.putExtra("param_mode", 1);
                // A negative request code means no result comes back to this fragment.
                startActivityForResult(intent, -1);
            }
        });
        newsAdapter.setOnNewsClickListener(new OnNewsClickListener<News>() {
            @Override
            public void onNewsClick(final News news, final int viewId, final long position) {
                Log.i(TAG, "type = " + viewId);
                // 2: share
                if (viewId == 2) {
                    new ShareDialog(getHostActivity(), news, 0).show();
                }

                // 1: follow the author
                if (viewId == 1) {
                    // Following updates only the local item after the server call succeeds; on
                    // error the item is left unchanged and the message is shown.
                    ApiService.getInstance().followAuthor(news.getAuthorid(),
                            new ResponseCallback() {
                                @Override
                                public void onSuccess(Object obj) {
                                    String json = (String) obj;
                                    news.setIsfollow("1");
                                    // Writes the updated item back where it is now; the list may
                                    // have been cleared or grown since the click.
                                    int index = newsList.indexOf(news);
                                    if (index >= 0)
                                        newsList.set(index, news);
                                    newsAdapter.notifyDataSetChanged();
                                    UiUtils.showToast("关注成功");
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    UiUtils.showToast(msg);
                                }
                            });
                }

            }
        });
        // Load-more is switched on but onLoadMoreRequested ends it at once; more results come only
        // through pull-to-refresh.
        newsAdapter.setEnableLoadMore(true);
        newsAdapter.setOnLoadMoreListener(this, rvNews);

    }

    @Override
    public void initListener() {
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(channelFragments, GoldenApplication.channels, getChildFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // Keeps every channel page alive; with 6 channels, up to 6 pages on each side of the
        // current one stay created.
        vpContent.setOffscreenPageLimit(GoldenApplication.channels.size());
        vpContent.setCurrentItem(currentChannelIndex);

        tabChannel.setLastSelectedTabPosition(currentChannelIndex);
        tabChannel.setCurrentItem(currentChannelIndex);
        tabChannel.setTabPaddingLeftAndRight(UiUtils.dp2px(10), UiUtils.dp2px(10));
        tabChannel.setupWithViewPager(vpContent);

        // Runs after layout so the measured widths are known. E.g. a strip of 600 px and an icon
        // of 48 px gives a minimum width of 648 px, leaving room to scroll the last tab past the
        // icon.
        tabChannel.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup tabStrip = (ViewGroup) tabChannel.getChildAt(0);
                tabStrip.setMinimumWidth(tabStrip.getMeasuredWidth() + imgTopSearch.getMeasuredWidth());
            }
        });
        tabChannel.setSelectedTabIndicatorHeight(1);

        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Any page change closes the search panel and drops its results, so reopening
                // search starts from offset 0.
                searchVisible = false;
                layoutSearch.setVisibility(View.GONE);
                clearNewsList();
                vpContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Only the top icon and the search button act; clicks on editSearch and layoutSearch match no
     * case and do nothing.
     */
    @OnClick({R.id.imgTopSearch, R.id.edit_search, R.id.iv_search, R.id.layoutSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.imgTopSearch:
                if (!searchVisible) {
                    searchVisible = !searchVisible;
                    layoutSearch.setVisibility(View.VISIBLE);

                    // Opening search discards earlier results; closing it keeps them until the
                    // next open or page change.
                    clearNewsList();

                    vpContent.setVisibility(View.GONE);

                } else {
                    searchVisible = !searchVisible;
                    layoutSearch.setVisibility(View.GONE);
                    vpContent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_search:
                vpContent.setVisibility(View.GONE);
                // Clearing first resets offset, so a new search always asks for the first page.
                clearNewsList();
                searchNews(editSearch.getText().toString());
                break;
        }
    }


    /**
     * Requests results for keyWord from the current offset with an empty typeid. Each returned
     * item is copied field by field into a new News, then offset grows by the batch size and the
     * batch goes to the front of newsList. E.g. a first search returning 10 sets offset to 10; a
     * pull-to-refresh then sends 10, and its 5 results appear above the first 10.
     */
    void searchNews(String keyWord) {
        if (keyWord == null) {
            keyWord = "";
        }
        String typeid = "";
        String offsetText = Integer.toString(offset);
        ApiService.getInstance().getSearchList(typeid, keyWord, offsetText,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        String json = (String) obj;
                        NewsResponse resp = JsonUtils.parseJson(json, NewsResponse.class);
                        Log.i(TAG, "get data size = " + resp.getData().size());
                        // Zero results on the first page means nothing was found; zero on a later
                        // page means the results are used up.
                        if (resp.getData().size() == 0 && offset == 0) {
                            UiUtils.showToast("抱歉，没有找到您搜索的结果");
                        } else if (resp.getData().size() == 0 && offset > 0) {
                            UiUtils.showToast("无更多搜索的结果");
                        }
                        List<News> tmpNewsList = new ArrayList<News>();
                        for (int i = 0; i < resp.getData().size(); i++) {
                            News news = new News();
                            news.setShorttitle(resp.getData().get(i).getShorttitle());
                            news.setLinkurl(resp.getData().get(i).getLinkurl());
                            news.setShowtype(resp.getData().get(i).getShowtype());
                            news.setAuthor(resp.getData().get(i).getAuthor());
                            news.setContent(resp.getData().get(i).getContent());
                            news.setTitle(resp.getData().get(i).getTitle());
                            news.setIsfollow(resp.getData().get(i).getIsfollow());
                            news.setIsRead(resp.getData().get(i).getIsRead());
                            news.setCreatetime(resp.getData().get(i).getCreatetime());
                            news.setViewnum(resp.getData().get(i).getViewnum());
                            news.setAuthorid(resp.getData().get(i).getAuthorid());
                            news.setPics(resp.getData().get(i).getPics());
                            news.setShare_title(resp.getData().get(i).getShare().getTitle());
                            news.setShare_subtitle(resp.getData().get(i).getShare().getSubtitle());
                            news.setShare_pic(resp.getData().get(i).getShare().getPic());
                            news.setShare_url(resp.getData().get(i).getShare().getUrl());
                            news.setShare_remark(resp.getData().get(i).getShare().getShare_remark());
                            news.setId(resp.getData().get(i).getId());
                            news.setSharetext(resp.getData().get(i).getSharetext());
                            news.setReadtext(resp.getData().get(i).getReadtext());
                            tmpNewsList.add(news);
                        }
                        offset = offset + resp.getData().size();
                        // Inserting at index 0 shows the newest batch first.
                        newsList.addAll(0, tmpNewsList);
                        newsAdapter.notifyDataSetChanged();
                        // The views are unbound once the view is gone.
                        if (searchRefreshLayout != null)
                            searchRefreshLayout.endRefreshing();

                        stateView.showContent();
                    }

                    // On failure the list and offset stay as they were; the refresh ends.
                    @Override
                    public void onError(int code, String msg) {
                        if (searchRefreshLayout != null)
                            searchRefreshLayout.endRefreshing();
                        UiUtils.showToast(msg);
                    }
                });
    }

    /**
     * Null checks let it run before the adapter exists; it also resets paging so the next search
     * starts again.
     */
    void clearNewsList() {
        if (newsList != null) {
            newsList.clear();
        }
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
        offset = 0;
    }

    /**
     * Pager position maps straight to the channel index because fragments were built in channel
     * order.
     */
    public String getCurrentChannelCode() {
        int index = vpContent.getCurrentItem();
        return GoldenApplication.channels.get(index).channelCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the view; binding must follow so the fields point into it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the search callbacks check
        // searchRefreshLayout before use.
        ButterKnife.unbind(this);
    }

    /**
     * Reports the end of data at once, so the adapter stops asking for more.
     */
    @Override
    public void onLoadMoreRequested() {
        Log.i(TAG, "onLoadMoreRequested");
        newsAdapter.loadMoreEnd(true);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Posts at most one event per pending flag; clearing the flag after posting stops repeats.
     */
    private void postTabRefreshEvent() {
        if (tabRefreshPending) {
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            tabRefreshPending = false;
        }
    }


    /**
     * Without a network the spinner is stopped if it is running and no request is made. Otherwise
     * the current text is searched from the current offset, so each pull fetches the next page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (!NetworkState.isNetworkReady(true)) {
            if (searchRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING)
                searchRefreshLayout.endRefreshing();
            return;
        } else {
            searchNews(editSearch.getText().toString());
        }
    }

    /**
     * Returning false tells the layout no load-more is under way.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;

    }

}
