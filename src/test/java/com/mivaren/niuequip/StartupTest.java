/*
 * Runs the loading screen and checks which screen it opens next. The choice depends on whether
 * this is the first run and whether a token is stored; a separate test covers a backend that
 * cannot be reached. Each startFrom call starts a fresh LoadingActivity, so the three calls in the
 * first test each see the state the earlier ones left behind.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivaren.niuequip.activity.GuideActivity;
import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.FileUtil;

import org.junit.Test;

/** The loading screen saves the start-up config and opens guide, login or home. */
public class StartupTest extends AppHarness {

    /**
     * Returns the class name of the screen that LoadingActivity started. The assertion fails with
     * a message if it started none.
     */
    private static String startFrom() {
        start(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        Intent next = nextScreen();
        assertNotNull("start-up opened no screen", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunOpensGuideThenLoginThenHome() {
        assertEquals(GuideActivity.class.getName(), startFrom());
        // The start-up config is read back from the file tab.s, and five tab bar entries are
        // expected.
        GuideBean saved = (GuideBean) FileUtil.GetObjectFile(app(), "tab.s");
        assertEquals(5, saved.tabbars.size());

        // The second run no longer opens the guide, and with no token stored it opens login.
        assertEquals(LoginForAccountActivity.class.getName(), startFrom());

        BaseUtils.setPreference(app(), "token", "some-token");
        assertEquals(HomeTabActivity.class.getName(), startFrom());
    }

    @Test
    public void backendDownToastsAndFinishes() {
        String url = System.getProperty("api.url");
        // Pointing api.url at port 9 on loopback leaves no backend to answer. The finally block
        // puts the previous value back so later tests reach the test backend again.
        System.setProperty("api.url", "http://127.0.0.1:9/");
        try {
            LoadingActivity activity = start(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
            assertTrue(settle(activity::isFinishing));
            assertEquals("数据加载失败", toast());
        } finally {
            System.setProperty("api.url", url);
        }
    }
}
