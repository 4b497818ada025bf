/*
 * Shows a web page in a WebView with a toolbar for back, close, title, share and a button for a
 * page-defined JavaScript function, plus a panel for network errors. initView reads the URL, wires
 * the toolbar, then calls init, which checks the extras and may set up a Sonic session. init also
 * installs a WebViewClient that routes link schemes and feeds Sonic responses. The toolbar follows
 * the News found for each clicked URL, and a JavaScript bridge saves user info only for the app's
 * own host. The Sonic session is shared by the client callbacks, the refresh button and onDestroy,
 * and is released there.
 */
package com.lorrilio.today.news.ui.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.lorrilio.today.news.view.ProgressWebView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePresenter;
import unnamed.WebViewHolder;
import unnamed.AppUtils;
import unnamed.NetworkState;
import unnamed.UrlDispatcher;
import unnamed.StringUtils;
import unnamed.ShareDialog;
import unnamed.LogUtils;
import unnamed.CacheInterceptor;
import unnamed.SonicConfig;
import unnamed.SonicEngine;
import unnamed.SonicSession;
import unnamed.SonicSessionConfig;
import unnamed.ConnectionInterceptor;
import unnamed.SonicRuntime;

public class BrowserActivity extends BaseActivity {

    ProgressWebView webView;
    TextView        backView;
    TextView titleView;
    TextView closeView;
    TextView shareView;
    TextView jsFuncView;
    /**
     * Set from AppUtils.getNewsByUrl on each intercepted navigation. Null means no News matched,
     * and sharing then falls back to newsItem.
     */
    News webNews;
    News newsItem;
    @Bind(R.id.btn_refresh) Button btnNetRefresh;
    @Bind(R.id.root_net_error_layout) LinearLayout rootNetErrorLayout;
    String TAG= BrowserActivity.class.getSimpleName();
    /**
     * Intent extra keys. PARAM_MODE must be present or init finishes the activity, and MODE_SONIC
     * switches the Sonic session to the asset-backed stream below.
     */
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_MODE = "param_mode";

    public static final String PARAM_OBJECT = "param_object";
    public static final String EMPTY_KEY = "";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_NATIVE = 1;
    public static final int MODE_SONIC = 2;

