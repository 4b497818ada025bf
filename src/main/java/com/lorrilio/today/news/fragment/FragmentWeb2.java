/*
 * Shows a web page inside a BaseFragment. The page URL is the fifth menu entry from the app's init
 * parameters, and it can be served through a WebSession cache layer when
 * GoldenApplication.useSonic is set. resolveUrlAndInit resolves the URL and then calls init. init
 * uses the buttons and bar set up by bindViews, so views must be bound first. The WebViewClient
 * routes custom link schemes, updates the back bar, function button and share button after each
 * page finishes, and shows a refresh button on main-frame errors. url, shareNews, funcName,
 * funcText and sonicSession are shared between these callbacks.
 */
package com.lorrilio.today.news.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.WebSessionJsBridge;
import unnamed.WebEngineRuntime;
import unnamed.WebViewHolder;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.UrlDispatcher;
import unnamed.StringUtils;
import unnamed.ShareDialog;
import unnamed.LogUtil;
import unnamed.WebEngineConfig;
import unnamed.WebSessionEngine;
import unnamed.WebSession;
import unnamed.WebSessionConfig;
import unnamed.WebSessionConnection;

public class FragmentWeb2 extends BaseFragment {

    TextView backButton;
    TextView funcButton;
    TextView readText;
    News shareNews;
    TextView shareButton;
    RelativeLayout navigationBar;

    /**
     * Both views are filled by the generated ViewBinder and set back to null by ButterKnife.unbind
     * in onDestroyView.
     */
    @Bind(R.id.webview) WebView webview;
    @Bind(R.id.btn_refresh) FloatingActionButton btnRefresh;
    private String url;


    /**
     * Makes sure the host window's hardware-acceleration flag is added only once, on the first
     * finished page.
     */
    boolean windowFlagSet = false;
    /**
     * Both hold values parsed from page URLs by parseFuncCall and are read by the function button.
     */
    String funcName = "";
    String funcText = "";
    String TAG = NavigationFragment.class.getSimpleName();
    @Override protected BasePresenter createPresenter() {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_navigation2;
    }

