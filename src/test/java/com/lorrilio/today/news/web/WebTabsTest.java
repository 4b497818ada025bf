/*
 * Robolectric tests that build MainActivity, switch to a web tab and drive that tab's WebView
 * through its shadow, together with the static helpers that WebScreensTest imports. signIn resets
 * the static host and query for a newly registered account, and every helper that builds an
 * address depends on it having run. tab() builds a new MainActivity on each call, selects a menu
 * position, waits for the fragment to show and drops the intents started so far, so later
 * getNextStartedActivity calls see only the test's own. follow() and failLoad() play a link tap
 * and a load error into the WebView's client, and pageFunctionLastOutsideLinksAndPartErrors runs
 * the same checks on any screen once given its function button id.
 */
package com.lorrilio.today.news.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.fragment.HomeFragment;
import com.lorrilio.today.news.fragment.MineFragment;
import com.lorrilio.today.news.fragment.NavigationFragment;
import com.lorrilio.today.news.ui.activity.LoadActivity;
import com.lorrilio.today.news.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;

import unnamed.AppUtils;
import unnamed.LoadUrlEvent;
import unnamed.PreferenceStore;
import unnamed.ShareDialog;

/** The navigation and mine web tabs as MainActivity shows them, and the app links of their pages. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    /** The stand-in's address and the query the app adds to its pages for the signed-in account. */
    static String host;
    /**
     * Built by signIn as "?userid=" + id + "&token=" + token; tab pages are expected to load with
     * it right after their path.
     */
    static String query;
    /**
     * The MainActivity from the latest tab(position, type) call; tab(type) searches its fragments.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** A fresh start with a signed-in account and the init data. */
    static void signIn() throws Exception {
        // A new backend starts on every call and host is updated, so addresses kept from an
        // earlier test no longer apply.
        host = TestBackend.start().url();
        // The field is static, so clearing it here keeps one test's value from reaching the next.
        ShareDialog.wxShare = null;
        // The phone number is 139 plus the clock in microseconds modulo 10^8, padded to eight
        // digits. For example, nanoTime 123456789012000 gives 123456789012 micros, which gives
        // 56789012 and the number 13956789012.
        TestBackend.registerAndSave(String.format("139%08d", System.nanoTime() / 1000 % 100000000), "123456");
        TestBackend.loadInit();
        PreferenceStore prefs = new PreferenceStore("sys_setting");
        // A missing id or token reads as "", which gives "?userid=&token=".
        query = "?userid=" + prefs.getString("user_id", "") + "&token=" + prefs.getString("user_token", "");
    }

    /** The page load carries the account's id and token as headers. */
    static void assertHeaders(ShadowWebView web) {
        // Rebuilds the query from the last load's headers, so both must equal the stored values; a
        // missing header reads as null and fails the check.
        assertEquals(query, "?userid=" + web.getLastAdditionalHttpHeaders().get("userid")
                + "&token=" + web.getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void navigationTabLoadsItsPageAndShowsThePageFunction() throws Exception {
        View view = tab(1, NavigationFragment.class).getView();
        ShadowWebView web = web(view);
        assertEquals(host + "/page/navigation.html" + query, web.getLastLoadedUrl());
        assertHeaders(web);
        assertEquals("导航", text(view, R.id.title_text));

        // an article page shows the share button with the article's share text; it opens the share dialog
        String article = host + "/article/detail.html?articleid=1&sharetext=%E5%88%86%E4%BA%AB%E8%B5%9A%E9%87%91%E5%B8%81";
        // follow returns false for a page on the backend, and the WebView loads the article
        // itself. onPageFinished is then played by hand, because the shadow never calls the
        // client.
        assertFalse(follow(view, article));
        assertEquals(article, web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(webView(view), article);
        assertEquals(View.VISIBLE, view.findViewById(R.id.share_button).getVisibility());
        assertEquals("赚金币", text(view, R.id.share_button));
        view.findViewById(R.id.share_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // A page without articleid hides the share button again, and its percent-encoded func_text
        // is shown decoded on the function button.
        web.getWebViewClient().onPageFinished(webView(view), host + "/user/setinfo.php?func_name=save_userinfo()&func_text=%E4%BF%9D%E5%AD%98");
        assertEquals(View.GONE, view.findViewById(R.id.share_button).getVisibility());
        assertEquals("保存", text(view, R.id.js_button));
        view.findViewById(R.id.js_button).performClick();
        assertEquals("javascript:save_userinfo()", web.getLastLoadedUrl());
    }

    @Test
    public void navigationLinkSchemesAndErrorView() throws Exception {
        View view = tab(1, NavigationFragment.class).getView();
        ShadowWebView web = web(view);
        assertTrue(follow(view, "goto://https://example.org/"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/", outside.getDataString());
        assertTrue(follow(view, "in://noop"));
        assertTrue(follow(view, "web://" + host + "/page/tangguo_tip.html"));
        assertEquals(host + "/page/tangguo_tip.html", web.getLastLoadedUrl());
        // A sharearticle link opens a ShareDialog whose remark is the link's share_remark.
        assertTrue(follow(view, "toutiao://sharearticle?articleid=1&share_remark=R&share_url=" + host));
        assertEquals("R", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.remark)).getText().toString());

        failLoad(webView(view));
        assertEquals(View.VISIBLE, view.findViewById(R.id.root_net_error_layout).getVisibility());
        view.findViewById(R.id.btn_net_refresh).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.root_net_error_layout).getVisibility());
        // Refresh reloads the tab's own page with the query, not the share page that was followed
        // last.
        assertEquals(host + "/page/navigation.html" + query, web.getLastLoadedUrl());
    }

    @Test
    public void mineTabKeepsPageUserInfoAndLoadsRequestedPages() throws Exception {
        View view = tab(3, MineFragment.class).getView();
        ShadowWebView web = web(view);
        assertEquals(host + "/page/mine.html" + query, web.getLastLoadedUrl());
        assertEquals("我的", text(view, R.id.title));

        // The page start is played before the bridge call, in the same order a real load gives
        // them.
        web.getWebViewClient().onPageStarted(webView(view), host + "/page/mine.html" + query, null);
        Object bridge = web.getJavascriptInterface("JsToNative");
        java.lang.reflect.Method method = bridge.getClass().getMethod("getUserInfoJs", String.class);
        method.setAccessible(true);
        method.invoke(bridge, "[{\"key\":\"email\",\"value\":\"me@example.org\"}]");
        assertEquals("me@example.org", GoldenApplication.sweetUserInfoJsList.get(0).getValue());

        EventBus.getDefault().post(new LoadUrlEvent(host + "/page/tangguo_tip.html"));
        // The event is posted on the default EventBus, and the main looper is idled for a second
        // so its handling has run. The requested page then loads with the query appended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(host + "/page/tangguo_tip.html" + query, web.getLastLoadedUrl());
        assertHeaders(web);
    }

    @Test
    public void appLinksOfAPage() throws Exception {
        View view = tab(1, NavigationFragment.class).getView();
        // An apprentice link opens a ShareDialog with a fixed invite remark. Copying gives the
        // invite title, two newlines, and the link's url with the query and &from=weixin appended.
        follow(view, "toutiao://apprentice?url=" + host + "/page/mine.html");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("快来和我一起看资讯赚金币", dialog.remarkText.getText().toString());
        dialog.findViewById(R.id.to_copy).performClick();
        assertEquals("邀请好友赚金币\n\n" + host + "/page/mine.html" + query + "&from=weixin", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        follow(view, "toutiao://news");
        // The news link switches to the home tab, and the test waits until that fragment is no
        // longer hidden.
        TestBackend.await(() -> !tab(HomeFragment.class).isHidden());
        follow(view, "toutiao://login");
        // The login link starts LoadActivity and finishes MainActivity.
        assertEquals(LoadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void webTabsPageFunctionLastOutsideLinksAndPartErrors() throws Exception {
        // Each tab has its own function button id: js_button on the navigation tab, func on the
        // mine tab.
        pageFunctionLastOutsideLinksAndPartErrors(tab(1, NavigationFragment.class).getView(), R.id.js_button);
        pageFunctionLastOutsideLinksAndPartErrors(tab(3, MineFragment.class).getView(), R.id.func);
    }

    /** A page whose func_name comes last, a goto:// link no installed app takes, a web:// link, a picture that fails. */
    static void pageFunctionLastOutsideLinksAndPartErrors(View view, int funcButton) {
        ShadowWebView web = web(view);
        // func_name is the last parameter and there is no func_text, yet the button must still run
        // the function.
        web.getWebViewClient().onPageFinished(webView(view), AppUtils.formatUrl(host + "/user/setinfo.php?func_name=save_userinfo()"));
        view.findViewById(funcButton).performClick();
        assertEquals("javascript:save_userinfo()", web.getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(follow(view, "goto://https://example.org/"));
        assertTrue(follow(view, "web://" + host + "/page/tangguo_tip.html"));
        assertEquals(host + "/page/tangguo_tip.html", web.getLastLoadedUrl());
        // A picture or script failing is not a main-frame error, so the error layout stays hidden.
        failLoad(webView(view), false);
        assertEquals(View.GONE, view.findViewById(R.id.root_net_error_layout).getVisibility());
    }

    private <F extends Fragment> F tab(int position, Class<F> type) throws Exception {
        // A new activity on each call, so the earlier one's fragments and started intents are left
        // behind.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMenuItemSelected(position);
        // Waits until the selected fragment is shown, not merely added.
        TestBackend.await(() -> !tab(type).isHidden());
        // Drops intents that MainActivity started on its way up, so tests read only the ones their
        // own steps start.
        shadowOf(main).clearNextStartedActivities();
        return tab(type);
    }

    /**
     * Returns the first fragment of that type among the support manager's fragments, or fails with
     * an AssertionError naming the type.
     */
    private <F extends Fragment> F tab(Class<F> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    static WebView webView(View root) {
        return root.findViewById(R.id.webview);
    }

    static ShadowWebView web(View root) {
        return shadowOf(webView(root));
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on a link of the page: the WebView asks its client whether the app takes the address. */
    static boolean follow(View root, String url) {
        WebView webView = webView(root);
        // The hit test is set to an anchor with the same url, so a client that reads
        // getHitTestResult sees a tap rather than a redirect.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        // true means the app took the address itself; false lets the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** The page fails to load: the WebView reports a main frame error to its client. */
    static void failLoad(WebView webView) {
        failLoad(webView, true);
    }

    /** A main frame or, with mainFrame false, a part of the page (a picture, a script) fails to load. */
    static void failLoad(WebView webView, boolean mainFrame) {
        // The request answers getUrl with the last loaded address and isForMainFrame with
        // mainFrame; every other method answers null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebTabsTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(shadowOf(webView).getLastLoadedUrl())
                        : method.getName().equals("isForMainFrame") ? mainFrame : null);
        // The error reported is a refused connection, ERROR_CONNECT.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
    }

    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so something must have been copied before this
        // call.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
