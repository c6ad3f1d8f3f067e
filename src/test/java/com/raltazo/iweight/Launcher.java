/*
 * Drives the app's launcher screen through a scripted session and prints every screen it reaches.
 * A single run() loop advances the main looper in fixed slices, then follows any activity the
 * current one started, or returns to its caller once the current one finishes, or else applies the
 * next entry of the taps property. The callers and requestCodes deques are kept in step, one push
 * and one pop each, so results go back to the right screen. find() picks the view each tap
 * targets, and print() with collect() dumps the visible texts and hints.
 */
package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): runs the app in its host, Robolectric. Starts the server stand-in,
 * launches the manifest's launcher activity, lets it run and prints each screen it lands on with
 * the texts it shows. The user's input comes from -Dtaps="text;hint=typed;..." one each time the
 * app settles: the last view showing that text is clicked, a field showing that hint gets the typed text.
 * Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        android.content.Context app = AppHost.start();
        // An empty or unset property gives zero taps rather than one blank tap, which "".split
        // would produce.
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(";");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name an explicit component, because activityClass() reads its
        // class name.
        Activity current = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Deque<Activity> callers = new ArrayDeque<>();
        Deque<Integer> requestCodes = new ArrayDeque<>();
        int tap = 0;
        boolean changed = true;
        int waits = 0;
        // The run is capped at 60 steps; each step advances 3 s of looper time and sleeps 1 s of
        // wall time.
        for (int step = 0; step < 60; step++) {
            for (int i = 0; i < 20; i++) { // 3 s of the app's clock, 1 s of real time for its network calls
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
                Thread.sleep(50);
            }
            // Printing only after a change keeps idle steps from dumping the same screen again.
            if (changed) {
                print(current);
                changed = false;
            }
            // Each step handles at most one event, in this priority: a newly started screen, then
            // a finished screen, then the next tap, then an idle wait.
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null) {
                // A caller is kept only while it stays alive. A screen that finished while
                // starting another is replaced, not returned to.
                if (!current.isFinishing()) {
                    callers.push(current);
                    requestCodes.push(next.requestCode);
                }
                current = Robolectric.buildActivity(activityClass(next.intent), next.intent).setup().get();
                changed = true;
            } else if (current.isFinishing() && !callers.isEmpty()) {
                Activity caller = callers.pop();
                int requestCode = requestCodes.pop();
                // A negative request code means no result was asked for, so the caller gets
                // control back without a result.
                if (requestCode >= 0) {
                    shadowOf(caller).receiveResult(new Intent(current, current.getClass()),
                            shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
                }
                current = caller;
                changed = true;
            } else if (tap < taps.length) {
                // Splitting at the first '=' separates a tap from typing: "Save" clicks,
                // "Name=Tom" types Tom into the field found by "Name", and any later '=' stays
                // part of the typed text.
                String[] input = taps[tap++].trim().split("=", 2);
                View view = find(current.getWindow().getDecorView(), input[0]);
                System.out.println("-- " + (input.length > 1 ? "type into" : "tap") + " \"" + input[0] + "\""
                        + (view == null ? ": not on this screen" : ""));
                if (view == null) {
                    // A missing target ends the whole run, so later taps never go to the wrong
                    // screen.
                    break;
                }
                if (input.length > 1) {
                    ((TextView) view).setText(input[1]);
                } else {
                    view.performClick();
                }
                changed = true;
            } else if (++waits > 5) {
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // getComponent() is null for an implicit intent, which would throw here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Skips every subtree that is not VISIBLE. A TextView matches on its text, or on its hint when
     * its text is empty.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || ((TextView) view).getText().length() == 0 && text.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so when several views show the text, the
            // one latest in the tree wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) { // the last match
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
    }

    /**
     * Walks the tree depth-first in child order and prints one line per visible TextView: its
     * text, or its hint in brackets when the text is empty.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append("   [").append(((TextView) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
