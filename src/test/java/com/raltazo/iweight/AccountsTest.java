/*
 * Drives the app's account screens end to end under Robolectric. Each test types into fields, taps
 * views and follows the intents the app starts. It then checks what the local HTTP server holds,
 * what shared preferences store and which toast appeared. setUp resets the shared server and
 * stores the first-run choices, so the launcher leads straight to login. The helpers share one
 * rule: started activities are read off a single queue in order, so each waitForActivity consumes
 * the next one. Every wait runs the main looper while network threads answer.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.privacy.PrivacyActivity;
import com.raltazo.iweight.privacy.UrlClickListener;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.FaqActivity;
import com.raltazo.iweight.ui.FindPassWordActivity;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.account.DisableAccountActivity;
import com.raltazo.iweight.ui.account.DisableAccountOkActivity;
import com.raltazo.iweight.utils.LogOutUtils;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

/** Accounts against the server stand-in, each job from the app's start (Welcome → Login). */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static final String EMAIL = "ann@example.com";
    /**
     * Sent to the server only as its MD5 hash, which is what the assertions compare against.
     */
    private static final String PWD = "secret1";

    private Application app;
    private ServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Starts the shared server and binds the scale service before any screen is built.
        app = AppHost.start();
        server = ServerStandIn.startShared();
        // The server lives across tests, so accounts, codes and feedback left by an earlier test
        // are removed here.
        server.clear();
        // A test that cuts the server off would otherwise leave the next one unable to reach it.
        server.setReachable(true);
        // With no test account, a third-party sign-in fails, and the third-party test relies on
        // that.
        ShareSDK.clearTestAccounts();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true); // else Main asks to switch it on
        // ButterKnife's click debounce is static: a re-enable left pending by an earlier test is gone
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, hence setAccessible and a null target in setBoolean.
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // The first run's consent and unit choice (the start's own job) are taken as made.
        SPUtils.put(app, "AGREE_PRIVACY", true);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 0);
    }

    @After
    public void tearDown() {
        // Restores reachability even when a test failed before doing it itself.
        server.setReachable(true);
    }

    // ---- the jobs ----

    @Test
    public void registerLogsInAndAsksForTheFirstUser() {
        LoginActivity login = startAtLogin();
        // The login and register actions share one button; tapping tv_regiter first switches the
        // screen to registering.
        click(login.findViewById(R.id.tv_regiter));
        type(login, R.id.et_login_address, EMAIL);
        type(login, R.id.et_login_password, PWD);
        click(login.findViewById(R.id.btn_login_register));

        // A new account has no users yet, so the app goes to AddUserActivity and passes the e-mail
        // as CURRENT_EMAIL.
        Intent next = waitForActivity(AddUserActivity.class);
        assertEquals(EMAIL, next.getStringExtra("CURRENT_EMAIL"));
        // The server holds the MD5 of the typed password, so the app hashes it before sending.
        assertEquals(MatchTools.makeMD5(PWD), server.password(EMAIL));
        assertEquals(EMAIL, SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
    }

    @Test
    public void loginDownloadsTheAccountsUsersAndMeasurementsThenOpensMain() throws Exception {
        accountWithUser();
        // Puts one measurement for anna on the server through its own endpoint, so that only a
        // download at login can bring it to the phone.
        post("weightdata/insertList", "emailaddress", EMAIL, "list", "[{\"username\":\"anna\",\"date\":\"2024-03-01\","
                + "\"time\":\"08:00:00\",\"weight\":61.5,\"bmi\":21.8,\"height\":168,\"bfr\":24.1,\"sfr\":20.0,\"uvi\":5,"
                + "\"rom\":45.0,\"bmr\":1350,\"bm\":2.5,\"vwc\":52.0,\"bodyage\":30,\"pp\":18.0,\"adc\":500,"
                + "\"syncflag\":\"1700000000001\"}]");

        logIn(EMAIL, PWD);
        waitForActivity(MainActivity.class);

        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        List<UserInfos> users = dao.getAllUserInfos(EMAIL);
        assertEquals(1, users.size());
        assertEquals("anna", users.get(0).getName());
        assertEquals(2, users.get(0).getSex()); // sent as 0 = female
        assertEquals("anna", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        String table = users.get(0).getDataChartName();
        // Measurements arrive after Main opens, so the test polls until anna's table holds the
        // sync flag of the uploaded row.
        waitFor(() -> dao.getFlag(table).contains("1700000000001"));
        assertEquals(615f, dao.getLatestData(table).getWeight(), 0.01f); // read back as the raw scale value, kg x 10
    }

    @Test
    public void thirdPartyLoginWorksOnlyWithASignedInAccount() {
        LoginActivity login = startAtLogin();
        // No signed-in test account exists yet, so the tap must end in an Auth_failed toast and no
        // new screen.
        tapThirdParty(login, R.drawable.utils_third_facebook);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.Auth_failed), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());

        // With a test account, its user id becomes the account e-mail, the server marks it as
        // third-party, and preferences keep the third-party flag and display name.
        ShareSDK.setTestAccount(Facebook.NAME, "fb-4711", "Ann", "");
        tapThirdParty(login, R.drawable.utils_third_facebook);
        Intent next = waitForActivity(AddUserActivity.class);
        assertEquals("fb-4711", next.getStringExtra("CURRENT_EMAIL"));
        assertTrue(server.isThirdParty("fb-4711"));
        assertEquals(true, SPUtils.get(app, "isLoginByThird", false));
        assertEquals("Ann", SPUtils.get(app, "thirdUserName", ""));
    }

    @Test
    public void resetPasswordByCodeReplacesTheOldPassword() {
        // The hash is stored the way the app sends it, so the account looks registered through the
        // app.
        server.addAccount(EMAIL, MatchTools.makeMD5(PWD));
        LoginActivity login = startAtLogin();
        click(login.findViewById(R.id.tv_passwordmode));
        // The password link only queues an intent; building the activity from it gives a live
        // screen to type into.
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class,
                waitForActivity(FindPassWordActivity.class)).setup().get();
        type(find, R.id.et_find_pwd_email, EMAIL);
        click(find.findViewById(R.id.btn_find_pwd_send_code));
        waitForToast(R.string.find_pwd_code_sent);
        // The server keeps the last code it issued for the address, which the test reads instead
        // of a mailbox.
        String code = server.lastResetCode(EMAIL);
        assertNotNull(code);

        type(find, R.id.et_find_pwd_code, code);
        type(find, R.id.et_find_pwd_password, "newpass2");
        type(find, R.id.et_find_pwd_confirm, "newpass2");
        click(find.findViewById(R.id.btn_find_pwd_reset));
        waitForToast(R.string.find_pwd_success);
        // A successful reset finishes the reset screen.
        assertTrue(find.isFinishing());

        // The login screen from the start is still usable: the old password now gets pwd_error and
        // the new one logs in.
        logIn(login, EMAIL, PWD);
        waitForToast(R.string.pwd_error);
        logIn(login, EMAIL, "newpass2");
        waitForActivity(AddUserActivity.class);
    }

    @Test
    public void accountScreenShowsTheAccountOpensTheAgreementsAndLogsOut() throws Exception {
        accountWithUser();
        Activity account = openFromMyTab(loggedInMain(), R.id.my_item_account, AccountSecurityActivity.class);
        assertEquals(EMAIL, ((TextView) account.findViewById(R.id.tv_account_email)).getText().toString());

        click(account.findViewById(R.id.tv_account_service_agreement));
        Intent page = waitForActivity(PrivacyActivity.class);
        assertEquals(UrlClickListener.URL_AGREEMENT, page.getStringExtra(PrivacyActivity.URL_PRIVACY));
        // Runs the first agreement page through its setup before going back to the account screen
        // for the second link.
        Robolectric.buildActivity(PrivacyActivity.class, page).setup();
        click(account.findViewById(R.id.tv_account_privacy_agreement));
        assertEquals(UrlClickListener.URL_PRIVACY, waitForActivity(PrivacyActivity.class).getStringExtra(PrivacyActivity.URL_PRIVACY));

        // Logout must wait until ACCOUNT_ID holds this account's id, so the check after the second
        // login proves the value was replaced, not first set.
        waitFor(() -> String.valueOf(server.accountId(EMAIL)).equals(SPUtils.get(app, "ACCOUNT_ID", "")));
        click(account.findViewById(R.id.tv_account_exit));
        // Exit opens a confirmation dialog, and its OK button performs the logout.
        clickDialogOk();
        waitForActivity(LoginActivity.class);
        // Logging out clears the stored login address.
        assertEquals("", SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
        // the next start asks for a login again; the next account's log uploads carry its own id
        server.addAccount("dan@example.com", MatchTools.makeMD5(PWD));
        logIn("dan@example.com", PWD);
        waitFor(() -> String.valueOf(server.accountId("dan@example.com")).equals(SPUtils.get(app, "ACCOUNT_ID", "")));
    }

    @Test
    public void disablingTheAccountDeletesItStoresTheReasonAndLogsOut() throws Exception {
        accountWithUser();
        loggedInMain(); // a first login on this phone, a logout
        new LogOutUtils().onLogout(app);
        waitForActivity(LoginActivity.class);
        Activity disableOk = toDisableConfirmation(loggedInMain()); // and a later one

        // Confirming sends the deletion: the server then has no password for the e-mail and one
        // feedback entry of type 101 whose content ends with a colon and the typed reason.
        click(disableOk.findViewById(R.id.tv_stop_user_ok));
        clickDialogOk();
        waitForActivity(LoginActivity.class);
        assertNull(server.password(EMAIL));
        waitFor(() -> !server.feedbacks().isEmpty());
        Map<String, String> feedback = server.feedbacks().get(0);
        assertEquals(EMAIL, feedback.get("emailaddress"));
        assertEquals("101", feedback.get("type"));
        assertTrue(feedback.get("content").endsWith(":too many mails"));

        // The deleted e-mail now counts as not registered.
        logIn(EMAIL, PWD);
        waitForToast(R.string.not_register);
    }

    @Test
    public void disablingWhileTheServerCannotBeReachedKeepsTheAccountAndTheLogin() throws Exception {
        accountWithUser();
        Activity disableOk = toDisableConfirmation(loggedInMain());
        // Cut only after the confirmation screen is reached, so the login and the navigation up to
        // it still worked.
        server.setReachable(false);

        click(disableOk.findViewById(R.id.tv_stop_user_ok));
        clickDialogOk();
        // A failed deletion only shows server_error: no screen starts, the login stays stored, no
        // feedback is sent and the hash is unchanged.
        waitForToast(R.string.server_error);
        assertNull(nextScreen());
        assertEquals(EMAIL, SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
        assertTrue(server.feedbacks().isEmpty());
        assertEquals(MatchTools.makeMD5(PWD), server.password(EMAIL));
    }

    @Test
    public void faqOpensFromTheMyTab() throws Exception {
        accountWithUser();
        Activity faq = openFromMyTab(loggedInMain(), R.id.my_item_faq, FaqActivity.class);
        WebView page = faq.findViewById(R.id.webView);
        // The FAQ page is loaded with a language query parameter appended to its address.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://scale-vendor.example/agreement/faq.html?language="));
    }

    // ---- the rules and error paths under them ----

    @Test
    public void registrationRefusesEmptyMalformedAndTakenEmails() {
        // A different hash for the taken e-mail lets the final check show that registering did not
        // overwrite it.
        server.addAccount(EMAIL, MatchTools.makeMD5("other"));
        LoginActivity login = startAtLogin();
        click(login.findViewById(R.id.tv_regiter));
        // Each row holds an e-mail, a password and the name of the expected toast string; the
        // second e-mail lacks an @, and the third is new but has an empty password.
        String[][] cases = {{"", PWD, "email_is_null"}, {"ann.example.com", PWD, "email_error_registered"},
                {"bob@example.com", "", "pwd_is_null"}, {EMAIL, PWD, "is_registered"}};
        for (String[] c : cases) {
            type(login, R.id.et_login_address, c[0]);
            type(login, R.id.et_login_password, c[1]);
            click(login.findViewById(R.id.btn_login_register));
            // Looks the string up by its resource name, so these exact names must exist.
            waitForToast(app.getResources().getIdentifier(c[2], "string", app.getPackageName()));
            // Clearing the toast record makes the next case wait for its own toast instead of
            // matching the one before.
            ShadowToast.reset();
        }
        assertEquals(MatchTools.makeMD5("other"), server.password(EMAIL));
        assertNull(server.password("bob@example.com"));
        assertNull(nextScreen());
    }

    @Test
    public void loginRefusesWrongPasswordUnknownEmailAndEmptyFields() {
        server.addAccount(EMAIL, MatchTools.makeMD5(PWD));
        LoginActivity login = startAtLogin();
        // The same rows with logIn; an unknown e-mail gets not_register, and an empty field is
        // refused before any account check.
        String[][] cases = {{EMAIL, "wrong", "pwd_error"}, {"nobody@example.com", PWD, "not_register"},
                {"", PWD, "email_is_null"}, {EMAIL, "", "pwd_is_null"}};
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            waitForToast(app.getResources().getIdentifier(c[2], "string", app.getPackageName()));
            ShadowToast.reset();
        }
        // No case starts a screen or stores a login address.
        assertNull(nextScreen());
        assertEquals("", SPUtils.get(app, StringConstant.SP_Login_ADDRESS, ""));
    }

    @Test
    public void aResetCodeIsRefusedWhenWrongOrUsedTwice() {
        server.addAccount(EMAIL, MatchTools.makeMD5(PWD));
        // Built directly, without the launcher, since only the reset screen is needed here.
        FindPassWordActivity find = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
        type(find, R.id.et_find_pwd_email, EMAIL);
        click(find.findViewById(R.id.btn_find_pwd_send_code));
        waitForToast(R.string.find_pwd_code_sent);
        String code = server.lastResetCode(EMAIL);
        // Chooses a code that surely differs from the issued one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Wrong code, right code, then the same code again; a used code is refused with 403 like a
        // wrong one.
        String[] tries = {wrong, code, code};
        String[] expected = {app.getString(R.string.find_pwd_failed, 403), app.getString(R.string.find_pwd_success),
                app.getString(R.string.find_pwd_failed, 403)};
        for (int i = 0; i < tries.length; i++) {
            ShadowToast.reset();
            type(find, R.id.et_find_pwd_code, tries[i]);
            // Each try sets its own password (pass0, pass1, pass2), so the final hash shows which
            // try changed it.
            type(find, R.id.et_find_pwd_password, "pass" + i);
            type(find, R.id.et_find_pwd_confirm, "pass" + i);
            click(find.findViewById(R.id.btn_find_pwd_reset));
            // Copied into an effectively final local so the lambda can use it.
            String want = expected[i];
            waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the second try, i = 1, took effect.
        assertEquals(MatchTools.makeMD5("pass1"), server.password(EMAIL));
    }

    // ---- driving the screens ----

    /** Starts the app as the launcher does and follows it to the login screen. */
    private LoginActivity startAtLogin() {
        // Welcome only queues the next intent; building LoginActivity from it gives the screen the
        // extras the app passed.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = waitForActivity(LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void logIn(String email, String password) {
        logIn(startAtLogin(), email, password);
    }

    private void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.et_login_address, email);
        type(login, R.id.et_login_password, password);
        click(login.findViewById(R.id.btn_login_register));
    }

    /** Logs in by e-mail from the start and opens the main screen it leads to. */
    private MainActivity loggedInMain() {
        // The account needs at least one user on the server; without one the app goes to
        // AddUserActivity and the wait for Main fails.
        logIn(EMAIL, PWD);
        Intent next = waitForActivity(MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** An account on the server holding user "anna", as the app uploads users (another job). */
    private void accountWithUser() throws Exception {
        // Posts user anna under the e-mail in the same form the app's own upload uses.
        server.addAccount(EMAIL, MatchTools.makeMD5(PWD));
        post("weightuser/getWeiUserList", "emailaddress", EMAIL, "list", "[{\"username\":\"anna\",\"sex\":0,"
                + "\"birthday\":\"1990-01-01\",\"photo\":\"\",\"emailaddress\":\"" + EMAIL + "\",\"height\":168,"
                + "\"target\":60.0,\"weightUnit\":0,\"role\":0,\"updated_time\":\"1700000000000\"}]");
    }

    private Activity openFromMyTab(MainActivity main, int item, Class<? extends Activity> screen) {
        // Switches to the My tab; idle lets the tab's views lay out before the item is looked up.
        click(main.findViewById(R.id.nav_my));
        idle();
        click(main.findViewById(item));
        Intent next = waitForActivity(screen);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private Activity toDisableConfirmation(MainActivity main) {
        Activity account = openFromMyTab(main, R.id.my_item_account, AccountSecurityActivity.class);
        click(account.findViewById(R.id.tv_account_disable_account));
        Intent intent = waitForActivity(DisableAccountActivity.class);
        Activity reasons = Robolectric.buildActivity(DisableAccountActivity.class, intent).setup().get();
        idle();
        // Picks the second laid-out row of the reasons list; getChildAt sees only rows already
        // laid out, so the idle above must run first.
        click(((RecyclerView) reasons.findViewById(R.id.rv_stop_user_wherefore)).getChildAt(1));
        type(reasons, R.id.et_disable_account_wherefore_data, "too many mails");
        click(reasons.findViewById(R.id.btn_disable_account_ok));
        Intent ok = waitForActivity(DisableAccountOkActivity.class);
        return Robolectric.buildActivity(DisableAccountOkActivity.class, ok).setup().get();
    }

    private void tapThirdParty(LoginActivity login, int icon) {
        // Lets the RecyclerView lay out its icons before they are searched.
        idle();
        RecyclerView row = login.findViewById(R.id.rv_third_login);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            ImageView image = item.findViewById(R.id.iv_third_item);
            // Matches an item by the drawable resource its icon was created from.
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == icon) {
                long now = SystemClock.uptimeMillis();
                // Sends a raw down and up touch 50 ms apart at (1, 1) instead of performClick, so
                // the item's touch handling sees a whole tap.
                item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                return;
            }
        }
        // Reached only when no laid-out item shows the icon.
        fail("no such sign-in icon");
    }

    private static void clickDialogOk() {
        // Takes the most recent dialog, so the caller must have just opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_ok));
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks there). */
    private static void click(View view) {
        // performClick returns false when no click listener is set, so tapping an inert view fails
        // the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the next started screen of the app, which must be {@code screen}. */
    private Intent waitForActivity(Class<? extends Activity> screen) {
        // The one-element array lets the lambda pass out the intent it took; each check removes
        // that intent from the queue, so a wrong screen fails here instead of being skipped.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen of the app started, passing over system requests (permissions). */
    private Intent nextScreen() {
        Intent next;
        // Intents with no component, such as permission requests, are dropped; null means nothing
        // has started yet.
        while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) {
            // a system screen
        }
        return next;
    }

    private void waitForToast(int text) {
        String want = app.getString(text);
        waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets handlers and network threads run until the condition holds (at most 10 s). */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleFor moves the main looper's virtual clock 100
        // ms a round so posted delays elapse; the short sleep gives real threads, such as HTTP
        // calls, time to answer.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void idle() {
        // Half a second of virtual time, enough for posted and delayed work such as layout on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Puts state on the server the way the app uploads it (another job's upload). */
    private void post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params alternate name and value, so an odd count fails at params[i + 1]; for example (a,
        // "x y", b, z) gives a=x+y&b=z.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Goes straight to the server, not through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the app runs.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
