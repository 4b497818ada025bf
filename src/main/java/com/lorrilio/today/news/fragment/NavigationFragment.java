/*
 * Shows one web page, picked from the app's startup menu, in a WebView with a top bar whose back,
 * script and share buttons follow the page that has loaded. initData picks the address and calls
 * init. init sets up the optional Sonic session, the WebView callbacks and the WebView settings,
 * then starts the load either through the session client or directly. The WebViewClient routes
 * custom-scheme links, refreshes the top bar in onPageFinished and shows the network-error layout
 * when a main frame fails. The fields news, funcName and funcText are written by link handling and
 * by page parsing, and read by the button listeners.
 */
package com.lorrilio.today.news.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.ui.activity.base.BaseFragment;
import com.lorrilio.today.news.view.ProgressWebView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigKeys;
import unnamed.SonicConfig;
import unnamed.SonicEngine;
import unnamed.SonicJsBridge;
import unnamed.SonicRuntime;
import unnamed.SonicSession;
import unnamed.SonicSessionConfig;
import unnamed.SonicStream;
import unnamed.WebViewHolder;
import unnamed.BasePresenter;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.NetworkState;
import unnamed.UrlDispatcher;
import unnamed.StringUtils;
import unnamed.ShareDialog;

public class NavigationFragment extends BaseFragment {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navigation;
    }

    /**
     * Bound by ButterKnife in onCreateView and set back to null on unbind, so these are usable
     * only while the view exists.
     */
    @Bind(R.id.webview)    ProgressWebView webview ;
    @Bind(R.id.btn_refresh) FloatingActionButton btnRefresh;
    @Bind(R.id.btn_net_refresh) Button btnNetRefresh;

    /**
     * Replaced from every non-empty link URL in shouldOverrideUrlLoading; the share actions run
     * only while it is non-null.
     */
    News news;

    @Bind(R.id.root_net_error_layout) LinearLayout rootNetErrorLayout;
    /**
     * Start address, found in initData and reused by both refresh buttons and by the direct load
     * at the end of init.
     */
    private String url;
    /**
     * Non-null only when Sonic is on and createSession returned a session; each client callback
     * checks it before use.
     */
    private SonicSession sonicSession;
    RelativeLayout topBarLayout;
    TextView backButton;
    TextView titleText;
    TextView jsButton;
    TextView shareButton;

    /**
     * Makes the window flag change in onPageFinished happen once.
     */
    boolean firstPageLoaded = false;
    /**
     * Filled by parseFuncParams from the finished page's URL: funcName is what the script button
     * runs, and funcText is its label.
     */
    String funcName = "";
    String funcText = "";

    String TAG  = NavigationFragment.class.getSimpleName();

    String currentUrl = "";

    @Override
    public void initData() {
        /**
         * 页面真正加载前的初始化工作，如获取参数，获取url等
         */
        try {
            // Takes the target of the menu entry whose key equals NAVIGATION_MENU_KEY; if no entry
            // matches, url keeps its earlier value.
            for (int i = 0; i < GoldenApplication.sysInitParams.getMenu().size(); i++) {
                if (GoldenApplication.sysInitParams.getMenu().get(i).getKey().equals(ConfigKeys.NAVIGATION_MENU_KEY)) {
                    url = GoldenApplication.sysInitParams.getMenu().get(i).getTarget();
                    break;
                }
            }
            url = AppUtils.formatUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // init uses webview and btnRefresh, so the ButterKnife bind in onCreateView must have run
        // first.
        init();
    }

    @Override
    public void initView(View view) {
        /**
         * 将子view 和当前的view绑定起来，view可能是在当前指定的，也可以上获取的
         */
        findViews(view);
        btnNetRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error layout before reloading; setNetErrorVisible keeps it shown
                // anyway if the network is still not ready.
                setNetErrorVisible(false);
                webview.loadUrl(url, AppUtils.getHeaders());
            }
        });
    }

    void findViews(View view) {
        try {
            topBarLayout = (RelativeLayout) view.findViewById(R.id.top_bar_layout);
            backButton = (TextView) view.findViewById(R.id.back_button);
            jsButton = (TextView) view.findViewById(R.id.js_button);
            titleText = (TextView) view.findViewById(R.id.title_text);
            shareButton = (TextView) view.findViewById(R.id.share_button);
            {
                topBarLayout.setVisibility(View.VISIBLE);
            }

            // Back starts hidden; onPageFinished shows it once the WebView has history.
            backButton.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    }
                }
            });


            jsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "javascript:" + funcName;
                    // Only a plain call with no arguments runs. For example, app.share() passes,
                    // while f(x) or any other characters are ignored.
                    if (funcName.matches("[\\w.$]+\\(\\)")) {
                        webview.loadUrl(url);
                    }
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (news != null) {
                        ShareDialog dialog = new ShareDialog(getHostActivity(), news, 0);
                        dialog.show();
                    }
                }
            });
            updateTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When NetworkState reports the network as not ready, the error layout is shown whatever
     * visible says; only with a ready network does the flag decide.
     */
    void setNetErrorVisible(boolean visible) {
        if (NetworkState.isNetworkReady(true)) {
            if (visible) {
                rootNetErrorLayout.setVisibility(View.VISIBLE);
            } else {
                rootNetErrorLayout.setVisibility(View.GONE);
            }
        } else {
            rootNetErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateTitle() {
        try {
            if (GoldenApplication.sysInitParams != null && GoldenApplication.sysInitParams.getMenu() != null) {
                // Uses the menu entry at index 1; a menu with fewer than two entries throws, and
                // the exception is caught and printed.
                titleText.setText(GoldenApplication.sysInitParams.getMenu().get(1).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onFragmentHidden() {
    }

    /**
     * Serves a bundled asset file as a Sonic response in place of a network one. The context is
     * held weakly so the stream does not keep it alive.
     */
    static class SonicDemoStream extends SonicStream {
        private final WeakReference<Context> contextRef;
        public SonicDemoStream(Context context, SonicSession session, Intent intent) {
            super(session, intent);
            this.contextRef = new WeakReference<Context>(context);
        }
        @Override
        protected int openAssetStream() {
            Context context = contextRef.get();
            if (null != context) {
                try {
                    AssetManager assets = context.getAssets();
                    this.responseStream = new BufferedInputStream(assets.open("sonic-demo-index.html"));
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

    /**
     * Reads func_name up to the last '&', or to the end if no '&' follows it, and reads func_text
     * from its marker to the end, URL-decoded. For example, ?func_name=app.run()&func_text=Go%20on
     * gives funcName app.run() and funcText "Go on" and returns true. Without func_name it returns
     * false and changes neither field. Without func_text, funcText keeps its earlier value.
     */
    public boolean parseFuncParams(String params) {
        boolean result = false;

        int bIndex = params.indexOf("func_name=");

        int eIndex = params.lastIndexOf("&");
        if (bIndex != -1) {
            funcName = params.substring(bIndex, eIndex > bIndex ? eIndex : params.length());
            funcName = funcName.replace("func_name=", "");

            bIndex = params.indexOf("func_text=");
            if (bIndex != -1) {
                funcText = params.substring(bIndex, params.length());
                funcText = funcText.replace("func_text=", "");
                funcText = URLDecoder.decode(funcText);
            }

            result = true;
        }

        return result;
    }

    void init() {
        System.out.println("NavigationFragment init");
        Intent intent = getHostActivity().getIntent();


        // The Sonic engine is global, so it is initialised only on the first call.
        if (SonicEngine.isInited() == false) {
            SonicEngine.init(new SonicRuntime(getHostActivity()), new SonicConfig.Builder().build());
        }


        WebViewHolder client = null;
        // A session and its WebViewHolder are made only when useSonic is set and createSession
        // returns one. Otherwise client stays null and the page loads directly at the end of init.
        if (GoldenApplication.useSonic == true) {
            SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
            builder.setSupportCache(true);

            sonicSession = SonicEngine.getInstance().createSession(url, builder.build());
            if (null != sonicSession) {
                client = new WebViewHolder();
                sonicSession.bindClient(client);
            }
        }


        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webview.loadUrl(url, AppUtils.getHeaders());
                btnRefresh.setVisibility(View.GONE);
            }
        });
        webview.setOnWebCallBack(new ProgressWebView.OnWebCallBack() {
            @Override
            public void onTitleReceived(String title) {
                if(title!=null && titleText!=null){
                    // With history the page's own title is shown; on the first page the menu title
                    // from updateTitle comes back.
                    if(webview.canGoBack()) {
                        titleText.setText(title);
                    }else{
                        updateTitle();
                    }
                }
            }

            @Override
            public void onPageUrlReceived(String pageUrl) {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

        });

        webview.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("shouldOverrideUrlLoading:---------" + url);
                currentUrl = url;
                System.out.println("NavigationFragment shouldOverrideUrlLoading ");
                WebView.HitTestResult testResult = view.getHitTestResult();
                // Navigation with no hit-test target, such as a script-driven or redirect load,
                // skips the scheme routing below.
                if (testResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE)
                {
                    // unknown hit type: let the WebView load it itself
                    return false;
                }

                if (!StringUtils.isEmpty(url)) {
                    // Set again for each non-empty URL, so news becomes null after a link that
                    // AppUtils does not map to a news item.
                    news = AppUtils.getNewsByUrl(url);
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url, AppUtils.getHeaders());
                        return false;
                    } else if (url.startsWith("goto://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri downloadUrl = Uri.parse(url.replace("goto://", ""));
                        intent.setData(downloadUrl);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (url.startsWith("in://")) {
                        // in:// links are consumed without action
                    } else if (url.startsWith("web://")) {
                        url = url.replace("web://", "");
                        webview.loadUrl(url, AppUtils.getHeaders());
                        return true;
                    } else if (url.startsWith("toutiao://sharearticle?articleid=")) {
                        if (news != null) {
                            ShareDialog dialog = new ShareDialog(getHostActivity(), news, 0);
                            dialog.show();
                        }
                    } else if (url.startsWith("toutiao://")) {
                        UrlDispatcher.openUrl(NavigationFragment.this.getHostActivity(), url);
                    }
                }

                // Unmatched schemes, empty URLs and the handled custom schemes all end here and
                // are consumed, so the WebView does not load them.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                if (!firstPageLoaded) {
                    firstPageLoaded = true;
                    // Hardware acceleration is added to the window only after the first page
                    // finishes, while the WebView itself stays on the software layer set in init.
                    getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }

                if (webview.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }

                // The script button appears only when the finished page's URL carries func_name.
                if (parseFuncParams(url)) {
                    jsButton.setVisibility(View.VISIBLE);
                    jsButton.setText(funcText);
                } else {
                    jsButton.setVisibility(View.GONE);
                }

                // Share shows only when news is set and the finished URL itself maps to a news
                // item; the label is the share text with 分享 removed.
                if (news != null && AppUtils.getNewsByUrl(url) != null) {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setText(news.getSharetext().replace("分享", ""));
                } else {
                    shareButton.setVisibility(View.GONE);
                }

                if (sonicSession != null) {
                    // Tells the Sonic client the page is done; skipped when there is no session.
                    sonicSession.getSessionClient().onPageFinished(url);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The newer callback gets a request object; it is reduced to its URL so both
                // variants share one path.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse resourceResponse = null;
                // A null result makes the WebView fetch the resource over the network itself.
                if (sonicSession != null) {
                    resourceResponse = (WebResourceResponse) sonicSession.getSessionClient().readSessionResponse(url);
                }

                return  resourceResponse;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the handler is left unanswered, so the page does not load
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i(TAG, "onReceivedError");
                // Only main-frame failures show the error layout; failed subresources such as
                // images are ignored.
                if (request.isForMainFrame()) {
                    setNetErrorVisible(true);
                }
            }
        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // The load start time is put on the host activity's intent before that intent goes to the
        // Sonic bridge, which page script sees as sonic.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        webview.addJavascriptInterface(new SonicJsBridge(client, intent), "sonic");


        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 背景
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        webview.setBackgroundResource(R.color.white);
        // Cache and history are cleared on each init, so the back button starts hidden until new
        // history builds up.
        webview.clearCache(true);
        webview.clearHistory();
        webSettings.setAllowContentAccess(true);

        // 数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 缓存
        webSettings.setAppCacheEnabled(true);

        //保存表单数据
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // With a Sonic client, the load starts once the client gets the WebView and is marked
        // ready; without one, url is loaded directly with the app headers.
        if (null != client) {
            client.setWebView(webview);
            client.clientReady();
        } else {
            webview.loadUrl(url, AppUtils.getHeaders());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the ButterKnife fields right after the base class inflates the view.
        ButterKnife.bind(this, view);
        return view;
    }
}
