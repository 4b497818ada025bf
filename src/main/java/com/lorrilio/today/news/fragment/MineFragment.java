/*
 * Shows the app's "mine" page in a ProgressWebView inside a fragment, with a title bar whose back,
 * function and share buttons follow the page on screen. initData takes the page address from the
 * menu entry keyed ConfigKeys.MINE_MENU_KEY and then calls init, which configures the WebView,
 * optionally routes loading through a Sonic session, and starts the first load. The WebViewClient
 * refreshes title-bar state on each finished page, dispatches custom URL schemes, and shows the
 * network-error layout on main-frame failures. Pages hand user data back through the JsToNative
 * bridge, and a LoadUrlEvent posted between onStart and onStop makes the WebView load another
 * address after a delay.
 */
package com.lorrilio.today.news.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;
import com.lorrilio.today.news.view.ProgressWebView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiService;
import unnamed.ConfigKeys;
import unnamed.LoadUrlEvent;
import unnamed.SonicRuntime;
import unnamed.WebViewHolder;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.NetworkState;
import unnamed.UrlDispatcher;
import unnamed.StringUtils;
import unnamed.ShareDialog;
import unnamed.LogUtils;
import unnamed.SonicConfig;
import unnamed.SonicEngine;
import unnamed.SonicSession;
import unnamed.SonicSessionConfig;
import unnamed.SonicStream;

public class MineFragment extends BaseFragment {

    /**
     * These four views are assigned by MineFragment$$ViewBinder.bind when onCreateView calls
     * ButterKnife.bind, and set back to null by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.webview)
    ProgressWebView webview;
    @Bind(R.id.btn_refresh)
    FloatingActionButton btnRefresh;
    @Bind(R.id.btn_net_refresh)
    Button btnNetRefresh;
    @Bind(R.id.root_net_error_layout)
    LinearLayout rootNetErrorLayout;

    /**
     * Stays null unless GoldenApplication.useSonic is set and the engine created a session for
     * url; every Sonic call in the WebViewClient checks it first.
     */
    private SonicSession sonicSession;
    /**
     * Address of the mine page, set in initData and reused by both refresh buttons.
     */
    private String url;
    public String lastUrl;

