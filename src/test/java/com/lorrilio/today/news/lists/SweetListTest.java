/*
 * Drives the sweet list tab of the real MainActivity through Robolectric against TestBackend. It
 * covers the tip header, opening an entry, paging, pull and event refresh, load errors with retry,
 * the reachability-check timestamp, a short first page, refresh completion events and a reply that
 * arrives after the screen is gone. openSweetTab must run first in each test, because it fills the
 * shared fields view and rv that the helper methods read. Several tests point ApiService's
 * sweetListUrl at an address that fails, then put the saved URL back so that later loads reach the
 * backend again.
 */
package com.lorrilio.today.news.lists;

import static com.lorrilio.today.news.TestBackend.await;
import static com.lorrilio.today.news.lists.HomeNewsTest.layout;
import static com.lorrilio.today.news.lists.HomeNewsTest.openMain;
import static com.lorrilio.today.news.lists.HomeNewsTest.row;
import static com.lorrilio.today.news.lists.HomeNewsTest.scrollToEnd;
import static com.lorrilio.today.news.lists.HomeNewsTest.tap;
import static com.lorrilio.today.news.lists.HomeNewsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.fragment.SweetListFragment;
import com.lorrilio.today.news.model.entity.SweetEntiry;
import com.lorrilio.today.news.model.event.TabRefreshCompletedEvent;
import com.lorrilio.today.news.model.event.TabRefreshEvent;
import com.lorrilio.today.news.ui.activity.MainActivity;
import com.lorrilio.today.news.ui.activity.SweetDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;

import backend.BackendServer;

