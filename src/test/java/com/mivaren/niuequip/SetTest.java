/*
 * Drives the settings screen for a signed-in user. It first checks the four rows of the list, then
 * clicks the cache row and the logout row in turn. The cache row must delete a file the test
 * writes into the app cache directory and show a toast. The logout row opens a ConfirmDialog, and
 * its commit button must open the account login screen, blank the stored token and finish the
 * settings screen.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.account.SetActivity;
import com.mivaren.niuequip.dialog.ConfirmDialog;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings list the user's setting modules plus clear cache and logout. */
public class SetTest extends AppHarness {

    /**
     * Reads the text of the TextView with this id under a row or dialog root. The cast throws
     * ClassCastException if the id names another kind of view.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSettingModulesClearsCacheAndLogsOutAfterConfirm() throws Exception {
        signIn("13900000701", "pass1234");
        SetActivity set = start(SetActivity.class, new Intent(app(), SetActivity.class));
        ListView list = set.findViewById(R.id.lv_main);
        // Rows exist only once the list has laid them out, so the test waits for exactly four
        // children before reading any of them.
        assertTrue(settle(() -> list.getChildCount() == 4));
        assertEquals("修改密码", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("关于我们", text(list.getChildAt(1), R.id.tv_name));
        assertEquals(app().getString(R.string.cache), text(list.getChildAt(2), R.id.tv_name));
        assertEquals(app().getString(R.string.logout), text(list.getChildAt(3), R.id.tv_name));

        // A known file in getCacheDir gives the clear-cache click something observable to delete.
        // Its absence is checked after the toast appears.
        File cached = new File(app().getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        list.getChildAt(2).performClick();
        assertTrue(settle(() -> app().getString(R.string.clean_cache).equals(toast())));
        assertFalse(cached.exists());

        list.getChildAt(3).performClick();
        // Idling the main looper runs the click's posted work, so the confirm dialog is already
        // showing when getLatestDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(app().getString(R.string.logout_app_text), text(confirm.getWindow().getDecorView(), R.id.dialog_title));
        assertEquals(app().getString(R.string.logout_app_text1), text(confirm.getWindow().getDecorView(), R.id.dialog_message));
        confirm.getCommit_text().performClick();
        assertEquals(LoginForAccountActivity.class.getName(), nextScreen().getComponent().getClassName());
        // After logout, the token preference reads back as the empty string, not as the token set
        // by signIn.
        assertEquals("", BaseUtils.getPreference(app(), "token"));
        assertTrue(set.isFinishing());
    }
}
