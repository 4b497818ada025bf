/*
 * Shows a web page in a WebView whose address comes from the fourth menu entry of the app's
 * startup parameters, optionally served through a Sonic session that can supply responses itself.
 * initData resolves the address and then calls init. init creates the session only when
 * GoldenApplication.useSonic is set, installs a WebViewClient that routes custom link schemes and
 * updates the title bar after each page, and configures the settings. It then either hands the
 * WebView to the session callback or loads the address directly. The client callbacks and the
 * title-bar click handlers share currentNews, jsFuncName and jsFuncText.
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
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SonicJavaBridge;
import unnamed.SonicRuntimeEnvironment;
import unnamed.SonicSessionCallback;
import unnamed.FragmentPresenter;
import unnamed.UrlUtils;
import unnamed.SchemeOpener;
import unnamed.StringUtils;
import unnamed.ShareDialog;
import unnamed.Logger;
import unnamed.SonicConfig;
import unnamed.SonicEngine;
import unnamed.SonicSession;
import unnamed.SonicSessionConfig;
import unnamed.SonicStream;

public class FragmentWeb1 extends BaseFragment {
    TextView titleBackView;
    TextView titleRightView;
    TextView titleMiddleView;
    RelativeLayout rootLayout;
    TextView shareTextView;

    News currentNews;

    /**
     * Makes onPageFinished add the hardware-acceleration window flag on the first finished page
     * only.
     */
    boolean windowFlagSet = false;
    /**
     * Function name parsed from the func_name parameter of the last finished page's URL; empty
     * until one is found, which the right button's pattern check rejects.
     */
    String jsFuncName = "";
    /**
     * Label for the right title button, URL-decoded from func_text; keeps its previous value when
     * a later URL has func_name but no func_text.
     */
    String jsFuncText = "";

    /**
     * The tag is taken from NavigationFragment's simple name, not this class's, so onReceivedError
     * lines are logged under that name.
     */
    String TAG = NavigationFragment.class.getSimpleName();

    @Bind(R.id.webview) WebView webview;
    @Bind(R.id.btn_refresh) FloatingActionButton btnRefresh;

    /**
     * Set in initData and stays null if the menu lookup throws; the session, the refresh button
     * and the direct load all reuse it.
     */
    private String url;
    /**
     * Non-null only when useSonic is set and the engine returns a session; every use below checks
     * for null first.
     */
    private SonicSession sonicSession;

    @Override
    protected int getLayoutId() {
        return R.layout.main_page_browse;
    }

    @Override
    public void onInitView(View view) {
        initViews(view);
    }

    @Override
    public void initData() {
        /**
         * Target Url of webView.
         */
        try {
            // Reads the target at index 3 of the menu list; any failure, such as a shorter list,
            // is caught and printed and leaves url unset.
            url = UrlUtils.formatUrl(GoldenApplication.sysInitPara.getMenu().get(3).getTarget());
            url=UrlUtils.formatUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not the lookup succeeded.
        init();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    protected FragmentPresenter createPresenter() {
        return null;
    }

    void initViews(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        // The title bar starts hidden; onPageFinished shows it only while the WebView has history
        // to go back to.
        rootLayout.setVisibility(View.GONE);
        titleBackView = (TextView) view.findViewById(R.id.title_back);
        titleRightView = (TextView) view.findViewById(R.id.title_right);
        titleMiddleView = (TextView) view.findViewById(R.id.title_middle);
        shareTextView = (TextView) view.findViewById(R.id.txt_share);

        titleBackView.setVisibility(View.VISIBLE);
        titleBackView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                }
            }
        });

        titleRightView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String jsFun = "javascript:" + jsFuncName;
                // Only a dotted name followed by empty parentheses passes. For example,
                // "app.reload()" runs as "javascript:app.reload()", while the empty initial name,
                // or any call with arguments, is ignored.
                if (jsFuncName.matches("[\\w.$]+\\(\\)")) {
                    webview.loadUrl(jsFun);
                }
            }
        });

        shareTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing needs a news item, which is parsed from the most recent link handled in
                // shouldOverrideUrlLoading.
                if (currentNews != null) {
                    ShareDialog dialog = new ShareDialog(getHostActivity(), currentNews, 0);
                    dialog.show();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 判断js省略参数逻辑
     */
    public boolean parseJsFunction(String url) {
        // The name runs from "func_name=" up to the last "&", or to the end if no "&" follows it.
        // For example, "...?func_name=app.go()&func_text=Open%20it" gives jsFuncName "app.go()"
        // and jsFuncText "Open it", since func_text runs to the end and is URL-decoded. Returns
        // false, leaving both fields unchanged, when func_name is absent.
        int index = url.indexOf("func_name=");
        int last = url.lastIndexOf("&");
        if (index != -1) {
            jsFuncName = url.substring(index, last > index ? last : url.length()).replace("func_name=", "");
            int index_text = url.indexOf("func_text=");
            if (index_text != -1) {
                jsFuncText = url.substring(index_text, url.length()).replace("func_text=", "");
                jsFuncText = URLDecoder.decode(jsFuncText);
            }
            return true;
        }
        return false;
    }

    /**
     * Stream that answers from a bundled asset file instead of a connection: always status 200, an
     * empty header map, and an empty string for every header lookup. The context is held weakly so
     * the stream does not keep it reachable.
     */
    static class DemoSessionStream extends SonicStream {

        private final WeakReference<Context> contextRef;

        public DemoSessionStream(Context context, SonicSession session, Intent intent) {
            super(session, intent);
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected int openAssetStream() {
            // Returns -1 if the context has been collected or the asset fails to open; 0 means
            // responseStream now wraps the asset.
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
            // Hands back whatever openAssetStream stored.
            return responseStream;
        }

        @Override
        public String getHeaderValue(String key) {
            return "";
        }


        @Override
        public int getResponseCode() {
            return HttpURLConnection.HTTP_OK;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return new HashMap<>(0);
        }

        @Override
        public void disconnect() {
            // Closes only a stream that was actually opened; a close failure is printed rather
            // than thrown.
            if (null != responseStream) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void init() {
        System.out.println("NavigationFragment init");

        // The host's intent later gets a load timestamp and is passed to the JavaScript bridge.
        Intent intent = getHostActivity().getIntent();

        SonicSessionCallback sonicSessionCallback = null;
        /*
         * step 1: Create SonicSession
		 */
        if (!SonicEngine.isInited()) {
            // The engine is initialised with a default config only if it has not been set up
            // already.
            SonicEngine.init(new SonicRuntimeEnvironment(getHostActivity()), new SonicConfig.Builder().build());
        }
        if(GoldenApplication.useSonic) {
            SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
            sessionConfigBuilder.setSupportCache(true);
            // Caching is enabled for this URL's session. The callback is created and bound only
            // when a session comes back, so a null callback later selects the direct load.
            sonicSession = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());
            if (null != sonicSession) {
                sonicSessionCallback = new SonicSessionCallback();
                sonicSession.bindClient(sonicSessionCallback);
            }
        }

        //监听刷新按钮
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    // Reloads the resolved address with the extra headers and hides the button;
                    // onReceivedError shows it again after a main-frame failure.
                    webview.loadUrl(url, UrlUtils.getHeaders());
                    btnRefresh.setVisibility(View.GONE);
                }
        });

        /*
		 * step 2: bind Sonic Client
		 */
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading:---------" + url);
                System.out.println("NavigationFragment shouldOverrideUrlLoading ");
                WebView.HitTestResult result = view.getHitTestResult();
                // When the hit test type is UNKNOWN_TYPE, the WebView handles the URL itself and
                // all scheme handling below is skipped.
                if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }

                if (StringUtils.isEmpty(url)) {
                    return true;
                }

                // Replaced on every handled link, possibly with null, so the share controls always
                // reflect the latest link.
                currentNews = UrlUtils.parseNews(url);
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url, UrlUtils.getHeaders());
                    // Loads http(s) links with the extra headers; returning false also lets the
                    // WebView continue its own navigation.
                    return false;
                } else if (url.startsWith("goto://")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    Uri uri = Uri.parse(url.replace("goto://", ""));
                    intent.setData(uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("in://")) {
                    return true;
                } else if (url.startsWith("web://")) {
                    String newtaget = url.replace("web://", "");
                    webview.loadUrl(newtaget, UrlUtils.getHeaders());
                    return true;
                } else if (url.startsWith("toutiao://sharearticle?articleid=")) {
                    if (currentNews != null) {
                        ShareDialog dialog = new ShareDialog(getHostActivity(), currentNews, 0);
                        dialog.show();
                    }
                    return true;
                } else if (url.startsWith("toutiao://")) {
                    SchemeOpener.openScheme(getHostActivity(), url);
                    return true;
                }
                // Any other scheme is blocked.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!windowFlagSet) {
                    windowFlagSet = true;
                    getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }

                //judge is or not root page
                if (webview.canGoBack()) {
                    // The bar appears only on pages reached after at least one navigation.
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }

                //judge is or not has js method
                boolean hasJs = parseJsFunction(url);
                if (hasJs) {
                    titleRightView.setVisibility(View.VISIBLE);
                    // The button is shown only when the URL has func_name; its label is
                    // jsFuncText, which may be left over from an earlier page.
                    titleRightView.setText(jsFuncText);
                } else {
                    titleRightView.setVisibility(View.GONE);
                }

                //judge is or not has share button
                News renews = UrlUtils.parseNews(url);
                // Both the last clicked link and the finished page's URL must parse to news. The
                // texts come from currentNews, and "分享" is removed from the share label.
                if ((currentNews != null && renews != null)) {
                    shareTextView.setVisibility(View.VISIBLE);
                    titleMiddleView.setVisibility(View.VISIBLE);
                    titleMiddleView.setText(currentNews.getReadtext());
                    shareTextView.setText(currentNews.getSharetext().replace("分享", ""));
                } else {
                    shareTextView.setVisibility(View.GONE);
                    titleMiddleView.setVisibility(View.GONE);
                }

                if (null != sonicSession) {
                    // Tells the session's client which URL finished loading.
                    sonicSession.getSessionClient().onPageFinished(url);
                }

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On Lollipop and later, request objects are reduced to their URL so both API
                // paths share one implementation.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicSession) {
                    // Returns the session's response for this URL, if it has one; null lets the
                    // WebView fetch the resource normally.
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
                Log.i(TAG, "onReceivedError");
                // Only a main-frame failure shows the refresh button; failed subresources are
                // ignored.
                if (request.isForMainFrame()) {
                    btnRefresh.setVisibility(View.VISIBLE);
                }

            }

        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        // Records the time just before the bridge receives the intent.
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        // Exposes the bridge to page scripts as "sonic". Its callback is null when no session was
        // created.
        webview.addJavascriptInterface(new SonicJavaBridge(sonicSessionCallback, intent), "sonic");

        //init webview settings
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        // Set after the transparent colour, so the white resource is the background that stays.
        webview.setBackgroundResource(R.color.white);

        //设置是否清除缓存
        webview.clearCache(true);
        // Cache and history are wiped before the first load, so canGoBack starts false and the
        // title bar stays hidden on the first page.
        webview.clearHistory();

        webSettings.setAllowContentAccess(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(true);

        webSettings.setSavePassword(false);//设置不保存密码
        webSettings.setSaveFormData(false);//设置不保存表单数据

        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        /*
       * step 3: BindWebView for sonic session and WebViewClient
	    */
        if (null != sonicSessionCallback) {
            sonicSessionCallback.bindWebView(webview);
            sonicSessionCallback.notifyReady();
        } else { // default mode
            webview.loadUrl(url, UrlUtils.getHeaders());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which nulls webview and btnRefresh once the
        // fragment's views are torn down.
        ButterKnife.unbind(this);
    }

}
