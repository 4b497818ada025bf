/*
 * Robolectric tests that open BrowserActivity and SweetDetailsActivity through BrowserNavigator
 * from a plain caller activity, then drive them through their views, WebView client callbacks,
 * share dialog and WeChat replies. Each test first calls WebTabsTest.signIn, which starts the
 * backend and registers a new account, so host and query are set before news() or sweet() build
 * any address. open() runs a navigator call against caller, takes the Intent that caller's shadow
 * recorded and builds the target activity from it, keeping it in opened. started() then reads
 * later intents from the application. weChatReplies() delivers a share result to WXEntryActivity
 * the way the WeChat SDK does.
 */
package com.lorrilio.today.news.web;

import static com.lorrilio.today.news.web.WebTabsTest.assertHeaders;
import static com.lorrilio.today.news.web.WebTabsTest.clip;
import static com.lorrilio.today.news.web.WebTabsTest.failLoad;
import static com.lorrilio.today.news.web.WebTabsTest.follow;
import static com.lorrilio.today.news.web.WebTabsTest.host;
import static com.lorrilio.today.news.web.WebTabsTest.pageFunctionLastOutsideLinksAndPartErrors;
import static com.lorrilio.today.news.web.WebTabsTest.query;
import static com.lorrilio.today.news.web.WebTabsTest.text;
import static com.lorrilio.today.news.web.WebTabsTest.web;
import static com.lorrilio.today.news.web.WebTabsTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SweetUserInfoEntrty;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.entity.SweetEntiry;
import com.lorrilio.today.news.ui.activity.BrowserActivity;
import com.lorrilio.today.news.ui.activity.SweetDetailsActivity;
import com.lorrilio.today.news.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import unnamed.ApiService;
import unnamed.AppUtils;
import unnamed.BrowserNavigator;
import unnamed.JsonUtils;
import unnamed.ShareDialog;

