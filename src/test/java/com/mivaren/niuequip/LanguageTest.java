package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.activity.account.SetActivity;
import com.mivaren.niuequip.activity.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The loading screen's English / 中文 buttons switch the app's strings and open home. */
public class LanguageTest extends AppHarness {

    /** Clicks the loading screen's button with that text and returns the title of the settings screen opened next. */
    private static String pickThenSettingsTitle(String button) {
        LoadingActivity loading = start(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        ArrayList<View> found = new ArrayList<>();
        // Finds the button by its visible text, so the text is the only tie to the layout.
        loading.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        // Clears whatever loading started by itself, so the next started activity is the click's.
        shadowOf(app()).clearNextStartedActivities();
        // performClick answers true only when a listener handled the click.
        assertTrue(found.get(0).performClick());
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        start(HomeTabActivity.class, home);
        return settingsTitle();
    }

    private static String settingsTitle() {
        return start(SetActivity.class, new Intent(app(), SetActivity.class)).getTitleName().getText().toString();
    }

    @Test
    public void buttonsSwitchStringsBothWaysAndChoiceIsKept() {
        // Before any choice, the device default gives English.
        assertEquals("Settings", settingsTitle());
        assertEquals("设置", pickThenSettingsTitle("中文"));

        // a new start on an English device applies the kept choice again
        RuntimeEnvironment.setQualifiers("en");
        // Changing the device qualifiers alone brings English back.
        assertEquals("Settings", settingsTitle());
        ((MyApplication) app()).onCreate();
        // Running the application's onCreate again applies the kept choice over the English
        // device.
        assertEquals("设置", settingsTitle());

        // The English button switches back just as well.
        assertEquals("Settings", pickThenSettingsTitle("English"));
    }
}
