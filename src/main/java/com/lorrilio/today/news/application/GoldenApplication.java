package com.lorrilio.today.news.application;

import android.app.Application;

import com.lorrilio.today.news.entity.Channel;
import com.lorrilio.today.news.entity.SweetUserInfoEntrty;
import com.lorrilio.today.news.entity.SweetUserInfoJSEntrty;
import com.lorrilio.today.news.entity.SysInitParaEntrty;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.PreferenceStore;

/**
 * The application: holds the API host, the init data and the state the screens share.
 */
public class GoldenApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null only before the application object has been
     * created.
     */
    private static GoldenApplication instance;

    /** The API host; the saved sys_setting host wins over the built-in one. */
    public static String HOST = ApiService.HOST_ONE;
    public static SysInitParaEntrty sysInitParams;
    public static boolean appReady = false;
    public static List<Channel> channels = new ArrayList<>();
    public static boolean useSonic = false;
    /** 1 once the slide captcha was passed in this session. */
    public static int captchaPassCount = 0;
    /** The account's "setinfo" flag: "1" opens the profile page on the mine tab. */
    public static String setInfoFlag = "0";
    /** The server's "needvpn" flag: "1" when outside sites need a VPN. */
    public static String needVpnFlag = "0";
    public static List<SweetUserInfoEntrty> sweetUserInfos = new ArrayList<>();
    public static List<SweetUserInfoJSEntrty> sweetUserInfoJsList = new ArrayList<>();

    public static GoldenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The saved host is read here once per process start, so a host saved later changes HOST
        // only when it is assigned directly.
        String host = new PreferenceStore("sys_setting").getString(PreferenceStore.KEY_HOST);
        // A null or empty saved value counts as unset and leaves the built-in host in place.
        if (host != null && host.length() > 0) {
            HOST = host;
        }
    }
}
