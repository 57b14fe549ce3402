/*
 * Reaches home the way the app does: it grants permissions, signs in if a mobile is given, marks
 * the first run done, starts the loading screen, then starts whatever screen that opens.
 * HomeMeTest reuses home, afterTasks and clickTab. The first test compares the tab bar with the
 * stored tab config, then checks the web tab, tab switching, the push client id, the centre button
 * and back handling. The second test rewrites "tab.s" to hold a fragment class that does not
 * exist, then to hold no tabs.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.fragment.HomeMeFragment;
import com.mivaren.niuequip.activity.fragment.ItemFragment;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip_en.R;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Home builds a tab per configured tab bar entry and switches between them. */
public class HomeTabTest extends AppHarness {

    /** Signs the mobile in (unless null: a token is already stored) and goes from the loading screen to home. */
    static HomeTabActivity home(String mobile) {
        // Granted before any screen starts, so any permission checks the screens make pass without
        // a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        if (mobile != null) {
            signIn(mobile, "pass1234");
        }
        // Set before the loading screen starts. GuideTest leaves it unset and is sent to the
        // guide; here the loading screen's next screen is taken as home.
        BaseUtils.setPreference(app(), "First", "1");
        start(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        // nextScreen waits up to 5 s. If the loading screen starts nothing, start receives a null
        // intent.
        return start(HomeTabActivity.class, nextScreen());
    }

    /** Waits until the AsyncTasks started so far (they run one after another) have answered on the main thread. */
    static void afterTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks in the order they were submitted, so this marker runs only
        // after every task queued before it. With tasks A and B queued, done turns true only after
        // B. The final idle then delivers any result the last task posted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        assertTrue(settle(done::get));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickTab(int position) {
        // mainTabView is read through a static field of HomeTabActivity rather than through an
        // activity instance.
        HomeTabActivity.mainTabView.getChildAt(position).findViewById(R.id.maintab_layout).performClick();
        // A condition that is always true makes settle run one 50 ms looper slice and return,
        // which runs the work the click posted.
        settle(() -> true);
    }

    @Test
    public void tabsFromConfigSwitchCentreOpensConsultAndBackTwiceExits() {
        HomeTabActivity home = home("13900000401");
        GuideBean config = (GuideBean) FileUtil.GetObjectFile(app(), "tab.s");
        // One tab view per configured entry.
        assertEquals(config.tabbars.size(), HomeTabActivity.mainTabView.getChildCount());
        // the centre slot carries no title; the others the configured names
        assertEquals("", ((TextView) HomeTabActivity.mainTabView.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(config.tabbars.get(4).name, ((TextView) HomeTabActivity.mainTabView.getChildAt(4).findViewById(R.id.tv_title)).getText().toString());

        List<Fragment> shown = home.getFragmentManager().getFragments();
        ItemFragment first = (ItemFragment) shown.get(0);
        WebView web = first.getView().findViewById(R.id.base_webview);
        // The first tab's WebView must have loaded the first entry's url and registered a
        // JavaScript interface named "android".
        assertEquals(config.tabbars.get(0).url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") != null);

        clickTab(4);
        Fragment me = home.getFragmentManager().getFragments().get(1);
        assertTrue(me instanceof HomeMeFragment);
        // Switching hides the previous fragment rather than removing it, so both stay in the
        // manager's list.
        assertTrue(first.isHidden());
        assertFalse(me.isHidden());
        clickTab(0);
        assertFalse(first.isHidden());
        assertTrue(me.isHidden());

        // the push client id went to the backend for the signed-in user
        assertTrue(settle(() -> backend.clientId("86", "13900000401") != null));

        home.findViewById(R.id.tab_center_img).performClick();
        Intent consult = nextScreen();
        assertEquals(NewWebActivity.class.getName(), consult.getComponent().getClassName());
        // The centre button opens a web screen at the consult url, not a tab.
        assertEquals("https://app.example/consult/index", consult.getStringExtra("url"));

        // back goes back in the web tab's history first, then needs two presses to exit
        shadowOf(web).pushEntryToHistory(config.tabbars.get(0).url);
        // Two history entries make canGoBack true. The first back press must call goBack exactly
        // once, which leaves no history behind.
        shadowOf(web).pushEntryToHistory(config.tabbars.get(1).url);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        // With no web history left, the next press only shows a toast, and the press after it
        // finishes home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTabThatMakesNoFragmentKeepsTheOthersInPlaceAndNoTabsShowsNone() {
        home("13900000402");
        GuideBean config = (GuideBean) FileUtil.GetObjectFile(app(), "tab.s");
        // A "navigate" entry naming a class that does not exist. Home must still build the other
        // tabs, with the Me fragment at index 1.
        config.tabbars.get(1).action = "navigate";
        config.tabbars.get(1).androidurl = "com.mivaren.niuequip.NoSuchFragment";
        FileUtil.SaveObjectFile(app(), config, "tab.s");
        HomeTabActivity home = start(HomeTabActivity.class, new Intent(app(), HomeTabActivity.class));
        clickTab(4);
        assertTrue(home.getFragmentManager().getFragments().get(1) instanceof HomeMeFragment);

        // With no entries at all, home shows no tab views and does not finish.
        config.tabbars.clear();
        FileUtil.SaveObjectFile(app(), config, "tab.s");
        home = start(HomeTabActivity.class, new Intent(app(), HomeTabActivity.class));
        assertEquals(0, HomeTabActivity.mainTabView.getChildCount());
        assertFalse(home.isFinishing());
    }
}
