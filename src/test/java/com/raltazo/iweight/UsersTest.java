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
import android.graphics.BitmapFactory;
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
    private static final String EMAIL = "ann@example.com";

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
        server.addAccount(EMAIL, "E10ADC3949BA59ABBE56E057F20F883E");
        SPUtils.put(app, "AGREE_PRIVACY", true);
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, EMAIL);
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 0);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        dao = new UserInfosSQLiteDAO();
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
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
        idle();
        main.findViewById(R.id.ll_title_left).performClick();
        idle();
        View addRow = latestPopup().findViewById(R.id.layout_add_user);
        addRow.performClick();
        AddUserActivity add = follow(main, AddUserActivity.class);

        type(add, R.id.et_user_name, "Cleo");
        add.findViewById(R.id.rb_act_edit_user_base_female).performClick();
        add.findViewById(R.id.edit_user_item_height).performClick();
        pickWheel(R.id.wv_height, 165 - 30);
        add.findViewById(R.id.edit_user_item_target).performClick();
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
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals("Cleo", ((TextView) main.findViewById(R.id.tv_title_left)).getText().toString());
    }

    @Test
    public void visitorTriesFromLoginAndMeasuresWithoutSaving() throws Exception {
        SPUtils.remove(app, StringConstant.SP_Login_ADDRESS);
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_login_attempt).performClick();
        AddVisitorActivity add = follow(login, AddVisitorActivity.class);
        add.findViewById(R.id.rb_act_edit_user_base_female).performClick();
        add.findViewById(R.id.edit_user_item_birthday).performClick();
        pickWheel(R.id.wv_birth_year, 1970 - 1920);
        add.findViewById(R.id.edit_user_item_height).performClick();
        pickWheel(R.id.wv_height, 160 - 30);
        add.findViewById(R.id.btn_edit_user_query).performClick();
        MainActivity main = follow(add, MainActivity.class);

        measureAsVisitor(main, 2, "1970-06-15", 160);
        assertTrue(dao.getUserList("").isEmpty());
        assertEquals("", SPUtils.get(app, StringConstant.SP_CurrentUserName, ""));
    }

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
        assertEquals(height, WBYService.currentBinder().syncedUser.getHeight());
        WBYService.reportWeight(70.0f, false);
        WBYService.reportWeight(70.0f, true);
        WBYService.reportImpedance(500);
        idle();
        String shown = texts(main.getWindow().getDecorView());
        String bfr = String.format(java.util.Locale.US, "%.1f", AlgorithmUtil.getBodyFatData(0, sex,
                HandleData.returnUserAge(birthday), 70.0, height, 500).getBfr());
        assertTrue(shown, shown.startsWith("70.0|kg|"));
        assertTrue(shown, shown.contains("|" + bfr + "|%|Body fat|"));
    }

    /** A scale that must be connected (type 4) advertises; the app connects through the scale service. */
    private void connectScale() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        idle();
        java.util.Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(adapter).getLeScanCallbacks();
        assertTrue("no scan", !scans.isEmpty());
        byte[] record = {5, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 4, 1}; // manufacturer data: company, type 4, lit
        BluetoothDevice device = adapter.getRemoteDevice("C0:11:22:33:44:55");
        scans.iterator().next().onLeScan(device, -50, record);
        idle();
        AppHost.deliverServiceStarts();
        idle();
    }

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
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns._ID});
            c.addRow(new Object[] {uri.getLastPathSegment()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
        screen.findViewById(R.id.civ_act_edit_user_base_photo).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_photo_take).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
    }

    private void pickWheel(int wheelId, int index) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(R.id.cl_pop_set_info_content);
        // the wheel a user turns is the one on top
        WheelView wheel = content.getChildAt(content.getChildCount() - 1).findViewById(wheelId);
        wheel.setCurrentItem(index);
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
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Screens are closed after each test as Android would, which also resets the app's static state. */
    @After
    public void closeScreens() {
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
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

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
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
