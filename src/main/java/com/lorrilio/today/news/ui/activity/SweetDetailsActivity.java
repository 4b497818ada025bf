/*
 * Shows a web page described by a SweetEntiry from the launching intent, with a custom toolbar,
 * rows of copy and community buttons, an optional warning dialog and a network error panel.
 * initView runs the steps in a fixed order: initTitleBar reads the entity and url, the button
 * builders and init use them, and parseThirdLinks then fills the prefixes that the WebViewClient
 * consults when a link is followed. init may create a Sonic session for the url, configures the
 * WebView, and either loads the url directly or hands the WebView to a WebViewHolder bound to that
 * session. The session field is shared by the refresh button, page callbacks and request
 * interception, and is destroyed in onDestroy.
 */
package com.lorrilio.today.news.ui.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TextView;

import butterknife.Bind;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SweetUserInfoJSEntrty;
import com.lorrilio.today.news.model.entity.News;
import com.lorrilio.today.news.model.entity.SweetEntiry;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.lorrilio.today.news.view.ProgressWebView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePresenter;
import unnamed.CacheInterceptor;
import unnamed.ClipboardUtils;
import unnamed.ConnectionInterceptor;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.NetworkState;
import unnamed.SingleButtonDialog;
import unnamed.SonicConfig;
import unnamed.SonicEngine;
import unnamed.SonicJsBridge;
import unnamed.SonicRuntime;
import unnamed.SonicSession;
import unnamed.SonicSessionConfig;
import unnamed.SonicStream;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.UrlDispatcher;
import unnamed.WebViewHolder;

/**
 * 网页详情浏览
 */

public class SweetDetailsActivity extends BaseActivity {
	public static final int MODE_DEFAULT = 0;
	
	public static final int MODE_SONIC = 2;
	
	/**
	 * Intent extra key for the load mode. A missing value is read as -1 and makes init close the
	 * screen; only MODE_SONIC swaps in the asset-backed connection.
	 */
	public static final String PARAM_MODE = "param_mode";
	
	public static final int MODE_PLAIN = 1;
	
	/**
	 * Intent extra key for the serialized SweetEntiry that supplies the url, third links,
	 * community list and overwall flag.
	 */
	public static final String PARAM_OBJECT = "param_object";
	
	public static final String EMPTY_URL = "";
	
	private static final int MODE_LEGACY = 1;
	
	public static final String IS_NEED_VPN = "is_need_vpn";
	
	/**
	 * Non-null only when Sonic is switched on and createSession returned a session. Cleared in
	 * onDestroy after destroy is called.
	 */
	private SonicSession sonicSession;
	
	TextView backButton;
	TextView closeButton;
	TextView titleView;
	TextView tipView;
	
	SweetEntiry sweetEntity;
	
	String TAG = SweetDetailsActivity.class.getSimpleName();
	
	/**
	 * Set from the entity in initTitleBar. An empty value makes init finish the activity before
	 * any WebView setup.
	 */
	String url = "";
	
	/**
	 * Last value reported by the progress callback; here it is only logged.
	 */
	int webProgress = 0;
	
	/**
	 * Found in init by the same view id as the bound webview field, so both name the same view.
	 * The toolbar back button, the retry button and the client callbacks use this reference.
	 */
	ProgressWebView contentWebView;
	
	@Bind(R.id.webview)
	ProgressWebView webview;
	@Bind(R.id.layout_copy)
	LinearLayout layoutCopy;
	@Bind(R.id.layout_commonuty)
	LinearLayout layoutCommonuty;
	@Bind(R.id.btn_refresh)
	FloatingActionButton btnRefresh;
	@Bind(R.id.root_copy_layout)
	LinearLayout rootCopyLayout;
	@Bind(R.id.root_commonuty_layout)
	LinearLayout rootCommonutyLayout;
	@Bind(R.id.root_net_error_layout)
	LinearLayout rootNetErrorLayout;
	@Bind(R.id.btn_net_refresh)
	Button btnNetRefresh;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_details;

	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	News news;

	@Override
	public void initData() {

	}



