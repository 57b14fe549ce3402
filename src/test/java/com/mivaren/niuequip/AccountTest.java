/*
 * Drives the account screens under Robolectric against the harness's backend. Each test types into
 * fields, clicks, then checks three things: which screen the click started, which toast appeared,
 * and what the login stored in preferences. The private helpers carry the shared steps. click
 * clears old toasts and runs the main looper. refused asserts a toast and that no screen was
 * started. getCode waits for the backend to issue a fresh SMS code. Every test that touches the
 * backend uses mobile numbers no other test uses, so the accounts one test creates never meet
 * another test.
 */
package com.mivaren.niuequip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.mivaren.niuequip.activity.account.BindPhoneActivity;
import com.mivaren.niuequip.activity.account.ForgetPasswordActivity;
import com.mivaren.niuequip.activity.account.LoginForALiActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.account.LoginForPhoneActivity;
import com.mivaren.niuequip.activity.account.ModPassWordActivity;
import com.mivaren.niuequip.activity.account.RegisterActivity;
import com.mivaren.niuequip.activity.account.RegisterNextActivity;
import com.mivaren.niuequip.activity.pay.AuthResult;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.wxapi.WXEntryActivity;
import com.mivaren.niuequip_en.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Login by account and by SMS, register, reset password, WeChat and Alipay login, bind phone. */
public class AccountTest extends AppHarness {