/** The sweet list, the third tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SweetListTest {
    /**
     * Set by openSweetTab and read by the helpers, so none of them work before a tab has been
     * opened.
     */
    MainActivity main;
    View view;
    RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        // The backend is started and its init data is loaded before each test, so the bottom bar
        // has its menu when MainActivity builds it.
        TestBackend.start();
        TestBackend.loadInit();
    }

    /** Opens the main screen and taps its third bottom tab (built on the first draw). */
    private SweetListFragment openSweetTab() {
        main = openMain();
        layout(main);
        // The first pre-draw pass is what builds the tab buttons, so without it tapTab would find
        // no child at index 2.
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        tapTab();
        // Picks the SweetListFragment from all attached fragments, since the other tabs' fragments
        // sit in the same manager, and keeps its view and RecyclerView for the helpers.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SweetListFragment) {
                view = f.getView();
                rv = view.findViewById(R.id.rv_news);
                return (SweetListFragment) f;
            }
        }
        // Reached only when tapping the third tab attached no SweetListFragment.
        throw new AssertionError("no sweet list");
    }

    private void tapTab() {
        // Index 2 is the third button of the bottom bar.
        tap(((ViewGroup) main.findViewById(R.id.navigate_view)).getChildAt(2));
    }

    private void awaitRows(int count) throws Exception {
        // Each poll lays out again so rows the adapter has gained are bound before the count is
        // compared; it waits for an exact count, not a minimum.
        await(() -> { layout(main); return rv.getAdapter().getItemCount() == count; });
    }

    private void scrollUntilRows(int count) throws Exception {
        // Scrolling to the end on each poll is what triggers the next page, so the count can only
        // grow while this keeps scrolling.
        await(() -> { scrollToEnd(main, rv); return rv.getAdapter().getItemCount() == count; });
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void sweetListShowsTipAndOpensAnEntry() throws Exception {
        openSweetTab();
        assertTrue(view.isShown());
        // Any count above 1 means at least one entry has arrived besides the footer.
        await(() -> { layout(main); return rv.getAdapter().getItemCount() > 1; });
        assertEquals("糖果领取说明（必读）", text(R.id.txtTips));
        assertEquals("糖果", text(R.id.tip_third));
        // The user info list is filled by the same load as the list, here with two entries from
        // the backend.
        assertEquals(2, GoldenApplication.sweetUserInfos.size());
        assertEquals("demo@example.org", GoldenApplication.sweetUserInfos.get(0).getValue());
        assertEquals("星链空投", title(row(main, rv, 0)));
        tap(view.findViewById(R.id.sweetTips));
        // The tip header opens a web page, whose URL travels in the param_url extra.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("param_url").contains("/page/tangguo_tip.html"));

        tap(row(main, rv, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SweetDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", ((SweetEntiry) intent.getSerializableExtra("param_object")).getId());
        // The need-VPN flag is passed to the detail screen as the string "1".
        assertEquals("1", intent.getStringExtra("is_need_vpn"));
        TextView title = row(main, rv, 0).findViewById(R.id.item_tv_title);
        // Once tapped, the row's title turns grey (#999999), which marks the entry as read.
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
        // Reads the latest recorded analytics call, which the tap has just added.
        String event = MobclickAgent.calls.get(MobclickAgent.calls.size() - 1);
        assertTrue(event, event.startsWith("onEvent umeng_tangguo_item_count") && event.contains("id=1"));
    }

    @Test
    public void pagesEndUnderFourAndRefreshStartsOver() throws Exception {
        openSweetTab();
        // The first page holds 10 entries plus the footer, giving 11 items; the next page raises
        // the count to 13, so 12 entries, and position 12 is the footer telling that nothing more
        // follows.
        awaitRows(11);
        scrollUntilRows(13);
        assertEquals("没有更多了", ((TextView) row(main, rv, 12)).getText().toString());

        // A pull reloads from page one, so the count drops back to 11 before paging runs again up
        // to the same 13.
        HomeNewsTest.pull(main, rv);
        awaitRows(11);
        scrollUntilRows(13);
        assertEquals("绿洲社区糖果", title(row(main, rv, 11)));

        rv.scrollToPosition(0);
        // A tab refresh event also reloads from the first page, while the list is scrolled to the
        // top.
        EventBus.getDefault().post(new TabRefreshEvent(false, null));
        awaitRows(11);
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        String url = ApiService.getInstance().sweetListUrl;
        // The test then waits for the error view, which shows that requests to this address fail.
        ApiService.getInstance().sweetListUrl = "http://127.0.0.1:1/tangguo/tangguo_list.php";
        openSweetTab();
        View error = view.findViewById(R.id.root_net_error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());

        ApiService.getInstance().sweetListUrl = url;
        tap(view.findViewById(R.id.btn_net_refresh));
        awaitRows(11);
        // A successful retry hides the error view again.
        assertEquals(View.GONE, error.getVisibility());

        // a failed next page: the footer offers a retry and asks for nothing more until tapped
        ApiService.getInstance().sweetListUrl = "http://127.0.0.1:1/tangguo/tangguo_list.php";
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(main, rv);
        await(() -> { layout(main); return ShadowToast.shownToastCount() > toasts; });
        // Goes on laying out for another 500 ms to check that the failed page is asked for only
        // once, since exactly one new toast must have appeared.
        long settled = System.currentTimeMillis() + 500;
        await(() -> { layout(main); return System.currentTimeMillis() > settled; });
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // After a failed next page, the footer stays at position 10, just after the ten loaded
        // entries.
        TextView footer = (TextView) row(main, rv, 10);
        assertEquals("加载失败，点击重试", footer.getText().toString());

        ApiService.getInstance().sweetListUrl = url;
        // Tapping the footer, with the URL restored, fetches the next page, which brings the count
        // to 13.
        tap(footer);
        scrollUntilRows(13);
        assertEquals("绿洲社区糖果", title(row(main, rv, 11)));
    }

    @Test
    public void showingTheTabAgainWithinTwoMinutesSkipsTheReachabilityCheck() throws Exception {
        SweetListFragment list = openSweetTab();
        // lastVpnCheckTime is read by reflection; the test then requires it to be set on the first
        // show and left unchanged when the tab is shown again right away.
        Field last = SweetListFragment.class.getDeclaredField("lastVpnCheckTime");
        last.setAccessible(true);
        long first = last.getLong(list);
        assertTrue(first > 0);
        tapTab();
        assertEquals(first, last.getLong(list));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShortRefreshKeepsTheNextPage() throws Exception {
        // the server holds 2 entries at the refresh and all 12 by the next page
        Field field = BackendServer.class.getDeclaredField("sweets");
        field.setAccessible(true);
        // Edits the backend's own entry list, so the server answers with whatever is left in it.
        List<Object> sweets = (List<Object>) field.get(TestBackend.server());
        List<Object> all = new ArrayList<>(sweets);
        // Leaves 2 entries, so the first page gives 3 items: 2 entries plus the footer.
        sweets.subList(2, sweets.size()).clear();
        try {
            openSweetTab();
            await(() -> rv.getAdapter().getItemCount() == 3);
        } finally {
            // The full list is restored even if the first load fails, so the next page and the
            // other tests see all 12 entries.
            sweets.clear();
            sweets.addAll(all);
        }
        scrollUntilRows(13);
        rv.scrollToPosition(2);
        // Position 2 holds the server's third entry, so the next page began right after the two
        // entries of the short first page.
        assertEquals("云端链注册奖励", title(row(main, rv, 2)));
    }

    /** Counts the completion events of tab refreshes. */
    public static class Completions {
        /**
         * Incremented by the EventBus subscriber and polled by the test.
         */
        int count;

        @Subscribe
        public void onCompleted(TabRefreshCompletedEvent event) {
            count++;
        }
    }

    @Test
    public void aTabRefreshReportsItsEndWhenItLoadsOrFails() throws Exception {
        openSweetTab();
        awaitRows(11);
        Completions completions = new Completions();
        // Registered only after the first load, so that load's own completion, if it posts one, is
        // not counted.
        EventBus.getDefault().register(completions);
        EventBus.getDefault().post(new TabRefreshEvent(false, null));
        await(() -> completions.count == 1);
        ApiService.getInstance().sweetListUrl = "http://127.0.0.1:1/tangguo/tangguo_list.php";
        EventBus.getDefault().post(new TabRefreshEvent(false, null));
        // A failed refresh must also post one completion event, which brings the total to 2.
        await(() -> completions.count == 2);
    }

    @Test
    public void aListAnsweredAfterTheScreenWentIsLeftAlone() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // A refresh is posted and the activity is destroyed at once, so the list's reply can only
        // arrive after the screen is gone.
        EventBus.getDefault().post(new TabRefreshEvent(false, null));
        controller.destroy();
        long settled = System.currentTimeMillis() + 1000;
        // The test passes if nothing fails during the second of waiting that follows the destroy.
        await(() -> System.currentTimeMillis() > settled);
    }
}
