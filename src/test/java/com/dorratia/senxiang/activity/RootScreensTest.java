/*
 * Drives the app's root screens under Robolectric against a backend server started fresh for each
 * test: launch routing, password and WeChat login, binding a phone, resetting a password, the main
 * tabs, the Mine tab, settings and an expired session. Screens are built through control or open,
 * which record their controllers so tearDown can destroy the ones still alive, newest first,
 * before the server stops. Screens a tap started are read back in start order with next, which
 * consumes the application's queue of started intents. The main looper's clock is moved with pass
 * wherever a screen waits on a delay or a countdown.
 */
package com.dorratia.senxiang.activity;

import static testsupport.Backend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.dialog.BluetoothPickerDialog;
import app.util.ClickGuard;
import app.util.UserConfig;
import backend.BackendServer;
import com.dorratia.senxiang.R;
import com.dorratia.senxiang.bean.UserBean;
import com.dorratia.senxiang.util.CommonUtils;
import com.dorratia.senxiang.wxapi.OtherServiceConstants;
import com.dorratia.senxiang.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import wechat.WeChatSignIn;

/** Start, login (password and WeChat with bind phone), password reset, main tabs, Mine tab, settings, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {

    /**
     * Replaced in setUp for each test and stopped in tearDown once no screen is left running.
     */
    private BackendServer server;
    /**
     * Every controller built through control, in build order; tearDown walks it reversed so later
     * screens are destroyed before the ones that opened them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The Robolectric application whose shadow records started intents and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Screens registered on EventBus must not outlive the test.
        Collections.reverse(started);
        // Activities a test already destroyed itself, such as the first login screen of the WeChat
        // test, are skipped.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The server stops after the screens are destroyed.
        server.stop();
    }

    /**
     * Builds, sets up and registers a screen and returns just the activity, for tests that do not
     * drive its lifecycle further.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return control(screen, intent).get();
    }

    /**
     * The controller is registered before setup runs, so tearDown also sees a screen whose setup
     * fails partway; setup takes it through create, start and resume to visible.
     */
    private <T extends Activity> ActivityController<T> control(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        started.add(controller);
        return controller.setup();
    }

    /** The next screen that was started: it must be of this class. */
    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls check
        // consecutive starts; if nothing was started the intent is null and the next line fails
        // with a NullPointerException rather than an assertion.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }


    private static void pass(int millis) {
        // idleFor moves the paused main looper's clock forward and runs whatever was posted with a
        // delay inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * setText fires the field's text watchers as typing would, so a screen that enables buttons
     * from its inputs sees the change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Scans the accounts table for the first row whose phone matches and returns one field as a
     * string; a missing field or a JSON null gives null, as does a phone with no row.
     */
    private static String account(BackendServer server, String phone, String field) {
        for (JsonElement account : server.getTable("accounts")) {
            if (phone.equals(account.getAsJsonObject().get("phone").getAsString())) {
                JsonElement value = account.getAsJsonObject().get(field);
                return value == null || value.isJsonNull() ? null : value.getAsString();
            }
        }
        return null;
    }

    @Test
    public void startOpensLoginWithoutTokenAndMainWithOne() {
        // Without a stored token the start screen routes to login and finishes; the clock is moved
        // 200 ms before the started screen is checked.
        Activity first = open(FirstActivity.class, null);
        pass(200);
        next(LoginActivity.class);
        assertTrue(first.isFinishing());

        // After Backend.signIn the same start screen goes to MainActivity instead.
        Backend.signIn();
        open(FirstActivity.class, null);
        pass(200);
        next(MainActivity.class);
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensTheMainTabs() {
        // A stored username is prefilled; with only ten digits the button stays disabled even
        // after a password is typed, while eleven digits enable it.
        UserConfig.preferences.edit().putString("username", "1380000000").apply();
        LoginActivity login = open(LoginActivity.class, null);
        View button = login.findViewById(R.id.btn_login);
        assertEquals("1380000000", ((EditText) login.findViewById(R.id.edt_username)).getText().toString());
        type(login, R.id.edt_password, "123456");
        assertFalse("a 10-digit phone leaves login disabled", button.isEnabled());

        type(login, R.id.edt_username, "13800000001");
        type(login, R.id.edt_password, "000000");
        assertTrue(button.isEnabled());
        // The password 000000 is refused: the refusal toast appears, the screen stays open and the
        // token stays empty.
        tap(button);
        Backend.until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", UserConfig.getToken());

        // With 123456 the login finishes the screen, starts MainActivity and stores a token, the
        // username, type 1 and market id 1 in UserConfig.
        type(login, R.id.edt_password, "123456");
        tap(button);
        Backend.until("the login", login::isFinishing);
        next(MainActivity.class);
        assertFalse(UserConfig.getToken().isEmpty());
        assertEquals("13800000001", UserConfig.preferences.getString("username", null));
        assertEquals(1, UserConfig.preferences.getInt("type", 0));
        assertEquals("1", UserConfig.getMarketId());
    }

    /** WeChat answers the entry activity as the SDK delivers it; the entry activity posts the unionid to the login screen. */
    private void wechatAnswers(String unionid) {
        // The authorize call starts WXEntryActivity with the response for this unionid; next
        // consumes that intent and it is opened as a real screen so its handling runs.
        WeChatSignIn.authorize(app, OtherServiceConstants.WX.key, unionid);
        open(WXEntryActivity.class, next(WXEntryActivity.class));
    }

    @Test
    public void wechatLoginLogsInABoundUserAndBindsAPhoneForANewOne() {
        // A controller is kept for this first login screen so it can be destroyed by hand before
        // the second one opens, leaving just one login screen to receive the posted unionid.
        ActivityController<LoginActivity> first = control(LoginActivity.class, null);
        LoginActivity login = first.get();
        // The real SDK finds no WeChat app here: the request goes nowhere, and WeChat's answer is the stand-in's.
        tap(login.findViewById(R.id.iv_wechat));
        // A unionid the backend knows logs straight in and opens the main tabs.
        wechatAnswers("wx-union-0001");
        Backend.until("the WeChat login", login::isFinishing);
        next(MainActivity.class);
        assertFalse(UserConfig.getToken().isEmpty());
        first.pause().stop().destroy();

        // Clearing the token returns to a logged-out state for the unbound case.
        UserConfig.saveToken("");
        login = open(LoginActivity.class, null);
        // An unknown unionid is answered with the bind toast and a ForgetActivity in action 1 that
        // carries the unionid as voucher, while the login screen stays open.
        wechatAnswers("wx-union-new");
        Backend.until("the bind request", () -> "请先绑定手机号!".equals(ShadowToast.getTextOfLatestToast()));
        Intent bind = next(ForgetActivity.class);
        assertEquals(1, bind.getIntExtra("action", 0));
        assertEquals("wx-union-new", bind.getStringExtra("voucher"));
        assertFalse(login.isFinishing());

        ForgetActivity forget = open(ForgetActivity.class, bind);
        View submit = forget.findViewById(R.id.btn_submit);
        type(forget, R.id.edt_phone, "13800000002");
        tap(forget.findViewById(R.id.btn_verify_code));
        Backend.until("the SMS code", () -> server.getSentCode("13800000002") != null);
        // Picks whichever of 000000 and 111111 differs from the sent code, e.g. 111111 when 000000
        // was sent, so this first submit is refused whatever the backend issued.
        type(forget, R.id.edt_verify_code, "000000".equals(server.getSentCode("13800000002")) ? "111111" : "000000");
        assertTrue(submit.isEnabled());
        tap(submit);
        Backend.until("the refused bind", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused bind nothing is started and the token is still empty.
        assertNull("a failed bind opens nothing", shadowOf(app).getNextStartedActivity());
        assertEquals("", UserConfig.getToken());

        // The correct code comes from a second send after the countdown; the bound login stores a
        // token, starts MainActivity with index 1, writes the unionid onto that phone's account
        // and remembers the phone as username.
        type(forget, R.id.edt_verify_code, resendAfterCountdown(forget, "13800000002"));
        tap(submit);
        Backend.until("the bound login", () -> !UserConfig.getToken().isEmpty());
        Intent main = next(MainActivity.class);
        assertEquals(1, main.getIntExtra("index", 0));
        assertEquals("wx-union-new", account(server, "13800000002", "unionid"));
        assertEquals("13800000002", UserConfig.preferences.getString("username", null));
    }

    /** Waits out the 60 s countdown after a code was sent: after a further edit the send button is still enabled and sends a second code. */
    private String resendAfterCountdown(Activity screen, String phone) {
        // The first code is remembered because the final wait ends only once the backend reports a
        // different code for this phone.
        String first = server.getSentCode(phone);
        TextView send = screen.findViewById(R.id.btn_verify_code);
        // Each poll moves the clock 100 ms; the wait ends when the label reads as a seconds count
        // such as 59s, meaning the countdown has begun.
        Backend.until("the countdown", () -> {
            pass(100);
            return send.getText().toString().matches("\\d+s");
        });
        assertFalse("disabled while counting down", send.isEnabled());
        // 62 s outlasts the 60 s countdown with margin.
        pass(62_000);
        // Retyping the same phone is the edit after which the button is checked as enabled again.
        type(screen, R.id.edt_phone, phone);
        assertTrue("enabled again after the countdown", send.isEnabled());
        tap(send);
        Backend.until("a second SMS code", () -> !first.equals(server.getSentCode(phone)));
        return server.getSentCode(phone);
    }

    /** Fills the reset form of ForgetActivity (action 2) with the SMS code the backend sent, and submits it. */
    private void resetPassword(ForgetActivity forget, String phone, String password) {
        // The code from an earlier send is noted so the wait accepts only a code sent by this tap;
        // on a phone's first reset earlier is null, and equals(null) is false, so any sent code is
        // accepted.
        String earlier = server.getSentCode(phone);
        type(forget, R.id.edt_phone, phone);
        tap(forget.findViewById(R.id.btn_verify_code));
        Backend.until("the SMS code", () -> server.getSentCode(phone) != null && !server.getSentCode(phone).equals(earlier));
        // The form is submitted with the code from the second send and the same new password in
        // both fields.
        type(forget, R.id.edt_verify_code, resendAfterCountdown(forget, phone));
        type(forget, R.id.edt_password, password);
        type(forget, R.id.edt_password_again, password);
        View submit = forget.findViewById(R.id.btn_submit);
        assertTrue(submit.isEnabled());
        tap(submit);
        Backend.until("the reset", forget::isFinishing);
        // The account row holds CommonUtils.encrypt of the new password, not the plain text.
        assertEquals(CommonUtils.encrypt(password), account(server, phone, "password"));
    }

    @Test
    public void forgottenPasswordIsResetLoggedOutAndChangedLoggedInWhichLogsOut() {
        LoginActivity login = open(LoginActivity.class, null);
        // From the login screen the forget link opens ForgetActivity with the forget title; the
        // logged-out reset finishes it and starts nothing further.
        tap(login.findViewById(R.id.btn_forget));
        ForgetActivity forget = open(ForgetActivity.class, next(ForgetActivity.class));
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.tv_title)).getText().toString());
        resetPassword(forget, "13800000001", "abc999");
        assertNull("logged out, the login screen stays", shadowOf(app).getNextStartedActivity());

        // Logged in, the same form is reached from settings; a main screen is kept running so the
        // follow-up intent can be delivered to it.
        Backend.signIn();
        ActivityController<MainActivity> main = control(MainActivity.class, null);
        SettingActivity settings = open(SettingActivity.class, null);
        tap(settings.findViewById(R.id.bar_password_setting));
        forget = open(ForgetActivity.class, next(ForgetActivity.class));
        resetPassword(forget, "13800000001", "xyz777");
        // A logged-in reset starts MainActivity with clear set; delivering that as a new intent to
        // the running main screen makes it start login and finish.
        Intent clear = next(MainActivity.class);
        assertTrue(clear.getBooleanExtra("clear", false));
        main.newIntent(clear);
        next(LoginActivity.class);
        assertTrue(main.get().isFinishing());
    }

    private static boolean shown(Fragment fragment) {
        // A fragment counts as shown when it exists, is attached and is not hidden.
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void mainTabsSwitchFragmentsAndTheMineTabShowsTheUserAndOpensItsScreens() {
        Backend.signIn();
        MainActivity main = open(MainActivity.class, null);
        // The receiving tab is shown first, with its radio selected.
        Fragment receiving = main.getSupportFragmentManager().findFragmentByTag("ReceivingFragment");
        assertTrue(shown(receiving));
        assertTrue(main.findViewById(R.id.radio_receiving).isSelected());

        // Each tab tap shows its fragment and hides the one shown before.
        tap(main.findViewById(R.id.radio_delivery));
        Fragment delivery = main.getSupportFragmentManager().findFragmentByTag("DeliveryFragment");
        assertTrue(shown(delivery));
        assertFalse(shown(receiving));

        tap(main.findViewById(R.id.radio_mine));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("MineFragment");
        assertTrue(shown(mine));
        assertFalse(shown(delivery));
        assertTrue(main.findViewById(R.id.radio_mine).isSelected());
        View page = mine.requireView();
        // The Mine page fills nickname and phone from the backend's user, and that user is also
        // saved in UserConfig.
        Backend.until("the user", () -> "张伟".equals(((TextView) page.findViewById(R.id.tv_mine_nickname)).getText().toString()));
        assertEquals("13800000001", ((TextView) page.findViewById(R.id.tv_mine_phone)).getText().toString());
        assertEquals("张伟", UserConfig.getUser().getCollectorName());

        // Paired by index with screens: tapping bars[i] must start screens[i]; both QR bars open
        // QRCodeActivity and differ by index 0 or 1, and the address screen is opened with return
        // set to false.
        int[] bars = {R.id.iv_avatar, R.id.bar_feedback, R.id.bar_qrcode, R.id.bar_mine_qrcode, R.id.bar_address, R.id.bar_amount_bottom,
                R.id.bar_helper, R.id.bar_setting};
        Class<?>[] screens = {PersonalActivity.class, SubmitFeedbackActivity.class, QRCodeActivity.class, QRCodeActivity.class,
                AddressManagerActivity.class, DateActivity.class, HelperActivity.class, SettingActivity.class};
        for (int i = 0; i < bars.length; i++) {
            tap(page.findViewById(bars[i]));
            Intent intent = next(screens[i]);
            if (bars[i] == R.id.bar_qrcode || bars[i] == R.id.bar_mine_qrcode) {
                assertEquals(bars[i] == R.id.bar_qrcode ? 0 : 1, intent.getIntExtra("index", -1));
            }
            if (bars[i] == R.id.bar_address) {
                assertFalse(intent.getBooleanExtra("return", true));
            }
        }

        // With the Bluetooth adapter enabled, the Bluetooth bar shows a BluetoothPickerDialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        tap(page.findViewById(R.id.bar_bluetooth));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BluetoothPickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsOpenTheirScreensClearTheCacheAndLogOut() throws Exception {
        Backend.signIn();
        // A saved user lets the test check that logout removes it.
        UserBean user = new UserBean();
        user.setCollectorName("张伟");
        UserConfig.saveUser(user);
        SettingActivity settings = open(SettingActivity.class, null);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title)).getText().toString());

        // Print mode, password (action 2) and about each start their own screen.
        tap(settings.findViewById(R.id.bar_print_mode));
        next(SettingPrintActivity.class);
        tap(settings.findViewById(R.id.bar_password_setting));
        assertEquals(2, next(ForgetActivity.class).getIntExtra("action", 0));
        tap(settings.findViewById(R.id.bar_about));
        next(AboutActivity.class);

        // A file is placed in the cache's image_manager_disk_cache folder to see whether clearing
        // deletes it.
        File cached = new File(settings.getCacheDir(), "image_manager_disk_cache/old.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // The first tap asks for storage permissions and leaves the file; after both are granted a
        // second tap deletes it and shows the success toast.
        tap(settings.findViewById(R.id.bar_cache_clear));
        assertTrue("storage permission asked first", cached.exists());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        tap(settings.findViewById(R.id.bar_cache_clear));
        Backend.until("the cleared cache", () -> "清理缓存成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        // Logout empties the token and removes the user at once, while the start of MainActivity
        // with clear set comes later and is waited for.
        tap(settings.findViewById(R.id.btn_login_out));
        assertEquals("", UserConfig.getToken());
        assertNull(UserConfig.getUser());
        Backend.until("the way back to login", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(next(MainActivity.class).getBooleanExtra("clear", false));
    }

    @Test
    public void aRefusedTokenClearsTheSessionAndOpensLogin() {
        Backend.signIn();
        // The signed-in token is replaced by one the backend refuses, with a saved user so its
        // removal can be checked.
        UserConfig.saveToken("token-expired");
        UserBean user = new UserBean();
        user.setCollectorName("张伟");
        UserConfig.saveUser(user);
        open(MainActivity.class, null);
        // the refusal is answered on the network thread, which posts the way to login 100 ms later
        Backend.until("the way to login", () -> {
            pass(100);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The refusal ends at the login screen with the token emptied and the user removed.
        next(LoginActivity.class);
        assertEquals("", UserConfig.getToken());
        assertNull(UserConfig.getUser());
    }
}
