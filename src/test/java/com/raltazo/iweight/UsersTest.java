/*
 * Robolectric tests of user handling through the app's screens: adding, editing, deleting and
 * switching users, the eight-user limit, and a visitor measured without saving. setUp logs in an
 * account and grants the camera, storage and location permissions. It also turns on Bluetooth and
 * GPS and registers MediaStandIn as the media store so the photo flow runs. Screens are built with
 * open or follow, which record their controllers in a static list for closeScreens, and results
 * are handed between screens with receiveResult. Wheel dialogs are driven by pickWheels, and scale
 * readings come through WBYService's report methods after connectScale.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.Context;
import android.location.LocationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.HandleData;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.wheel.WheelView;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.ui.UserManageActivity;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.utils.DataUtils;
import zalvotia.net.cn.iweightlibrary.entity.DecInfo;
import zalvotia.net.cn.iweightlibrary.entity.FatData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.algorithmutil.AlgorithmUtil;
import zalvotia.net.cn.iweightlibrary.wby.WBYService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Users: add, edit, delete, switch, manage, and the visitor, from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * Account that all seeded users belong to; the visitor tests check that nothing is saved for
     * the empty address.
     */
    private static final String EMAIL = "ann@example.com";

    /**
     * Static because the static open and follow add to it, so setUp clears it before each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;
    private ServerStandIn server;
    private UserInfosSQLiteDAO dao;

    @Before
    public void setUp() throws Exception {
        opened.clear();
        app = AppHost.start();
        server = ServerStandIn.startShared();
        server.clear();
        // The account is added with this stored password string; no test here logs in with a
        // password.
        server.addAccount(EMAIL, "E10ADC3949BA59ABBE56E057F20F883E");
        AppHost.storeLogin(app, EMAIL);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        dao = new UserInfosSQLiteDAO();
        // The photo flow's inserts and queries on media store URIs reach MediaStandIn through this
        // authority.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Both the enabled flag and STATE_ON are set, so a check of either one finds Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    // ---- jobs ----

    @Test
    public void addUserFromHomeWithPhotoHeightAndTarget() {
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Bob");
        MainActivity main = open(MainActivity.class, null);
        connectScale();
        main.findViewById(R.id.ll_title_left).performClick();
        idle();
        View addRow = latestPopup().findViewById(R.id.layout_add_user);
        addRow.performClick();
        AddUserActivity add = follow(main, AddUserActivity.class);

        type(add, R.id.et_user_name, "Cleo");
        add.findViewById(R.id.rb_act_edit_user_base_female).performClick();
        add.findViewById(R.id.edit_user_item_height).performClick();
        // The height wheel counts from 30 cm, so index 135 is 165 cm.
        pickWheel(R.id.wv_height, 165 - 30);
        add.findViewById(R.id.edit_user_item_target).performClick();
        // In kilograms the target wheel index is the weight itself, so index 55 shows "55.0kg".
        pickWheel(R.id.wv_change_target, 55);
        assertEquals("55.0kg", value(add, R.id.edit_user_item_target));
        takePhoto(add, 90, 60);
        add.findViewById(R.id.switch_athlete_mode).performClick();
        add.findViewById(R.id.btn_edit_user_query).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        UserInfo cleo = dao.queryCurrentUser("Cleo", EMAIL, false);
        assertEquals(2, cleo.getSex());
        assertEquals(165, cleo.getHeight());
        assertEquals(55, cleo.getTarget(), 0.01);
        assertEquals(1, cleo.getRole());
        assertEquals(2, cleo.getNumber());
        assertEquals(60, cleo.getPhoto().getWidth());
        assertEquals("Cleo", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals(165, WBYService.currentBinder().syncedUser.getHeight());
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals("Cleo", ((TextView) main.findViewById(R.id.tv_title_left)).getText().toString());
    }

    /**
     * Weight unit 2 and height unit 1 select stone and feet. After the 5 s splash the logged-in
     * account with no users opens AddUserActivity. Dee gets 5 ft 7 in and a target of 9 st 6 lb,
     * is stored in cm and kg as number 1, and is made current. Then binding opens with request
     * code 13 and the add screen finishes.
     */
    @Test
    public void firstUserAfterRegisteringInStoneAndFeetGoesOnToBindingAScale() {
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 2);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 1);
        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AddUserActivity add = follow(welcome, AddUserActivity.class);
        type(add, R.id.et_user_name, "Dee");
        add.findViewById(R.id.edit_user_item_height).performClick();
        // The feet wheel counts from 1, so index 4 is 5 ft; inch index 7 is 7 in.
        pickWheels(new int[] {R.id.wv_height_feet, R.id.wv_height_inch}, new int[] {5 - 1, 7});
        assertEquals(5 + app.getString(R.string.height_unit_feet) + 7 + app.getString(R.string.height_unit_inch),
                value(add, R.id.edit_user_item_height));
        add.findViewById(R.id.edit_user_item_target).performClick();
        // 9 st 6 lb is 9 * 14 + 6 = 132 lb, which lb2kg turns into the stored kilograms.
        pickWheels(new int[] {R.id.wv_st, R.id.wv_lb}, new int[] {9, 6});
        // With no user saved yet, back must not leave the screen.
        add.onBackPressed();
        assertTrue("no user yet: back stays", !add.isFinishing());
        add.findViewById(R.id.btn_edit_user_query).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();

        UserInfo dee = dao.queryCurrentUser("Dee", EMAIL, false);
        assertEquals(DataUtils.getHeight(5, 7), dee.getHeight());
        assertEquals((int) DataUtils.lb2kg(9 * 14 + 6), (int) dee.getTarget());
        assertEquals(1, dee.getNumber());
        assertEquals("Dee", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        Intent bind = shadowOf(add).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(13, bind.getIntExtra("REQUEST_CODE", 0));
        assertTrue(add.isFinishing());
    }

    /**
     * "", "A" and "Bo b" give user_name_error, while "Bob", who exists, and "alarms" give
     * yonghuyicunzai, and none is saved. With U2 to U8 seeded there are eight users, and adding is
     * refused with cannot_add_more_user from both the manage menu and the home popup, with no
     * screen started.
     */
    @Test
    public void nameRulesAndTheUserLimit() {
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Bob");
        Intent manageIntent = new Intent(app, UserManageActivity.class).putExtra("CURRENT_EMAIL", EMAIL);
        UserManageActivity manage = open(UserManageActivity.class, manageIntent);
        shadowOf(manage).clickMenuItem(R.id.menu_add_info);
        AddUserActivity add = follow(manage, AddUserActivity.class);
        for (String name : new String[] {"", "A", "Bo b", "Bob", "alarms"}) {
            type(add, R.id.et_user_name, name);
            add.findViewById(R.id.btn_edit_user_query).performClick();
            idle();
            String expected = app.getString(name.equals("Bob") || name.equals("alarms")
                    ? R.string.yonghuyicunzai : R.string.user_name_error);
            // The tried name is the assertion message, so a failure shows which case broke.
            assertEquals(name, expected, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, dao.getUserList(EMAIL).size());

        for (int i = 2; i <= 8; i++) {
            seedUser("U" + i, 1, "1980-01-01", 180, 75, i);
        }
        // A new manage screen is opened so its list holds all eight users.
        manage = open(UserManageActivity.class, manageIntent);
        shadowOf(manage).clickMenuItem(R.id.menu_add_info);
        assertEquals(app.getString(R.string.cannot_add_more_user), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manage).getNextStartedActivity());
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_title_left).performClick();
        idle();
        // Cleared so the toast checked next can only come from the popup tap.
        ShadowToast.reset();
        latestPopup().findViewById(R.id.layout_add_user).performClick();
        assertEquals(app.getString(R.string.cannot_add_more_user), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * With pounds and feet, Cleo is edited from the My tab's user management. The save button
     * stays disabled until something changes. She gets 5 ft 4 in, a 121 lb target and a 50x80
     * photo, stored converted to cm and kg. Once the result is handed back, her row shows the new
     * photo and Bob stays the current user.
     */
    @Test
    public void editUserFromMyTabInFeetAndPounds() {
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 1);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 1);
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        seedUser("Cleo", 2, "1992-03-04", 160, 55, 2);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Bob");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.nav_my).performClick();
        idle();
        main.findViewById(R.id.my_item_user_manage).performClick();
        UserManageActivity manage = follow(main, UserManageActivity.class);
        row(manage, "Cleo").findViewById(R.id.cl_edit_user).performClick();
        EditUserActivity edit = follow(manage, EditUserActivity.class);
        assertTrue(!edit.findViewById(R.id.btn_edit_user_query).isEnabled());
        edit.findViewById(R.id.edit_user_item_height).performClick();
        pickWheels(new int[] {R.id.wv_height_feet, R.id.wv_height_inch}, new int[] {5 - 1, 4});
        edit.findViewById(R.id.edit_user_item_target).performClick();
        // In pounds the target wheel index is the pound value, so 121 shows "121.0lb".
        pickWheels(new int[] {R.id.wv_change_target}, new int[] {121});
        assertEquals("121.0" + app.getString(R.string.lb), value(edit, R.id.edit_user_item_target));
        takePhoto(edit, 50, 80);
        edit.findViewById(R.id.btn_edit_user_query).performClick();
        idle();

        UserInfo cleo = dao.queryCurrentUser("Cleo", EMAIL, false);
        assertEquals(DataUtils.getHeight(5, 4), cleo.getHeight());
        // Compared as whole numbers, since kilograms converted from pounds carry a fraction.
        assertEquals((int) DataUtils.lb2kg(121), (int) cleo.getTarget());
        assertEquals(50, cleo.getPhoto().getWidth());
        shadowOf(manage).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        assertEquals(50, ((BitmapDrawable) ((ImageView) row(manage, "Cleo").findViewById(R.id.civ_item_user_photo))
                .getDrawable()).getBitmap().getWidth());
        assertEquals("Bob", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
    }

    /**
     * Three users exist both locally and on the server, with Cleo current. Deleting Cleo leaves
     * two on each side, makes Dan current and renumbers him from 3 to 2. Deleting Bob and Dan
     * empties both sides and clears the current name, and the manage screen then opens
     * AddUserActivity.
     */
    @Test
    public void deleteUsersOnServerAndLocally() throws Exception {
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        seedUser("Cleo", 2, "1992-03-04", 160, 55, 2);
        seedUser("Dan", 1, "2000-01-01", 175, 70, 3);
        for (String name : new String[] {"Bob", "Cleo", "Dan"}) {
            JsonObject u = new JsonObject();
            u.addProperty("username", name);
            server.addUser(EMAIL, u);
        }
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Cleo");
        UserManageActivity manage = open(UserManageActivity.class,
                new Intent(app, UserManageActivity.class).putExtra("CURRENT_EMAIL", EMAIL));

        deleteFrom(manage, "Cleo");
        assertEquals(2, dao.getUserList(EMAIL).size());
        assertEquals(2, server.users(EMAIL).size());
        assertEquals("Dan", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        assertEquals(2, dao.queryCurrentUser("Dan", EMAIL, false).getNumber());

        deleteFrom(manage, "Bob");
        deleteFrom(manage, "Dan");
        assertEquals(0, server.users(EMAIL).size());
        assertEquals(0, dao.getUserList(EMAIL).size());
        assertEquals("", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Weights of 812 and 564 tenths of a kilogram show as "81.2" and "56.4". Popup row 1 switches
     * to Cleo and makes her current. Then Bob's check box in user management, the back press and
     * the returned result bring the home tab back to Bob and his weight.
     */
    @Test
    public void switchUserFromHomeListAndFromManagement() {
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        seedUser("Cleo", 2, "1992-03-04", 160, 55, 2);
        // The table names match seedUser's "user" + name + number for Bob 1 and Cleo 2.
        seedWeight("userBob1", 812);
        seedWeight("userCleo2", 564);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Bob");
        MainActivity main = open(MainActivity.class, null);
        idle();
        assertEquals("81.2", text(main, R.id.tv_weight_data));
        main.findViewById(R.id.ll_title_left).performClick();
        idle();
        RecyclerView rows = latestPopup().findViewById(R.id.rv_base_menu);
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("Cleo", text(main, R.id.tv_title_left));
        assertEquals("56.4", text(main, R.id.tv_weight_data));
        assertEquals("Cleo", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));

        main.findViewById(R.id.nav_my).performClick();
        idle();
        main.findViewById(R.id.my_item_user_manage).performClick();
        UserManageActivity manage = follow(main, UserManageActivity.class);
        row(manage, "Bob").findViewById(R.id.cb_change_user).performClick();
        manage.onBackPressed();
        // MainActivity reads the switch from this result before the home tab is shown again.
        shadowOf(main).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        main.findViewById(R.id.nav_home).performClick();
        idle();
        assertEquals("Bob", text(main, R.id.tv_title_left));
        assertEquals("81.2", text(main, R.id.tv_weight_data));
    }

    /**
     * Logged out, the login screen's try link opens AddVisitorActivity. A female visitor born in
     * 1970 and 160 cm tall is measured with those values, and afterwards no user exists under the
     * empty address and no current user name is stored.
     */
    @Test
    public void visitorTriesFromLoginAndMeasuresWithoutSaving() throws Exception {
        SPUtils.remove(app, StringConstant.SP_Login_ADDRESS);
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_attempt).performClick();
        AddVisitorActivity add = follow(login, AddVisitorActivity.class);
        add.findViewById(R.id.rb_act_edit_user_base_female).performClick();
        add.findViewById(R.id.edit_user_item_birthday).performClick();
        // The birth year wheel counts from 1920, so index 50 is 1970.
        pickWheel(R.id.wv_birth_year, 1970 - 1920);
        add.findViewById(R.id.edit_user_item_height).performClick();
        pickWheel(R.id.wv_height, 160 - 30);
        add.findViewById(R.id.btn_edit_user_query).performClick();
        MainActivity main = follow(add, MainActivity.class);

        // The expected birthday here is 1970-06-15; the age from it feeds the body fat check.
        measureAsVisitor(main, 2, "1970-06-15", 160);
        assertTrue(dao.getUserList("").isEmpty());
        assertEquals("", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
    }

    /**
     * The popup's last row opens the visitor screen. A female visitor is measured with 1990-06-15
     * and 160 cm, and Bob's stored data still has weight 0, so the reading was not kept for him.
     */
    @Test
    public void visitorFromHomeUserListIsMeasuredForTheVisitorNotTheCurrentUser() throws Exception {
        seedUser("Bob", 1, "1980-01-01", 180, 75, 1);
        SPUtils.put(app, StringConstant.SP_CurrentUserName, "Bob");
        MainActivity main = open(MainActivity.class, null);
        idle();
        main.findViewById(R.id.ll_title_left).performClick();
        idle();
        RecyclerView rows = latestPopup().findViewById(R.id.rv_base_menu);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        AddVisitorActivity add = follow(main, AddVisitorActivity.class);
        add.findViewById(R.id.rb_act_edit_user_base_female).performClick();
        add.findViewById(R.id.btn_edit_user_query).performClick();
        // The visitor's data reaches the home screen only through this returned result.
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        measureAsVisitor(main, 2, "1990-06-15", 160);
        assertTrue(dao.queryCurrentUser("Bob", EMAIL, true).getFatData().getWeight() == 0);
    }

    // ---- helpers ----

    /** Connects the stand-in scale, weighs 70 kg with impedance 500, and checks the screen shows the
     * visitor's weight and body fat for the visitor's sex, birthday and height. */
    private void measureAsVisitor(MainActivity main, int sex, String birthday, int height) {
        connectScale();
        // The scale must have been given the visitor's height, not a stored user's.
        assertEquals(height, WBYService.currentBinder().syncedUser.getHeight());
        // The weight is reported first with false, then with true, before the impedance.
        WBYService.reportWeight(70.0f, false);
        WBYService.reportWeight(70.0f, true);
        WBYService.reportImpedance(500);
        idle();
        String shown = texts(main.getWindow().getDecorView());
        // Body fat expected from AlgorithmUtil with the same sex, age, weight, height and
        // impedance, formatted with Locale.US so the decimal mark is '.'.
        String bfr = String.format(java.util.Locale.US, "%.1f", AlgorithmUtil.getBodyFatData(0, sex,
                HandleData.returnUserAge(birthday), 70.0, height, 500).getBfr());
        // The visible texts must begin with the weight and its unit, and body fat must appear with
        // "%" and its label.
        assertTrue(shown, shown.startsWith("70.0|kg|"));
        assertTrue(shown, shown.contains("|" + bfr + "|%|Body fat|"));
    }

    /** A scale that must be connected (type 4) advertises; the app connects through the scale service. */
    private void connectScale() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Lets the app register its scan before the callbacks are read.
        idle();
        java.util.Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(adapter).getLeScanCallbacks();
        assertTrue("no scan", !scans.isEmpty());
        // The length 5 covers the five bytes after it.
        byte[] record = {5, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 4, 1}; // manufacturer data: company, type 4, lit
        BluetoothDevice device = adapter.getRemoteDevice("C0:11:22:33:44:55");
        // Only the first registered callback gets the sighting, at -50 dBm.
        scans.iterator().next().onLeScan(device, -50, record);
        idle();
        AppHost.deliverServiceStarts();
        idle();
    }

    /**
     * Joins the text of visible views depth first, each followed by '|', for example "70.0|kg|". A
     * hidden group hides its whole subtree.
     */
    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append('|');
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** The phone's media store as far as the photo flow uses it: rows get ids, queries give _id. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Count of inserts so far, used as the next row id.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from 1: the first insert returns the URI with /1 appended.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns._ID});
            // One row whose _id is the URI's last segment, whatever the selection: ".../3" gives
            // "3".
            c.addRow(new Object[] {uri.getLastPathSegment()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The data table is "user" + name + number, such as "userBob1", which seedWeight must use to
     * give that user a weight. Every seeded user gets a 40x40 photo.
     */
    private void seedUser(String name, int sex, String birthday, int height, float target, int number) {
        UserInfo u = new UserInfo();
        u.setName(name);
        u.setSex(sex);
        u.setBirthday(birthday);
        u.setHeight(height);
        u.setTarget(target);
        u.setEmail(EMAIL);
        u.setNumber(number);
        u.setDataTableName("user" + name + number);
        u.setPhoto(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        dao.saveUser(u);
    }

    /** The camera hands back a picture of w x h, then the crop screen hands back its result. */
    private void takePhoto(Activity screen, int w, int h) {
        // Tapping the photo opens the source dialog, where "take" starts the camera for a result.
        screen.findViewById(R.id.civ_act_edit_user_base_photo).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_photo_take).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the URI the picture must be written to.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes as the content of that URI, so the app reads a w x h picture
        // from it.
        shadowOf(app.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
        // The camera returns OK with an empty intent, since the picture is at the URI.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen returns OK with an empty intent as well.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Turns the wheels a user sees (the content on top) and confirms. */
    private void pickWheel(int wheelId, int index) {
        pickWheels(new int[] {wheelId}, new int[] {index});
    }

    /**
     * Deletes one user from its edit screen through the menu and confirm dialog, waits for that
     * screen to finish, checks the shanchuchenggong toast and hands the result back to management.
     */
    private void deleteFrom(UserManageActivity manage, String name) throws InterruptedException {
        row(manage, name).findViewById(R.id.cl_edit_user).performClick();
        EditUserActivity edit = follow(manage, EditUserActivity.class);
        shadowOf(edit).clickMenuItem(R.id.menu_delete_user);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(edit::isFinishing);
        assertEquals(app.getString(R.string.shanchuchenggong), ShadowToast.getTextOfLatestToast());
        shadowOf(manage).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    /**
     * Looks only at rows already laid out as children of the list and fails if no row has that
     * name.
     */
    private static View row(UserManageActivity manage, String name) {
        RecyclerView list = manage.findViewById(R.id.rv_base_manage);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_user_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Weight is in tenths of a kilogram, so 812 shows "81.2". Only the table name is set on the
     * user, which selects where saveData writes.
     */
    private void seedWeight(String table, int tenthsKg) {
        UserInfo u = new UserInfo();
        u.setDataTableName(table);
        FatData f = new FatData();
        f.setWeight(tenthsKg);
        f.setDecInfo(new DecInfo(1, 1, 1, 1, 1, 1));
        dao.saveData(u, f);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Wheel dialogs may stack several contents, and the last child is the one on top. Each wheel
     * is set to its index before the confirm tap.
     */
    private void pickWheels(int[] wheelIds, int[] indexes) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.cl_pop_set_info_content);
        View top = content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < wheelIds.length; i++) {
            ((WheelView) top.findViewById(wheelIds[i])).setCurrentItem(indexes[i]);
        }
        dialog.findViewById(R.id.tv_pop_set_info_query).performClick();
        idle();
    }

    private static String value(Activity a, int itemId) {
        return ((TextView) a.findViewById(itemId).findViewById(R.id.tv_my_value)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private View latestPopup() {
        // The content of the latest popup, which the home title tap opens as the user list.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Screens are closed after each test as Android would, which also resets the app's static state. */
    @After
    public void closeScreens() {
        // Closes in reverse, newest screen first; a screen that cannot take the lifecycle steps
        // again throws, and that is ignored.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        idle();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the screen to resumed and visible, so its views are ready.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Idles so the previous tap's start is queued, checks the target with peek without removing
     * the intent, then takes it so the next follow sees the next start.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        idle();
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = open(cls, shadowOf(from).getNextStartedActivity());
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each round moves the simulated clock 50 ms and sleeps 20 ms real time so background
        // threads can answer.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Fails if the condition is still false after 10 s; no idle runs after success.
        assertTrue("timed out", done.getAsBoolean());
    }
}
