/*
 * Robolectric tests of the start screens. WelcomeActivity asks for privacy consent on first run,
 * then opens SetDefaultUnitActivity for a result, then LoginActivity, while later starts skip
 * straight to login after the splash delay. idle(seconds) moves the main looper's clock so the
 * delays pass at once. Screens are built from the intents the previous screen started, with
 * results handed back through receiveResult. The second test checks that destroying the splash
 * before its delay ends starts nothing.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.SetDefaultUnitActivity;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The start: splash, privacy consent, first-run unit choice, then login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the app so preferences read and written by the screens belong to it.
        app = AppHost.start();
    }

    private static void idle(long seconds) {
        // idleFor moves the simulated clock and runs every task due within that time, so delayed
        // posts such as the splash timer fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * On first run the consent panel is visible, and 3 s later nothing has started, so the splash
     * waits for consent. Agreeing leads within 1 s to the unit screen. Choosing pounds and inches
     * stores 1 under both unit keys and returns RESULT_OK. Handing that back opens login and
     * finishes the welcome screen.
     */
    @Test
    public void firstStartAsksConsentAndUnitsThenLogsIn() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.rl_agreement).getVisibility());
        idle(3);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        welcome.findViewById(R.id.btn_agreement).performClick();
        idle(1);
        ShadowActivity.IntentForResult unitRequest = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(SetDefaultUnitActivity.class.getName(), unitRequest.intent.getComponent().getClassName());

        Activity units = Robolectric.buildActivity(SetDefaultUnitActivity.class, unitRequest.intent).setup().get();
        units.findViewById(R.id.rb_default_unit_lb).performClick();
        units.findViewById(R.id.rb_default_unit_inch).performClick();
        units.findViewById(R.id.btn_default_unit_ok).performClick();
        // -111 is the default, so the assertion fails if nothing was stored.
        assertEquals(1, SPUtils.get(app, "DEFAULT_WEIGHT_UNIT", -111));
        assertEquals(1, SPUtils.get(app, "USER_HEIGHT_UNIT", -111));
        assertEquals(Activity.RESULT_OK, shadowOf(units).getResultCode());

        shadowOf(welcome).receiveResult(unitRequest.intent, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        idle(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, welcome.isFinishing());

        // the next start skips consent and units and goes to login after the splash
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.rl_agreement).getVisibility());
        idle(3);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building the login screen from that intent checks that it starts without error.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void leavingDuringTheSplashOpensNothing() {
        // A stored empty login address; the splash is destroyed before its 3 s delay, so its
        // pending start must not run.
        AppHost.storeLogin(app, "");
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        splash.pause().stop().destroy();
        idle(3);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
