// Start class (stands in for a phone launching the app): starts the backend stand-in, points the app at
// it (api.url), launches LoadingActivity under Robolectric with the real manifest and resources, lets
// start-up settle, follows the screens it opens and prints the screen reached with its visible texts.
package com.mivaren.niuequip.backend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaren.niuequip.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start();
        System.setProperty("api.url", backend.getBaseUrl());
        System.out.println("Backend stand-in at " + backend.getBaseUrl());
        try {
            Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            settle();
            // follow the screens start-up opens, a few hops at most
            for (int hop = 0; hop < 5; hop++) {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null || next.getComponent() == null) break;
                System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                settle();
            }
            System.out.println("Screen reached: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            if (printTexts(activity.getWindow().getDecorView()) == 0) System.out.println("  (no visible text)");
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper while AsyncTasks finish on their background threads, until a screen opens (5 s at most). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Prints the shown TextViews and Buttons under view; returns how many. */
    private static int printTexts(View view) {
        if (!view.isShown()) return 0;
        int count = 0;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            count++;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += printTexts(((ViewGroup) view).getChildAt(i));
        return count;
    }
}