    /**
     * Sets the text directly, with no key events, and casts the view to EditText, so the id must
     * name an EditText or a ClassCastException follows.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the looper once so ButterKnife takes the next click. */
    private static void click(Activity a, int id) {
        // The reset comes before the click so that toast() afterwards shows only what this click
        // raised, not a toast left by an earlier step.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // idle runs only the tasks due at the current looper time; delayed work such as the resend
        // countdown stays queued until idleFor moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and waits for the toast; no screen may open. */
    private static void refused(Activity a, int id, String toast) {
        click(a, id);
        // On failure the message shows the expected toast, then the one actually shown.
        assertTrue(toast + " / " + toast(), settle(() -> toast.equals(toast())));
        // getNextStartedActivity takes the next started intent off the queue; null here means the
        // refused click opened nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Compares class names. When no screen was started it compares against null, so the assertion
     * fails and names the expected class. The intent is returned so callers can start it or read
     * its extras.
     */
    private static Intent next(Class<?> expected) {
        Intent next = nextScreen();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Asks for a code on the screen and waits until the backend has sent a new one. */
    private static String getCode(Activity a, String mobile) {
        // The code from before the click is kept so that an older code for the same number does
        // not count. For example, before is null, the click issues a new code, and the wait ends
        // only then.
        String before = backend.smsCode("86", mobile);
        click(a, R.id.btn_getCode);
        // settle is given a condition that reads the backend afresh on each check, so it sees a
        // code issued after the click.
        assertTrue(settle(() -> backend.smsCode("86", mobile) != null && !backend.smsCode("86", mobile).equals(before)));
        return backend.smsCode("86", mobile);
    }

    /** Binds the openid to the mobile on the server side, as a bind phone screen would. */
    private static void bindByServer(String openid, String tptype, String mobile) {
        // GetCode first makes the backend issue a code for the mobile; BindPhone then uses that
        // code and must come back with IsError false.
        UserManager users = new UserManager();
        users.GetCode(app(), "86", mobile);
        assertFalse(users.BindPhone(openid, mobile, backend.smsCode("86", mobile), "86", tptype).IsError);
    }

    /**
     * Builds the WeChat auth reply that the tests hand straight to WXEntryActivity.onResp.
     */
    private static SendAuth.Resp wxResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    private static String token() {
        return BaseUtils.getPreference(app(), "token");
    }

    @Test
    public void accountLoginStoresTokenAndOpensHome() {
        // Signing in first gives the account a known token, so the later assertNotEquals proves
        // the screen's login stored a new one.
        String old = signIn("13905000601", "pw601").Token;
        // With the SIM country set to "cn", the test expects the area-code field to open already
        // filled with 86.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        LoginForAccountActivity login = start(LoginForAccountActivity.class, new Intent());
        assertEquals("86", ((EditText) login.findViewById(R.id.ev_city)).getText().toString());
        type(login, R.id.ev_account, "13905000601");
        type(login, R.id.ev_pwd, "pw601");
        click(login, R.id.btLogin);
        next(HomeTabActivity.class);
        assertNotEquals(old, token());
        assertFalse(token().isEmpty());
        assertEquals("用户0601", BaseUtils.getPreference(app(), "Nickname"));

        // The login screen stays usable after Home opens; each of the three buttons must start
        // exactly its own screen.
        click(login, R.id.btn_regster);
        next(RegisterActivity.class);
        click(login, R.id.btn_forget);
        next(ForgetPasswordActivity.class);
        click(login, R.id.btn_zhifubao);
        next(LoginForALiActivity.class);
    }

    @Test
    public void smsLoginOpensHomeOnlyWithTheRightCode() {
        LoginForPhoneActivity login = start(LoginForPhoneActivity.class, new Intent());
        type(login, R.id.ev_city, "86");
        type(login, R.id.ev_account, "13905000602");
        String code = getCode(login, "13905000602");
        TextView button = login.findViewById(R.id.btn_getCode);
        // After a code request the button shows a countdown ending in "s后重发" and takes no clicks.
        assertTrue(button.getText().toString().endsWith("s后重发"));
        assertFalse(button.isClickable());

        // A wrong code is refused with the server's message, and no screen opens.
        type(login, R.id.ev_pwd, "1234567");
        refused(login, R.id.btLogin, "验证码错误");

        type(login, R.id.ev_pwd, code);
        click(login, R.id.btLogin);
        next(HomeTabActivity.class);
        assertFalse(token().isEmpty());
        assertTrue(login.isFinishing());

        // Advancing the looper clock 60 seconds lets the countdown finish; the button text and
        // clickability still reset even though the screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void smsLoginAfterTheScreenIsRecreatedSendsTheAreaCode() {
        // Built through a controller with setup so that the same screen can be recreated below.
        ActivityController<LoginForPhoneActivity> screen = Robolectric.buildActivity(LoginForPhoneActivity.class, new Intent()).setup();
        type(screen.get(), R.id.ev_city, "86");
        type(screen.get(), R.id.ev_account, "13905000611");
        String code = getCode(screen.get(), "13905000611");
        // recreate gives a new activity instance; the fields are typed again, and the code issued
        // to the old instance must still log in.
        LoginForPhoneActivity login = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(login, R.id.ev_city, "86");
        type(login, R.id.ev_account, "13905000611");
        type(login, R.id.ev_pwd, code);
        click(login, R.id.btLogin);
        next(HomeTabActivity.class);
    }

    @Test
    public void registerInTwoStepsOpensHome() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.ev_city, "86");
        type(register, R.id.ev_account, "13905000603");
        String code = getCode(register, "13905000603");
        // The code request also ends with a success toast.
        assertTrue(settle(() -> "验证码发送成功,请注意查收".equals(toast())));
        type(register, R.id.ev_code, code);
        click(register, R.id.btLogin);
        // Step 2 is started with the very intent RegisterActivity fired, so its extras reach the
        // second screen.
        RegisterNextActivity step2 = start(RegisterNextActivity.class, next(RegisterNextActivity.class));
        type(step2, R.id.ev_pwd, "pw603");
        type(step2, R.id.ev_confirm_pwd, "pw603");
        click(step2, R.id.btLogin);
        next(HomeTabActivity.class);
        // A direct login with the step-2 password proves the password was saved.
        assertFalse(new UserManager().login(app(), "86", "13905000603", "pw603").IsError);
    }

    @Test
    public void resetPasswordOpensLoginAndOnlyTheNewOneLogsIn() {
        // Creates the account with the password that the reset must replace.
        signIn("13905000604", "old604");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.ev_city, "86");
        type(forget, R.id.ev_account, "13905000604");
        type(forget, R.id.ev_code, getCode(forget, "13905000604"));
        click(forget, R.id.btLogin);
        ModPassWordActivity mod = start(ModPassWordActivity.class, next(ModPassWordActivity.class));
        type(mod, R.id.ev_pwd, "new604");
        type(mod, R.id.ev_confirm_pwd, "new604");
        click(mod, R.id.btLogin);
        next(LoginForAccountActivity.class);
        assertEquals("修改成功", toast());

        UserManager users = new UserManager();
        // After the reset the old password gets the server's wrong-password message, and only the
        // new one logs in.
        assertEquals("密码错误", users.login(app(), "86", "13905000604", "old604").Message);
        assertFalse(users.login(app(), "86", "13905000604", "new604").IsError);
    }

