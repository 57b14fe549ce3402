package com.mivaren.niuequip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivaren.niuequip.backend.BackendServer;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.BaseUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared ground of the tests: one backend stand-in for the run, and the looper and screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * One server serves the whole test run and keeps its accounts between tests, so each test
     * signs in with a mobile of its own.
     */
    protected static final BackendServer backend = new BackendServer();

    static {
        // A failure here fails class initialisation, so every test class extending this one fails.
        try {
            backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // This is set before any test starts the app. ResultRulesTest points it elsewhere for a
        // while and puts it back.
        System.setProperty("api.url", backend.getBaseUrl());
    }

    /** Runs what a test's last click left on the looper: ButterKnife re-enables clicks, for every later test, only there. */
    @After
    public void drainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with AsyncTasks finishing on their own threads, until done holds (5 s at most). */
    protected static boolean settle(BooleanSupplier done) {
        // That is 100 rounds of 50 ms, about 5 s of real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // idleFor only moves the paused looper's clock. This real sleep is what gives
                // AsyncTask threads time to finish.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The flag is restored and the loop carries on, so later sleeps return at once.
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The next screen the app started, or null when none started within 5 s. */
    protected static Intent nextScreen() {
        // The result of settle is dropped on purpose. After a timeout, getNextStartedActivity
        // answers null.
        settle(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs whatever the activity posted while it was created and resumed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers the mobile through the app's own UserManager and stores its token as a login does. */
    protected static AccountBean signIn(String mobile, String password) {
        UserManager users = new UserManager();
        // The code is asked for first so the backend holds an SMS code for this mobile to hand
        // back to the registration.
        users.GetCode(app(), "86", mobile);
        users.registerForPhone(app(), "86", mobile, "", password, backend.smsCode("86", mobile));
        BaseResult result = users.login(app(), "86", mobile, password);
        AccountBean bean = result.toObject(AccountBean.class);
        // These are the keys the screens read. Without them the screens act signed out.
        BaseUtils.setPreference(app(), "token", bean.Token);
        BaseUtils.setPreference(app(), "userid", bean.UserId);
        return bean;
    }
}
