/*
 * Shows a paged list of entries fetched through ApiService, with pull-to-refresh, adapter-driven
 * load-more, a tip banner on top and a network error panel. All fetching goes through requestData:
 * a refresh resets the offset to zero, and each JSON response is parsed into ResponseSweet and
 * copied into new SweetEntiry objects. Those objects either replace or extend sweetEntries, the
 * list the adapter draws from. A TabRefreshEvent from the event bus starts a refresh, and
 * sendTabRefreshCompleted posts one matching completion event. Event subscriptions live from
 * onStart to onStop, while the view fields live from onCreateView to onDestroyView.
 */
package com.lorrilio.today.news.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chaychan.library.BottomBarItem;
import com.chaychan.uikit.TipView;
import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SweetTopTips;
import com.lorrilio.today.news.entity.SweetUserInfoEntrty;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.model.entity.ResponseSweet;
import com.lorrilio.today.news.model.entity.SweetEntiry;
import com.lorrilio.today.news.model.event.DetailCloseEvent;
import com.lorrilio.today.news.model.event.TabRefreshCompletedEvent;
import com.lorrilio.today.news.model.event.TabRefreshEvent;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseMultiItemAdapter;
import unnamed.RefreshViewHolder;
import unnamed.SweetAdapter;
import unnamed.ApiService;
import unnamed.ConfigKeys;
import unnamed.CheckVpnEvent;
import unnamed.ResponseCallback;
import unnamed.ListViewContract;
import unnamed.ListPresenter;
import unnamed.BrowserNavigator;
import unnamed.JsonUtils;
import unnamed.CollectionUtils;
import unnamed.NetworkState;
import unnamed.PingUtil;
import unnamed.UiUtils;
import unnamed.UmengEventReporter;

/**
 * Serves as its presenter's view contract, as the delegate of its refresh layout and as the
 * load-more listener of its adapter.
 */