    String TAG = MineFragment.class.getSimpleName();
    boolean dataLoaded = false;
    RelativeLayout titleBar;
    TextView backView;
    TextView funcView;
    TextView titleText, shareView;
    /**
     * Replaced on each link followed in shouldOverrideUrlLoading; the share button and share
     * dialog act on it.
     */
    News currentNews;
    /**
     * Script function name and its button label, parsed from the func_name and func_text
     * parameters of a finished page's URL.
     */
    String jsFuncName = "", jsFuncText = "";
    /**
     * Guards onPageFinished so the hardware-acceleration window flag is added only once.
     */
    boolean windowFlagAdded = false;
    /**
     * Written on the UI thread by onPageStarted and read by JsBridge, which WebView calls on a
     * background thread, hence volatile.
     */
    volatile String pageHost;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initData() {
        // Takes the target of the first menu entry keyed MINE_MENU_KEY; if none matches, url stays
        // as it was before formatting. Any exception, such as missing init params, is printed and
        // init still runs.
        try {
            int count = GoldenApplication.sysInitParams.getMenu().size();
            for (int i = 0; i < count; i++) {
                if (GoldenApplication.sysInitParams.getMenu().get(i).getKey().equals(ConfigKeys.MINE_MENU_KEY)) {
                    url = GoldenApplication.sysInitParams.getMenu().get(i).getTarget();
                    break;
                }
            }
            url = AppUtils.formatUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    @Override
    public void initView(View view) {
        initViews(view);
        btnNetRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the error layout, which stays visible if the network is still down, then
                // reloads url with the app's headers.
                setNetErrorVisible(false);
                webview.loadUrl(url, AppUtils.getHeaders());
            }
        });
    }

    void setNetErrorVisible(boolean visible) {
        // Without a network the error layout is shown whatever visible says; only with a network
        // does the argument choose between VISIBLE and GONE.
        if (NetworkState.isNetworkAvailable()) {
            if (visible)
                rootNetErrorLayout.setVisibility(View.VISIBLE);
            else
                rootNetErrorLayout.setVisibility(View.GONE);
        } else
            rootNetErrorLayout.setVisibility(View.VISIBLE);
    }

    void initViews(View v) {
        titleBar = (RelativeLayout) v.findViewById(R.id.top_bar);
        titleBar.setVisibility(View.VISIBLE);
        backView = (TextView) v.findViewById(R.id.back);
        funcView = (TextView) v.findViewById(R.id.func);
        titleText = (TextView) v.findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        shareView = (TextView) v.findViewById(R.id.share);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves only within the WebView's history; with no history the tap does
                // nothing.
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });
        funcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String command = "javascript:" + jsFuncName;
                // The script runs only when the name is word characters, dots or dollar signs
                // followed by empty parentheses: app.reload() runs, alert(1) or an empty name does
                // not.
                if (jsFuncName.matches("[\\w.$]+\\(\\)")) {
                    webview.loadUrl(command);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens until a followed link has set currentNews.
                if (currentNews != null) {
                    ShareDialog shareWindow = new ShareDialog(getHostActivity(), currentNews, 0);
                    shareWindow.show();
                }
            }
        });
        updateTitle();
    }

    void updateTitle() {
        try {
            // Uses the name of the fourth menu entry (index 3); a shorter menu throws inside the
            // try and the title is left unchanged.
            if (GoldenApplication.sysInitParams != null && GoldenApplication.sysInitParams.getMenu() != null)
                titleText.setText(GoldenApplication.sysInitParams.getMenu().get(3).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentHidden() {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Limits EventBus delivery to the span between onStart and onStop, so onEventBus never
        // runs while the fragment is stopped.
        register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregister(this);
    }

    /**
     * 开关为 "1" 时延时加载 setInfoUrl 页面
     */
    void loadDelayedUrl() {
        // Runs at the end of init; new Handler() posts to the calling thread's looper, and with
        // the flag set the WebView switches to setInfoUrl two seconds after the first load was
        // started.
        if (GoldenApplication.setInfoFlag.equals("1"))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(ApiService.getInstance().setInfoUrl, AppUtils.getHeaders());
                }
            }, 2 * 1000);
    }

    public void fillUserInfo(String url) {
        Log.i(TAG, " FILL_USER_INFO= " + ApiService.getInstance().setInfoUrl);
        // Loads the formatted address with the app headers one second after the call, on the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(AppUtils.formatUrl(url), AppUtils.getHeaders());
            }
        }, 1000);//延时
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onEventBus(final LoadUrlEvent event) {
        // Called on the main thread for each posted LoadUrlEvent while registered; a null event is
        // ignored.
        if (event != null) {
            fillUserInfo(event.url);
        }
    }

    public boolean parseJsFunction(String url) {
        boolean includeFunc = false;
        int intFuncName = url.indexOf("func_name=");
        int offset = url.lastIndexOf("&");
        if (intFuncName != -1) {
            jsFuncName = url.substring(intFuncName, offset > intFuncName ? offset : url.length());
            jsFuncName = jsFuncName.replace("func_name=", "");
            includeFunc = true;
            int intFuncText = url.indexOf("func_text=");
            if (intFuncText != -1) {
                jsFuncText = url.substring(intFuncText, url.length());
                jsFuncText = jsFuncText.replace("func_text=", "");
                jsFuncText = URLDecoder.decode(jsFuncText);
            }

        }
        return includeFunc;
    }

    public boolean isShareArticle(String url) {
        boolean shareArticle = false;
        try {
            // True when the URL contains share_article_add=1&articleid= anywhere; a null URL
            // throws inside the try and yields false.
            int intShareArticle = url.indexOf("share_article_add=1&articleid=");
            int offset = url.lastIndexOf("&");
            if (intShareArticle != -1)
                shareArticle = true;
        } catch (Exception e) {
        }
        return shareArticle;
    }

    /**
     * 初始化webview
     */
    void init() {
        // Order matters: the Sonic engine is initialised if not yet done before a session is
        // created, and the client and settings are installed before any load starts. Any exception
        // skips the rest of the setup, but loadDelayedUrl still runs.
        try {
            System.out.println("MineFragment init");
            Intent intent = getHostActivity().getIntent();
            WebViewHolder sessionClient = null;
            if (!SonicEngine.isInited()) {
                SonicEngine.init(new SonicRuntime(getHostActivity()), new SonicConfig.Builder().build());
            }
            if (GoldenApplication.useSonic) {
                SonicSessionConfig.Builder sonicSessionConfigBuilder = new SonicSessionConfig.Builder();
                sonicSessionConfigBuilder.setSupportCache(true);
                sonicSession = SonicEngine.getInstance().createSession(url, sonicSessionConfigBuilder.build());
                if (null != sonicSession) {
                    // The WebViewHolder bound here becomes the session client that later serves
                    // intercepted requests and receives onPageFinished.
                    sonicSession.bindClient(sessionClient = new WebViewHolder());
                }
            }
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The floating button reloads url and then hides itself.
                    webview.loadUrl(url, AppUtils.getHeaders());
                    btnRefresh.setVisibility(View.GONE);
                }
            });

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Records the host before the page's scripts can call JsBridge, whose check
                    // compares against it.
                    pageHost = Uri.parse(url).getHost();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!windowFlagAdded) {
                        windowFlagAdded = true;
                        getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    }
                    // With history the title is cleared and back is shown; on the first page the
                    // menu title returns and back is hidden.
                    if (webview.canGoBack()) {
                        backView.setVisibility(View.VISIBLE);
                        titleText.setText("");
                    } else {
                        updateTitle();
                        backView.setVisibility(View.GONE);
                    }
                    // func shows the parsed label only when the finished URL carries func_name.
                    if (parseJsFunction(url)) {
                        funcView.setVisibility(View.VISIBLE);
                        funcView.setText(jsFuncText);
                    } else {
                        funcView.setVisibility(View.GONE);
                    }
                    News news = AppUtils.getNewsByUrl(url);
                    // Share appears only when the last followed link produced currentNews and the
                    // finished URL also maps to a news item; the title then shows its read text,
                    // and the share label drops the characters 分享.
                    if (currentNews != null && news != null) {
                        shareView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(currentNews.getReadtext());
                        shareView.setText(currentNews.getSharetext().replace("分享", ""));
                    } else
                        shareView.setVisibility(View.GONE);

                    if (null != sonicSession) {
                        sonicSession.getSessionClient().onPageFinished(url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.d("shouldOverrideUrlLoading:---------" + url);
                    // procd is returned to WebView: true stops it from navigating itself, false
                    // lets it continue.
                    boolean procd = true;
                    WebView.HitTestResult result = view.getHitTestResult();
                    // Navigations whose hit test reports UNKNOWN_TYPE are left to the WebView
                    // unchanged.
                    if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    if (!StringUtils.isEmpty(url)) {
                        // currentNews is replaced on every non-empty URL with whatever
                        // AppUtils.getNewsByUrl returns for it.
                        currentNews = AppUtils.getNewsByUrl(url);
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            view.loadUrl(url, AppUtils.getHeaders());
                            procd = false;
                        } else if (url.startsWith("goto://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            Uri content_url = Uri.parse(url.replace("goto://", ""));
                            intent.setData(content_url);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else if (url.startsWith("in://")) {

                        } else if (url.startsWith("web://")) {
                            url = url.replace("web://", "");
                            webview.loadUrl(url, AppUtils.getHeaders());
                        } else if (url.startsWith("toutiao://sharearticle?articleid=")) {
                            if (currentNews != null) {
                                ShareDialog shareWindow = new ShareDialog(getHostActivity(), currentNews, 0);
                                shareWindow.show();
                            }
                        } else if (url.startsWith("toutiao://")) {
                            UrlDispatcher.openUrl(getHostActivity(), url);
                        }
                    }
                    return procd;
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // On API 21 and above WebView calls this overload; it forwards the URL so both
                    // paths share one Sonic lookup.
                    return shouldInterceptRequest(view, request.getUrl().toString());
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    if (null != sonicSession) {
                        // The session client supplies the response; returning null instead lets
                        // WebView fetch the resource itself.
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
                    // Only main-frame failures show the error layout; failed images or scripts
                    // leave the page as it is.
                    if (request.isForMainFrame()) {
                        setNetErrorVisible(true);
                    }
                }
            });

            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            // Stores the load start time as an extra on the host activity's intent.
            intent.putExtra("loadUrlTime", System.currentTimeMillis());
            webview.addJavascriptInterface(new JsBridge(), "JsToNative");
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webview.setBackgroundColor(Color.parseColor("#00000000"));
            webview.setBackgroundResource(R.drawable.bg_webview_picture);
            // Cache and history are cleared before the first load, so canGoBack starts false and
            // back is hidden once the first page finishes.
            webview.clearCache(true);
            webview.clearHistory();
            settings.setAllowContentAccess(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // The Sonic holder gets the WebView and clientReady starts the load through the
            // session; without it url is loaded directly with the app headers.
            if (null != sessionClient) {
                sessionClient.setWebView(webview);
                sessionClient.clientReady();
            } else {
                webview.loadUrl(url, AppUtils.getHeaders());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDelayedUrl();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs MineFragment$$ViewBinder.unbind, nulling the bound views once the view hierarchy is
        // gone.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to follow the base class's inflation because the bound views live in the
        // returned view.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sonic stream that serves the bundled asset sonic-demo-index.html as an HTTP 200 response
     * with no headers. The context is held through a WeakReference so the stream does not keep it
     * alive.
     */
    static class AssetSonicStream extends SonicStream {

        private final WeakReference<Context> _contextRef;

        public AssetSonicStream(Context context, SonicSession session, Intent sessionIntent) {
            super(session, sessionIntent);
            _contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected int openAssetStream() {
            // Returns 0 with responseStream set when the asset opens, and -1 when the context has
            // been collected or opening fails.
            Context context = _contextRef.get();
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
            // Closes only a stream that openAssetStream opened; a close error is printed.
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
        public String getHeaderValue(String name) {
            return "";
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void getUserInfoJs(String json) {
            // Saves the JSON only when the host of GoldenApplication.HOST equals the host of the
            // last page that started loading; calls from pages on other hosts are dropped.
            if (Uri.parse(GoldenApplication.HOST).getHost().equals(pageHost)) {
                AppUtils.saveUserInfo(json);
            }
        }
    }

}
