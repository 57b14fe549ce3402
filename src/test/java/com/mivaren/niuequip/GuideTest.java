/*
 * Walks the first-run guide from the loading screen: the loading screen's next screen must be the
 * guide, and the page count comes from the GuideBean stored under "tab.s". The guide is then
 * checked after touch swipes, after jumping straight to a page, and through its last button. With
 * no token stored that button opens login; once a token is set, a fresh guide built from the same
 * intent opens home. assertPage checks the pager position, the dots, the button and the image load
 * after every step.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaren.niuequip.activity.GuideActivity;
import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip_en.R;

import org.junit.Test;

/** The guide shows a page per guide image, dots follow the page, the last page's button opens login or home. */
public class GuideTest extends AppHarness {

    /**
     * Sends a down, move and up sequence at mid-height over 100 ms. From x 600 to 100 the move
     * passes x 350, and the pager goes forward one page; from 100 to 600 it goes back one page.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * For page 1 of 3, the dot states must read false, true, false, and the start button must stay
     * hidden. The image is read from the pager's first child view and polled for up to 5 s with
     * settle.
     */
    private static void assertPage(GuideActivity guide, int page, int pages) {
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        LinearLayout dots = guide.findViewById(R.id.guide_dots);
        assertEquals(page, pager.getCurrentItem());
        assertEquals(pages, dots.getChildCount());
        for (int i = 0; i < pages; i++) assertEquals(i == page, dots.getChildAt(i).isSelected());
        assertEquals(page == pages - 1, guide.findViewById(R.id.guide_btn).isShown());
        ImageView img = pager.getChildAt(0).findViewById(R.id.iguide_img);
        assertTrue("page image not loaded", settle(() -> img.getDrawable() != null));
    }

    /**
     * The click must finish the guide and start exactly one screen. If nothing starts, nextScreen
     * returns null and the test fails here with a NullPointerException.
     */
    private static String clickStart(GuideActivity guide) {
        guide.findViewById(R.id.guide_btn).performClick();
        assertTrue(guide.isFinishing());
        return nextScreen().getComponent().getClassName();
    }

    @Test
    public void swipeThroughPagesThenStartOpensLoginOrHome() {
        start(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        Intent intent = nextScreen();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // At least two pages are needed so the forward swipe has a page 1 to land on.
        int pages = ((GuideBean) FileUtil.GetObjectFile(app(), "tab.s")).GuideImages.size();
        assertTrue(pages > 1);

        GuideActivity guide = start(GuideActivity.class, intent);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertPage(guide, 0, pages);
        swipe(pager, 600, 100);
        assertPage(guide, 1, pages);
        swipe(pager, 100, 600);
        assertPage(guide, 0, pages);
        // Jumps straight to the last page instead of swiping through every page between.
        pager.setCurrentItem(pages - 1);
        assertPage(guide, pages - 1, pages);
        assertEquals(LoginForAccountActivity.class.getName(), clickStart(guide));

        // Reuses the loading screen's intent, so the only difference from the first run is the
        // stored token.
        BaseUtils.setPreference(app(), "token", "some-token");
        guide = start(GuideActivity.class, intent);
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(pages - 1);
        assertEquals(HomeTabActivity.class.getName(), clickStart(guide));
    }
}
