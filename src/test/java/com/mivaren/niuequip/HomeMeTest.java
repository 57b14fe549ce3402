/*
 * Checks the Me tab of home, reached through HomeTabTest.home and clickTab(4). For a signed-in
 * user, the header fields must fill from the backend, the three grids must show fixed counts, and
 * each tap must start the expected screen. A second test contrasts a rejected stored token, which
 * opens login, shows a toast and clears the token, with no token at all, which stays silent. A
 * third test blocks the AsyncTask serial executor with a latch so the fragment is removed before
 * its account task can run. It then checks the removed fragment has no view.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.account.MessageActivity;
import com.mivaren.niuequip.activity.account.SetActivity;
import com.mivaren.niuequip.activity.fragment.HomeMeFragment;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The Me tab shows the account from app/mine and routes its taps. */
public class HomeMeTest extends AppHarness {

    /**
     * Switches to the fifth tab, then searches the activity's fragments for the HomeMeFragment.
     * Returns null if none was added, and callers then fail when they read its views.
     */
    private static View meTab(HomeTabActivity home) {
        HomeTabTest.clickTab(4);
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof HomeMeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and answers the screen it opened (its class and, for a web page, its url). */
    private static String tap(View view) {
        // Idling runs the click's posted work before the started activity is read.
        // getNextStartedActivity also removes that activity from Robolectric's queue, so each tap
        // sees only its own screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Example: a tap that opens NewWebActivity with url ".../uc" returns the class name, a
        // space and that url. A screen with no url extra gives the name alone, and no screen gives
        // null.
        return next == null ? null : next.getComponent().getShortClassName() + (next.hasExtra("url") ? " " + next.getStringExtra("url") : "");
    }

    @Test
    public void showsAccountGroupsModulesAndRoutesTaps() {
        View me = meTab(HomeTabTest.home("13900000601"));
        // The name only appears once the account request answers, so it is polled. The fields
        // after it are read once it has arrived.
        assertTrue(settle(() -> text(me, R.id.tv_account_name).equals("用户0601")));
        assertEquals("普通用户", text(me, R.id.tv_vip));
        assertEquals("0.00", text(me, R.id.tv_money));

        GridView order = me.findViewById(R.id.gv_order);
        GridView manage = me.findViewById(R.id.gv_manger);
        GridView tools = me.findViewById(R.id.gv_tools);
        // The grids hold fixed counts: four order entries, two management entries and two tool
        // entries.
        assertEquals(4, order.getAdapter().getCount());
        assertEquals(2, manage.getAdapter().getCount());
        assertEquals(2, tools.getAdapter().getCount());
        // Lets the grids lay out their rows so getChildAt(0) returns a view rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("待付款", text(order.getChildAt(0), R.id.tv_name));
        // Only the class and the url's ending are matched, through a pattern, not the whole url.
        assertTrue(tap(order.getChildAt(0).findViewById(R.id.layout_item)).matches(".*NewWebActivity .*/order-unpaid.html"));
        assertEquals(MessageActivity.class.getName(), tap(tools.getChildAt(0).findViewById(R.id.layout_item)));

        // Base of every header link below; each tap appends its own path, e.g. base + "uc/amount".
        String shop = "https://api.shop.example/";
        assertEquals(SetActivity.class.getName(), tap(me.findViewById(R.id.img_set)));
        assertEquals(MessageActivity.class.getName(), tap(me.findViewById(R.id.img_message)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "uc/amount", tap(me.findViewById(R.id.layout_moneny)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "uc/jyamount", tap(me.findViewById(R.id.layout_gold)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "uc/coupons", tap(me.findViewById(R.id.layout_ticket)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "qrcode", tap(me.findViewById(R.id.btn_qrcode)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "uc", tap(me.findViewById(R.id.img_face)));
        assertEquals(NewWebActivity.class.getName() + " " + shop + "uc/member", tap(me.findViewById(R.id.tv_vip)));
        // a filled-in name is no login link
        assertNull(tap(me.findViewById(R.id.tv_account_name)));
    }

    @Test
    public void forbiddenLogsOutOnlyWithAStoredToken() {
        // home(null) skips sign-in, so this token is the one sent with the account request, which
        // the backend rejects.
        BaseUtils.setPreference(app(), "token", "expired-token");
        View me = meTab(HomeTabTest.home(null));
        Intent login = nextScreen();
        assertEquals(LoginForAccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("登录信息过期,请重新登录", toast());
        assertEquals("", BaseUtils.getPreference(app(), "token"));

        // without a token (home reached through the language buttons) the 403 passes silently
        int toasts = ShadowToast.shownToastCount();
        // The logout above emptied the token, so this home starts with no token at all.
        View signedOut = meTab(start(HomeTabActivity.class, new Intent(app(), HomeTabActivity.class)));
        // Waits for the account request task to answer before checking that it stayed silent.
        HomeTabTest.afterTasks();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With no account, the name slot shows the click-to-login text, and tapping it opens
        // login, unlike the signed-in case.
        assertEquals(app().getString(R.string.click_to_login), text(signedOut, R.id.tv_account_name));
        assertEquals(LoginForAccountActivity.class.getName(), tap(signedOut.findViewById(R.id.tv_account_name)));
    }

    @Test
    public void leavingTheTabBeforeTheAccountArrivesLeavesItsViewsAlone() throws Exception {
        HomeTabActivity home = HomeTabTest.home("13900000602");
        // Lets home's own startup tasks finish first, so the blocking task queued next is the only
        // one ahead of the Me fragment's task.
        HomeTabTest.afterTasks();
        CountDownLatch hold = new CountDownLatch(1);
        // Occupies the serial executor so the account task queued by opening the tab has to wait
        // behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        meTab(home);
        // Index 1 matches the order HomeTabTest also relies on: the first tab's fragment, then the
        // Me fragment.
        Fragment me = home.getFragmentManager().getFragments().get(1);
        // commitNow removes the fragment at once, before the latch is released.
        home.getFragmentManager().beginTransaction().remove(me).commitNow();
        hold.countDown();
        // The held task now runs and answers a fragment that is detached. The test passes only if
        // nothing throws and the view stays null.
        HomeTabTest.afterTasks();
        assertNull(me.getView());
    }
}
