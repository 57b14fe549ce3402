/*
 * Signs in, adds 14 messages to the backend and opens MessageActivity. It then drives the
 * PullToRefreshListView with pull(false) after scrolling to the last row and pull(true) after
 * scrolling to the first. Once every page is loaded the list holds 15 rows, one more than the
 * messages added here. A reload brings it back to 10 rows, and deleting a row through its slide
 * menu removes exactly that row.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivaren.niuequip.activity.account.MessageActivity;
import com.mivaren.niuequip.widget.SlidingButtonView;
import com.mivaren.niuequip_en.R;

import org.junit.Test;

/** Messages load a page at a time; pull up appends the next page, pull down reloads the first. */
public class MessageTest extends AppHarness {

    /**
     * Counts 0 while no adapter is set, i.e. before the first page arrives.
     */
    private static int rows(PullToRefreshListView list) {
        return list.getRefreshableView().getAdapter() == null ? 0 : list.getRefreshableView().getAdapter().getCount();
    }

    /** Scrolls to the last row, as the user does before pulling up. */
    private static void toEnd(ListView list) {
        // settle waits until layout has actually brought the last row on screen.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
    }

    @Test
    public void pagesWhileMoreExistReloadsAndDeletesASlidRow() {
        signIn("13900000801", "pass1234");
        for (int i = 1; i <= 14; i++) {
            backend.addMessage("86", "13900000801", "通知" + i, "第 " + i + " 条消息");
        }
        MessageActivity activity = start(MessageActivity.class, new Intent(app(), MessageActivity.class));
        PullToRefreshListView list = activity.findViewById(R.id.lv_message);
        // The first page holds 10 rows, so with 15 in all a second page exists and pull-up stays
        // on (Mode.BOTH).
        assertTrue(settle(() -> rows(list) == 10));
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        toEnd(list.getRefreshableView());
        // pull(false) is the pull-up from the end. It must be accepted here; ResultRulesTest
        // expects it refused when no first page loaded.
        assertTrue(list.pull(false));
        assertTrue(settle(() -> rows(list) == 15));
        // all 15 are loaded: pull-up is off
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        assertFalse(list.isRefreshing());

        list.getRefreshableView().setSelection(0);
        settle(() -> list.getRefreshableView().getFirstVisiblePosition() == 0);
        // Pull-down reloads only the first page: 10 rows again, and pull-up is enabled again.
        assertTrue(list.pull(true));
        assertTrue(settle(() -> rows(list) == 10));
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        SlidingButtonView row = (SlidingButtonView) list.getRefreshableView().getChildAt(0);
        String second = ((TextView) list.getRefreshableView().getChildAt(1).findViewById(R.id.tv_title)).getText().toString();
        // The idle lets the menu finish opening before its delete button is clicked.
        row.openMenu();
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 10 rows minus the deleted one leaves 9, and the former second row is now first.
        assertEquals(9, rows(list));
        assertEquals(second, ((TextView) list.getRefreshableView().getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
