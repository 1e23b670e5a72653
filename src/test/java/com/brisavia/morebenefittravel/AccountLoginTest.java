/*
 * Robolectric tests of mobile-plus-code and WeChat login, run through the server helper inherited
 * from TestSupport. Each test drives LoginByMobileActivity or WXEntryActivity, then checks the
 * toast, the stored token, the next started activity and the requests the server saw. loginScreen
 * and login fill and submit the form. The two wechatReturns helpers build the intent the SDK would
 * deliver and launch WXEntryActivity with it. settle() follows each action that sends a request,
 * before its outcome is asserted.
 */
package com.brisavia.morebenefittravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.brisavia.morebenefittravel.activity.LoginByMobileActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Mobile + SMS code login, WeChat login. */
public class AccountLoginTest extends TestSupport {

    /**
     * Returns a fully set-up login screen with only the phone field filled; nothing has been
     * clicked yet.
     */
    private LoginByMobileActivity loginScreen(String mobile) {
        LoginByMobileActivity a = Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText(mobile);
        return a;
    }

    private void login(LoginByMobileActivity a, String code) {
        ((EditText) a.findViewById(R.id.edt_code)).setText(code);
        a.findViewById(R.id.btn_login).performClick();
        // Login sends a request, so settle runs before the caller asserts on its outcome.
        settle();
    }

    @Test
    public void mobileAndSmsCodeLogsIn() {
        LoginByMobileActivity a = loginScreen("13800000000");
        a.findViewById(R.id.txt_code).performClick();
        settle();
        assertEquals("验证码已发送", toast());
        assertFalse(a.findViewById(R.id.txt_code).isEnabled());

        // Uses the code the server last issued for this number, so this login succeeds.
        login(a, server.lastCode("13800000000"));
        assertFalse(SharedPreferencesUtil.getString("token", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRulesAndWrongCode() {
        // Ten digits is one short, and both the send-code button and the login button reject it
        // with the same toast.
        LoginByMobileActivity a = loginScreen("1380000000");
        a.findViewById(R.id.txt_code).performClick();
        assertEquals("请输入正确的手机号", toast());
        login(a, "123456");
        assertEquals("请输入正确的手机号", toast());

        ((EditText) a.findViewById(R.id.edt_phone)).setText("13800000000");
        a.findViewById(R.id.txt_code).performClick();
        settle();
        // Five digits triggers the six-digit toast instead of a failed login.
        login(a, "12345");
        assertEquals("请输入六位手机验证码", toast());
        String code = server.lastCode("13800000000");
        // Changes only the first digit of the real code, so it stays six digits but is wrong. A
        // '9' wraps to '0' and any other digit goes up by one, so 123456 becomes 223456 and 912345
        // becomes 012345.
        login(a, code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        assertEquals("登陆失败，请稍后再试", toast());
        // A failed login stores no token and starts no activity.
        assertEquals("", SharedPreferencesUtil.getString("token", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The intent WeChat sends back to the app's WXEntryActivity with an auth response, as the SDK reads it. */
    private WXEntryActivity wechatReturns(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        return wechatReturns(resp);
    }

    private WXEntryActivity wechatReturns(BaseResp resp) {
        // One version value feeds both the version extra and the checksum call. The command type
        // is taken from the response itself.
        Intent intent = new Intent().putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0x27000D00, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        Bundle b = new Bundle();
        // toBundle writes the response fields into the intent extras, so the activity reads them
        // back as an SDK response.
        resp.toBundle(b);
        intent.putExtras(b);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Lets any request the activity sent finish before the helper returns.
        settle();
        return a;
    }

    @Test
    public void wechatAuthCodeLogsIn() {
        WXEntryActivity a = wechatReturns(BaseResp.ErrCode.ERR_OK, "wxcode1", "login");
        // The auth code from the response must reach the openid request as its code parameter.
        assertTrue(lastRequest("GET api/acc/code/openid").endsWith("code=wxcode1"));
        assertFalse(SharedPreferencesUtil.getString("token", "").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wechatUpdateStateRejectionAndCancel() throws Exception {
        login();   // 我的 → 同步微信资料 binds WeChat to the logged-in account
        // State "update" on a logged-in account starts no new screen, and the profile fetched
        // afterwards shows the expected nickname.
        WXEntryActivity a = wechatReturns(BaseResp.ErrCode.ERR_OK, "wxcode2", "update");
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Captured here so the failed login below can be shown to leave it unchanged.
        String token = SharedPreferencesUtil.getString("token", "");
        assertEquals("示例用户", Constance.getHttpInterface().getUserInfo().execute().body().getData().getNickName());

        // An empty code with state "login" fails with a toast and keeps the saved token.
        a = wechatReturns(BaseResp.ErrCode.ERR_OK, "", "login");
        assertTrue(a.isFinishing());
        assertEquals("登陆失败，请稍后再试", toast());
        assertEquals(token, SharedPreferencesUtil.getString("token", ""));

        // A cancelled auth must send no request, so the request count before and after has to
        // match.
        int before = server.requests().size();
        a = wechatReturns(BaseResp.ErrCode.ERR_USER_CANCEL, null, "login");
        assertTrue(a.isFinishing());
        assertEquals(before, server.requests().size());
    }

    @Test
    public void closingBeforeTheFirstLocationStopsTheLocationClient() {
        // Tears the screen down before any location result arrives. The location client is then
        // read by reflection and must no longer be started.
        ActivityController<LoginByMobileActivity> c = Robolectric.buildActivity(LoginByMobileActivity.class).create().start().resume();
        c.pause().stop().destroy();
        LocationClient client = ReflectionHelpers.getField(c.get(), "mLocationClient");
        assertFalse(client.isStarted());
    }

    @Test
    public void wechatLoginNetworkFailureAndShareAnswerCloseTheEntry() {
        // Makes the openid request fail, so a successful auth still ends in the login-failure
        // toast.
        server.fail("api/acc/code/openid", 0);
        WXEntryActivity a = wechatReturns(BaseResp.ErrCode.ERR_OK, "wxcode3", "login");
        assertTrue(a.isFinishing());
        assertEquals("登陆失败，请稍后再试", toast());
        // A share response, not an auth one, must also close the entry screen.
        assertTrue(wechatReturns(new SendMessageToWX.Resp()).isFinishing());
    }
}
