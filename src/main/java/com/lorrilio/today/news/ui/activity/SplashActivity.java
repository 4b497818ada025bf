/*
 * Loads the app's system configuration at launch, caches it and decides where the user goes next.
 * fetchSysInit calls the init API. On success it saves the host and raw data to "sys_setting",
 * parses them into GoldenApplication.sysInitParams and preloads every menu icon. When the preload
 * completes it either auto-logs in or opens registration. When the call fails it may retry on
 * other hosts or fall back to cached data. registerPush runs alongside the fetch and picks a push
 * provider by device maker.
 */
package com.lorrilio.today.news.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.huawei.android.pushagent.PushManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.BatchDownloader;
import unnamed.JsonUtils;
import unnamed.LoginHelper;
import unnamed.PreferenceStore;
import unnamed.PushClient;
import unnamed.PushLogger;
import unnamed.ResponseCallback;
import unnamed.TitleBar;
import unnamed.UiUtils;

public class SplashActivity extends BaseActivity {

    String TAG = getClass().getSimpleName();

    /**
     * Counts host switches across the recursive fetchSysInit calls on this instance. It limits the
     * retries to two.
     */
    int failCount = 0;
    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // When a previous run already set the init params in this process, the splash screen
        // closes itself.
        if(GoldenApplication.sysInitParams != null) {
            finish();
        }
    }

    @Override
    public void initData() {
        fetchSysInit(GoldenApplication.HOST);
        registerPush();
    }

    /**
     * The host parameter is only recorded on success. The request goes to whatever host ApiService
     * is set to, which onError updates before each retry.
     */
    public void fetchSysInit(final String host) {
        ApiService.getInstance().initSystem(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                System.out.println("HOST22 = " + host);
                new PreferenceStore("sys_setting").put(PreferenceStore.KEY_HOST, host);

                // Parsed before the icon loop, which reads getMenu() from the result. Two URLs are
                // added per entry, so 5 menu items give 10 downloads.
                GoldenApplication.sysInitParams = JsonUtils.parseJson(data, SysInitParaEntrty.class);
                new PreferenceStore("sys_setting").put("sys_init_data", data);
                List<String> menuIcons = new ArrayList<>();

                // Collect both icon variants of every menu entry for preloading
                for(int i = 0; i < GoldenApplication.sysInitParams.getMenu().size(); i++) {
                    menuIcons.add(GoldenApplication.sysInitParams.getMenu().get(i).getIcon_color());
                    menuIcons.add(GoldenApplication.sysInitParams.getMenu().get(i).getIcon_gary());
                }

                // Whatever result value arrives, completion marks the app ready. Routing depends
                // only on whether both stored credentials are non-empty, the same keys
                // ResetPasswordActivity.saveUserInfo writes.
                BatchDownloader.getInstance().downloadAll(GoldenApplication.getInstance(), menuIcons, new BatchDownloader.DownloadCallback() {
                    @Override
                    public void onAllCompleted(int result) {
                        GoldenApplication.appReady = true;
                        String userId = new PreferenceStore("sys_setting").getString("user_id");
                        String password = new PreferenceStore("sys_setting").getString("user_password");
                        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
                            LoginHelper.autoLogin(SplashActivity.this);
                        } else {
                            startActivity(new Intent(SplashActivity.this, RegisterActivity.class));
                            finish();
                        }
                    }
                });
            }
            @Override
            public void onError(int code, String message) {
                UiUtils.showToast("网络异常: " + code);
                Log.i("SplashActivity", "failed_count = " + failCount);
                // On this error code, retry once on each fallback host; after that, and on other errors,
                // fall back to cached init data
                if(code == -1007 && failCount < 2) {
                    failCount++;
                    if(failCount < 3) {
                        // The first -1007 makes failCount 1 and switches to HOST_TWO, and the
                        // second makes it 2 and switches to HOST_THREE. A third -1007 fails the
                        // failCount < 2 test and goes to the cache branch.
                        if(failCount == 1) {
                            GoldenApplication.HOST = ApiService.HOST_TWO;
                        }
                        if(failCount == 2) {
                            GoldenApplication.HOST = ApiService.HOST_THREE;
                        }
                        ApiService.getInstance().setHost(GoldenApplication.HOST);
                        fetchSysInit(GoldenApplication.HOST);
                    }
                } else {
                    // Cached data from an earlier success opens MainActivity directly without the
                    // login check. With no cache, only a toast is shown and the splash stays open.
                    String data = new PreferenceStore("sys_setting").getString("sys_init_data");
                    if(data != null) {
                        GoldenApplication.sysInitParams = JsonUtils.parseJson(data, SysInitParaEntrty.class);
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    } else {
                        UiUtils.showToast("网络异常，情检查网络");
                    }
                }
            }
        });
    }

    public String pushAppId = "YOUR_PUSH_APP_ID";
    public String pushAppSecret = "YOUR_PUSH_APP_KEY";

    /**
     * Huawei devices request a token from PushManager, and every other device registers with
     * PushClient using the app id and secret. The logger is set in both cases and forwards to
     * Log.d under TAG. setTag is ignored.
     */
    private void registerPush() {
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            PushManager.requestToken(getApplicationContext());
        } else {
            PushClient.register(getApplicationContext(), pushAppId, pushAppSecret);
        }
        PushClient.setLogger(new PushLogger() {
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }

            @Override
            public void logWithThrowable(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void setTag(String content) {
            }
        });
    }
}