    @Override public void resolveUrlAndInit() {
        try {
            // Uses menu index 4, the fifth entry. Any exception, such as fewer entries or missing
            // params, is only printed, and init still runs with url left at its earlier value,
            // which is null at first.
            url = AppUtils.processUrl(GoldenApplication.sysInitParams.getMenu().get(4).getTarget());
            url = AppUtils.processUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    @Override public void bindViews(View mRootView) {
        initViews(mRootView);
    }

    /**
     * The navigation bar starts hidden; onPageFinished shows it only once the WebView has back
     * history.
     */
    void initViews(View view) {
        navigationBar = ((RelativeLayout) view.findViewById(R.id.navigation_bar));
        navigationBar.setVisibility(View.GONE);

        backButton = ((TextView) view.findViewById(R.id.back_btn));
        funcButton = ((TextView) view.findViewById(R.id.func_button));
        readText = ((TextView) view.findViewById(R.id.text_to_read));
        shareButton = ((TextView) view.findViewById(R.id.share_btn2));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });

        funcButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String jsOp = "javascript:" + funcName;
                // Runs the script only if funcName is a bare no-argument call made of word
                // characters, dots or dollar signs; for example "app.refresh()" runs but
                // "alert(1)" does not.
                if (funcName.matches("[\\w.$]+\\(\\)")) {
                    webview.loadUrl(jsOp);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // shareNews comes from the last link parsed in shouldOverrideUrlLoading, so
                // nothing happens until a parseable link has been seen.
                if (shareNews != null)
                    new ShareDialog(getHostActivity(), shareNews, 0).show();
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onFragmentVisible() {

    }

    @Override public void onFragmentHidden() {

    }

    /**
     * Returns false when the URL has no "func_name=". Otherwise funcName is set to the text after
     * "func_name=" up to the last '&', or to the end if no '&' follows. For example,
     * "p?func_name=go()&func_text=Hi%20there" gives funcName "go()" and funcText "Hi there".
     */
    public boolean parseFuncCall(String url) {
        boolean ret = false;
        // Returning early here leaves funcName and funcText holding values from an earlier page.
        if (0 > url.indexOf("func_name=")) {
            return ret;
        };
        String str1 = "func_name=";
        String str2 = "&";
        int nPos1 = url.indexOf(str1);
        int nPos2 = url.lastIndexOf(str2);
        if (nPos1 != -1) {
            // func_name may be the last parameter, with no '&' after it
            int nEnd = nPos2 > nPos1 ? nPos2 : url.length();
            funcName = url.substring(nPos1, nEnd).replace(str1, "");
        }
        ret = true;

        String str3 = "func_text=";
        int nPos3 = url.indexOf(str3);
        if (nPos3 != -1) {
            // funcText runs from "func_text=" to the end of the URL, so any later parameters
            // become part of it. If the key is absent, the old funcText is kept.
            funcText = url.substring(nPos3, url.length()).replace(str3, "");
            funcText = URLDecoder.decode(funcText);
        }
        return ret;
    }

    /**
     * This stays null when useSonic is off or createSession returns null; page loading then goes
     * straight through the WebView.
     */
    private WebSession sonicSession;

    void init() {
        System.out.println("NavigationFragment init");

        final Intent intent = getHostActivity().getIntent();
        // The engine is created once per process and reused by later fragments.
        if (!WebSessionEngine.isCreated()) {
            WebSessionEngine.create(new WebEngineRuntime(getHostActivity()),
                    new WebEngineConfig.Builder().build());
        }

        WebViewHolder webViewHolder = null;
        if (GoldenApplication.useSonic) {
            WebSessionConfig.Builder sessionConfigBuilder = new WebSessionConfig.Builder();
            sessionConfigBuilder.setFeatureEnabled(true);
            sonicSession = WebSessionEngine.getInstance().createSession(url, sessionConfigBuilder.build());
            if (null != sonicSession) {
                // The holder exists only when a session was created, and it decides below whether
                // the session or the WebView starts the load.
                webViewHolder = new WebViewHolder();
                sonicSession.bindClient(webViewHolder);
            }
        }

        // Reloads the resolved URL with the app's headers and hides the button again;
        // onReceivedError is what shows it.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                webview.loadUrl(url, AppUtils.getHeaders());
                btnRefresh.setVisibility(View.GONE);
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            // Returning true means the link was handled here, and false lets the WebView continue.
            // Hit type 0 is WebView.HitTestResult.UNKNOWN_TYPE, so navigations not tied to a
            // touched element are left to the WebView.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.d("shouldOverrideUrlLoading:---------" + url);
                boolean result = true;
                System.out.println("NavigationFragment shouldOverrideUrlLoading ");
                if (webView.getHitTestResult().getType() == 0) {
                    return false;
                }

                if (!StringUtils.isEmpty(url)) {
                    // Set for every non-empty link, so a link that does not parse as News clears
                    // the earlier share target.
                    shareNews = AppUtils.parseNews(url);

                    // Web links are loaded again explicitly so the app's headers are attached.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url, AppUtils.getHeaders());
                        result = false;

                    } else if (url.startsWith("goto://")) {
                        Intent intent1 = new Intent();
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent1.setData(Uri.parse(url.replace("goto://", "")));
                        try {
                            startActivity(intent1);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        result = true;

                    } else if (url.startsWith("in://")) {
                        result = true;

                    } else if (url.startsWith("web://")) {
                        String url1 = url.replace("web://", "");
                        webview.loadUrl(url1, AppUtils.getHeaders());
                        result = true;

                    } else if (url.startsWith("toutiao://sharearticle?articleid=")) {
                        if (shareNews != null) {
                            new ShareDialog(getHostActivity(), shareNews, 0).show();
                        }
                        result = true;
                    } else if (url.startsWith("toutiao://")) {
                        UrlDispatcher.openUrl(getHostActivity(), url);
                        result = true;
                    } else {
                        result = true;
                    }
                }

                return result;
            }

            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // str is the URL of the page that finished loading.
                if (!windowFlagSet) {
                    windowFlagSet = true;
                    getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }

                if (webview.canGoBack()) {
                    navigationBar.setVisibility(View.VISIBLE);
                } else {
                    navigationBar.setVisibility(View.GONE);
                }

                if (parseFuncCall(str)) {
                    funcButton.setVisibility(View.VISIBLE);
                    funcButton.setText(funcText);
                } else {
                    funcButton.setVisibility(View.GONE);
                }

                News tmp = AppUtils.parseNews(str);
                // The share controls need both a stored shareNews and a finished URL that parses
                // as News; the label drops the word "分享" from the share text.
                if (shareNews != null && tmp != null) {
                    shareButton.setVisibility(View.VISIBLE);
                    readText.setVisibility(View.VISIBLE);
                    readText.setText(shareNews.getReadtext());
                    shareButton.setText(shareNews.getSharetext().replace("分享", ""));
                } else {
                    shareButton.setVisibility(View.GONE);
                    readText.setVisibility(View.GONE);
                }
                if (null != sonicSession) {
                    sonicSession.getSessionClient().notifyPageFinished(str);
                }
            }

            // The API 21+ overload passes the URL string to the older overload, so both share the
            // session lookup.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
                // A null response tells the WebView to fetch the resource over the network itself.
                WebResourceResponse response = null;
                if (null != sonicSession) {
                    response = (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return response;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            // Android calls this overload on API 23 and later. Only main-frame failures show the
            // refresh button, so failed images or scripts do not.
            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i(TAG, "onReceivedError");
                if (request.isForMainFrame()) {
                    btnRefresh.setVisibility(View.VISIBLE);
                }
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load timestamp is put on the host intent before the intent is handed to the JS
        // bridge.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        // Page scripts can reach the bridge as "sonic". It gets the holder, which is null when no
        // session exists, and the activity intent.
        webview.addJavascriptInterface(new WebSessionJsBridge(webViewHolder, intent), "sonic");
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        webview.setBackgroundResource(R.drawable.transparent_background);
        // Starting with an empty cache and history keeps canGoBack false on the first page, so the
        // navigation bar stays hidden there.
        webview.clearCache(true);
        webview.clearHistory();

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With a session, the holder drives the first load; otherwise the URL is loaded directly
        // with the app's headers.
        if (null != webViewHolder) {
            webViewHolder.setWebView(webview);
            webViewHolder.startLoad();
        } else {
            webview.loadUrl(url, AppUtils.getHeaders());
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    // Serves the bundled demo page from the assets folder
    static class AssetSonicStream extends WebSessionConnection {

        private final WeakReference<Context> contextRef;

        public AssetSonicStream(Context mContext, WebSession session, Intent intent) {
            super(session, intent);
            this.contextRef = new WeakReference<Context>(mContext);
        }

        @Override
        protected int connect() {
            // Returns 0 when the asset stream was opened, and -1 when the context has been
            // collected or the asset cannot be opened.
            Context context = contextRef.get();
            if (null != context) {
                try {
                    // responseStream is inherited from WebSessionConnection and is returned by
                    // getInputStream.
                    responseStream = new BufferedInputStream(context.getAssets().open("sonic-demo-index.html"));
                    return 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return -1;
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
            // Closing is skipped if connect never opened a stream, and close errors are only
            // printed.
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
            return HttpURLConnection.HTTP_OK;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return new HashMap<String, List<String>>(0);
        }

        @Override
        public String getHeaderField(String name) {
            // Every header name maps to an empty string, not to null.
            return "";
        }
    }
}
