/*
 * Drives the account screens (register, login, reset password, country list, profile form) in
 * Robolectric against the local BackendServer that TestBackend starts, so each request really goes
 * over the network and verification codes are read back from the server with codeFor. setUp resets
 * the app's shared state and loads the init data before every test. Each test launches an
 * activity, types into its fields, taps views and idles the main looper so posted work and network
 * replies land before it asserts. Dialogs, toasts and started intents are read through Robolectric
 * shadows, and two private view fields are read by reflection.
 */
package com.lorrilio.today.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrilio.today.news.R;
import com.lorrilio.today.news.TestBackend;
import com.lorrilio.today.news.application.GoldenApplication;
import com.lorrilio.today.news.model.CityModel;
import com.lorrilio.today.news.swipe.SwipeCaptchaView;
import com.lorrilio.today.news.ui.activity.CountryListActivity;
import com.lorrilio.today.news.ui.activity.FillPersonInfoActivity;
import com.lorrilio.today.news.ui.activity.LoadActivity;
import com.lorrilio.today.news.ui.activity.MainActivity;
import com.lorrilio.today.news.ui.activity.RegisterActivity;
import com.lorrilio.today.news.ui.activity.ResetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.ApiService;
import unnamed.LoadingDialog;
import unnamed.PreferenceStore;
import unnamed.SwipeCaptchaDialog;

