/*
 * Runs SplashActivity against TestBackend and checks which screen it opens next and what it
 * stores. The cases are a fresh install, a saved login, unknown hosts with fallback to HOST_TWO
 * and HOST_THREE, other network errors with or without a cached init, and icon downloads that
 * fail. Several tests change the static hosts and clear ApiService.instance so the client is built
 * again with them; the changed host fields are saved and put back afterwards.
 */
package com.lorrilio.today.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.ui.activity.MainActivity;
import com.lorrilio.today.news.ui.activity.RegisterActivity;
import com.lorrilio.today.news.ui.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import unnamed.ApiService;
import unnamed.FileUtils;
import unnamed.PreferenceStore;
import unnamed.PushClient;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private String hostTwo;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Saved here so tests that change HOST_TWO can put it back.
        hostTwo = ApiService.HOST_TWO;
    }

    private Intent startSplash() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] started = new Intent[1];
        // Polls until the splash has started its next activity, then hands that intent back.
        TestBackend.await(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void freshInstallInitsPreloadsIconsAndOpensRegister() throws Exception {
        Intent next = startSplash();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        PreferenceStore prefs = new PreferenceStore("sys_setting");
        // The host that answered is stored in preferences along with the raw init JSON.
        assertEquals(TestBackend.server().url(), prefs.getString(PreferenceStore.KEY_HOST));
        assertNotNull(prefs.getString("sys_init_data"));
        assertEquals(4, GoldenApplication.sysInitParams.getMenu().size());
        assertTrue(GoldenApplication.appReady);
        // The menu icons are downloaded into the cache directory before the next screen opens.
        assertTrue(new File(FileUtils.cachePath + "home_color.png").isFile());
        assertTrue(new File(FileUtils.cachePath + "mine_gray.png").isFile());
        assertEquals("YOUR_PUSH_APP_ID", PushClient.registeredAppId);
    }

    @Test
    public void savedLoginLogsInAgainAndOpensMain() throws Exception {
        TestBackend.registerAndSave("13700000001", "secret1");
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void unknownHostRetriesOnHostTwo() throws Exception {
        ApiService.HOST_TWO = TestBackend.server().url();
        // A .invalid name never resolves, so this request fails with an unknown host and the
        // splash retries on HOST_TWO.
        GoldenApplication.HOST = "http://unknown-host.invalid";
        // Clearing the instance makes ApiService build again with the changed host.
        ApiService.instance = null;
        try {
            assertEquals(RegisterActivity.class.getName(), startSplash().getComponent().getClassName());
            // After the fallback the application's HOST points to the host that answered.
            assertEquals(TestBackend.server().url(), GoldenApplication.HOST);
        } finally {
            ApiService.HOST_TWO = hostTwo;
        }
    }

    @Test
    public void otherErrorsUseTheCachedInitOrToast() throws Exception {
        // Nothing listens on port 9 here: the request fails without an unknown host.
        GoldenApplication.HOST = "http://127.0.0.1:9";
        ApiService.instance = null;
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.await(() -> "网络异常，情检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // With no cached init, the splash only shows a toast and opens no screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        new PreferenceStore("sys_setting").put("sys_init_data", "{\"errno\":0,\"appname\":\"cached\"}");
        // Once an init is cached, the same failure falls back to it and opens MainActivity.
        assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals("cached", GoldenApplication.sysInitParams.getAppname());
    }

    @Test
    public void unknownHostOnAllThreeHostsUsesTheCachedInit() throws Exception {
        new PreferenceStore("sys_setting").put("sys_init_data", "{\"errno\":0,\"appname\":\"cached\"}");
        String hostThree = ApiService.HOST_THREE;
        // With all three hosts unknown, the cached init saved above is what lets the splash go on.
        ApiService.HOST_TWO = ApiService.HOST_THREE = GoldenApplication.HOST = "http://unknown-host.invalid";
        ApiService.instance = null;
        try {
            assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
        } finally {
            ApiService.HOST_TWO = hostTwo;
            ApiService.HOST_THREE = hostThree;
        }
    }

    @Test
    public void startGoesOnAfterAFailedIconAgainAndWithNoIcons() throws Exception {
        // Takes a real init reply from the backend and renames one icon, so the icon's download
        // fails.
        String init = TestBackend.call(cb -> ApiService.getInstance().initSystem(cb));
        // The reply sits in an array so the HTTP handler always serves whatever the test last put
        // there.
        final String[] reply = {init.replace("mine_gray.png", "mine_grey.png")};
        // Port 0 binds any free local port, which is then read back to build HOST.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/sys/init.php", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        GoldenApplication.HOST = "http://127.0.0.1:" + http.getAddress().getPort();
        ApiService.instance = null;
        try {
            // An icon the stand-in can't serve, then a second start, then a menu with no icons.
            assertEquals(RegisterActivity.class.getName(), startSplash().getComponent().getClassName());
            reply[0] = init;
            assertEquals(RegisterActivity.class.getName(), startSplash().getComponent().getClassName());
            JsonObject noMenu = JsonParser.parseString(init).getAsJsonObject();
            noMenu.add("menu", new JsonArray());
            // An empty menu array means the splash has no icons to download.
            reply[0] = noMenu.toString();
            assertEquals(RegisterActivity.class.getName(), startSplash().getComponent().getClassName());
        } finally {
            // The local server is stopped even if an assertion fails, with no delay.
            http.stop(0);
        }
    }
}
