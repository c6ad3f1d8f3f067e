package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import com.raltazo.iweight.standin.FitbitStandIn;
import com.raltazo.iweight.standin.ServerStandIn;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import zalvotia.net.cn.iweightlibrary.wby.WBYService;

/**
 * Robolectric's part as the app's host, for the launcher and the tests: a phone with BLE, the
 * server and Fitbit stand-ins on 127.0.0.1, and the scale service bound and started as Android would.
 */
public final class AppHost {

    private static ServiceController<WBYService> scale;

    private AppHost() {
    }

    public static Application start() throws java.io.IOException {
        ServerStandIn.startShared();
        FitbitStandIn.startShared();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        scale = Robolectric.buildService(WBYService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WBYService.class), scale.get().onBind(null));
        return app;
    }

    /** The state a login leaves: privacy agreed, kg and cm chosen, the account's e-mail stored. */
    public static void storeLogin(android.content.Context app, String email) {
        SPUtils.put(app, "AGREE_PRIVACY", true);
        SPUtils.put(app, "USER_HEIGHT_UNIT", 0);
        SPUtils.put(app, "DEFAULT_WEIGHT_UNIT", 0);
        SPUtils.put(app, StringConstant.SP_Login_ADDRESS, email);
    }

    /** The value of {@code o}'s own field {@code name}, private or not. */
    public static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands each service start the app asked for to its service. */
    public static void deliverServiceStarts() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (WBYService.class.getName().equals(intent.getComponent().getClassName())) {
                scale.withIntent(intent).startCommand(0, 1);
            }
        }
    }
}