/** The account screens: register, login, reset password, country list, profile form. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * start() must come first: it resets the shared state and points the host at this run's
     * server, so the init request that loadInit sends goes to that server and its result is stored
     * in GoldenApplication.sysInitParams.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.loadInit();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist on return; a null intent lets Robolectric build a default one, which the one-argument
     * overload relies on.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /**
     * setText replaces the field's whole content, so typing into a field a second time (the login
     * test's password) overwrites it rather than appending.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener synchronously; idling the main looper afterwards runs
     * whatever that listener posted, so its dialogs and toasts exist before the test looks for
     * them.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the most recently created dialog, so it has to be called right after the tap that
     * shows the tip, before anything else opens a dialog.
     */
    private static String tip() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message);
    }

    /**
     * This toast carries its own layout, so its text is taken from the toast_text view inside it
     * rather than from ShadowToast's plain text.
     */
    private static String customToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    /** Drags the captcha piece onto the gap (or beside it) and lets go. */
    private static void dragCaptcha(boolean onGap) throws Exception {
        // Relies on the preceding send-code tap having made a SwipeCaptchaDialog the latest dialog
        // and left it showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SwipeCaptchaDialog && dialog.isShowing());
        SwipeCaptchaView view = dialog.findViewById(R.id.swipe_captcha_view);
        SeekBar bar = dialog.findViewById(R.id.seekbar);
        // gapLeft is private, so it is read by reflection; it has to be positive, since with 0 a
        // miss (0 / 3 = 0) would land on the gap just like a hit.
        Field gap = SwipeCaptchaView.class.getDeclaredField("gapLeft");
        gap.setAccessible(true);
        int gapLeft = gap.getInt(view);
        assertTrue(gapLeft > 0);
        // The seek bar's listener is called directly in the order a finger produces: touch starts,
        // the progress moves, touch stops.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // For example, with gapLeft 120 a hit sets progress 120 and a miss sets 40, a third of the
        // way to the gap.
        bar.setProgress(onGap ? gapLeft : gapLeft / 3);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the same "sys_setting" store that TestBackend writes the host and init data to; a
     * missing key comes back as "".
     */
    private static String pref(String key) {
        return new PreferenceStore("sys_setting").getString(key, "");
    }

    // Register: type the number, pass the captcha, get the code, register: account saved, main screen.
    @Test
    public void registerOpensMainScreen() throws Exception {
        RegisterActivity a = launch(RegisterActivity.class);
        type(a, R.id.phone, "13800000001");
        tap(a, R.id.send_code);
        dragCaptcha(true);
        // The success toast only appears once the code request has been answered, so the test
        // waits for it rather than asserting straight after the drag.
        TestBackend.await(() -> "请求成功发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView send = a.findViewById(R.id.send_code);
        // After a successful send the button becomes a countdown starting at 60s and stops taking
        // clicks while it runs.
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isClickable());
        // The code is looked up on the server under "86", the country the register screen uses
        // when none is picked.
        type(a, R.id.code, TestBackend.server().codeFor("86", "13800000001"));
        type(a, R.id.password, "secret1");
        tap(a, R.id.register);
        // The screen finishes itself once registration succeeds, and MainActivity is the next
        // activity it started.
        TestBackend.await(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The saved account keeps the number and the country code without its plus sign.
        assertEquals("13800000001", pref("telephone"));
        assertEquals("86", pref("county_code"));
    }

    // Register rules: empty number tip; a missed captcha sends no code; the countdown gives the button back.
    @Test
    public void registerTipsCaptchaMissAndCountdown() throws Exception {
        RegisterActivity a = launch(RegisterActivity.class);
        // With the number field empty the tap gives only a dialog tip and no captcha.
        tap(a, R.id.send_code);
        assertEquals("请输入手机号码", tip());
        type(a, R.id.phone, "13800000002");
        tap(a, R.id.send_code);
        // A drag beside the gap is refused: the toast reports it, the server has no code for the
        // number and captchaPassCount stays 0.
        dragCaptcha(false);
        assertEquals("匹配失败", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.server().codeFor("86", "13800000002"));
        assertEquals(0, GoldenApplication.captchaPassCount);
        tap(a, R.id.send_code);
        dragCaptcha(true);
        TestBackend.await(() -> TestBackend.server().codeFor("86", "13800000002") != null
                && "请求成功发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView send = a.findViewById(R.id.send_code);
        // idleFor advances the looper clock, so the countdown's delayed ticks run without real
        // waiting: 30 s in the button reads 30s, and at 60 s it shows its label again and takes
        // clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    /** Taps the country row and hands back what the country list returns for Brazil. */
    private static void pickBrazil(Activity a, int id) {
        // Tapping the country row starts the country list; receiveResult hands that intent back
        // with result code 1, the code the country list itself returns, as
        // countryPickReturnsCodeAndName checks.
        tap(a, id);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1,
                new Intent().putExtra("country_code", "+55").putExtra("country_name", "巴西"));
    }

    // Register, then login: a number taken under +55 gives the "go to login" dialog; it opens the login screen
    // prefilled, which logs in under +55.
    @Test
    public void takenNumberGoesToPrefilledLogin() throws Exception {
        // With captchaPassCount at 1 the send-code tap requests a code with no captcha to drag, as
        // the wait on the server code below shows.
        GoldenApplication.captchaPassCount = 1;
        RegisterActivity first = launch(RegisterActivity.class);
        pickBrazil(first, R.id.country_name);
        type(first, R.id.phone, "13800000003");
        tap(first, R.id.send_code);
        // The server holds the code under "55", so the picked "+55" reaches the request without
        // its plus sign.
        TestBackend.await(() -> TestBackend.server().codeFor("55", "13800000003") != null);
        type(first, R.id.code, TestBackend.server().codeFor("55", "13800000003"));
        type(first, R.id.password, "secret3");
        tap(first, R.id.register);
        TestBackend.await(() -> first.isFinishing());

        // A second register screen with the same number under +55: now the code request is
        // answered with a dialog, not a code.
        RegisterActivity a = launch(RegisterActivity.class);
        pickBrazil(a, R.id.country_name);
        type(a, R.id.phone, "13800000003");
        tap(a, R.id.send_code);
        // The wait looks for a dialog that has button_confirm, because the latest dialog can be a
        // different one until the reply comes back.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该号码已注册", text(dialog.getWindow().getDecorView(), R.id.title));
        // Confirming starts LoadActivity, and the test launches it with that same intent, as the
        // app would.
        dialog.findViewById(R.id.button_confirm).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
        LoadActivity load = launch(LoadActivity.class, intent);
        assertEquals("13800000003", text(load.getWindow().getDecorView(), R.id.phoneEdit));
        assertEquals("巴西", text(load.getWindow().getDecorView(), R.id.countryText));
        type(load, R.id.passwordEdit, "secret3");
        tap(load, R.id.loadLoginButton);
        TestBackend.await(() -> load.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(load).getNextStartedActivity().getComponent().getClassName());
    }

    // Login: log in; a wrong password is refused first; the eye shows and hides the password.
    @Test
    public void loginOpensMainScreen() throws Exception {
        // The account is created with one password and then logged in with another, so the first
        // attempt below is refused by the server.
        TestBackend.registerAndSave("13800000004", "你好你好你好");
        // With the saved token blanked, the final check shows that the login itself wrote a new
        // token.
        new PreferenceStore("sys_setting").put("user_token", "");
        LoadActivity a = launch(LoadActivity.class);
        type(a, R.id.phoneEdit, "13800000004");
        type(a, R.id.passwordEdit, "口令口令口令");
        tap(a, R.id.loadLoginButton);
        TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login opens no screen and leaves this one running.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.passwordEdit, "你好你好你好");
        tap(a, R.id.loadLoginButton);
        TestBackend.await(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pref("user_token").isEmpty());
    }

    // Login rules: short password toast; eye toggle.
    @Test
    public void loginShortPasswordAndEye() throws Exception {
        LoadActivity a = launch(LoadActivity.class);
        type(a, R.id.phoneEdit, "13800000005");
        // Five characters is one short of the minimum of six, so the check fails on the device
        // before any request is sent, and the toast can be read right after the tap.
        type(a, R.id.passwordEdit, "12345");
        tap(a, R.id.loadLoginButton);
        assertEquals("密码长度最少6位", customToast());
        EditText password = a.findViewById(R.id.passwordEdit);
        tap(a, R.id.loadEyeIcon);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits and drops the text class;
        // each eye tap switches between a visible and a hidden password.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
        tap(a, R.id.loadEyeIcon);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    // Reset password: code (after the captcha), new password, reset: auto-login with it opens the main screen.
    @Test
    public void resetPasswordLogsInWithNewPassword() throws Exception {
        // The number is registered first so the server has an account whose password can be reset.
        TestBackend.registerAndSave("13800000006", "secret6");
        ResetPasswordActivity a = launch(ResetPasswordActivity.class);
        type(a, R.id.register_account_et, "13800000006");
        tap(a, R.id.tv_send_register_code);
        dragCaptcha(true);
        TestBackend.await(() -> "请求成功发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60s", text(a.getWindow().getDecorView(), R.id.tv_send_register_code));
        type(a, R.id.register_verification_code_et, TestBackend.server().codeFor("86", "13800000006"));
        type(a, R.id.register_pwd_et, "newpass6");
        // The screen then logs in with the new password by itself and opens MainActivity.
        tap(a, R.id.btn_register_sure);
        TestBackend.await(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Country list: opened from the login screen, search by name, tap the row: code and name come back (1).
    @Test
    public void countryPickReturnsCodeAndName() throws Exception {
        LoadActivity load = launch(LoadActivity.class);
        tap(load, R.id.countryText);
        // The intent that opened the list is kept, because receiveResult below has to name it.
        Intent open = shadowOf(load).getNextStartedActivity();
        CountryListActivity a = launch(CountryListActivity.class, open);
        ListView list = a.findViewById(R.id.cityList);
        type(a, R.id.cityListSearchEdit, "巴西");
        // Typing changes the search text; idling runs the filtering so the adapter holds only the
        // matching rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Clicking the single row left by the filter sets result code 1 with the code and name as
        // extras, and finishes the list.
        shadowOf(list).performItemClick(0);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("+55", result.getStringExtra("country_code"));
        assertEquals("巴西", result.getStringExtra("country_name"));
        // Feeding the result back to the login screen updates both its country name and its
        // country code labels.
        shadowOf(load).receiveResult(open, 1, result);
        assertEquals("巴西", text(load.getWindow().getDecorView(), R.id.countryText));
        assertEquals("+55", text(load.getWindow().getDecorView(), R.id.countryCodeText));
    }

    // Country list: touching B on the letter bar shows the first B row at the top, and the hint for 700 ms.
    @Test
    public void letterBarJumpsToGroup() throws Exception {
        CountryListActivity a = launch(CountryListActivity.class);
        View bar = a.findViewById(R.id.myLetterListView);
        ListView list = a.findViewById(R.id.cityList);
        // The bar's height is split into 27 equal slots and y = 1.5 / 27 of the height is the
        // middle of the second slot, which the asserts show is B.
        float y = bar.getHeight() * 1.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("巴基斯坦", ((CityModel) list.getItemAtPosition(list.getFirstVisiblePosition())).getCityName());
        // hintView is private, so it is read by reflection.
        Field field = CountryListActivity.class.getDeclaredField("hintView");
        field.setAccessible(true);
        TextView hint = (TextView) field.get(a);
        assertEquals("B", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint stays up until 700 ms of looper time have passed and is then hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, hint.getVisibility());
    }

    // Profile form: the date row opens the picker; the picked date shows as yyyy-MM-dd; back finishes.
    @Test
    public void profileDatePickerWritesDate() throws Exception {
        FillPersonInfoActivity a = launch(FillPersonInfoActivity.class);
        tap(a, R.id.layout_3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker picker = (DatePicker) shadowOf(dialog).getView();
        // DatePicker months count from zero, so month 2 is March and the label shows 1990-03-07.
        picker.updateDate(1990, 2, 7);
        // The positive button hands the picked date to the form, and idling lets the label update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-03-07", text(a.getWindow().getDecorView(), R.id.txt_age));
        tap(a, R.id.title_back);
        assertTrue(a.isFinishing());
    }

    /** Taps with the backend out of reach: the loading dialog closes and the error shows. */
    private static void tapUnreachable(Activity a, int id) throws Exception {
        // The toast count is taken before the tap, so the wait ends on a new toast, not on one
        // left by an earlier step.
        int toasts = ShadowToast.shownToastCount();
        tap(a, id);
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
        // LoadingDialog.dialog is static, so this checks the loading dialog the failed request had
        // opened.
        assertFalse(LoadingDialog.dialog.isShowing());
        // The toast shows the connection error, whose text includes the exception's class name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    // Register, login and reset: a request that cannot reach the backend ends its wait and tells the user.
    @Test
    public void unreachableBackendEndsTheWait() throws Exception {
        GoldenApplication.captchaPassCount = 1;
        // Port 1 on the loopback address has nothing listening, so each request fails at connect
        // time.
        ApiService.getInstance().setHost("http://127.0.0.1:1");
        RegisterActivity r = launch(RegisterActivity.class);
        type(r, R.id.phone, "13800000007");
        tapUnreachable(r, R.id.send_code);
        // The code is typed by hand because no code could be requested.
        type(r, R.id.code, "123456");
        type(r, R.id.password, "secret7");
        tapUnreachable(r, R.id.register);
        LoadActivity l = launch(LoadActivity.class);
        type(l, R.id.phoneEdit, "13800000007");
        type(l, R.id.passwordEdit, "secret7");
        tapUnreachable(l, R.id.loadLoginButton);
        ResetPasswordActivity p = launch(ResetPasswordActivity.class);
        type(p, R.id.register_account_et, "13800000007");
        type(p, R.id.register_verification_code_et, "123456");
        type(p, R.id.register_pwd_et, "secret7");
        tapUnreachable(p, R.id.btn_register_sure);
    }

    // Register when the start's config did not load: send code still asks for the code.
    @Test
    public void sendCodeWithoutConfig() throws Exception {
        // Dropping the init data after setUp loaded it leaves the screen with no config; the tap
        // then reaches the server without any captcha drag.
        GoldenApplication.sysInitParams = null;
        RegisterActivity a = launch(RegisterActivity.class);
        type(a, R.id.phone, "13800000008");
        tap(a, R.id.send_code);
        TestBackend.await(() -> TestBackend.server().codeFor("86", "13800000008") != null);
    }
}
