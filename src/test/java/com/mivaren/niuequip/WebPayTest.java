/*
 * Covers WeChat payment started from a page's bridge pay call. WXPayDemoActivity fetches a prepay
 * from the test backend, WXPayEntryActivity receives WeChat's PayResp, and PayResultActivity polls
 * the server for the order's state. Each outcome is checked against the payCallback script the
 * page loaded last. The backend's paid marks persist between steps, and each test uses its own
 * order number so those marks cannot collide.
 */
package com.mivaren.niuequip;

import static com.mivaren.niuequip.WebPageTest.PAGE;
import static com.mivaren.niuequip.WebPageTest.android;
import static com.mivaren.niuequip.WebPageTest.lastUrl;
import static com.mivaren.niuequip.WebPageTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.pay.PayResultActivity;
import com.mivaren.niuequip.activity.pay.WXPayDemoActivity;
import com.mivaren.niuequip.model.order.OrderManager;
import com.mivaren.niuequip.wxapi.WXPayEntryActivity;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** WeChat pay from a page and its result, each ending in the page's payCallback. */
public class WebPayTest extends AppHarness {

    /**
     * Order JSON with a fixed amount of 12.5, which the result screen shows as 12.5 followed by
     * its currency text.
     */
    private static String order(String id) {
        return "{\"ordersn\":\"" + id + "\",\"amount\":\"12.5\"}";
    }

    private static String payCallback(String code, String message) {
        // success is true only when code is empty. For example, ("", "") gives success true, and
        // ("cancel", ...) gives success false with code cancel. The JSON is wrapped in single
        // quotes inside the script call.
        return "javascript:payCallback('{\"success\":" + code.isEmpty() + ",\"code\":\"" + code + "\",\"message\":\"" + message + "\"}')";
    }

    /** WeChat's answer to the pay request, as its SDK hands it to the entry screen. */
    private static void weChatAnswers(int errCode, String errStr) {
        // Starts a fresh entry screen and calls onResp directly, as the SDK would. The idle runs
        // anything it posted, after which the screen must be finishing.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, new Intent(app(), WXPayEntryActivity.class));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payGetsPrepayHandsItToWeChatAndWeChatsAnswerGoesOn() {
        signIn("13900000611", "pass1234");
        NewWebActivity page = page(PAGE);
        // The page's pay call passes the order JSON unchanged to WXPayDemoActivity in the json
        // extra.
        android(page).pay(order("P611"));
        Intent intent = nextScreen();
        assertEquals(WXPayDemoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(order("P611"), intent.getStringExtra("json"));
        WXPayDemoActivity pay = start(WXPayDemoActivity.class, intent);
        // The screen finishes once the prepay has been fetched. The toast checked is the one shown
        // while it fetches.
        assertTrue(settle(pay::isFinishing));
        assertEquals("获取订单中...", toast());

        // In the WeChat SDK, -2 is a user cancel and -1 a general error, whose errStr becomes both
        // the toast and the message. 0 is success, which opens PayResultActivity with the same
        // order JSON.
        weChatAnswers(-2, null);
        assertEquals("取消支付", toast());
        assertEquals(payCallback("cancel", "取消支付"), lastUrl(page));
        weChatAnswers(-1, "签名错误");
        assertEquals("签名错误", toast());
        assertEquals(payCallback("payerror", "签名错误"), lastUrl(page));
        weChatAnswers(0, null);
        Intent result = nextScreen();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order("P611"), result.getStringExtra("json"));

        // the server makes no prepay for an order already paid
        backend.markPaid("P611");
        // The same intent is reused. Because the order is already paid, the server gives no prepay
        // and the order-error toast is shown.
        pay = start(WXPayDemoActivity.class, intent);
        assertTrue(settle(pay::isFinishing));
        assertEquals("订单生成错误", toast());

        // opened with no order, it closes without asking for the last one again
        int toasts = ShadowToast.shownToastCount();
        assertTrue(start(WXPayDemoActivity.class, new Intent(app(), WXPayDemoActivity.class)).isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private static PayResultActivity result(String id) {
        new OrderManager().WXPay(order(id));
        return start(PayResultActivity.class, new Intent(app(), PayResultActivity.class).putExtra("json", order(id)));
    }

    private static String text(PayResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payResultShowsPaidOnceTheServerHasItAndTellsThePage() {
        NewWebActivity page = page(PAGE);
        PayResultActivity screen = result("P612");
        assertEquals("12.5元", text(screen, R.id.tv_moneny));
        assertEquals("P612", text(screen, R.id.tv_orderid));
        // About 2.5 seconds of wall time pass with the order unpaid. The result of settle is
        // ignored because it is used only to wait. The screen must still be waiting, with its
        // button disabled.
        long polls = System.currentTimeMillis() + 2500;
        settle(() -> System.currentTimeMillis() > polls);
        assertFalse(screen.findViewById(R.id.btnSave).isEnabled());
        assertEquals(screen.getString(R.string.pay_waiting), text(screen, R.id.tv_result));

        // Once the backend marks the order paid, a later poll shows success, enables the button
        // and shows view_state. The page is then told of success with an empty code and message.
        backend.markPaid("P612");
        assertTrue(settle(() -> "付款成功".equals(text(screen, R.id.tv_result))));
        assertTrue(screen.findViewById(R.id.btnSave).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_state).getVisibility());
        assertEquals(payCallback("", ""), lastUrl(page));
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payResultGivesUpAfterAMinuteWithTheServersMessage() {
        NewWebActivity page = page(PAGE);
        PayResultActivity screen = result("P613");
        // Advancing the main looper 61 seconds passes the one-minute limit. The screen then shows
        // the server's message in red, hides view_state and reports timeout to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(settle(() -> screen.findViewById(R.id.btnSave).isEnabled()));
        assertEquals("订单未支付", text(screen, R.id.tv_result));
        assertEquals(screen.getResources().getColor(R.color.color_red), ((TextView) screen.findViewById(R.id.tv_result)).getCurrentTextColor());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.view_state).getVisibility());
        assertEquals(payCallback("timeout", "订单未支付"), lastUrl(page));
    }
}