    private static final int MODE_PLAIN = 1;
    private SonicSession sonicSession;
    String url;
    /**
     * Filled by parseJsFunction from the URL of each finished page and read by the jsFuncView
     * button.
     */
    String jsFuncName="";
    String jsFuncText="";
    /**
     * Written by the WebViewClient callback and read in JsBridge, which WebView runs off the UI
     * thread, hence volatile.
     */
    volatile String pageHost;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // url must be read before init, which finishes when it is empty, and before the refresh
        // button reloads it.
        url = getIntent().getStringExtra(PARAM_URL);
        bindViews();
        init();
        btnNetRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel, but only when the network is available; otherwise it stays
                // visible.
                showNetError(false);
                webView.loadUrl(url,AppUtils.getHeaders());
            }
        });
    }
    @Override
    public void initData() {

    }


    /**
     * Reads the News extra and wires the toolbar. Any exception, for example a News with no share
     * text, is printed, and the listeners after the failing line are then not set.
     */
    void bindViews() {
        try {
            newsItem = (News) getIntent().getSerializableExtra(PARAM_OBJECT);
            String hasShare = getIntent().getStringExtra(EMPTY_KEY);
            backView = (TextView) findViewById(R.id.webview_back);
            titleView = (TextView) findViewById(R.id.webview_title);
            closeView = (TextView) findViewById(R.id.webview_close);
            shareView = (TextView) findViewById(R.id.webview_share);
            jsFuncView = (TextView) findViewById(R.id.webview_jsfunc);

            backView.setVisibility(View.VISIBLE);
            // A share-flag extra equal to "0" hides the share button, as does a missing News
            // extra.
            if (!TextUtils.isEmpty(hasShare) && hasShare.equals("0")) {
                shareView.setVisibility(View.GONE);
            }
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps back through WebView history first and closes the activity only when
                    // there is none.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
            if (null == newsItem) {
                shareView.setVisibility(View.GONE);
            }
            if (newsItem != null) {
                titleView.setText(newsItem.getReadtext());
                // Strips the word 分享 ("share") so the button shows only the rest of the share
                // text.
                shareView.setText(newsItem.getSharetext().replace("分享",""));
            }

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Prefers the News matched to the last clicked link over the one the activity
                    // was opened with.
                    if (webNews == null) {
                        new ShareDialog(BrowserActivity.this, newsItem, 0).show();
                        Log.i(TAG,"url_news1111 = ");
                    }else{
                        Log.i(TAG,"url_news = "+webNews.getSharetext());
                        new ShareDialog(BrowserActivity.this, webNews, 0).show();
                    }



                }
            });


            jsFuncView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only on pages opened without a News, and only for a bare zero-argument
                    // call made of word characters, dots and $, such as app.share(). Anything
                    // else, like share(1), is ignored.
                    if(newsItem ==null && jsFuncName.matches("[\\w.$]+\\(\\)")){
                        String func = "javascript:"+jsFuncName;
                        webView.loadUrl(func);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no network the error panel is always shown, whatever enable says.
     */
    void showNetError(boolean enable){
        if (NetworkState.isNetworkAvailable()) {
            if(enable){
                rootNetErrorLayout.setVisibility(View.VISIBLE);
            }else{
                rootNetErrorLayout.setVisibility(View.GONE);
            }

        } else {
            rootNetErrorLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads func_name and func_text from a URL and returns true when func_name is present.
     * Example: for ...?func_name=share()&func_text=Share%20it the last & ends the name, giving
     * share(), and the text runs to the URL's end and is URL-decoded to "Share it". When no &
     * follows func_name, the name runs to the URL's end. jsFuncText keeps its earlier value when
     * func_text is absent.
     */
    public boolean parseJsFunction(String url){
        int mark_func_start = url.indexOf("func_name=");
        int mark_func_end = url.lastIndexOf("&");
        if(mark_func_start != -1){
            jsFuncName = url.substring(mark_func_start,mark_func_end > mark_func_start ? mark_func_end : url.length());
            jsFuncName = jsFuncName.replace("func_name=","");

            int mark_text_start = url.indexOf("func_text=");
            if(mark_text_start!=-1){
                jsFuncText = url.substring(mark_text_start,url.length());
                jsFuncText = jsFuncText.replace("func_text=","");
                jsFuncText = URLDecoder.decode(jsFuncText);
            }
            return true;
        }
        return false;
    }

    /**
     * Sets up Sonic and the WebView and starts the first load. Without a URL or mode extra it
     * finishes at once and does nothing else.
     */
    void init() {
        Intent intent = getIntent();
        int mode = intent.getIntExtra(PARAM_MODE, -1);
        if (TextUtils.isEmpty(url) || -1 == mode) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        WebViewHolder webViewHolder = null;
         // The engine is process-wide, so it is set up only once and reused by later activities.
         if (!SonicEngine.isInited()) {
            SonicEngine.init(new SonicRuntime(getApplication()), new SonicConfig.Builder().build());
        }
        if (GoldenApplication.useSonic) {
            // init sonic session
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            sessionConfigBuilder.setSupportCache(true);

            // In sonic mode the cache interceptor reports no cached data, and connections are
            // served by the asset-backed SonicStream below.
            if (MODE_SONIC == mode) { // sonic mode
                CacheInterceptor sonicSessionResolver = new CacheInterceptor(null) {
                    @Override
                    public String getCacheData(SonicSession sonicSession) {
                        return null;
                    }
                };
                sessionConfigBuilder.setCacheInterceptor(sonicSessionResolver);
                ConnectionInterceptor sonicStreamFactory = new ConnectionInterceptor() {
                    @Override
                    public unnamed.SonicStream getConnection(SonicSession session, Intent intent) {
                        return new SonicStream(BrowserActivity.this, session, intent);
                    }
                };
                sessionConfigBuilder.setConnectionInterceptor(sonicStreamFactory);
            }

            // create sonic session
            sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
            // createSession may return null. Then no holder is made and the page is loaded
            // directly at the end of init.
            if (null != sonicSession) {
                webViewHolder = new WebViewHolder();
                sonicSession.bindClient(webViewHolder);
            }
        }

        ((FloatingActionButton) findViewById(R.id.fab_refresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when Sonic is off or no session was created.
                if (null != sonicSession) {
                    sonicSession.refresh();
                }
            }
        });
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean blocked = true;
                LogUtils.d("shouldOverrideUrlLoading:---------" + url);
                // When WebView reports no hit-test type, the URL is left for WebView to load
                // itself.
                if(view.getHitTestResult().getType()==WebView.HitTestResult.UNKNOWN_TYPE){
                    return false;
                }
                if (!StringUtils.isEmpty(url)) {
                    // Updates title and share text from the News matched to this URL, or restores
                    // the activity's own News when none matches.
                    webNews = AppUtils.getNewsByUrl(url);
                    if (webNews != null) {
                        titleView.setText(webNews.getReadtext());
                        shareView.setText(webNews.getSharetext().replace("分享",""));
                    } else {
                        if (newsItem != null) {
                            titleView.setText(newsItem.getReadtext());
                            shareView.setText(newsItem.getSharetext().replace("分享",""));
                        }
                    }
                    // The return value stays true (handled) for every branch except http and
                    // https, for an empty URL, and for schemes not listed here.
                    if(url.startsWith("http://") || url.startsWith("https://")){
                        view.loadUrl(url, AppUtils.getHeaders());
                        blocked = false;
                    } else if (url.startsWith("goto://")) {
                        Intent gotoIntent = new Intent();// 创建Intent对象
                        gotoIntent.setAction(Intent.ACTION_VIEW);
                        url = url.replace("goto://", "");
                        gotoIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        gotoIntent.setData(Uri.parse(url));
                        try {
                            startActivity(gotoIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("in://")) {

                    } else if (url.startsWith("web://")) {
                        // Strips the prefix and loads what remains in this WebView with the app's
                        // headers.
                        url = url.replace("web://", "");
                        webView.loadUrl(url, AppUtils.getHeaders());
                    }else if (url.startsWith("toutiao://")) {
                        UrlDispatcher.openUrl(BrowserActivity.this,url);
                    }
                }
                return blocked;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at every page start so JsBridge checks the host of the page that is
                // actually showing.
                pageHost = Uri.parse(url).getHost();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i(TAG,"onPageFinished iscanGoBack = "+webView.canGoBack());
                // With history, the close button appears, so the title is held to 6 ems to leave
                // room; otherwise it gets 10.
                if(webView.canGoBack()){
                    closeView.setVisibility(View.VISIBLE);
                    titleView.setMaxEms(6);
                    titleView.setMaxLines(1);
                }
                else {
                    titleView.setMaxEms(10);
                    titleView.setMaxLines(1);
                    closeView.setVisibility(View.GONE);
                }
                // The function button is shown only on pages whose URL names a function, labelled
                // with its decoded text.
                if(parseJsFunction(url)){

                    jsFuncView.setVisibility(View.VISIBLE);
                    jsFuncView.setText(jsFuncText);
                }
                else{
                    jsFuncView.setVisibility(View.GONE);
                }

                if (null != sonicSession) {
                    sonicSession.getSessionClient().onPageFinished(url);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The newer overload is forwarded to the URL-based one so both paths share the
                // Sonic lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null return lets WebView fetch the resource itself, which is what happens
                // whenever there is no session.
                if (null != sonicSession) {
                    return (WebResourceResponse) sonicSession.getSessionClient().readSessionResponse(url);
                }
                return null;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i(TAG,"onReceivedError");
                // Only failures of the main page show the error panel; failed images or scripts do
                // not.
                if (request.isForMainFrame()) {
                    showNetError(true);
                }
            }
        });

        //获取Web设置对象
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        // Removes any interface registered under that name before adding the app's own bridge.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        // Pages reach JsBridge under the JavaScript name JsToNative.
        webView.addJavascriptInterface(new JsBridge(), "JsToNative");

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With a Sonic session the holder receives the WebView and is signalled ready in place of
        // a direct loadUrl. setWebView must come first.
        if (null != webViewHolder) {
            webViewHolder.setWebView(webView);
            webViewHolder.clientReady();
        } else {
            webView.loadUrl(url, AppUtils.getHeaders());
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class JsBridge {
        @JavascriptInterface
        public void getUserInfoJs(String json){
            // Saves the JSON only when the current page's host equals the host of
            // GoldenApplication.HOST. A null pageHost, before any page has started, never matches.
            if (Uri.parse(GoldenApplication.HOST).getHost().equals(pageHost)) {
                AppUtils.saveUserInfo(json);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Nulling the session after destroy makes the refresh button and request interception
        // treat it as gone.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }

    /**
     * Serves every Sonic connection from a bundled asset page instead of the network, and always
     * reports status 200 with no headers.
     */
    static class SonicStream extends unnamed.SonicStream {


        /**
         * Held weakly so a pending stream does not keep the activity alive. Once it is collected,
         * openAssetStream fails.
         */
        private final WeakReference<Context> contextRef;

        public SonicStream(Context context, SonicSession sonicSession, Intent intent) {
            super(sonicSession, intent);
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected int openAssetStream() {
            // Returns 0 after opening the asset into responseStream, and -1 when the context is
            // gone or the asset cannot be opened.
            Context context = contextRef.get();
            if (null != context) {
                try {
                    InputStream inputStream = context.getAssets().open("sonic-demo-index.html");
                    responseStream = new BufferedInputStream(inputStream);
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }

        @Override
        protected BufferedInputStream getInputStream() {
            return responseStream;
        }

        @Override
        public void disconnect() {
            // Nothing is closed if the asset was never opened.
            if (null != responseStream) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getResponseCode() {
            return 200;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return new HashMap<>(0);
        }

        @Override
        public String getHeaderValue(String name) {
            // Returns the same value for every header name.
            return "";
        }

    }
}