    @Test
    public void weChatLoginBindsAnUnknownAccountAndLogsInABoundOne() {
        LoginForAccountActivity login = start(LoginForAccountActivity.class, new Intent());
        // The test expects the not-installed toast here; the WeChat replies are instead fed
        // straight to WXEntryActivity.onResp below.
        click(login, R.id.btn_weixin);
        assertEquals("您还未安装微信客户端", toast());

        WXEntryActivity entry = start(WXEntryActivity.class, new Intent());
        entry.onResp(wxResp(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("拒绝授权微信登录", toast());
        entry.onResp(wxResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("取消了微信登录", toast());

        // The same code "wx-code-605" is sent twice. The first time the openid is unknown, so the
        // bind screen opens with the openid and tpType "wechat". After bindByServer the same code
        // opens Home.
        start(WXEntryActivity.class, new Intent()).onResp(wxResp(BaseResp.ErrCode.ERR_OK, "wx-code-605"));
        Intent bind = next(BindPhoneActivity.class);
        String openid = bind.getStringExtra("openid");
        assertEquals("wechat", bind.getStringExtra("tpType"));

        bindByServer(openid, "wechat", "13905000605");
        start(WXEntryActivity.class, new Intent()).onResp(wxResp(BaseResp.ErrCode.ERR_OK, "wx-code-605"));
        next(HomeTabActivity.class);
        assertEquals("微信登录成功", toast());
        assertFalse(token().isEmpty());
    }

    @Test
    public void alipayLoginBindsAnUnknownAccountAndLogsInABoundOne() {
        // The finally block clears the Alipay user set inside, so later tests start without one.
        try {
            LoginForALiActivity cancelled = start(LoginForALiActivity.class, new Intent());
            // With no Alipay user set, the screen finishes itself and starts nothing.
            assertTrue(settle(cancelled::isFinishing));
            assertNull(shadowOf(app()).getNextStartedActivity());

            // Sets the Alipay user id that the next LoginForALiActivity receives; the bind intent
            // must carry this id as its openid.
            AuthTask.signIn("2088000000000606");
            start(LoginForALiActivity.class, new Intent());
            Intent bind = next(BindPhoneActivity.class);
            assertEquals("2088000000000606", bind.getStringExtra("openid"));
            assertEquals("alipay", bind.getStringExtra("tpType"));

            bindByServer("2088000000000606", "alipay", "13905000606");
            start(LoginForALiActivity.class, new Intent());
            next(HomeTabActivity.class);
            assertEquals("支付宝登录成功", toast());
            assertFalse(token().isEmpty());
        } finally {
            AuthTask.signIn(null);
        }
    }

    @Test
    public void bindPhoneStoresTokenAndTheOpenidThenLogsStraightIn() {
        // A screen started this way carries the openid and type that the WeChat path passes on.
        Intent intent = new Intent().putExtra("openid", "o-bind-607").putExtra("tpType", "wechat");
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        type(bind, R.id.ev_city, "86");
        type(bind, R.id.ev_account, "13905000607");
        type(bind, R.id.ev_code, getCode(bind, "13905000607"));
        click(bind, R.id.btLogin);
        next(HomeTabActivity.class);
        assertEquals("绑定成功", toast());
        assertFalse(token().isEmpty());
        // A third-party login with the bound openid and an empty second argument must succeed,
        // which shows the bind was stored.
        assertFalse(new UserManager().tpLogin("o-bind-607", "", "wechat").IsError);
    }

    @Test
    public void serverRefusesWrongPasswordWrongCodeAndKnownMobile() {
        // After the refused login the earlier token is still there and the screen stays open.
        signIn("13905000608", "pw608");
        LoginForAccountActivity login = start(LoginForAccountActivity.class, new Intent());
        type(login, R.id.ev_city, "86");
        type(login, R.id.ev_account, "13905000608");
        type(login, R.id.ev_pwd, "wrong");
        refused(login, R.id.btLogin, "密码错误");
        assertTrue(token().length() > 0 && !login.isFinishing());

        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.ev_city, "86");
        type(register, R.id.ev_account, "13905000609");
        getCode(register, "13905000609");
        type(register, R.id.ev_code, "1234567");
        refused(register, R.id.btLogin, "验证码错误");

        // Step 2's extras are built by hand for a number that is already registered, so the
        // refusal tested comes from the server, not from RegisterActivity.
        new UserManager().GetCode(app(), "86", "13905000608");
        Intent known = new Intent().putExtra("prefix", "86").putExtra("mobile", "13905000608")
                .putExtra("code", backend.smsCode("86", "13905000608"));
        RegisterNextActivity step2 = start(RegisterNextActivity.class, known);
        type(step2, R.id.ev_pwd, "pw");
        type(step2, R.id.ev_confirm_pwd, "pw");
        refused(step2, R.id.btLogin, "该手机号已注册");
        assertFalse(step2.isFinishing());
    }

    @Test
    public void eachScreenChecksItsFieldsBeforeAsking() {
        LoginForAccountActivity login = start(LoginForAccountActivity.class, new Intent());
        // Fields are checked in order: area code, then account, then password. Each refusal shows
        // only after the fields before it are filled.
        refused(login, R.id.btLogin, "国际区号不能为空");
        type(login, R.id.ev_city, "86");
        refused(login, R.id.btLogin, "账户不能为空");
        type(login, R.id.ev_account, "13905000610");
        // A password of spaces only counts as empty.
        type(login, R.id.ev_pwd, "  ");
        refused(login, R.id.btLogin, "密码不能为空");

        LoginForPhoneActivity sms = start(LoginForPhoneActivity.class, new Intent());
        refused(sms, R.id.btn_getCode, "国际区号不能为空");
        type(sms, R.id.ev_city, "86");
        refused(sms, R.id.btLogin, "手机号不能为空");
        // A malformed number is refused both by the login button and by the code button.
        type(sms, R.id.ev_account, "139-05");
        refused(sms, R.id.btLogin, "手机号不正确");
        refused(sms, R.id.btn_getCode, "手机号不正确");
        type(sms, R.id.ev_account, "13905000610");
        refused(sms, R.id.btLogin, "验证码不能为空");

        RegisterActivity register = start(RegisterActivity.class, new Intent());
        refused(register, R.id.btLogin, "国际区号不能为空");
        type(register, R.id.ev_city, "86");
        refused(register, R.id.btn_getCode, "手机号不能为空");
        type(register, R.id.ev_account, "13905000610");
        refused(register, R.id.btLogin, "验证码不能为空");

        Intent extras = new Intent().putExtra("prefix", "86").putExtra("mobile", "13905000610").putExtra("code", "1");
        // Both screens need prefix, mobile and code extras. Given only the prefix, they finish at
        // once with "参数错误"; given all three, they check the two passwords.
        for (Class<? extends Activity> cls : new Class[]{RegisterNextActivity.class, ModPassWordActivity.class}) {
            Activity a = start(cls, new Intent().putExtra("prefix", "86"));
            assertTrue(a.isFinishing());
            assertEquals("参数错误", toast());
            a = start(cls, extras);
            refused(a, R.id.btLogin, "密码不能为空");
            type(a, R.id.ev_pwd, "pw");
            type(a, R.id.ev_confirm_pwd, "pw2");
            refused(a, R.id.btLogin, "两次密码不一致");
        }

        // The test expects this screen to check the mobile first; no area code is typed.
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
        refused(forget, R.id.btn_getCode, "手机号不能为空");
        type(forget, R.id.ev_account, "13905000610");
        refused(forget, R.id.btLogin, "验证码不能为空");

        Activity noOpenid = start(BindPhoneActivity.class, new Intent().putExtra("tpType", "wechat"));
        assertTrue(noOpenid.isFinishing());
        assertEquals("参数错误", toast());
        BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent().putExtra("openid", "o").putExtra("tpType", "wechat"));
        refused(bind, R.id.btLogin, "国际区号不能为空");
        type(bind, R.id.ev_city, "86");
        refused(bind, R.id.btn_getCode, "手机号不能为空");
        // A four-digit number is refused as malformed, not as empty.
        type(bind, R.id.ev_account, "1390");
        refused(bind, R.id.btLogin, "手机号不正确");
        type(bind, R.id.ev_account, "13905000610");
        refused(bind, R.id.btLogin, "验证码不能为空");
    }

    @Test
    public void authResultReadsStatusCodeAndUserId() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        // The result holds key="value" pairs joined by &; auth_code has an '=' inside its quotes,
        // which the user id and result code must survive.
        raw.put("result", "success=\"true\"&result_code=\"200\"&user_id=\"2088\"&auth_code=\"x=y\"");
        // With true the values come back without quotes; with false the quotes stay, as the
        // "\"200\"" check shows.
        AuthResult quoted = new AuthResult(raw, true);
        assertEquals("9000", quoted.getResultStatus());
        assertEquals("200", quoted.getResultCode());
        assertEquals("2088", quoted.getAlipayUserid());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());

        raw.put("resultStatus", "6001");
        // An empty result leaves the result code null, and a null map leaves the status null, with
        // no exception in either case.
        raw.put("result", "");
        AuthResult cancelled = new AuthResult(raw, true);
        assertEquals("6001", cancelled.getResultStatus());
        assertNull(cancelled.getResultCode());
        assertNull(new AuthResult(null, true).getResultStatus());
    }
}
