/*
 * Robolectric tests that drive scale binding, scale management, renaming, deletion and the fetch
 * of bound scales at login through the app's own screens, checking both the local
 * UserInfosSQLiteDAO store and the shared ServerStandIn. setUp logs in an account that has one
 * user and turns on the location permission, GPS and Bluetooth. Scales appear when advertise hands
 * a crafted scan record to every LE scan callback the app has registered. Each screen is built
 * with open, which records its controller so tearDown can destroy it, and results between screens
 * are handed over by hand with receiveResult. Network work runs in the background, so tests wait
 * for it with waitFor, which also moves the main looper's clock forward.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.http.DeviceUtils;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.DeviceManageActivity;
import com.raltazo.iweight.ui.EditDeviceActivity;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.MatchTools;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ScalesTest {
    /**
     * The account every test logs in as; devices and users are saved and queried under it, both
     * locally and on the server.
     */
    private static final String EMAIL = "scales@example.com";
    /**
     * Two scale addresses that must differ: tests bind one and check that the other is listed,
     * filtered out or kept apart.
     */
    private static final String MAC_A = "AA:BB:CC:00:00:01";
    private static final String MAC_B = "AA:BB:CC:00:00:02";

    private Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;
    /**
     * Controllers of every screen built by open, in build order, so tearDown can close them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        server = ServerStandIn.startShared();
        // The shared server keeps its state between tests, so it is cleared before the account is
        // added again.
        server.clear();
        // The stored password is MatchTools.makeMD5 of "123456", the same text the login test
        // types.
        server.addAccount(EMAIL, MatchTools.makeMD5("123456"));
        AppHost.storeLogin(app, EMAIL);
        // The current user name matches the saved user "Anna", so the home screen opens on that
        // user.
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Anna");
        dao = new UserInfosSQLiteDAO();
        UserInfo user = new UserInfo();
        user.setName("Anna");
        user.setEmail(EMAIL);
        user.setSex(1);
        user.setBirthday("1990-01-01");
        user.setHeight(170);
        user.setTarget(60f);
        user.setDataTableName("userAnna1");
        dao.saveUser(user);
        // A phone with the location permission, location on and Bluetooth on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(adapter()).setEnabled(true);
    }

    /**
     * Opens binding from the My tab with request code 6 and sends three sightings, two of them
     * from the same address, so it expects one row per address in order of first sighting: A, then
     * B. Tapping B binds it locally and on the server with model 2, and the screen finishes with
     * RESULT_OK and the device under "DEVICE_DATA".
     */
    @Test
    public void bindFromMyTabListsScannedScalesAndBindsThePickedOne() {
        MainActivity main = startMain();
        click(openMy(main).findViewById(R.id.my_item_bind_device));
        // getNextStartedActivityForResult removes the intent from the queue, and Robolectric does
        // not start the screen, so the test builds it from that intent.
        Intent bind = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(6, bind.getIntExtra("REQUEST_CODE", -1));
        BindDeviceActivity screen = open(BindDeviceActivity.class, bind);
        advertise(MAC_A, "Scale A");
        advertise(MAC_B, "Scale B");
        // This repeated MAC_A sighting must not add a third row.
        advertise(MAC_A, "Scale A");
        RecyclerView list = laidOut(screen, R.id.rv_bind_device);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Scale B", text(list.getChildAt(1), R.id.tv_bind_device_name));

        click(list.getChildAt(1));
        // The bind reaches the server from a background request, so the test polls until
        // ServerStandIn holds one device.
        waitFor(() -> server.devices(EMAIL).size() == 1);
        List<CustomDeviceData> stored = dao.queryDevices(EMAIL);
        assertEquals(1, stored.size());
        assertEquals(MAC_B, stored.get(0).getAddress());
        JsonObject onServer = server.devices(EMAIL).get(0).getAsJsonObject();
        assertEquals(MAC_B, onServer.get("mac_address").getAsString());
        assertEquals("Scale B", onServer.get("bt_name").getAsString());
        // 2 is the type that device() sets and that advertise sends in its type byte.
        assertEquals(2, onServer.get("model").getAsInt());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CustomDeviceData back = shadowOf(screen).getResultIntent().getParcelableExtra("DEVICE_DATA");
        assertEquals(MAC_B, back.getAddress());
    }

    /**
     * Request code 13 marks the binding that follows an account's first user. MAC_A is bound
     * locally first and must be left out of the list. Picking MAC_B saves a second local device
     * and starts MainActivity with code 13 passed on. Backing out without a pick also starts
     * MainActivity.
     */
    @Test
    public void bindAfterTheFirstUserGoesOnToTheMainScreenAndSkipsBoundScales() {
        CustomDeviceData bound = device(MAC_A, "Scale A");
        dao.saveDevice(bound);
        // As AddUserActivity opens it after the account's first user.
        Intent bind = new Intent(app, BindDeviceActivity.class)
                .putExtra("CURRENT_EMAIL", EMAIL).putExtra("REQUEST_CODE", 13);
        BindDeviceActivity screen = open(BindDeviceActivity.class, bind);
        advertise(MAC_A, "Scale A");
        advertise(MAC_B, "Scale B");
        RecyclerView list = laidOut(screen, R.id.rv_bind_device);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(MAC_B, text(list.getChildAt(0), R.id.tv_bind_device_address));
        click(list.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(13, next.getIntExtra("REQUEST_CODE", -1));
        assertEquals(2, dao.queryDevices(EMAIL).size());

        // Leaving without picking one also goes on to the main screen.
        BindDeviceActivity again = open(BindDeviceActivity.class, bind);
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * ERR_MAC in preferences names a refused scale, and its row shows the name followed by " *".
     * The menu opens binding with request code 10. After MAC_B is bound and its result is handed
     * back, the list has two rows. Leaving sets DEVICE_DATA_CHANGED in the result.
     */
    @Test
    public void manageListsBoundScalesMarksTheRefusedOneAndAddsAnother() {
        dao.saveDevice(device(MAC_A, "Scale A"));
        SPUtils.put(app, "ERR_MAC", MAC_A);
        MainActivity main = startMain();
        click(openMy(main).findViewById(R.id.my_item_device_manage));
        Intent manageIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(5, manageIntent.getIntExtra("REQUEST_CODE", -1));
        DeviceManageActivity manage = open(DeviceManageActivity.class, manageIntent);
        RecyclerView list = laidOut(manage, R.id.rv_base_manage);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Scale A *", text(list.getChildAt(0), R.id.tv_device_name));

        shadowOf(manage).clickMenuItem(R.id.menu_add_info);
        ShadowActivity.IntentForResult bindRequest = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(10, bindRequest.requestCode);
        BindDeviceActivity bind = open(BindDeviceActivity.class, bindRequest.intent);
        advertise(MAC_B, "Scale B");
        click(laidOut(bind, R.id.rv_bind_device).getChildAt(0));
        waitFor(() -> server.devices(EMAIL).size() == 1);
        // Robolectric does not route results between screens built on their own, so the bind
        // screen's result code and intent are passed to the manage screen here.
        shadowOf(manage).receiveResult(bindRequest.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        list = laidOut(manage, R.id.rv_base_manage);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Scale B", text(list.getChildAt(1), R.id.tv_device_name));
        manage.onBackPressed();
        // The flag defaults to false, so only a result that sets it passes.
        assertTrue(shadowOf(manage).getResultIntent().getBooleanExtra("DEVICE_DATA_CHANGED", false));
    }

    /**
     * With nothing bound, the home screen connects to the scale it sees. The manage screen then
     * lists that connected but unbound scale with its "to bind" label visible. Tapping the row
     * binds it, and the label is gone on the next layout.
     */
    @Test
    public void manageConfirmsTheConnectedScaleThatWasSeenButNotBound() {
        // scaleName is set before the connection so that it matches the advertised name.
        WBYService.scaleName = "Scale A";
        MainActivity main = startMain();
        advertise(MAC_A, "Scale A"); // nothing bound yet: the home screen takes it and connects
        // The app's queued service starts are delivered here, and the binder reports connected
        // only after this step and the idle that follows.
        AppHost.deliverServiceStarts();
        idle();
        assertTrue(WBYService.currentBinder().isConnected());
        click(openMy(main).findViewById(R.id.my_item_device_manage));
        Intent manageIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        DeviceManageActivity manage = open(DeviceManageActivity.class, manageIntent);
        idle();
        RecyclerView list = laidOut(manage, R.id.rv_base_manage);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_to_bind).getVisibility());
        click(list.getChildAt(0));
        waitFor(() -> server.devices(EMAIL).size() == 1);
        assertEquals(MAC_A, dao.queryDevices(EMAIL).get(0).getAddress());
        // The list is laid out again so the row shows the state after binding.
        list = laidOut(manage, R.id.rv_base_manage);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_to_bind).getVisibility());
    }

    /**
     * Connecting stores the scale's name under SP_DeviceName and posts one info record to the
     * server, with the name as btName and the account as emailaddress.
     */
    @Test
    public void connectingStoresTheScaleNameAndPostsItsInfo() {
        WBYService.scaleName = "Scale A";
        startMain();
        advertise(MAC_A, "Scale A");
        AppHost.deliverServiceStarts();
        waitFor(() -> server.bleInfos().size() == 1);
        assertEquals("Scale A", SPUtils.get(app, StringConstant.SP_DeviceName, ""));
        assertEquals("Scale A", server.bleInfos().get(0).get("btName"));
        assertEquals(EMAIL, server.bleInfos().get(0).get("emailaddress"));
    }

    /**
     * Editing a bound scale uses request code 9. The rename dialog shows the current name as its
     * hint. An empty name gives device_name_null. "a!" fails DataUtils.isLegal, gives
     * device_name_error and keeps the dialog open. "Kitchen" closes the dialog and is saved as
     * remark_name on the server and as the custom name locally. It then shows in the edit row, and
     * in the manage list once the result is handed back.
     */
    @Test
    public void renameSavesTheNewNameLocallyAndOnTheServerAndRefusesAnIllegalOne() {
        dao.saveDevice(device(MAC_A, "Scale A"));
        DeviceManageActivity manage = openManage(startMain());
        click(laidOut(manage, R.id.rv_base_manage).getChildAt(0));
        ShadowActivity.IntentForResult editRequest = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(9, editRequest.requestCode);
        EditDeviceActivity edit = open(EditDeviceActivity.class, editRequest.intent);

        click(edit.findViewById(R.id.edit_device_item_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_dialog_tips);
        assertEquals("Scale A", name.getHint().toString());
        name.setText("");
        click(dialog.findViewById(R.id.btn_ok));
        assertEquals(app.getString(R.string.device_name_null), ShadowToast.getTextOfLatestToast());
        name.setText("a!");
        click(dialog.findViewById(R.id.btn_ok));
        // The dialog stays open after a refused name, so the same dialog is reused for the next
        // try.
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.device_name_error), ShadowToast.getTextOfLatestToast());
        name.setText("Kitchen");
        click(dialog.findViewById(R.id.btn_ok));
        assertFalse(dialog.isShowing());
        waitFor(() -> server.devices(EMAIL).size() == 1);
        assertEquals("Kitchen", server.devices(EMAIL).get(0).getAsJsonObject().get("remark_name").getAsString());
        assertEquals("Kitchen", dao.queryDevices(EMAIL).get(0).getCustomName());
        assertEquals("Kitchen", text(edit.findViewById(R.id.edit_device_item_name), R.id.tv_my_value));

        edit.onBackPressed();
        shadowOf(manage).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Kitchen", text(laidOut(manage, R.id.rv_base_manage).getChildAt(0), R.id.tv_device_name));
    }

    /**
     * The scale is bound and renamed through DeviceUtils only, and the stored login address and
     * current user name are removed before logging in through LoginActivity. The login must bring
     * the scale into the local store with its custom name, start MainActivity, and leave "Kitchen"
     * in the manage list.
     */
    @Test
    public void boundScalesComeBackAfterAFreshLogin() {
        // Bound and renamed on another phone: on the server only.
        CustomDeviceData kitchen = device(MAC_A, "Scale A");
        kitchen.setCustomName("Kitchen");
        // bindDevice sends the device with its custom name to the server.
        new DeviceUtils().bindDevice(kitchen, dao);
        waitFor(() -> server.devices(EMAIL).size() == 1);
        SPUtils.remove(app, StringConstant.SP_Login_ADDRESS);
        SPUtils.remove(app, StringConstant.SP_CurrentUserName);

        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_login_address)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        click(login.findViewById(R.id.btn_login_register));
        waitFor(() -> dao.queryDevices(EMAIL).size() == 1);
        assertEquals(MAC_A, dao.queryDevices(EMAIL).get(0).getAddress());
        assertEquals("Kitchen", dao.queryDevices(EMAIL).get(0).getCustomName());
        // peekNextStartedActivity leaves the intent queued so the assertion below can take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        DeviceManageActivity manage = openManage(startMain());
        assertEquals("Kitchen", text(laidOut(manage, R.id.rv_base_manage).getChildAt(0), R.id.tv_device_name));
    }

    /**
     * A scale that is bound on both sides and connected through the home screen is deleted from
     * its edit screen. After the confirm dialog, the edit screen finishes, the server and local
     * lists are empty, and the binder is disconnected. Once the result is handed back, the manage
     * list has no rows.
     */
    @Test
    public void deleteUnbindsOnTheServerRemovesTheScaleAndLetsTheConnectedOneGo() {
        CustomDeviceData bound = device(MAC_A, "Scale A");
        dao.saveDevice(bound);
        new DeviceUtils().bindDevice(bound, dao);
        waitFor(() -> server.devices(EMAIL).size() == 1);
        WBYService.scaleName = "Scale A";
        MainActivity main = startMain();
        advertise(MAC_A, "Scale A");
        AppHost.deliverServiceStarts();
        idle();
        assertTrue(WBYService.currentBinder().isConnected());

        DeviceManageActivity manage = openManage(main);
        click(laidOut(manage, R.id.rv_base_manage).getChildAt(0));
        ShadowActivity.IntentForResult editRequest = shadowOf(manage).getNextStartedActivityForResult();
        EditDeviceActivity edit = open(EditDeviceActivity.class, editRequest.intent);
        // Lets the edit screen finish the work it posted before the delete button is tapped.
        idle();
        click(edit.findViewById(R.id.btn_edit_device_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitFor(edit::isFinishing);
        assertEquals(0, server.devices(EMAIL).size());
        assertEquals(0, dao.queryDevices(EMAIL).size());
        assertFalse(WBYService.currentBinder().isConnected());
        shadowOf(manage).receiveResult(editRequest.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(0, laidOut(manage, R.id.rv_base_manage).getAdapter().getItemCount());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aScaleBoundTwiceIsKeptOnceLocallyAndOnTheServer() {
        CustomDeviceData scale = device(MAC_A, "Scale A");
        assertTrue(dao.saveDevice(scale));
        assertTrue(dao.saveDevice(device(MAC_A, "Scale A")));
        assertEquals(1, dao.queryDevices(EMAIL).size());
        assertEquals(1, dao.queryNotUploadDevices(EMAIL).size());
        // The counter is attached after the first bind is queued. The second bind follows, and the
        // wait ends after two finished requests.
        AtomicInteger finished = countFinishedRequests(() -> new DeviceUtils().bindDevice(scale, dao));
        new DeviceUtils().bindDevice(scale, dao);
        waitFor(() -> finished.get() == 2);
        assertEquals(1, server.devices(EMAIL).size());
        // A bind the server confirmed (code 200) is marked as uploaded.
        assertEquals(0, dao.queryNotUploadDevices(EMAIL).size());
    }

    /**
     * ServerStandIn answers device calls with a body that has "msg" and no "code". A bind then
     * leaves the row not uploaded, and an unbind neither deletes the local row nor calls its
     * callback.
     */
    @Test
    public void aServerAnswerWithoutCodeNeitherConfirmsABindNorDeletesTheScale() {
        CustomDeviceData scale = device(MAC_A, "Scale A");
        dao.saveDevice(scale);
        JsonObject noCode = new JsonObject();
        noCode.addProperty("msg", "busy");
        server.answerDevicesWith(noCode);
        List<Boolean> deleteStates = new ArrayList<>();
        AtomicInteger finished = countFinishedRequests(() -> new DeviceUtils().bindDevice(scale, dao));
        // deleteStates collects every value the unbind callback receives, so an empty list shows
        // it never ran.
        new DeviceUtils().unBindDevice(scale, dao, deleteStates::add);
        waitFor(() -> finished.get() == 2);
        assertEquals(1, dao.queryNotUploadDevices(EMAIL).size());
        assertEquals(1, dao.queryDevices(EMAIL).size());
        assertTrue(deleteStates.isEmpty());
    }

    /**
     * isLegal takes 2 to 10 letters, digits or underscores. "Kitchen_10" has 10 and passes, while
     * "Kitchen_100" has 11 and fails. " Bath " passes, so spaces around the name are not counted.
     * An inner space or "ü" fails.
     */
    @Test
    public void scaleNamesAreTwoToTenWordCharacters() {
        assertTrue(DataUtils.isLegal("ab"));
        assertTrue(DataUtils.isLegal("Kitchen_10"));
        assertTrue(DataUtils.isLegal(" Bath "));
        assertFalse(DataUtils.isLegal("a"));
        assertFalse(DataUtils.isLegal("Kitchen_100"));
        assertFalse(DataUtils.isLegal("my scale"));
        assertFalse(DataUtils.isLegal("Küche"));
    }

    /** Closes every screen a test opened, so the app's static screen state starts afresh. */
    @After
    public void tearDown() {
        // Screens close in reverse: the last one opened sits on top and goes first. Screens
        // already destroyed are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Runs what the destroy steps posted to the main looper.
        idle();
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the screen through create, start, postCreate, resume and visible, so its
        // views exist when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private MainActivity startMain() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Runs the work MainActivity posts while starting, such as its first screen state.
        idle();
        return main;
    }

    /**
     * Runs {@code start}, which queues the app's first Volley request, and counts the requests of
     * the app's queue that finish (answer delivered) from then on.
     */
    private static AtomicInteger countFinishedRequests(Runnable start) {
        // start runs before MyApplication's private requestQueue field is read by reflection.
        start.run();
        try {
            Field field = MyApplication.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            AtomicInteger finished = new AtomicInteger();
            ((RequestQueue) field.get(MyApplication.getInstance()))
                    .addRequestFinishedListener(request -> finished.incrementAndGet());
            return finished;
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test instead of counting nothing.
            throw new AssertionError(e);
        }
    }

    private DeviceManageActivity openManage(MainActivity main) {
        click(openMy(main).findViewById(R.id.my_item_device_manage));
        // The request code is not checked here, unlike in the tests that open management directly.
        return open(DeviceManageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private static MainActivity openMy(MainActivity main) {
        // nav_my switches the home screen to the My tab, whose items are then found in main.
        click(main.findViewById(R.id.nav_my));
        idle();
        return main;
    }

    private static CustomDeviceData device(String mac, String name) {
        // Type 2 matches the type byte advertise sends, so devices built here and devices found by
        // scanning agree.
        CustomDeviceData d = new CustomDeviceData(false, null, EMAIL, true);
        d.setAddress(mac);
        d.setName(name);
        d.setDeviceType(2);
        return d;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        // Runs adapter updates posted to the main looper before the rows are laid out.
        idle();
        RecyclerView list = activity.findViewById(id);
        // Measuring and laying out make the RecyclerView create its row views, so getChildAt
        // returns rows.
        layout(list);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private BluetoothAdapter adapter() {
        // The shadow of this adapter holds the LE scan callbacks that advertise calls and the
        // enabled state set up in setUp.
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A stand-in scale of connected type 2 advertising under {@code mac}. */
    private void advertise(String mac, String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        // For "Scale B" (7 bytes) the record is 2 + 7 + 6 = 15 bytes: a name field, then a
        // six-byte field.
        byte[] record = new byte[2 + n.length + 6];
        // The length byte counts the type byte and the data but not itself: 7 + 1 = 8 for "Scale
        // B".
        record[0] = (byte) (n.length + 1);
        record[1] = 0x09;
        System.arraycopy(n, 0, record, 2, n.length);
        int i = 2 + n.length;
        // 5 covers the five bytes after this length byte.
        record[i] = 5;
        record[i + 1] = (byte) 0xFF;
        record[i + 2] = (byte) 0xFF;
        record[i + 3] = (byte) 0xFF;
        record[i + 4] = 2;  // device type: a scale to connect to
        record[i + 5] = 1;  // display lit
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        // The callbacks are copied so that a callback which stops or restarts the scan does not
        // change the set being looped over; each callback gets the sighting at -60 dBm.
        for (BluetoothAdapter.LeScanCallback cb : new java.util.ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, record);
        }
    }

    private static void layout(View v) {
        // An exact 1080x1920 size gives the list room for the rows the tests read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static void idle() {
        // Runs every task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for background work (Volley, OkHttp, threads), letting the main looper run. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // Checks the condition first, so a done condition returns after one idle with no waiting.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the app's clock goes on too
            try {
                // The real sleep gives Volley, OkHttp and other threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the main-thread work posted by the step that made the condition true.
        idle();
    }
}
