/*
 * Checks several pieces that stand apart from any one screen: the upgrade download service, the
 * connectivity broadcast receiver, the network type label and LoadingText's redraw loop. Network
 * state is set through Robolectric's ConnectivityManager shadow, and results that arrive later are
 * polled with TestBackend.await.
 */
package com.lorrilio.today.news.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.boardcast.NetworkConnectChangedReceiver;
import com.lorrilio.today.news.R;
import com.lorrilio.today.news.server.DownloadService2;
import com.lorrilio.today.news.view.LoadingText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import unnamed.NetworkState;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndNetworkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void upgradeDownloadOpensTheInstaller() throws Exception {
        Intent start = new Intent(app, DownloadService2.class)
                .putExtra("url", TestBackend.server().url() + "/static/app-release.apk");
        // The service is created and started by hand; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(DownloadService2.class, start).create().startCommand(0, 1);
        // A one-element array lets the await lambda store the intent it finds.
        final Intent[] installer = new Intent[1];
        TestBackend.await(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The installer gets a file provider URI for download/upgrade.apk, not a file path, and
        // the assertion after it checks that this file in the app's files directory is not empty.
        assertEquals("content://com.lorrilio.today.news.fileprovider/download/upgrade.apk", installer[0].getData().toString());
        assertTrue(new File(new File(app.getFilesDir(), "download"), "upgrade.apk").length() > 0);
    }

    @Test
    public void networkChangeAsksWhetherAVpnIsNeeded() throws Exception {
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The VPN flag is set only after a request completes, so it is polled rather than read at
        // once.
        TestBackend.await(() -> "1".equals(GoldenApplication.needVpnFlag));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the receiver answers with a toast at once, within this same
        // call, with no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a2gConnectionIsLabelled2G() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        NetworkState.updateNetworkType();
        assertEquals("2G", NetworkState.getNetworkTypeLabel());
    }

    @Test
    public void loadingTextSweepsOnlyWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        LoadingText text = new LoadingText(activity);
        text.setBitmap(R.drawable.default_image);
        root.addView(text, 100, 40);
        // start is called twice in a row; even so, removing the view must stop every redraw.
        text.start();
        text.start();
        root.removeView(text);
        // Clearing the flag first means that only redraws during the 500 ms idle are seen.
        shadowOf(text).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(text).wasInvalidated());

        root.addView(text, 100, 40);
        shadowOf(text).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Attaching the view again starts the sweep, so it redraws without a further start call.
        assertTrue(shadowOf(text).wasInvalidated());
    }
}
