/*
 * Exercises BaseActivity's result handling through MessageActivity. The network state is switched
 * with a shadow ConnectivityManager, and "api.url" is pointed for a while at a port where nothing
 * answers. The cases covered are the offline notice, offline with data already loaded, no server,
 * a wrong password, an expired or missing token, paged appending and empty results. The
 * empty-result cases call CommPageResult and CommNoPageResult directly with JSON made through
 * HttpHelper.resultHander.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.account.MessageActivity;
import com.mivaren.niuequip.model.account.MessageBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.HttpHelper;
import com.mivaren.niuequip_en.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The result rules of BaseActivity, tried through the message screen (its setupUI asks message/list). */
public class ResultRulesTest extends AppHarness {

    /**
     * Sets the active network to a Wi-Fi NetworkInfo, either connected or disconnected.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static MessageActivity messages() {
        return start(MessageActivity.class, new Intent(app(), MessageActivity.class));
    }

    private static ListView list(MessageActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_message)).getRefreshableView();
    }

    /**
     * Counts 0 while no adapter is set.
     */
    private static int rows(MessageActivity a) {
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    @Test
    public void offlineNoticeTapReloadsThenOfflineOnlyToasts() {
        signIn("13700002401", "pw2401");
        // Offline before the screen starts: the notice must show, and the list must stay empty.
        online(false);
        MessageActivity a = messages();
        View notice = a.findViewById(R.id.base_notice);
        assertTrue(settle(() -> notice.getVisibility() == View.VISIBLE));
        assertEquals(0, rows(a));
        // with no first page there is no next page to pull up
        assertFalse(((PullToRefreshListView) a.findViewById(R.id.lv_message)).pull(false));

        online(true);
        // Once back online, tapping the notice reloads the list and hides the notice again.
        a.findViewById(R.id.base_notice).performClick();
        assertTrue(settle(() -> rows(a) == 1));
        assertEquals(View.GONE, a.findViewById(R.id.base_notice).getVisibility());

        // Offline again with data loaded: a pull-down only shows a toast, the notice stays hidden
        // and the loaded row is kept.
        online(false);
        ((PullToRefreshListView) a.findViewById(R.id.lv_message)).pull(true);
        assertTrue(settle(() -> "没有网络连接,请打开网络连接".equals(toast())));
        assertEquals(View.GONE, a.findViewById(R.id.base_notice).getVisibility());
        assertEquals(1, rows(a));
    }

    @Test
    public void noAnswerServerErrorAndExpiredLogin() {
        signIn("13700002402", "pw2402");
        String url = System.getProperty("api.url");
        // Port 9 on the loopback address, where the request is expected to fail to connect. The
        // finally block restores the url AppHarness set for every later request.
        System.setProperty("api.url", "http://127.0.0.1:9/");
        try {
            messages();
            assertTrue(settle(() -> "无法连接服务器,请稍后重试".equals(toast())));
        } finally {
            System.setProperty("api.url", url);
        }

        LoginForAccountActivity login = start(LoginForAccountActivity.class, new Intent(app(), LoginForAccountActivity.class));
        ((EditText) login.findViewById(R.id.ev_city)).setText("86");
        ((EditText) login.findViewById(R.id.ev_account)).setText("13700002402");
        ((EditText) login.findViewById(R.id.ev_pwd)).setText("wrong");
        // The server rejects the wrong password, which shows a toast and starts no screen.
        login.findViewById(R.id.btLogin).performClick();
        assertTrue(settle(() -> "密码错误".equals(toast())));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A token the backend rejects: login opens, a toast shows, the stored token is cleared,
        // and the message screen finishes.
        BaseUtils.setPreference(app(), "token", "expired-token");
        MessageActivity a = messages();
        assertEquals(LoginForAccountActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("登录信息过期,请重新登录", toast());
        assertEquals("", BaseUtils.getPreference(app(), "token"));
        assertTrue(a.isFinishing());

        // The token is now empty, so the same rejection passes silently: the dialog closes, no
        // screen starts and no toast appears.
        int toasts = ShadowToast.shownToastCount();
        messages();
        assertTrue(settle(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void laterPagesAppendAndEmptyFirstPageShowsEmptyPage() {
        signIn("13700002403", "pw2403");
        // With 11 messages added, the list reaches 12 rows after one pull-up, and isShowMoreBtn
        // turns false once no later page remains.
        for (int i = 0; i < 11; i++) {
            backend.addMessage("86", "13700002403", "通知" + i, "内容" + i);
        }
        MessageActivity a = messages();
        assertTrue(settle(() -> rows(a) == 10));
        list(a).setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((PullToRefreshListView) a.findViewById(R.id.lv_message)).pull(false));
        assertTrue(settle(() -> rows(a) == 12));
        assertFalse(a.isShowMoreBtn);

        // Setting pageNum to 1 makes CommPageResult treat the answer as a first page, so an empty
        // List shows the empty image.
        a.pageNum = 1;
        // Data is itself a JSON string. Here it holds an empty List and a Pager Total of 0, which
        // yields an empty result.
        List<MessageBean> none = a.CommPageResult(HttpHelper.getInstance().resultHander(
                "{\"Code\":0,\"IsError\":false,\"Data\":\"{\\\"List\\\":[],\\\"Pager\\\":{\\\"Total\\\":0}}\"}"),
                MessageBean.class, null);
        assertTrue(none.isEmpty());
        assertTrue(a.findViewById(R.id.img_empty).isShown());

        // the unpaged rule shows the empty page too
        MessageActivity b = messages();
        assertTrue(settle(() -> rows(b) == 10));
        // The unpaged rule, given Data "[]", likewise returns an empty list and shows the empty
        // image.
        assertTrue(b.CommNoPageResult(HttpHelper.getInstance().resultHander(
                "{\"Code\":0,\"IsError\":false,\"Data\":\"[]\"}"), MessageBean.class, null).isEmpty());
        assertTrue(b.findViewById(R.id.img_empty).isShown());
    }
}
