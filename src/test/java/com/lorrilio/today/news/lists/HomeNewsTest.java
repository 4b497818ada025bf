/*
 * Checks the home tab's channel lists and its search panel inside a real MainActivity, with
 * articles served by the BackendServer that TestBackend starts. Rows exist as view holders only
 * after a layout pass, so layout() measures and lays out the decor view at a fixed 1080 by 800 px,
 * and the waits repeat it on every poll so rows bind as replies arrive. Loading more is triggered
 * by scrolling to the footer row, and refreshing by touch events sent to the list's parent refresh
 * layout. Each test stores the activity in main, which page(), pageWithRows() and footer() read.
 */
package com.lorrilio.today.news.lists;

import static com.lorrilio.today.news.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.ui.activity.BrowserActivity;
import com.lorrilio.today.news.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiService;
import unnamed.JsonUtils;
import unnamed.NewsAdapter;
import unnamed.PreferenceStore;
import unnamed.ShareDialog;

/** The home tab's channel pages and its search panel, hosted by MainActivity as the app does. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.loadInit();
    }

    /**
     * The explicit intent names MainActivity as its component, like the one the app starts.
     */
    static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Lays the screen out 800 px high: a page of 10 rows does not reach its load-more footer. */
    static void layout(MainActivity main) {
        // EXACTLY specs force the decor view to 1080 by 800 px whatever the content wants, so
        // every layout pass gives the same sizes.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 800);
    }

    /** Scrolls to the list's last row (the load-more footer) and lays it out. */
    static void scrollToEnd(MainActivity main, RecyclerView rv) {
        // The last adapter item is the load-more footer; bringing it on screen and laying out is
        // what asks for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(main);
    }

    /** A finger pulling the list down by 400 px. */
    static void pull(MainActivity main, RecyclerView rv) {
        // The pull starts from the top row, where a downward drag counts as a pull to refresh
        // rather than a scroll.
        rv.scrollToPosition(0);
        layout(main);
        // The list's parent is the refresh layout, so the touch events go to it and not to the
        // list.
        View refresh = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves from y 100 down to 500, events 20 ms apart, the first move only
        // starting the drag.
        int[] ys = {100, 150, 500, 500};
        for (int i = 0; i < 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 300, ys[i], 0));
        }
    }

    /** A tap; the looper then runs as between a user's taps (ButterKnife's click debounce ends). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(MainActivity main, RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows and returns null otherwise, so
        // the layout comes first; a row off screen would still throw here.
        layout(main);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.item_tv_title)).getText().toString();
    }

    private RecyclerView page() {
        // The ViewPager keeps neighbouring pages as children too; the one shown is the child whose
        // left edge equals the pager's scrollX, e.g. left 1080 when scrolled by 1080.
        ViewPager pager = main.findViewById(R.id.vpContent);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return child.findViewById(R.id.rv_news);
        }
        throw new AssertionError("no page shown");
    }

    private RecyclerView pageWithRows(int count) throws Exception {
        // Each poll lays the screen out again and looks up the shown page afresh, since the page
        // or its adapter can change while waiting.
        await(() -> { layout(main); return page().getAdapter().getItemCount() == count; });
        return page();
    }

    private String footer(RecyclerView rv) {
        // The footer is the adapter's last item and is itself a TextView.
        return ((TextView) row(main, rv, rv.getAdapter().getItemCount() - 1)).getText().toString();
    }

    private Intent tapAndGetBrowserIntent(View row) {
        // Tapping an article row starts BrowserActivity with param_mode 1.
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("param_mode", 0));
        return intent;
    }

    @Test
    public void homeShowsChannelsAndOpensAnArticle() throws Exception {
        main = openMain();
        // 11 items are one page of 10 articles plus the footer.
        RecyclerView rv = pageWithRows(11);
        TabLayout tabs = main.findViewById(R.id.tabChannel);
        assertEquals(4, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        View first = row(main, rv, 0);
        assertEquals("比特币价格再创新高，市场情绪高涨", title(first));

        Intent intent = tapAndGetBrowserIntent(first);
        // This test saves no account, so userid and token in the article URL are empty.
        assertTrue(intent.getStringExtra("param_url").endsWith("/article/detail.html?userid=&token=&id=1"));
        assertEquals("比特币价格再创新高，市场情绪高涨", ((News) intent.getSerializableExtra("param_object")).getTitle());
    }

    @Test
    public void theHomeMenuTypeidSelectsItsChannel() throws Exception {
        // The raw init JSON saved by loadInit is edited so the home menu's URL carries typeid=3
        // and parsed again; MainActivity then opens on that channel's tab instead of the first.
        String init = new PreferenceStore("sys_setting").getString("sys_init_data");
        GoldenApplication.sysInitParams = JsonUtils.parseJson(init.replace("home.html?typeid=1", "home.html?typeid=3"),
                GoldenApplication.sysInitParams.getClass());
        main = openMain();
        TabLayout tabs = main.findViewById(R.id.tabChannel);
        assertEquals("科技", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        // More than 1, because the footer alone already counts as one item.
        await(() -> { layout(main); return page().getAdapter().getItemCount() > 1; });
        assertEquals("大模型应用加速落地，办公效率提升明显", title(row(main, page(), 0)));
    }

    @Test
    public void aChannelPagesByOffsetAndRefreshes() throws Exception {
        main = openMain();
        RecyclerView rv = pageWithRows(11);
        scrollToEnd(main, rv);
        // One load-more adds the second page: 11 items grow to 17, six more articles.
        rv = pageWithRows(17);
        scrollToEnd(main, rv);
        // Scrolling to the end again gets no further rows, only the footer's "no more" text, and
        // the count stays 17.
        await(() -> footer(page()).equals("没有更多了"));
        assertEquals(17, rv.getAdapter().getItemCount());

        // Pulling to refresh brings back the first page only, so paging starts again from the
        // beginning and one more load gives 17 again.
        pull(main, rv);
        rv = pageWithRows(11);
        assertEquals("比特币价格再创新高，市场情绪高涨", title(row(main, rv, 0)));
        scrollToEnd(main, rv);
        pageWithRows(17);
    }

    @Test
    public void shareOpensTheDialogAndFollowTurnsTheIconOn() throws Exception {
        main = openMain();
        RecyclerView rv = pageWithRows(11);
        // The share area opens a ShareDialog at once, with no request.
        row(main, rv, 0).findViewById(R.id.item_layout_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        row(main, rv, 0).findViewById(R.id.item_layout_read).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        ImageView icon = row(main, rv, 0).findViewById(R.id.item_iv_follow);
        // getCreatedFromResId tells which drawable the icon was given, here the followed one.
        assertEquals(R.drawable.item_follow_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // article 3 has no author (authorid "0")
        row(main, rv, 1).findViewById(R.id.item_layout_read).performClick();
        await(() -> "作者不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFindsPagesThroughPullAndTellsWhenNothingIsFound() throws Exception {
        main = openMain();
        View panel = main.findViewById(R.id.layoutSearch);
        View pager = main.findViewById(R.id.vpContent);
        EditText edit = main.findViewById(R.id.edit_search);
        RecyclerView rv = main.findViewById(R.id.rvNews);
        // The search icon shows the panel and hides the channel pager.
        tap(main.findViewById(R.id.imgTopSearch));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());

        edit.setText("比特币");
        tap(main.findViewById(R.id.iv_search));
        // Scrolling to the end on every poll keeps loading pages until all 5 results are in.
        await(() -> { scrollToEnd(main, rv); return rv.getAdapter().getItemCount() == 5; });
        assertTrue(title(row(main, rv, 4)).contains("比特币"));
        // In the search list a pull asks for more results; with none left a toast says so and the
        // 5 rows stay.
        pull(main, rv);
        await(() -> "无更多搜索的结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rv.getAdapter().getItemCount());
        Intent intent = tapAndGetBrowserIntent(row(main, rv, 0));
        assertTrue(((News) intent.getSerializableExtra("param_object")).getTitle().contains("比特币"));

        // a new keyword searches afresh, not from the last keyword's offset onto its rows
        edit.setText("市场");
        tap(main.findViewById(R.id.iv_search));
        await(() -> { scrollToEnd(main, rv); return rv.getAdapter().getItemCount() == 3; });
        assertTrue(title(row(main, rv, 2)).contains("市场"));

        tap(main.findViewById(R.id.imgTopSearch));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Closing and reopening the panel leaves the result list empty.
        tap(main.findViewById(R.id.imgTopSearch));
        assertEquals(0, rv.getAdapter().getItemCount());
        edit.setText("没有这个词");
        tap(main.findViewById(R.id.iv_search));
        await(() -> "抱歉，没有找到您搜索的结果".equals(ShadowToast.getTextOfLatestToast()));

        // a channel tab closes the panel; the search icon then opens it again at once
        ((TabLayout) main.findViewById(R.id.tabChannel)).getTabAt(1).select();
        assertEquals(View.GONE, panel.getVisibility());
        tap(main.findViewById(R.id.imgTopSearch));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    /** Opens the search panel and searches the keyword; returns the result list. */
    private RecyclerView searchFor(String keyword) {
        tap(main.findViewById(R.id.imgTopSearch));
        ((EditText) main.findViewById(R.id.edit_search)).setText(keyword);
        tap(main.findViewById(R.id.iv_search));
        return main.findViewById(R.id.rvNews);
    }

    @Test
    public void aFailedSearchEndsTheRefreshAndSaysSo() throws Exception {
        main = openMain();
        RecyclerView rv = searchFor("比特币");
        await(() -> { scrollToEnd(main, rv); return rv.getAdapter().getItemCount() == 5; });
        // Changing HOST and clearing ApiService.instance makes the next getInstance build a
        // service for a port with nothing listening.
        GoldenApplication.HOST = "http://127.0.0.1:1";
        ApiService.instance = null;
        BGARefreshLayout refresh = main.findViewById(R.id.searchRefreshLayout);
        int toasts = ShadowToast.shownToastCount();
        pull(main, rv);
        // Right after the pull the layout is refreshing; the wait then shows the failed request
        // sets it back to idle, with exactly one toast and the old rows kept.
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, refresh.getCurrentRefreshStatus());
        await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void aSearchAnsweredAfterTheScreenWentIsKeptQuietly() throws Exception {
        // The controller is kept so the activity can be destroyed while its search is under way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main = controller.get();
        pageWithRows(11);
        tap(main.findViewById(R.id.imgTopSearch));
        ((EditText) main.findViewById(R.id.edit_search)).setText("比特币");
        // The adapter is held before the destroy, so the reply can still be checked after the
        // views have gone.
        NewsAdapter adapter = (NewsAdapter) ((RecyclerView) main.findViewById(R.id.rvNews)).getAdapter();
        int toasts = ShadowToast.shownToastCount();
        // No looper idle after the click, so the request is still pending when the activity is
        // destroyed.
        main.findViewById(R.id.iv_search).performClick();
        controller.destroy();
        // The reply still fills the adapter with 5 results, yet no toast is shown.
        await(() -> adapter.getData().size() == 5);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aFollowAnsweredAfterTheListWasClearedStillSucceeds() throws Exception {
        main = openMain();
        RecyclerView rv = searchFor("比特币");
        await(() -> { scrollToEnd(main, rv); return rv.getAdapter().getItemCount() == 5; });
        rv.scrollToPosition(0);
        // The follow request is sent, then the tab switch closes the panel before its reply
        // arrives; the success toast still comes.
        row(main, rv, 0).findViewById(R.id.item_layout_read).performClick();
        ((TabLayout) main.findViewById(R.id.tabChannel)).getTabAt(1).select();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
