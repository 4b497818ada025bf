package com.lorrilio.today.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;

import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.ApiService;
import unnamed.BatchDownloader;
import unnamed.CountdownTimer;
import unnamed.JsonUtils;
import unnamed.PreferenceStore;
import unnamed.ResponseCallback;
import unnamed.UserStore;

/**
 * The backend stand-in on this machine with the app's host setting pointed at it, the app's shared
 * state as a fresh start has it, and a wait that runs the main looper until network answers arrive.
 */
public final class TestBackend {
    /**
     * Shared by every test in the same JVM.
     */
    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the stand-in once, points the app at it the way the host setting does, resets state. */
    public static BackendServer start() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = BackendServer.start(0);
        }
        // Both the saved host setting and the in-memory HOST point here, so either read reaches
        // the local server.
        new PreferenceStore("sys_setting").put(PreferenceStore.KEY_HOST, server.url());
        GoldenApplication.HOST = server.url();
        // Drops the cached ApiService and other static state an earlier test may have changed.
        ApiService.instance = null;
        GoldenApplication.sysInitParams = null;
        GoldenApplication.captchaPassCount = 0;
        GoldenApplication.setInfoFlag = "0";
        GoldenApplication.needVpnFlag = "0";
        GoldenApplication.channels.clear();
        GoldenApplication.sweetUserInfos.clear();
        GoldenApplication.sweetUserInfoJsList = new ArrayList<>();
        BatchDownloader.okDownloadSize = 0;
        CountdownTimer.getInstance().remainingSeconds = 0;
        unregisterAll();
        // BaseActivity ends the process when its last activity goes; a test keeps one alive.
        if (BaseActivity.activities.isEmpty()) {
            BaseActivity.activities.add(new Activity());
        }
        return server;
    }

    /** Subscribers left by earlier tests' activities must not get this test's events. */
    private static void unregisterAll() throws Exception {
        // Reads EventBus's private map by reflection, so this breaks if the library renames the
        // field.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Map<?, ?> subscribers = (Map<?, ?>) field.get(EventBus.getDefault());
        // The keys are copied first because unregister changes the map during the loop.
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** One ApiService request. */
    public interface Request {
        void send(ResponseCallback<String> callback);
    }

    /** Runs one request and returns the reply body, or "error <errno>". */
    public static String call(Request request) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final String[] reply = new String[1];
        request.send(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onError(int code, String message) {
                // Only the code is kept; the message is dropped.
                reply[0] = "error " + code;
            }
        });
        // If onSuccess receives null, the reply stays null and the wait times out.
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** Fetches the init data as the splash screen does and keeps it. */
    public static SysInitParaEntrty loadInit() throws Exception {
        String reply = call(cb -> ApiService.getInstance().initSystem(cb));
        // The parsed data goes into memory and the raw reply is saved, the two places the splash
        // screen fills.
        GoldenApplication.sysInitParams = JsonUtils.parseJson(reply, SysInitParaEntrty.class);
        new PreferenceStore("sys_setting").put("sys_init_data", reply);
        return GoldenApplication.sysInitParams;
    }

    /** Registers the number on the stand-in and saves the account as the register screen does. */
    public static void registerAndSave(final String mobile, final String password) throws Exception {
        call(cb -> ApiService.getInstance().requestAuthCode("1", "86", mobile, cb));
        // The code is taken straight from the server instead of from an SMS.
        String account = call(cb -> ApiService.getInstance().register("86", mobile, server.codeFor("86", mobile), password, cb));
        assertTrue(account, account.contains("\"userid\""));
        UserStore.saveLoginInfo(account, "+86");
    }

    public static BackendServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall time; idling each pass delivers the main-thread posts that
        // HttpClient makes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
