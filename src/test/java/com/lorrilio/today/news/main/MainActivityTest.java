/*
 * Drives MainActivity and a few widgets it uses through Robolectric with init data from
 * TestBackend. It covers tab switching from the init menu, the set-info start on the mine tab, URL
 * and close events, the upgrade dialog, double-back exit, receiver release, recreation and two
 * widget checks. exitOf traps System.exit with a temporary SecurityManager, so exit paths can be
 * asserted without ending the test JVM.
 */
package com.lorrilio.today.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.boardcast.NetworkConnectChangedReceiver;
import com.lorrilio.today.news.entity.SysInitParaEntrty;
import com.lorrilio.today.news.fragment.HomeFragment;
import com.lorrilio.today.news.fragment.MineFragment;
import com.lorrilio.today.news.fragment.NavigationFragment;
import com.lorrilio.today.news.server.DownloadService2;
import com.lorrilio.today.news.ui.activity.MainActivity;
import com.lorrilio.today.news.ui.activity.base.BaseActivity;
import com.lorrilio.today.news.view.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiService;
import unnamed.CloseMainActivityEvent;
import unnamed.ConfirmDialog;
import unnamed.JsonUtils;
import unnamed.NewsEvent;
import unnamed.PreferenceStore;
import unnamed.UrlEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.loadInit();
    }

    private MainActivity startMain() throws Exception {
        // The bottom bar is filled later, not within setup, so callers get the activity only once
        // it has children.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NavigationView bar = (NavigationView) main.findViewById(R.id.navigate_view);
        TestBackend.await(() -> bar.getChildCount() > 0);
        return main;
    }

    /**
     * Returns the first fragment that is not hidden, or null when all are hidden; this works
     * because the tabs are switched by showing and hiding.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** Runs the action with System.exit trapped: "exit <status>" if it asked to end the process, else null. */
    private static String exitOf(Runnable action) {
        // The array lets the anonymous manager record the status for the enclosing method.
        final String[] exit = new String[1];
        SecurityManager previous = System.getSecurityManager();
        // Every permission is allowed, so only exit is blocked; checkExit records the status
        // before throwing, so an exit is still reported when the code under test swallows the
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = "exit " + status;
                throw new SecurityException(exit[0]);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            if (exit[0] == null) {
                throw e;
            }
        } finally {
            // The earlier manager is put back even on failure, so later tests can exit normally.
            System.setSecurityManager(previous);
        }
        return exit[0];
    }

    @Test
    public void bottomBarFromInitMenuSwitchesTabs() throws Exception {
        MainActivity main = startMain();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.navigate_view);
        // The bar has four buttons, one for each menu entry in the backend's init data.
        assertEquals(4, bar.getChildCount());
        assertEquals("首页", ((TextView) ((LinearLayout) bar.getChildAt(0)).getChildAt(1)).getText().toString());
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof NetworkConnectChangedReceiver));

        bar.getChildAt(1).performClick();
        // Idling the main looper runs the pending fragment transaction before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof NavigationFragment);

        // A NewsEvent brings the home tab back to the front.
        EventBus.getDefault().post(new NewsEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void setinfoStartsOnMineAndUrlEventLoadsThePage() throws Exception {
        GoldenApplication.setInfoFlag = "1";
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof MineFragment);
        android.webkit.WebView web = (android.webkit.WebView) shown(main).getView().findViewById(R.id.webview);
        // The web page loads after a delay, so the looper is idled for 2 s first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ApiService.getInstance().setInfoUrl, shadowOf(web).getLastLoadedUrl());

        GoldenApplication.setInfoFlag = "0";
        EventBus.getDefault().post(new UrlEvent(TestBackend.server().url() + "/page/tangguo.html"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The page from a UrlEvent loads about a second later, with a userid query appended to the
        // URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TestBackend.server().url() + "/page/tangguo.html?userid="));

        EventBus.getDefault().post(new CloseMainActivityEvent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void upgradeDialogStartsTheDownloadOnWifi() throws Exception {
        // Turns on the upgrade by plain text replacement in the cached init JSON; the dialog shows
        // only if the text "upgrade":"0" is found exactly.
        String init = new PreferenceStore("sys_setting").getString("sys_init_data").replace("\"upgrade\":\"0\"", "\"upgrade\":\"1\"");
        GoldenApplication.sysInitParams = JsonUtils.parseJson(init, SysInitParaEntrty.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Type WIFI with subtype 0 makes the active network Wi-Fi for the upgrade check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_confirm).performClick();
        // Confirming starts DownloadService2 with the upgrade's download URL as its url extra.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService2.class.getName(), service.getComponent().getClassName());
        assertEquals(GoldenApplication.sysInitParams.getUpgrade().getDownload(), service.getStringExtra("url"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only shows a toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出金色头条", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second back press, sent right after the first, asks to exit with status 0 and also
        // finishes the activity.
        assertEquals("exit 0", exitOf(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void closeEventAndDestroyReleaseTheNetworkReceiver() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new CloseMainActivityEvent());
        controller.pause().stop().destroy();
        // After the close event and a full teardown, no NetworkConnectChangedReceiver stays
        // registered with the application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof NetworkConnectChangedReceiver));
    }

    @Test
    public void rotationWithOnlyTheMainScreenOpenRecreatesIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The other tracked activities are removed from the list so that MainActivity is the only
        // one, then put back in finally.
        List<Activity> others = new ArrayList<>(BaseActivity.activities);
        others.remove(controller.get());
        BaseActivity.activities.removeAll(others);
        try {
            // Recreation must not exit the process, must keep the new activity tracked and must
            // leave four fragments in fragment_root.
            assertEquals(null, exitOf(controller::recreate));
            assertTrue(BaseActivity.activities.contains(controller.get()));
            assertEquals(4, controller.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.fragment_root).count());
        } finally {
            BaseActivity.activities.addAll(others);
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void barTitlesTakeTheLayoutTextSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a text size of 14dp through the library's attribute, independent of any layout
        // file.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(unnamed.R.attr.textSize, "14dp").build();
        NavigationView bar = new NavigationView(activity, attrs);
        int[] icons = {android.R.drawable.star_on};
        bar.setLayout(new String[]{"首页"}, icons, icons, 300, 100, activity);
        TextView title = (TextView) ((LinearLayout) bar.getChildAt(0)).getChildAt(1);
        // At xxhdpi the density is 3, so 14dp becomes 42 px.
        assertEquals(14 * activity.getResources().getDisplayMetrics().density, title.getTextSize(), 0.01f);
    }

    @Test
    public void confirmDialogMadeNotCancelableStaysOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // disableCancelable returns the dialog itself, so the call can be chained after the
        // constructor.
        ConfirmDialog dialog = new ConfirmDialog(activity, R.style.guide_dialog_style, "m", null).disableCancelable();
        dialog.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