/** The in-app browser, sharing through WeChat, the sweet details page and its app links. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * Navigator calls start from this activity, and open() reads the intent they started from its
     * shadow.
     */
    Activity caller;
    /**
     * The screen last built by open(); it is replaced on every call.
     */
    Activity opened;

    @Before
    public void setUp() throws Exception {
        // Must run before news() or sweet(), because both build addresses from the host this sets.
        WebTabsTest.signIn();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void browserShowsTheNewsPageWithItsTexts() {
        // news("26") links to detail.html?id=26, but the expected load puts the account query
        // right after the path and moves id=26 behind it.
        View root = open(c -> BrowserNavigator.openNewsInBrowser(c, null, news("26")), BrowserActivity.class);
        ShadowWebView web = web(root);
        assertEquals(host + "/article/detail.html" + query + "&id=26", web.getLastLoadedUrl());
        assertHeaders(web);
        // The title shows the read text unchanged, while the share button drops the first two
        // characters of the share text: 分享赚10币 becomes 赚10币.
        assertEquals("阅读赚5币", text(root, R.id.webview_title));
        assertEquals("赚10币", text(root, R.id.webview_share));

        // A page without articleid leaves the share label as it was, and follow returns false so
        // the WebView loads the page itself.
        assertFalse(follow(root, host + "/page/tangguo_tip.html"));
        assertEquals("赚10币", text(root, R.id.webview_share));
        // An article link that carries readtext and sharetext replaces both labels, with the same
        // two-character trim on the share text.
        assertFalse(follow(root, host + "/article/detail.html?articleid=2&readtext=R2&sharetext=分享赚20币"));
        assertEquals("R2", text(root, R.id.webview_title));
        assertEquals("赚20币", text(root, R.id.webview_share));
        root.findViewById(R.id.webview_close).performClick();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void browserPageFunctionBridgeAndErrorView() throws Exception {
        // A bare URL carries no News, so the share button stays hidden.
        View root = open(c -> BrowserNavigator.openUrlInBrowser(c, host + "/user/policy.html"), BrowserActivity.class);
        ShadowWebView web = web(root);
        assertEquals(View.GONE, root.findViewById(R.id.webview_share).getVisibility());
        // The shadow never calls the client on its own, so both callbacks are played by hand with
        // the func_name and func_text address. After them the function button shows func_text, and
        // a click loads func_name as a javascript: URL.
        web.getWebViewClient().onPageStarted(webView(root), host + "/user/setinfo.php?func_name=save_userinfo()&func_text=保存", null);
        web.getWebViewClient().onPageFinished(webView(root), host + "/user/setinfo.php?func_name=save_userinfo()&func_text=保存");
        assertEquals("保存", text(root, R.id.webview_jsfunc));
        root.findViewById(R.id.webview_jsfunc).performClick();
        assertEquals("javascript:save_userinfo()", web.getLastLoadedUrl());

        // The page's JsToNative object is called by reflection, as page script would call it, with
        // a JSON list of key/value pairs. The first pair is expected to land in
        // GoldenApplication.sweetUserInfoJsList.
        Object bridge = web.getJavascriptInterface("JsToNative");
        java.lang.reflect.Method method = bridge.getClass().getMethod("getUserInfoJs", String.class);
        // Needed when the bridge's class is not public; otherwise Method.invoke throws
        // IllegalAccessException even though the method itself is public.
        method.setAccessible(true);
        method.invoke(bridge, "[{\"key\":\"wallet\",\"value\":\"0xMINE\"}]");
        assertEquals("0xMINE", GoldenApplication.sweetUserInfoJsList.get(0).getValue());

        failLoad(webView(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.root_net_error_layout).getVisibility());
        root.findViewById(R.id.btn_net_refresh).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.root_net_error_layout).getVisibility());
        // Refresh reloads the opening address with the query appended, not the javascript: URL
        // that was loaded last.
        assertEquals(host + "/user/policy.html" + query, web.getLastLoadedUrl());
    }

    @Test
    public void shareToWeChatAndItsReply() throws Exception {
        View root = open(c -> BrowserNavigator.openNewsInBrowser(c, null, news("26")), BrowserActivity.class);
        root.findViewById(R.id.webview_share).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("remark 26", dialog.remarkText.getText().toString());
        // The WeChat button is expected to fail here, with a toast that ends in a space, and the
        // dialog closes either way.
        dialog.findViewById(R.id.to_wx).performClick();
        assertEquals("分享失败 ", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        String sound = ApiService.getInstance().goldSoundUrl;
        // Registers the gold sound's data source as 500 ms long with no preparation delay, so a
        // player created for it can prepare and start instead of erroring on an unknown source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each created player, so the wait below can watch the first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        weChatReplies(BaseResp.ErrCode.ERR_OK);
        // The reward outcome arrives later, so the test waits until the first player has STARTED
        // before it reads the toast.
        TestBackend.await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The coin part is optional in the pattern, so a plain success toast passes as well.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("分享成功(，获得10金币)?"));
        assertEquals(DataSource.toDataSource(sound), players.get(0).getDataSource());
    }

    @Test
    public void shareCopyLinkCancelAndUnknownArticle() throws Exception {
        // Id 999 is the unknown article of the test name. The copied text is share_title, two
        // newlines, then share_url with the query inserted before id=999 and &from=weixin
        // appended.
        View root = open(c -> BrowserNavigator.openNewsInBrowser(c, null, news("999")), BrowserActivity.class);
        root.findViewById(R.id.webview_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.to_copy).performClick();
        assertEquals("T999\n\n" + host + "/article/share.html" + query + "&id=999&from=weixin", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // A cancel reply toasts at once, while the OK reply's toast is awaited. For this article
        // that toast ends in a space and has no coin part.
        weChatReplies(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        weChatReplies(BaseResp.ErrCode.ERR_OK);
        TestBackend.await(() -> "分享成功 ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sweetDetailsCopyButtonsAndVpnTip() {
        // needVpnFlag "1" together with the sweet's is_overwall "1" is expected to show the VPN
        // tip on opening; sweetDetailsLinksWithoutVpnTip passes "0" and expects no dialog.
        GoldenApplication.needVpnFlag = "1";
        GoldenApplication.sweetUserInfos.addAll(Arrays.asList(JsonUtils.parseJson(
                "[{key:'email',name:'复制邮箱',value:'demo@example.org'},{key:'wallet',name:'复制钱包',value:'0x5290'}]",
                SweetUserInfoEntrty[].class)));
        // The sweet's detail url is loaded exactly as given, without the account query, yet it
        // still carries the id and token headers.
        View root = open(c -> BrowserNavigator.openSweetDetails(c, "1", sweet("1", "goto://https://t.me/sweet3")),
                SweetDetailsActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(text(tip.getWindow().getDecorView(), R.id.message).contains("VPN"));
        assertEquals(host + "/tangguo/detail.html?id=3", web(root).getLastLoadedUrl());
        assertHeaders(web(root));

        // layout_copy holds label and button children in list order: child 0 shows the email
        // entry's name and child 1 copies the wallet.
        ViewGroup copy = root.findViewById(R.id.layout_copy);
        assertEquals("复制邮箱", ((android.widget.TextView) copy.getChildAt(0)).getText().toString());
        copy.getChildAt(1).performClick();
        assertEquals("0x5290", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Once the user's own wallet value is saved, the same button copies it instead of the
        // list's 0x5290, so a saved value for a key is preferred over the list's.
        AppUtils.saveUserInfo("[{\"key\":\"wallet\",\"value\":\"0xMINE\"}]");
        copy.getChildAt(1).performClick();
        assertEquals("0xMINE", clip());
    }

    @Test
    public void sweetDetailsLinksWithoutVpnTip() {
        View root = open(c -> BrowserNavigator.openSweetDetails(c, "1", sweet("0", "goto://https://t.me/sweet3",
                "webview://" + host + "/page/tangguo_tip.html", "https://twitter.com/sweet3")), SweetDetailsActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        ViewGroup community = root.findViewById(R.id.layout_commonuty);
        community.getChildAt(0).performClick();
        assertEquals("https://t.me/sweet3", started().getDataString());
        community.getChildAt(1).performClick();
        Intent browser = started();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(host + "/page/tangguo_tip.html", browser.getStringExtra("param_url"));
        assertEquals(1, browser.getIntExtra("param_mode", 0));
        community.getChildAt(2).performClick();
        assertEquals("https://twitter.com/sweet3", started().getDataString());

        // This outside link shares a prefix with the sweet's third_link entries. The app takes it
        // and sends it outside, while a page on the backend returns false and loads in the
        // WebView.
        assertTrue(follow(root, "https://t.me/other"));
        assertEquals("https://t.me/other", started().getDataString());
        assertFalse(follow(root, host + "/page/tangguo_tip.html"));
        assertEquals(host + "/page/tangguo_tip.html", web(root).getLastLoadedUrl());
        failLoad(webView(root));
        root.findViewById(R.id.btn_net_refresh).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.root_net_error_layout).getVisibility());
        // Refresh after a failed load goes back to the sweet's own url, not the tip page that was
        // loaded last.
        assertEquals(host + "/tangguo/detail.html?id=3", web(root).getLastLoadedUrl());
    }

    @Test
    public void browserAndSweetDetailsFunctionLastOutsideLinksAndPartErrors() {
        // The browser's function button is webview_jsfunc; the shared helper also turns on
        // activity checks for the application.
        pageFunctionLastOutsideLinksAndPartErrors(open(c -> BrowserNavigator.openUrlInBrowser(c, host + "/user/policy.html"),
                BrowserActivity.class), R.id.webview_jsfunc);

        View root = open(c -> BrowserNavigator.openSweetDetails(c, "1", sweet("0", "goto://https://example.org/")),
                SweetDetailsActivity.class);
        ((ViewGroup) root.findViewById(R.id.layout_commonuty)).getChildAt(0).performClick();
        assertTrue(follow(root, "goto://https://example.org/"));
        assertTrue(follow(root, "https://t.me/other"));
        assertTrue(follow(root, "web://" + host + "/page/tangguo_tip.html"));
        assertEquals(host + "/page/tangguo_tip.html", web(root).getLastLoadedUrl());
        // A failed part of the page, not the main frame, leaves the error layout hidden.
        failLoad(webView(root), false);
        assertEquals(View.GONE, root.findViewById(R.id.root_net_error_layout).getVisibility());
    }

    /**
     * Returns the decor view, so lookups find window-level views as well as the content.
     */
    private View open(Consumer<Activity> start, Class<? extends Activity> type) {
        start.accept(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        opened = Robolectric.buildActivity(type, intent).setup().get();
        return opened.getWindow().getDecorView();
    }

    /**
     * Reads from the application's shadow because intents started by the opened screens and by
     * WXEntryActivity are not recorded on caller. Each call removes the intent it returns.
     */
    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Every address and text carries the id. For id 26 that gives share title T26, remark "remark
     * 26" and share url share.html?id=26.
     */
    private News news(String id) {
        News news = new News();
        news.setId(id);
        news.setLinkurl(host + "/article/detail.html?id=" + id);
        news.setReadtext("阅读赚5币");
        news.setSharetext("分享赚10币");
        news.setShare_title("T" + id);
        news.setShare_url(host + "/article/share.html?id=" + id);
        news.setShare_remark("remark " + id);
        return news;
    }

    /**
     * Each community url becomes {name:'C',url:'...'}, so two urls a and b give
     * [{name:'C',url:'a'},{name:'C',url:'b'}]. The JSON is single-quoted, so a url containing a
     * quote would break it.
     */
    private SweetEntiry sweet(String overwall, String... community) {
        StringBuilder links = new StringBuilder();
        for (String url : community) {
            // The length check puts a comma only between entries, never before the first.
            links.append(links.length() == 0 ? "" : ",").append("{name:'C',url:'").append(url).append("'}");
        }
        return JsonUtils.parseJson("{id:'3',url:'" + host + "/tangguo/detail.html?id=3',is_overwall:'" + overwall
                + "',third_link:'https://t.me/,https://twitter.com/',community:[" + links + "]}", SweetEntiry.class);
    }

    /** WeChat answers a share the way its SDK sends to an app's WXEntryActivity. */
    private void weChatReplies(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is packed into a Bundle with the SDK's own serializer, just as WeChat packs
        // it.
        resp.toBundle(bundle);
        // The SDK's handleIntent checks for this token value before it hands the bundle to a
        // handler.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // With no target class named, MMessageActV2 addresses the app's own .wxapi.WXEntryActivity
        // under this package.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // Only create() runs on the entry activity, and the tests check only what follows from it.
        Robolectric.buildActivity(WXEntryActivity.class, started()).create();
    }
}
