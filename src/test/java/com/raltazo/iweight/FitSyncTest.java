/*
 * Drives the main screen under Robolectric to check that measurements reach Google Fit and Fitbit
 * only for the user chosen for each service. The paths covered are the start-up prompts, the sync
 * and change-user dialogs, the My tab entries and logout. setUp starts AppHost and the shared
 * FitbitStandIn, empties the recorded inserts and logs, clears cached singletons, logs in, and
 * saves Ann (current) and Bob. Each test is a sequence of the step helpers below. Every step idles
 * the main looper so posted UI work has run before the next assertion, and network work is awaited
 * with waitFor.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.fitness.HistoryClient;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.standin.FitbitStandIn;
import com.raltazo.iweight.standin.GoogleSignInStandIn;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.account.AccountSecurityActivity;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import zalvotia.net.cn.iweightlibrary.entity.FatData;

/**
 * Syncing weights to Google Fit and Fitbit (issue 10): the main screen's prompts, the sync and
 * change-user dialogs, the My tab's entries, and what reaches the two stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class FitSyncTest {
    private static final String EMAIL = "fit@example.com";
    /**
     * The two Fit scopes granted in the consent result that connectGoogleFitFromPrompt feeds back.
     */
    private static final String BODY_READ = "https://www.googleapis.com/auth/fitness.body.read";
    private static final String BODY_WRITE = "https://www.googleapis.com/auth/fitness.body.write";

    private Application app;
    private FitbitStandIn fitbit;
    /**
     * The main screen of the running test. tearDown destroys it so the next test builds a new one.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        fitbit = FitbitStandIn.startShared();
        // The server is shared across tests, so its logs are cleared here. HistoryClient.INSERTED
        // is static and collects every DataSet inserted, so it is emptied too.
        fitbit.clear();
        HistoryClient.INSERTED.clear();
        // Each test is a fresh app process: no singletons left from the last one.
        clearStatic(GoogleFitUtil.class, "instance");
        // Sets the named static fields of the sign-in classes to null, so no earlier test's
        // sign-in state carries over.
        clearStatic(com.google.android.gms.auth.api.signin.internal.zbn.class, "zbd");
        clearStatic(com.google.android.gms.auth.api.signin.internal.Storage.class, "zab");
        AppHost.storeLogin(app, EMAIL);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Ann");
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        // Ann and Bob differ in sex, height and number, which gives the table names userAnn1 and
        // userBob2.
        dao.saveUser(user("Ann", 2, 165, 1));
        dao.saveUser(user("Bob", 1, 180, 2));
    }

    @After
    public void tearDown() {
        if (main != null) {
            // Taking the activity through pause, stop and destroy runs its teardown before the
            // next setUp rebuilds the app.
            main.pause().stop().destroy();
        }
    }

    /**
     * Nulls a static field by reflection. A wrong name throws NoSuchFieldException, which fails
     * setUp.
     */
    private static void clearStatic(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds a user through setters; the table name joins "user", the name and the number, for
     * example userBob2.
     */
    private static UserInfo user(String name, int sex, int height, int number) {
        UserInfo u = new UserInfo();
        u.setName(name);
        u.setEmail(EMAIL);
        u.setSex(sex);
        u.setBirthday("1990-06-15");
        u.setHeight(height);
        u.setRole(0);
        u.setNumber(number);
        u.setDataTableName("user" + name + number);
        return u;
    }

    // ---- the jobs ----

    @Test
    public void googleFitSyncsTheChosenUsersMeasurements() {
        startMain(13);
        connectGoogleFitFromPrompt();
        // FIT_USER_NAME holds the user chosen for Google Fit. Confirming the dialog kept the
        // current user, Ann.
        assertEquals("Ann", SPUtils.get(app, "FIT_USER_NAME", ""));

        measure(72.3f, 21.5f);
        // The insert completes asynchronously, so the test polls until the DataSet arrives.
        waitFor(() -> HistoryClient.INSERTED.size() == 1);
        DataSet set = HistoryClient.INSERTED.get(0);
        assertEquals(DataType.TYPE_WEIGHT, set.getDataType());
        // The measurement is broadcast raw as 723, and the DataSet carries kilograms, 72.3.
        assertEquals(72.3f, set.getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.01f);

        selectUser("Bob");
        measure(80.5f, 15f);
        // Bob is not the Google Fit user, so once the looper settles the count must still be one.
        idle();
        assertEquals(1, HistoryClient.INSERTED.size());
    }

    @Test
    public void fitbitLogsTheChosenUsersMeasurementsAndLogoutRevokesTheToken() throws Exception {
        startMain(13);
        // The prompts come in order: first Google Fit, declined here, then Fitbit.
        clickSyncFitDialog(R.id.btn_cancel); // not Google Fit
        clickSyncFitDialog(R.id.btn_ok);     // Connect to Fitbit
        approveFitbitInBrowser();
        confirmSyncDialog("Sync data to Fitbit");
        String token = FitbitUtils.getFitbitInfo().getAccess_token();
        assertEquals("Ann", FitbitUtils.getFitbitInfo().getUserName());

        measure(72.3f, 21.5f);
        // One measurement produces two Fitbit logs, one of type weight and one of type fat.
        waitFor(() -> fitbit.logs.size() == 2);
        assertEquals(72.3f, Float.parseFloat(log("weight").get("value")), 0.01f);
        assertEquals(21.5f, Float.parseFloat(log("fat").get("value")), 0.01f);

        selectUser("Bob");
        measure(80.5f, 15f);
        // Logout runs after Bob's measurement. The count staying at two shows Bob's reading was
        // never sent. The revoke is awaited because it goes over the network.
        logout();
        waitFor(() -> fitbit.isRevoked(token));
        assertEquals(2, fitbit.logs.size());
        assertNull(FitbitUtils.getFitbitInfo());
    }

    @Test
    public void myTabShowsTheSyncUsersAndChangingTheUserMovesTheSync() throws Exception {
        startMain(13);
        connectGoogleFitFromPrompt();
        toMyTab();
        assertEquals("Ann", myItemValue(R.id.my_item_google_fit));
        // An empty value means no user is connected for that service.
        assertEquals("", myItemValue(R.id.my_item_fitbit));
        myItem(R.id.my_item_fitbit).performClick();
        approveFitbitInBrowser();
        confirmSyncDialog("Sync data to Fitbit");
        assertEquals("Ann", myItemValue(R.id.my_item_fitbit));

        // Clicking an entry that already has a user opens the sync dialog, whose btn_ok leads to
        // the user change.
        myItem(R.id.my_item_google_fit).performClick();
        changeUserTo("Bob");
        myItem(R.id.my_item_fitbit).performClick();
        changeUserTo("Bob");
        assertEquals("Bob", myItemValue(R.id.my_item_google_fit));
        assertEquals("Bob", myItemValue(R.id.my_item_fitbit));

        measure(72.3f, 21.5f); // Ann's: reaches neither
        selectUser("Bob");
        measure(80.5f, 15f);
        // Each service must hold only Bob's data: one insert and two logs.
        waitFor(() -> HistoryClient.INSERTED.size() == 1 && fitbit.logs.size() == 2);
        assertEquals(80.5f, HistoryClient.INSERTED.get(0).getDataPoints().get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.01f);
        assertEquals(80.5f, Float.parseFloat(log("weight").get("value")), 0.01f);
        assertEquals(15f, Float.parseFloat(log("fat").get("value")), 0.01f);
    }

    // ---- error paths ----

    @Test
    public void refusedGoogleSignInConnectsNothingAndTheEntryAsksAgain() {
        startMain(13);
        clickSyncFitDialog(R.id.btn_ok);
        // The prompt's OK starts sign-in for result under GOOGLE_SIGN_IN, and the refusal is
        // returned as RESULT_CANCELED.
        ShadowActivity.IntentForResult signIn = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(GoogleFitUtil.GOOGLE_SIGN_IN, signIn.requestCode);
        shadowOf(main.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, GoogleSignInStandIn.refuse());
        idle();
        // A refusal shows no sync dialog and stores no Fit user.
        assertNull(syncDialog());
        assertEquals("", SPUtils.get(app, "FIT_USER_NAME", ""));

        measure(72.3f, 21.5f);
        idle();
        assertTrue(HistoryClient.INSERTED.isEmpty());

        toMyTab();
        assertEquals("", myItemValue(R.id.my_item_google_fit));
        myItem(R.id.my_item_google_fit).performClick();
        // With no user connected, the entry starts sign-in again instead of opening a dialog.
        assertEquals(GoogleFitUtil.GOOGLE_SIGN_IN, shadowOf(main.get()).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void expiredFitbitTokenAsksToConnectAgain() throws Exception {
        // Code 0 leaves out the extra, so no prompt appears and Fitbit is connected from the My
        // tab.
        startMain(0);
        toMyTab();
        myItem(R.id.my_item_fitbit).performClick();
        approveFitbitInBrowser();
        confirmSyncDialog("Sync data to Fitbit");
        // From here on, FitbitStandIn refuses the tokens it issued.
        fitbit.expireTokens();

        // A measurement with the expired token is refused by Fitbit.
        measure(72.3f, 21.5f);
        idle();

        main.pause().stop().destroy();
        // Restarting with a request code brings the prompts back.
        startMain(13);
        clickSyncFitDialog(R.id.btn_cancel); // not Google Fit: the Fitbit token is checked
        waitFor(() -> FitbitUtils.getFitbitInfo() == null);
        // Once the token is dropped, the app opens the authorize page again in the browser. The
        // refused measurement left no log.
        Intent browser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(fitbit.baseUrl() + "oauth2/authorize"));
        assertTrue(fitbit.logs.isEmpty());
    }

    @Test
    public void failedRevokeStillForgetsTheFitbitTokenAtLogout() throws Exception {
        startMain(0);
        toMyTab();
        myItem(R.id.my_item_fitbit).performClick();
        approveFitbitInBrowser();
        confirmSyncDialog("Sync data to Fitbit");
        String token = FitbitUtils.getFitbitInfo().getAccess_token();

        int closed;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so a request to it fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Pointing FitbitStandIn.PROPERTY at the closed port sends logout's revoke there instead
        // of to the running server.
        System.setProperty(FitbitStandIn.PROPERTY, "http://127.0.0.1:" + closed + "/");
        try {
            Activity account = logout();
            // Logout still moves on to LoginActivity and forgets the token, even though the
            // running server never saw a revoke.
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(account).getNextStartedActivity().getComponent().getClassName());
            assertNull(FitbitUtils.getFitbitInfo());
            assertFalse(fitbit.isRevoked(token));
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests aimed at the
            // closed port.
            System.setProperty(FitbitStandIn.PROPERTY, fitbit.baseUrl());
        }
    }

    // ---- steps ----

    private void startMain(int requestCode) {
        // A nonzero code goes into the REQUEST_CODE extra, which makes the main screen show the
        // sync prompts. setup() takes the activity through create, start and resume, and queued
        // service starts are then delivered.
        Intent intent = new Intent(app, MainActivity.class);
        if (requestCode != 0) {
            intent.putExtra("REQUEST_CODE", requestCode);
        }
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppHost.deliverServiceStarts();
        idle();
    }

    private void connectGoogleFitFromPrompt() {
        clickSyncFitDialog(R.id.btn_ok); // Connect to Google Fit
        ShadowActivity.IntentForResult signIn = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(GoogleFitUtil.GOOGLE_SIGN_IN, signIn.requestCode);
        shadowOf(main.get()).receiveResult(signIn.intent, Activity.RESULT_OK,
                GoogleSignInStandIn.consent(app, BODY_READ, BODY_WRITE));
        idle();
        confirmSyncDialog("Sync data to Google Fit");
    }

    private void clickSyncFitDialog(int button) {
        idle();
        SyncFitDialog prompt = null;
        // The loop keeps the last SyncFitDialog that is added and not being removed, so after one
        // prompt closes, the next one is found.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SyncFitDialog && f.isAdded() && !f.isRemoving()) {
                prompt = (SyncFitDialog) f;
            }
        }
        assertNotNull("no sync prompt", prompt);
        prompt.requireView().findViewById(button).performClick();
        idle();
    }

    /** The browser opens Fitbit's page, the user approves, and Fitbit redirects back to the app. */
    private void approveFitbitInBrowser() throws Exception {
        Intent browser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The test fetches the authorize URL itself with redirects turned off, so the 302 and its
        // Location header can be read.
        HttpURLConnection c = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        Uri back = Uri.parse(c.getHeaderField("Location"));
        c.disconnect();
        // The redirect must use the iweight scheme. newIntent hands it to the running main screen,
        // and the wait covers the network work before the sync dialog shows.
        assertEquals("iweight", back.getScheme());
        main.newIntent(new Intent(Intent.ACTION_VIEW, back));
        waitFor(() -> syncDialog() != null);
    }

    /** The sync dialog names the service; its left button ("OK") keeps the offered user. */
    private void confirmSyncDialog(String title) {
        Dialog d = syncDialog();
        assertNotNull("no sync dialog", d);
        // The title tells the Google Fit dialog apart from the Fitbit one.
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.btn_cancel).performClick();
        idle();
    }

    private void changeUserTo(String name) {
        idle();
        syncDialog().findViewById(R.id.btn_ok).performClick(); // "Change user"
        idle();
        // The change-user dialog is the latest dialog. The row holding the name is clicked to
        // select it, and btn_change then applies the choice.
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change.isShowing());
        View item = withText(change.findViewById(R.id.rv_user_list), name);
        assertNotNull(name + " not offered", item);
        ((View) item.getParent()).performClick();
        change.findViewById(R.id.btn_change).performClick();
        idle();
    }

    private Dialog syncDialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing and has a tv_title view. Otherwise the result
        // is null, which the refused sign-in test relies on.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_title) != null ? d : null;
    }

    /**
     * Depth-first search for the first view, in child order, whose TextView text equals text
     * exactly. Returns null when no view matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A measurement of the current user, saved the way a manual entry reaches the home screen. */
    private void measure(float kg, float bfr) {
        // No date or time is set, and the weight is raw, ten times the kilograms.
        FatData fat = new FatData();
        fat.setWeight(kg * 10);
        fat.setBfr(bfr);
        // Sent with action REFRESH_HOME_DATA through LocalBroadcastManager. Idling lets the home
        // screen receive it before the step returns.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("REFRESH_HOME_DATA").putExtra("BODY_FAT_DATA", fat));
        idle();
    }

    /** The current user is switched on the home screen (the user list's choice). */
    private void selectUser(String name) {
        HomeAdultFragment home = (HomeAdultFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(HomeAdultFragment.class.toString());
        // The index in the DAO's user list for the account is what onUserSelected receives. The
        // assertion confirms the new current user name was stored.
        List<UserInfo> users = new UserInfosSQLiteDAO().getUserList(EMAIL);
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getName().equals(name)) {
                home.onUserSelected(i);
            }
        }
        idle();
        assertEquals(name, SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
    }

    private void toMyTab() {
        // Clicking nav_my switches to the My tab, whose entries myItem looks up by id.
        main.get().findViewById(R.id.nav_my).performClick();
        idle();
    }

    private View myItem(int id) {
        return main.get().findViewById(id);
    }

    private String myItemValue(int id) {
        // Each My entry shows its connected user in tv_my_value, or nothing when no user is
        // connected.
        return ((TextView) myItem(id).findViewById(R.id.tv_my_value)).getText().toString();
    }

    /** My tab → Account → Log out → OK; returns the account screen. */
    private Activity logout() {
        toMyTab();
        myItem(R.id.my_item_account).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AccountSecurityActivity.class.getName(), next.getComponent().getClassName());
        // The account screen is built from the intent main started, since Robolectric records
        // started activities without launching them.
        Activity account = Robolectric.buildActivity(AccountSecurityActivity.class, next).setup().get();
        account.findViewById(R.id.tv_account_exit).performClick();
        idle();
        // btn_ok of the confirmation dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
        return account;
    }

    private Map<String, String> log(String type) {
        // Locks fitbit.logs while iterating so the list does not change during the scan. Returns
        // the first log of the given type.
        synchronized (fitbit.logs) {
            for (Map<String, String> l : fitbit.logs) {
                if (type.equals(l.get("type"))) {
                    return l;
                }
            }
        }
        // fail throws, so the return below it is never reached.
        fail("no " + type + " logged");
        return null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work completes before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 seconds. Each round idles the looper so main-thread
        // callbacks of background work can run and change the condition. The final idle flushes
        // anything posted as the condition became true.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }
}
