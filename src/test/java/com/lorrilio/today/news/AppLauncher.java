package com.lorrilio.today.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The program's start (README): the backend stand-in on this machine, the app's host setting pointed
 * at it, and the manifest's launcher activity under Robolectric, the app's host here. It follows the
 * screens the app opens and prints the one it reaches and what that shows. With -Dstart.login=<phone>
 * the number is first registered on the stand-in and its login saved, as a returning user has it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Runs as a test, so Robolectric hosts the app.
     */
    @Test
    public void start() throws Exception {
        TestBackend.start();
        // Left unset, the app starts as a new user with no saved login.
        String phone = System.getProperty("start.login", "");
        if (!phone.isEmpty()) {
            TestBackend.registerAndSave(phone, "start123");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity named in the manifest.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each screen that opens another is followed; the last one built, which stays, is printed.
        while (next != null) {
            // setup takes the activity through create, start and resume.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            next = nextScreen(screen);
        }
        // Two more seconds of main-looper time let delayed posts draw their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Keeps the order in which the view tree is walked and drops repeated texts.
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Shows: " + String.join(" | ", texts));
    }

    /**
     * The app screen this one opens within a few seconds (other intents, such as the permission
     * request, aside), or null when it stays.
     */
    private static Intent nextScreen(Activity screen) throws Exception {
        // Five seconds of wall time: idle runs posted main-thread work, and the sleep lets network
        // threads answer.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // getNextStartedActivity also removes the intent from the queue, so skipped intents
            // are not seen again.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void collectTexts(View view, Set<String> texts) {
        // A hidden view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