public class SweetListFragment extends BaseFragment<ListPresenter> implements BaseMultiItemAdapter.LoadMoreListener, ListViewContract, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = SweetListFragment.class.getSimpleName();

    @Bind(R.id.tip_view)
    TipView mTipView;

    @Bind(R.id.refresh_layout)
    BGARefreshLayout mRefreshLayout;


    @Bind(R.id.fl_content)
    FrameLayout mFlContent;


    /**
     * Created in initData around sweetEntries, so the adapter and the fragment share one list
     * object, and changes to it appear after notifyDataSetChanged.
     */
    protected SweetAdapter sweetAdapter;


    @Bind(R.id.rv_news)
    PowerfulRecyclerView mRvNews;


    @Bind(R.id.sweetTips)
    RelativeLayout sweetTopTips;

    @Bind(R.id.txtTips)
    TextView txtTips;



    @Bind(R.id.btn_net_refresh)
    Button btnNetRefresh;

    @Bind(R.id.root_net_error_layout)
    LinearLayout rootNetErrorLayout;


    private boolean homeTabRefresh;
    /**
     * True from an accepted tab refresh event until the next sendTabRefreshCompleted, so each tab
     * request gets one completion event; a refresh started by pulling leaves it false and posts
     * nothing.
     */
    private boolean tabRefreshPending;
    /**
     * Built on the first home-tab refresh and reused after that.
     */
    private RotateAnimation rotateAnimation;

    //开始下拉提示
    RefreshViewHolder refreshViewHolder;


    /**
     * Refresh clears and refills this list, while load-more appends to it.
     */
    private List<SweetEntiry> sweetEntries = new ArrayList<>();

    private Gson gson = new Gson();

    boolean loaded = false;


    /**
     * Counts the entries received since the last refresh and is sent as the start of the next
     * page. For example, a refresh that returns 10 items sets it to 10, and a following load-more
     * that returns 3 raises it to 13.
     */
    int offset = 0;


    /**
     * Holds the timestamp of the last accepted CheckVpnEvent. It is used to throttle
     * reachability checks to at most one every two minutes.
     */
    long lastVpnCheckTime = 0;

    /**
     * Header views looked up by bindViews rather than by the binder.
     */
    RelativeLayout contentTipLayout;
    TextView tipFirst, tipSecond, tipThird,tipExtra;


    public SweetListFragment() {
    }

    /**
     * The cast is unchecked, so any List passes without its elements being checked.
     */
    @Override
    public void onDataChanged(Object data, String tag) {
        handleList((List<SweetEntiry>) data, tag);
    }


    @Override
    protected ListPresenter createPresenter() {
        return new ListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_news_sweet;
    }

    @Override
    public View getRootView() {
        // Returns the bound frame, which is null before binding and after unbind.
        return mFlContent;
    }

    @Override
    public void initView(View view) {

        // Pull gestures reach onBGARefreshLayoutBeginRefreshing through this delegate.
        mRefreshLayout.setDelegate(this);
        mRvNews.setLayoutManager(new GridLayoutManager(activity, 1));

        refreshViewHolder = new RefreshViewHolder(activity, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(me.weyye.library.R.color.cardview_dark_background);
        // These are the labels for the pull, release and refreshing stages. requestData may
        // replace the refreshing label when a refresh brings no items, and nothing shown here sets
        // it back.
        refreshViewHolder.setPullDownRefreshText("下拉刷新");
        refreshViewHolder.setReleaseRefreshText("松开");
        refreshViewHolder.setRefreshingText("正在刷新");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRefreshLayout.setScrollingView(mRvNews);

        sweetTopTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static URL that showTopTips stored from the last successful response.
                BrowserNavigator.openUrlInBrowser(getHostActivity(), SweetTopTips.url);
            }
        });

        bindViews(view);
        btnNetRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel before retrying. If the network is still unavailable,
                // showNetError keeps the panel visible anyway.
                showNetError(false);
                requestData(true);
            }
        });
        // Starts with the panel hidden, unless there is no network.
        showNetError(false);
    }


    /**
     * Any lookup or config failure is swallowed, so a missing view or menu entry leaves the header
     * partly set up instead of crashing initView.
     */
    void bindViews(View view) {
        try {
            contentTipLayout = (RelativeLayout) view.findViewById(R.id.content_tips);
            tipFirst = (TextView) view.findViewById(R.id.tip_first);
            tipSecond = (TextView) view.findViewById(R.id.tip_second);
            tipThird = (TextView) view.findViewById(R.id.tip_third);

            // Only the third tip is shown, and initTitle gives it the menu title.
            tipFirst.setVisibility(View.GONE);
            tipSecond.setVisibility(View.GONE);
            tipThird.setVisibility(View.VISIBLE);

            initTitle();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the name of the first menu entry whose key equals SWEET_MENU_KEY. If no entry matches,
     * the text stays unchanged, and missing params or a missing menu throw and are caught.
     */
    void initTitle() {
        try {
            int count = GoldenApplication.sysInitParams.getMenu().size();
            for (int i = 0; i < count; i++) {
                if (GoldenApplication.sysInitParams.getMenu().get(i).getKey().equals(ConfigKeys.SWEET_MENU_KEY)) {
                    tipThird.setText(GoldenApplication.sysInitParams.getMenu().get(i).getName());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDataEmpty() {
    }


    /**
     * When the network is unavailable, the error layout is shown whatever is passed. The visible
     * argument only matters while the network is up.
     */
    void showNetError(boolean visible) {
        if (NetworkState.isNetworkAvailable()) {
            if (visible) {
                rootNetErrorLayout.setVisibility(View.VISIBLE);
            } else {
                rootNetErrorLayout.setVisibility(View.GONE);
            }
        } else {
            rootNetErrorLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void initData() {

        // The adapter gets the same list that requestData fills, not a copy.
        sweetAdapter = new SweetAdapter(activity, sweetEntries);
        mRvNews.setAdapter(sweetAdapter);
        sweetAdapter.setOnItemClickListener(new BaseMultiItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter adapter, View view, int position) {
                //跳转到详情页

                SweetEntiry entity = sweetEntries.get(position);

                //标记为已阅
                entity.setIsRead("1");


                // The entry is marked read before it opens, and the details page receives the VPN
                // flag from the last response's static.
                BrowserNavigator.openSweetDetails(getHostActivity(), SweetTopTips.is_need_vpn, entity);
                sweetEntries.set(position, entity);

                // Redraws every row so the read mark shows.
                sweetAdapter.notifyDataSetChanged();

                UmengEventReporter.getInstance().reportEvent(entity.getId(), entity.getName());

            }
        });

        // Load-more is driven by the adapter listener. The refresh layout's own load-more callback
        // (onBGARefreshLayoutBeginLoadingMore) returns false.
        sweetAdapter.setEnableLoadMore(true);
        // Binding the listener to mRvNews lets the adapter call onLoadMoreRequested as the list
        // nears its end.
        sweetAdapter.setOnLoadMoreListener(this, mRvNews);

    }


    @Override
    protected void loadData() {
        // The refresh success path in requestData later replaces this loading state with the
        // content.
        stateView.showLoading();
        requestData(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CheckVpnEvent event){

        Log.i(TAG,"CheckVPNEvent");

        if(event==null)
            return;

        try {
            // Drops the event when fewer than 120000 ms have passed since the stored time; an
            // event 60000 ms after the last accepted one is ignored. The stored value comes from
            // event.timestamp, so both times need to be on the same millisecond clock.
            if (System.currentTimeMillis() - lastVpnCheckTime < 2 * 60 * 1000) {
                return;
            }

            // The ping runs off the main thread because this handler is delivered on MAIN. It only
            // ever sets needVpnFlag to "0"; nothing here sets it back.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (PingUtil.pingAddress("www.google.com")) {
                        GoldenApplication.needVpnFlag = "0";
                    }

                    Log.i(TAG, "GoldenApplication.isNeesVPN = " + GoldenApplication.needVpnFlag);
                }
            }).start();


            // Recorded as soon as the thread starts, so a second event inside the window is
            // ignored even while the ping is still running.
            lastVpnCheckTime = event.timestamp;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Copies the remark text, the URL and the VPN flag into SweetTopTips statics for the banner
     * click and the item click, then shows the banner on every successful response.
     */
    void showTopTips(ResponseSweet response) {

        SweetTopTips.text = response.getData().getRemark().getText();
        SweetTopTips.url = response.getData().getRemark().getUrl();
        SweetTopTips.is_need_vpn = response.getData().getNeedvpn();

        sweetTopTips.setVisibility(View.VISIBLE);
        txtTips.setText(SweetTopTips.text);

    }

    /**
     * Replaces the contents of the application-wide user info list with fresh copies of each
     * userinfo item, in response order.
     */
    void saveUserInfo(ResponseSweet response) {

        if (GoldenApplication.sweetUserInfos != null) {
            GoldenApplication.sweetUserInfos.clear();
        }

        for (int i = 0; i < response.getData().getUserinfo().size(); i++) {

            SweetUserInfoEntrty userInfoEntrty = new SweetUserInfoEntrty();
            userInfoEntrty.setKey(response.getData().getUserinfo().get(i).getKey());
            userInfoEntrty.setName(response.getData().getUserinfo().get(i).getName());
            userInfoEntrty.setValue(response.getData().getUserinfo().get(i).getValue());

            GoldenApplication.sweetUserInfos.add(userInfoEntrty);


        }

    }


    /**
     * Requests a page starting at offset. Passing true resets the offset to zero and replaces the
     * list; passing false appends the page.
     */
    void requestData(final boolean refresh) {

        if (refresh) {
            offset = 0;
        }

        Log.i(TAG, "offset = " + offset);

        ApiService.getInstance().getSweetList(offset + "", new ResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                // The views are unbound once the view is gone.
                if (mRefreshLayout == null)
                    return;
                handleResponse((String) data);
            }

            public void handleResponse(String response) {

                // A success hides the error panel, unless the network is down.
                showNetError(false);
                // An unparsable response gives null and goes to onError with code 0, which shows
                // the panel and a toast.
                ResponseSweet result = JsonUtils.parseJson(response, ResponseSweet.class);

                if (result != null) {
                    showTopTips(result);
                    saveUserInfo(result);

                    int size = result.getData().getTangguuo().size();

                    Log.i(TAG, "getSweetData size = " + size);

                    //暂无更新时的提示
                    if (refresh) {
                        // A refresh that returns nothing swaps the refreshing label for a
                        // no-updates message.
                        if (size == 0) {
                            refreshViewHolder.setRefreshingText("暂无更新，休息一会吧。");
                        }
                    }

                    // Each item, together with its community links, is copied field by field into
                    // a new entry.
                    List<SweetEntiry> sweets = new ArrayList<SweetEntiry>();
                    for (int i = 0; i < size; i++) {
                        SweetEntiry entry = new SweetEntiry();


                        List<ResponseSweet.DataBean.TangguuoBean.CommunityBean> communityBeen = result.getData().getTangguuo().get(i).getCommunity();
                        entry.community = new ArrayList<SweetEntiry.CommunityBean>();
                        for (int j = 0; j < communityBeen.size(); j++) {
                            SweetEntiry.CommunityBean communityBean = new SweetEntiry.CommunityBean();
                            communityBean.setName(communityBeen.get(j).getName());
                            communityBean.setUrl(communityBeen.get(j).getUrl());

                            entry.community.add(communityBean);
                        }

                        entry.setId(result.getData().getTangguuo().get(i).getId());
                        entry.setName(result.getData().getTangguuo().get(i).getName());
                        entry.setStars(result.getData().getTangguuo().get(i).getStars());
                        entry.setDatetime(result.getData().getTangguuo().get(i).getDatetime());
                        entry.setIntroduce(result.getData().getTangguuo().get(i).getIntroduce());
                        entry.setKeyword(result.getData().getTangguuo().get(i).getKeyword());
                        entry.setUrl(result.getData().getTangguuo().get(i).getUrl());
                        entry.setIs_overwall(result.getData().getTangguuo().get(i).getIs_overwall());
                        entry.setThird_link(result.getData().getTangguuo().get(i).getThird_link());


                        sweets.add(entry);

                    }

                    if (refresh) {
                        // Refresh drops old entries. Adding at index 0 of the cleared list keeps
                        // the response order, and since the offset was reset, it ends equal to
                        // size.
                        sweetEntries.clear();
                        sweetEntries.addAll(0, sweets);
                        sweetAdapter.notifyDataSetChanged();
                        mRefreshLayout.endRefreshing();
                        stateView.showContent();
                        // Resets the adapter's load-more state so paging can resume after a
                        // refresh.
                        sweetAdapter.loadMoreComplete();
                        sendTabRefreshCompleted();

                        offset += size;
                    } else {//上拉
                        offset += size;
                        Log.i(TAG, "上拉翻页offset = " + offset + " size = " + sweetAdapter.getData().size());
                        sweetEntries.addAll(sweets);
                        sweetAdapter.notifyDataSetChanged();

                        // A page of fewer than 4 items counts as the last one, and loadMoreEnd
                        // stops paging; 4 or more mark the page complete so another load can
                        // follow.
                        if (size < 4) {
                            sweetAdapter.loadMoreEnd();
                        } else {
                            sweetAdapter.loadMoreComplete();
                        }
                    }

                } else {
                    onError(0, response);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Skips the UI work after the view has been unbound.
                if (mRefreshLayout == null)
                    return;
                showNetError(true);
                UiUtils.showToast("网络异常，请检查网络");

                // A failed refresh keeps the entries already shown and still ends the spinner and
                // sends any pending tab completion.
                if (refresh) {
                    mRefreshLayout.endRefreshing();
                    sweetAdapter.loadMoreComplete();
                    sendTabRefreshCompleted();

                    Log.i(TAG, "getArticleData faled11111  == " + message);
                } else {
                    Log.i(TAG, "getArticleData faled2222  == " + message);
                    sweetAdapter.notifyDataSetChanged();
                    sweetAdapter.loadMoreFail();//下次上拉的时候仍然触发
                }
            }
        });
    }


    public void handleList(List<SweetEntiry> categories, String status) {

    }

    @Override
    public void onError() {
        // This is the presenter's error callback, not the one in requestData. The retry state
        // appears only when nothing has been loaded yet.
        mTipView.show();

        //第1次显示
        if (CollectionUtils.isEmpty(sweetEntries)) {
            stateView.showRetry();
        }
        // Ends the spinner only while it is refreshing, and still sends any pending completion.
        if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            mRefreshLayout.endRefreshing();
        }

        sendTabRefreshCompleted();
    }



    /**
     * Posts only when a tab refresh is pending, then clears the flag, so repeated calls post once.
     */
    private void sendTabRefreshCompleted() {
        if (tabRefreshPending) {
            EventBus.getDefault().post(new TabRefreshCompletedEvent());
            tabRefreshPending = false;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        Log.i(TAG, "onBGARefreshLayoutBeginRefreshing");

        // Without a usable network, it shows the tip and cancels the spinner the pull started
        // instead of requesting.
        if (!NetworkState.isNetworkReady(true)) {
            mTipView.show();

            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }

        } else {
            requestData(true);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        Log.i(TAG, "onBGARefreshLayoutBeginLoadingMore");
        // Always returns false; paging runs through onLoadMoreRequested.
        return false;
    }


    @Override
    public void onLoadMoreRequested() {
        Log.i(TAG, "onLoadMoreRequested");
        //  加载更多列表

        //判断是否到达底部了
        Log.i(TAG, " is bottom = " + mRvNews.canScrollVertically(1));

        // Appends from the current offset.
        requestData(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TabRefreshEvent tabRefreshEvent) {

        // Ignored while a refresh is already running, so repeated taps start only one request.
        if (!(mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING)) {
            if (!NetworkState.isNetworkReady(true)) {
                mTipView.show();
            } else {

                tabRefreshPending = true;
                if (tabRefreshEvent.isHomeTab()) {
                    BottomBarItem bottomBarItem = tabRefreshEvent.getBottomBarItem();
                    // On the home tab, it swaps in the refresh icon and spins it around its
                    // centre, endlessly, every 800 ms.
                    bottomBarItem.setIconSelectedResourceId(R.mipmap.ic_home_refresh_pressed);
                    bottomBarItem.setStatus(true);

                    if (rotateAnimation == null) {
                        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(800);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                    }

                    ImageView mIvRefreshIcon = bottomBarItem.getImageView();
                    mIvRefreshIcon.setAnimation(rotateAnimation);
                    mIvRefreshIcon.startAnimation(rotateAnimation);

                }

                homeTabRefresh = tabRefreshEvent.isHomeTab();

                /**平滑滚动到顶部 */
                mRvNews.smoothScrollToPosition(0);

                // This method never calls requestData itself; the request comes from the layout's
                // begin-refreshing delegate callback.
                mRefreshLayout.beginRefreshing();
            }
        }
    }

    /**
     * Sticky, so an event posted while unregistered still arrives at the next register; the
     * handler ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDetailCloseEvent(DetailCloseEvent event) {


    }



    @Override
    public void onStart() {
        super.onStart();
        // The subscribers above receive events only between onStart and onStop.
        register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout first, and binding must happen before initView uses
        // the fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the network callbacks test before touching views.
        ButterKnife.unbind(this);
    }
}
