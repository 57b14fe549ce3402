/*
 * Builds the broadcasts the Getui service sends, delivers them to the app and reads back the
 * notifications it posts. It then starts PushMsgCommonActivity with a notification's saved intent
 * to see where the tap leads. By default the tap opens the loading screen; when a running task has
 * home as its base activity it opens home. In both cases the tapped message is kept in the static
 * PushTask.mPushMessageBean.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.activity.base.PushMsgCommonActivity;
import com.mivaren.niuequip.receiver.PushTask;
import com.mivaren.niuequip.util.BaseUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** A Getui push becomes a notification whose tap opens home, or the loading screen with the message kept. */
public class PushTest extends AppHarness {

    /**
     * JSON message body. Its "code" value "N7" is what the tests check was kept.
     */
    private static final String MESSAGE = "{\"id\":\"7\",\"title\":\"订单已发货\",\"messageType\":\"order\",\"code\":\"N7\"}";

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Sends the broadcast the Getui service sends to the receiver the manifest registers. */
    private static void push(int action, String payload) {
        // setPackage restricts delivery to this app's own receivers.
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_APP_ID").setPackage(app().getPackageName());
        // With action 10001 a notification is posted; otherPushesPostNothingAndTapRoutesByHome
        // shows that 10002 posts none.
        intent.putExtra("action", action);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app().sendBroadcast(intent);
        // The idle runs the receiver's onReceive before the caller checks notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tap(Notification notification) {
        // The saved intent is the one the notification's PendingIntent would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushTappedOpensLoadingWithTheMessage() {
        push(10001, MESSAGE);
        // Every "7" becomes "8", so id "7" turns into "8" and code "N7" into "N8", and the title
        // changes too.
        push(10001, MESSAGE.replace("7", "8").replace("订单已发货", "订单已签收"));
        // a later push neither replaces the first notification nor its message
        assertEquals(2, notifications().size());
        // Chooses the first push by its title, since two notifications are now posted.
        Notification notification = notifications().getAllNotifications().stream()
                .filter(n -> "订单已发货".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();

        PushMsgCommonActivity common = start(PushMsgCommonActivity.class, tap(notification));
        assertTrue(common.isFinishing());
        Intent next = nextScreen();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The static holds the tapped notification's message, N7, not the later N8.
        assertEquals("N7", PushTask.mPushMessageBean.code);

        start(LoadingActivity.class, next);
        // Starting the loading screen stores Getui's client id under the preference "clientid".
        assertEquals(PushManager.getInstance().getClientid(app()), BaseUtils.getPreference(app(), "clientid"));
    }

    @Test
    public void otherPushesPostNothingAndTapRoutesByHome() {
        push(10002, MESSAGE);
        // A payload that is not JSON posts nothing, just like the 10002 action.
        push(10001, "not json");
        assertEquals(0, notifications().size());

        push(10001, MESSAGE);
        Intent tap = tap(notifications().getAllNotifications().get(0));
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.baseActivity = new ComponentName(app(), HomeTabActivity.class);
        // A single running task with home as its base makes the tap route to home instead of the
        // loading screen.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        // Cleared first, so the assertion below shows that the tap set it again.
        PushTask.mPushMessageBean = null;
        assertTrue(start(PushMsgCommonActivity.class, tap).isFinishing());
        assertEquals(HomeTabActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("N7", PushTask.mPushMessageBean.code);

        // With no extras, or with an unrelated extra, the activity finishes without starting
        // anything.
        assertTrue(start(PushMsgCommonActivity.class, new Intent(app(), PushMsgCommonActivity.class)).isFinishing());
        assertTrue(start(PushMsgCommonActivity.class, new Intent(app(), PushMsgCommonActivity.class).putExtra("x", 1)).isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