	/**
	 * Order matters: initTitleBar must fill sweetEntity and url before the button builders, init
	 * and showVpnDialog read them.
	 */
	@Override
	public void initView() {
		initTitleBar();
		buildCopyButtons(sweetEntity);
		buildCommunityButtons(sweetEntity);
		init();
		showVpnDialog();
		btnNetRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the panel before retrying. showNetError keeps it visible anyway while the
				// network is not ready.
				showNetError(false);
				contentWebView.loadUrl(url, AppUtils.getHeaders());
			}
		});
		parseThirdLinks();
	}
	
	/**
	 * Any exception, including one from a missing entity extra, is caught and printed, so every
	 * assignment after the failing step is left unset.
	 */
	void initTitleBar() {
		try {
			sweetEntity = (SweetEntiry)getIntent().getSerializableExtra(PARAM_OBJECT);
			url = sweetEntity.getUrl();
			backButton = (TextView) findViewById(R.id.toolbar_title_back);
			titleView = (TextView) findViewById(R.id.toolbar_title);
			closeButton = (TextView) findViewById(R.id.toolbar_title_close);
			tipView = (TextView) findViewById(R.id.toolbar_title_message);
			tipView.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back walks the WebView history first and closes the screen only when there
					// is no earlier page.
					if (contentWebView.canGoBack()) {
						contentWebView.goBack();
					} else {
						finish();
					}
				}
			});
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			titleView.setText("详情");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String[] thirdLinks;
	
	void parseThirdLinks() {
		if(sweetEntity.getThird_link().equals("")) {
			
		} else {
			thirdLinks = sweetEntity.getThird_link().split(",");
		}
	}
	
	/**
	 * isShow is honoured only while NetworkState reports the network ready. Otherwise the panel is
	 * shown regardless: isShow false with no network still gives VISIBLE.
	 */
	void showNetError(boolean isShow){
		if(NetworkState.isNetworkReady(true)){
			if(isShow){
				rootNetErrorLayout.setVisibility(View.VISIBLE);
			}else{
				rootNetErrorLayout.setVisibility(View.GONE);
			}
		}else{
			rootNetErrorLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds one styled text button per entry of GoldenApplication.sweetUserInfos inside
	 * layoutCopy. Both copy containers are hidden when that list is null or empty. An exception
	 * hides only layoutCopy, not rootCopyLayout.
	 */
	void buildCopyButtons(SweetEntiry entity) {
		try {
			if(layoutCopy != null) {
				layoutCopy.removeAllViews();
			}
			if(GoldenApplication.sweetUserInfos == null) {
				layoutCopy.setVisibility(View.GONE);
				rootCopyLayout.setVisibility(View.GONE);
				return;
			} else if(GoldenApplication.sweetUserInfos.size() == 0) {
				layoutCopy.setVisibility(View.GONE);
				rootCopyLayout.setVisibility(View.GONE);
				return;
			} else {
				layoutCopy.setVisibility(View.VISIBLE);
				rootCopyLayout.setVisibility(View.VISIBLE);
			}
			
			int length = GoldenApplication.sweetUserInfos.size();
			TextView[] buttons = new TextView[length];
			
			for(int i = 0; i < length; i++) {
				
				buttons[i] = new TextView(SweetDetailsActivity.this);
				// The index is stored as the tag so the click listener can tell which entry was
				// tapped without capturing the loop variable.
				buttons[i].setTag(i);
				LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				linear.gravity = Gravity.CENTER_VERTICAL;

				// Margins and padding are raw pixel values, not density-independent units.
				linear.setMargins(10, 10, 10, 10);
				buttons[i].setLayoutParams(linear);
				buttons[i].setText(GoldenApplication.sweetUserInfos.get(i).getName());
				buttons[i].setGravity(Gravity.CENTER_VERTICAL);
				buttons[i].setTextSize(12f);
				buttons[i].setBackground(ContextCompat.getDrawable(GoldenApplication.getInstance(), R.drawable.corner_somap));
				buttons[i].setTextColor(Color.parseColor("#eda314"));
				buttons[i].setPadding(35, 10, 35, 10);
				layoutCopy.addView(buttons[i]);
			}
			
			for(int i = 0; i < length; i++) {
				
				buttons[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int tag = (Integer)v.getTag();
							// When a JS info list exists, the copied text comes from the first
							// entry whose key matches the tapped entry's key. If nothing matches,
							// value stays "" and an empty string is still copied with a success
							// toast. The entry's own value is used only when that list is null or
							// empty.
							if(GoldenApplication.sweetUserInfoJsList != null &&
							   GoldenApplication.sweetUserInfoJsList.size() > 0) {
								String key = GoldenApplication.sweetUserInfos.get(tag).getKey();
								String value = "";
								for(SweetUserInfoJSEntrty jsInfo : GoldenApplication.sweetUserInfoJsList) {
									if(key.equals(jsInfo.getKey())) {
										value = jsInfo.getValue();
										break;
									}
								}
								if(value != null) {
									UiUtils.showToast("复制成功");
									ClipboardUtils.copyText(SweetDetailsActivity.this, value);
								}
								return;
							}
							String value = GoldenApplication.sweetUserInfos.get(tag).getValue();
							if(value != null) {
								UiUtils.showToast("复制成功");
								ClipboardUtils.copyText(SweetDetailsActivity.this, value);
							}
						}

				});
			}
			
			
		} catch (Exception e) {
			layoutCopy.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Same layout as the copy row, but driven by the entity's community list. A tap opens that
	 * entry's url through UrlDispatcher. An exception hides only layoutCommonuty.
	 */
	void buildCommunityButtons(SweetEntiry entity) {
		try {
			if(layoutCommonuty != null) {
				layoutCommonuty.removeAllViews();
			}
			
			if(entity.getCommunity() == null) {
				layoutCommonuty.setVisibility(View.GONE);
				rootCommonutyLayout.setVisibility(View.GONE);
				return;
			} else if(entity.getCommunity().size() == 0) {
				layoutCommonuty.setVisibility(View.GONE);
				rootCommonutyLayout.setVisibility(View.GONE);
				return;
			} else {
				layoutCommonuty.setVisibility(View.VISIBLE);
				rootCommonutyLayout.setVisibility(View.VISIBLE);
			}
			
			int length = entity.getCommunity().size();
			TextView[] communityButtons = new TextView[length];
			
			for(int i = 0; i < length; i++) {
				
				communityButtons[i] = new TextView(SweetDetailsActivity.this);
				communityButtons[i].setTag(i);
				LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				linear.gravity = Gravity.CENTER_VERTICAL;
				linear.setMargins(15, 10, 15, 10);
				communityButtons[i].setLayoutParams(linear);
				communityButtons[i].setGravity(Gravity.CENTER_VERTICAL);
				communityButtons[i].setText(entity.getCommunity().get(i).getName());
				communityButtons[i].setTextSize(12f);
				communityButtons[i].setBackground(ContextCompat.getDrawable(GoldenApplication.getInstance(), R.drawable.corner_somap));
				communityButtons[i].setTextColor(Color.parseColor("#eda314"));
				communityButtons[i].setPadding(35, 10, 35, 10);
				layoutCommonuty.addView(communityButtons[i]);

			}
			
			for(int i = 0; i < length; i++) {
				communityButtons[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int tag = (Integer)v.getTag();
							// The captured entity's list is read again at click time, using the
							// index stored in the tag.
							UrlDispatcher.openUrl(SweetDetailsActivity.this, entity.getCommunity().get(tag).getUrl());
								
						}
				});
			}
			
		} catch (Exception e) {
			layoutCommonuty.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * The dialog appears only when the entity's overwall flag is non-null and not "0" and the
	 * global needVpnFlag is not "0". For example, flag "1" with needVpnFlag "1" shows it, while
	 * flag "1" with needVpnFlag "0" does not.
	 */
	void showVpnDialog() {
		String need = sweetEntity.getIs_overwall();
		if(need == null || need.equals("0") || GoldenApplication.needVpnFlag.equals("0")) {

		} else {
			new SingleButtonDialog(SweetDetailsActivity.this, R.style.DialogNightTheme, new SingleButtonDialog.ButtonClickListener() {

					@Override
					public void onButtonClick(Dialog dlg) {
						dlg.dismiss();
					}

					
				}).setTitle("提示").setContent("该网站需要翻墙才能访问，您可以连接VPN后继续访问该网站").setButtonText("我知道了").show();
		}
	}
	
	/**
	 * Returning false leaves the WebView's default long-press handling in place; the hit-test type
	 * is only logged.
	 */
	void setupLongClickListener(WebView webView) {
		webView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					WebView.HitTestResult hitTestResult = webView.getHitTestResult();
					Log.i("WebViewActivity", "hitTestResult.getType() = " + hitTestResult.getType());
					if (hitTestResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {
					}
					return false;
				}
			});
	}
	
	void init() {
		Intent intent = getIntent();
		int mode = intent.getIntExtra(PARAM_MODE, -1);
		// An empty url or a missing mode closes the screen before any listener or WebView setting
		// below is installed.
		if (TextUtils.isEmpty(url) || -1 == mode) {
			finish();
			
			return;
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// The engine is initialised only when it is not already set up, so later screens reuse the
		// existing instance.
		if (!SonicEngine.isInited()) {
			SonicEngine.init(new SonicRuntime(getApplication()), new SonicConfig.Builder().build());

		}

		SonicSession session = null;
		WebViewHolder webViewHolder = null;
		// A session is attempted only when the global useSonic switch is on. Otherwise session
		// stays null and the url is loaded directly at the end of init.
		if (GoldenApplication.useSonic) {
			SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
			sessionConfigBuilder.setSupportCache(true);
			// In MODE_SONIC the cache interceptor supplies no cached data, and the connection
			// interceptor answers with a SonicDemoStream that serves a bundled asset page.
			if (MODE_SONIC == mode) {
				sessionConfigBuilder.setCacheInterceptor(new CacheInterceptor(null) {
						@Override
						public String getCacheData(SonicSession session) {

							return null;
						}
					});
				sessionConfigBuilder.setConnectionInterceptor(new ConnectionInterceptor() {
						@Override
						public SonicStream getConnection(SonicSession session, Intent intent) {
							return new SonicDemoStream(SweetDetailsActivity.this, session, intent);
						}
					});
			}

			session = SonicEngine.getInstance().createSession(url, sessionConfigBuilder.build());

		}
		// Only a non-null session gets a WebViewHolder. A null holder later selects the direct
		// loadUrl path.
		if (null != session) {
			sonicSession = session;
			webViewHolder = new WebViewHolder();
			session.bindClient(webViewHolder);
		}
		// This local lookup shadows the bound btnRefresh field. The button does nothing while no
		// session exists.
		FloatingActionButton btnRefresh = (FloatingActionButton) findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sonicSession != null) {
						sonicSession.refresh();
					}
				}
			});


		contentWebView = (ProgressWebView) findViewById(R.id.webview);

		contentWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtils.d("shouldOverrideUrlLoading:---------" + url);
					boolean matched = false;
					// When the last hit test reports an unknown type, returning false lets the
					// WebView load the url itself, skipping all routing below.
					if(view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
						return false;
					}
					if (!StringUtils.isEmpty(url)) {
							// A url starting with any configured third-link prefix skips scheme
							// routing and is handed to the system as an ACTION_VIEW intent.
							if(thirdLinks != null && thirdLinks.length > 0) {
								for(String prefix : thirdLinks) {
									if(url.startsWith(prefix)) {
										matched = true;
										break;
									}
								}
							} 
							
							if(!matched) {
								if (url.startsWith("http://") || url.startsWith("https://") ) {
									view.loadUrl(url, AppUtils.getHeaders());
									return false;
								} else if (url.startsWith("goto://")) {
									//启动第三方应用
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									intent.setData(Uri.parse(url.replace("goto://", "")));
									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								} else if (url.startsWith("in://")) {
								} else if(url.startsWith("web://")) {
									String real = url.replace("web://", "");
									contentWebView.loadUrl(real, AppUtils.getHeaders());
									return true;
								} else if(url.startsWith("toutiao://")) {
									//头条内部跳转页
									UrlDispatcher.openUrl(SweetDetailsActivity.this, url);
								} else {
									return true;
								}
							} else {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(url.replace("goto://", "")));
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
						
						
					}
					// Every path that has not returned earlier, including an empty url, reports
					// the navigation as handled, so the WebView does not load it.
					return true;
				}


				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Log.i(TAG, "onPageFinished iscanGoBack = " + contentWebView.canGoBack());
					// Once there is history, the close button appears and the title is held to 6
					// ems instead of 10, leaving room for that button.
					if (contentWebView.canGoBack()) {
						closeButton.setVisibility(View.VISIBLE);
						titleView.setMaxEms(6);
						titleView.setMaxLines(1);
					} else {
						titleView.setMaxEms(10);
						titleView.setMaxLines(1);
						closeButton.setVisibility(View.GONE);
					}

					// Forwards the finished url to the session client, but only when a session
					// exists.
					if(null != sonicSession) {
						sonicSession.getSessionClient().onPageFinished(url);
					}
				}

				// The request-object form delegates to the string form, so both paths use the same
				// session lookup.
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
					return shouldInterceptRequest(view, request.getUrl().toString());
				}

				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
					// Without a session, null is returned and the WebView fetches the resource
					// itself. With one, whatever the session client returns for the url is cast
					// and used.
					return null != sonicSession ? (WebResourceResponse) sonicSession.getSessionClient().readSessionResponse(url) : null;
				}
				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					Log.i(TAG, "onReceivedError1111 = " + error);
					// Only main-frame failures show the error panel; failed sub-resources are only
					// logged.
					if (request.isForMainFrame()) {
						showNetError(true);
					}
				}
			});

		WebSettings webSetting = contentWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// The load start time is written into the launching intent, which is then given to the
		// bridge exposed to page scripts under the name sonic.
		intent.putExtra("loadUrlTime", System.currentTimeMillis());
		contentWebView.addJavascriptInterface(new SonicJsBridge(webViewHolder, intent), "sonic");
		webSetting.setAllowContentAccess(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setSavePassword(false);
		webSetting.setSaveFormData(false);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

		setupLongClickListener(contentWebView);
		initProgressCallback();
		// With a holder, the WebView is handed to it and clientReady is signalled instead of
		// loading the url here.
		if (null == webViewHolder) {
			contentWebView.loadUrl(url, AppUtils.getHeaders());
		} else {
			webViewHolder.setWebView(contentWebView);
			webViewHolder.clientReady();
		}
	}


	/**
	 * Registers on the bound webview field, the same view as contentWebView. Only the progress
	 * callback stores anything.
	 */
	void initProgressCallback() {
		webview.setOnWebCallBack(new ProgressWebView.OnWebCallBack() {
				@Override
				public void onPageUrlReceived(String url) {

				}

				@Override
				public void onTitleReceived(String title) {

				}

				@Override
				public void onProgressChanged(int newProgress) {
					webProgress = newProgress;

					Log.i(TAG, "webviewProgress = " + webProgress);
				}
			});
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * Answers a session's connection from a bundled asset page with status 200 and no headers. It
	 * holds the activity only through a weak reference, so the stream does not keep the activity
	 * from being collected.
	 */
	static class SonicDemoStream extends SonicStream {

		private final WeakReference<Context> contextRef;

		public SonicDemoStream(Context context, SonicSession session, Intent intent) {
			super(session, intent);
			this.contextRef = new WeakReference<Context>(context);

		}

		/**
		 * Returns 0 after wrapping the opened asset in responseStream. Returns -1 if the context
		 * has been collected or opening throws.
		 */
		@Override
		protected int openAssetStream() {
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
			// Closing errors are printed and not rethrown.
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
			// An empty map rather than null, so callers can iterate it directly.
			return new HashMap<>(0);
		}

		@Override
		public String getHeaderValue(String name) {
			return "";

		}
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onDestroy() {

		// The session is destroyed and cleared before base teardown, so any later callback finds
		// sonicSession null and skips the session paths.
		if (null != sonicSession) {
			sonicSession.destroy();
			sonicSession = null;

		}
		super.onDestroy();
	}
	
}
