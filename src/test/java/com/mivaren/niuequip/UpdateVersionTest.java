/*
 * Exercises the update check that runs when the home screen opens. The test backend is set to
 * report a version, and the test checks whether UpdateVersionDialog appears, what it shows and
 * what its buttons do. In the download path, the first commit click starts the download and the
 * second hands it to VersionService. The install intent is then read through the file provider.
 * The service is driven on its own against the shared static UpdateVersionUtil.current_process.
 * Each test resets the backend to version 1.0 in finally, so later tests see no pending update.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaren.uploadmodule.R;
import com.mivaren.uploadmodule.UpdateVersionDialog;
import com.mivaren.uploadmodule.UpdateVersionUtil;
import com.mivaren.uploadmodule.VersionService;
import com.mivaren.uploadmodule.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.time.Duration;

/** A newer version from app/version opens the update dialog, which downloads and installs the apk. */
public class UpdateVersionTest extends AppHarness {

    /**
     * Returns the most recent dialog only if it is an UpdateVersionDialog, otherwise null. This
     * lets settle wait for its arrival even when another dialog was shown last.
     */
    private static UpdateVersionDialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UpdateVersionDialog ? (UpdateVersionDialog) dialog : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsWithProgressInstallsAndHandsOnToService() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.setVersion("2.0", false);
        try {
            HomeTabTest.home("13900000501");
            assertTrue(settle(() -> updateDialog() != null));
            UpdateVersionDialog dialog = updateDialog();
            assertEquals("发现新版本 2.0", text(dialog, R.id.dialog_title));
            assertEquals("版本 2.0 的更新内容", text(dialog, R.id.dialog_message));
            // Because setVersion("2.0", false) marks the update as not forced, the cancel button
            // stays visible.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_text).getVisibility());

            // The first commit click starts the download inside the dialog. The same button's text
            // changes and the progress bar becomes visible.
            dialog.findViewById(R.id.commit_text).performClick();
            assertEquals("后台下载", text(dialog, R.id.commit_text));
            RoundCornerProgressBar bar = dialog.findViewById(R.id.download_progress);
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Drains every service start recorded so far. The next getNextStartedService call then
            // returns only the one the second click starts.
            while (shadowOf(app()).getNextStartedService() != null) {
                // drops the services started at home (location)
            }
            dialog.findViewById(R.id.commit_text).performClick();
            Intent service = shadowOf(app()).getNextStartedService();
            assertEquals(VersionService.class.getName(), service.getComponent().getClassName());

            // The install intent is taken before idling; once the looper has idled, the dialog has
            // been dismissed.
            Intent install = nextScreen();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals("com.mivaren.uploadmodule.fileprovider", install.getData().getAuthority());
            byte[] apk;
            // Opening the data URI through the content resolver shows that the file provider URI
            // resolves to the downloaded bytes. The first 60 bytes are then checked as ISO-8859-1
            // text.
            try (InputStream in = app().getContentResolver().openInputStream(install.getData())) {
                apk = in.readAllBytes();
            }
            assertTrue(new String(apk, 0, 60, "ISO-8859-1").contains("niuequip 2.0"));
            // The bar's max equals the apk length in bytes, and current_process has reached 100
            // once the download is complete.
            assertEquals(apk.length, bar.getMax(), 0);
            assertEquals(100, UpdateVersionUtil.current_process);

            // the service shows the download's progress while it runs and stops once it is done
            UpdateVersionUtil.current_process = 40;
            // The service is built with the very intent the dialog started, and startCommand is
            // given flags 0 and start id 1.
            VersionService running = Robolectric.buildService(VersionService.class, service).create().startCommand(0, 1).get();
            shadowOf(Looper.getMainLooper()).idle();
            NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals("正在下载新版本 40%", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText());
            UpdateVersionUtil.current_process = 100;
            // Advancing one second lets the service see current_process at 100, stop itself and
            // take its notification down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(shadowOf(running).isStoppedBySelf());
            assertEquals(0, nm.getActiveNotifications().length);
        } finally {
            backend.setVersion("1.0", false);
        }
    }

    @Test
    public void olderVersionShowsNothingForcedUpdateHidesCancelAndBackFinishes() {
        try {
            // Version 0.9 is below the installed one, so no dialog may appear. afterTasks lets the
            // home screen's background work finish before the check.
            backend.setVersion("0.9", false);
            HomeTabTest.home("13900000502");
            HomeTabTest.afterTasks();
            assertEquals(null, updateDialog());

            // The second flag marks 3.0 as forced. The cancel button is then GONE, and back on the
            // dialog must toast and finish the home screen underneath.
            backend.setVersion("3.0", true);
            HomeTabActivity home = HomeTabTest.home("13900000503");
            assertTrue(settle(() -> updateDialog() != null));
            UpdateVersionDialog dialog = updateDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.cancel_text).getVisibility());
            dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("非常抱歉，您需要更新应用才能继续使用", toast());
            assertTrue(home.isFinishing());
        } finally {
            backend.setVersion("1.0", false);
        }
    }
}
