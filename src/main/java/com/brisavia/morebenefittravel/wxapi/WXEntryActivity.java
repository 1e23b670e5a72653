/*
 * Receives WeChat callbacks: onCreate passes the launching intent to the SDK, which dispatches it
 * to onReq or onResp. A successful auth response has its code sent to the server's wxLogin call.
 * On a success code the returned token is stored, the push id is reported through setCid, and a
 * login broadcast is sent. Then the activity either finishes or opens MainActivity, depending on
 * the state echoed from the request. Every failure path finishes the activity.
 */
package com.brisavia.morebenefittravel.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.activity.BaseActivity;
import com.brisavia.morebenefittravel.activity.MainActivity;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WeChat opens this activity to deliver responses. Only login responses are acted on; any other
 * response just closes it.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private SendAuth.Resp resp;

    String code;
    String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true flag turns on the SDK's signature check for this instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        try {
            // The SDK returns false for an intent it cannot handle, and the activity then closes.
            // A thrown exception is only printed and leaves the activity open.
            boolean result = api.handleIntent(getIntent(), this);
            if (!result) {
                Log.e("3333", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged, and this path does not finish the activity.
        Log.e("---", baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("---", baseResp.getType() + "");
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Only login responses are SendAuth.Resp
            resp = (SendAuth.Resp) baseResp;
            // Only ERR_OK logs in. Any other code (cancelled, denied) just closes the activity.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://登陆成功
                    // String.valueOf turns a null code into the text "null" rather than failing
                    // here.
                    code = String.valueOf(resp.code);
                    state = resp.state;
                    HttpInterface httpInterface = Constance.getHttpInterface();
                    Call<LoginResponse> call = httpInterface.wxLogin(code);
                    call.enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // Login counts as a success only when a body exists and its code is 1.
                            // Any other code, or an empty body, falls to the failure branch.
                            if (response.body() != null && response.body().getCode() == 1) {
                                Log.e("onResponse", "login success");
                                // The token is stored before setCid and the broadcast, so
                                // receivers of the login action can already read it.
                                SharedPreferencesUtil.putString("token", response.body().getData());
                                setCid();
                                Intent intent = new Intent("com.brisavia.morebenefittravel.login");
                                sendBroadcast(intent);
                                // The states "middle" and "update" return to the screen that
                                // started the login, and any other state opens MainActivity first.
                                // A null state throws here.
                                if (state.equals("middle") || state.equals("update")) {
                                    finish();
                                } else {
                                    Intent intent1 = new Intent(WXEntryActivity.this, MainActivity.class);
                                    startActivity(intent1);
                                    finish();
                                }

                            } else {
                                // A server rejection or a network failure closes the activity with
                                // a toast.
                                finish();
                                ToastUtil.show(WXEntryActivity.this, "登陆失败，请稍后再试");
                            }

                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            Log.e("onFailure", t.toString());
                            finish();
                            ToastUtil.show(WXEntryActivity.this, "登陆失败，请稍后再试");
                        }
                    });

                    break;
                default:
                    finish();
                    break;
            }
        } else {
            switch (baseResp.errCode) {
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * Reports a stored push id to the server, and its result is only logged. It returns at once
     * when all three stored ids are empty. Otherwise it picks an id and type by an exact,
     * case-sensitive match on Build.BRAND.
     */
    private void setCid() {
        if (SharedPreferencesUtil.getString("cid", "").equals("") &&
                SharedPreferencesUtil.getString("xiaomiCid", "").equals("") &&
                SharedPreferencesUtil.getString("huaweiCid", "").equals("")) {
            return;
        }
        String cid = "";
        int type = 0;
        // The chosen id can be empty even past the early return. For example, a device of another
        // brand with only the type-3 id stored sends "" with type 1.
        if ((Build.BRAND).equals("HONOR") || (Build.BRAND).equals("Huawei")) {
            cid = SharedPreferencesUtil.getString("huaweiCid", "");
            type = 2;
        } else if ((Build.BRAND).equals("Xiaomi")) {
            cid = SharedPreferencesUtil.getString("xiaomiCid", "");
            type = 3;
        } else {
            cid = SharedPreferencesUtil.getString("cid", "");
            type = 1;
        }
        HttpInterface httpInterface = Constance.getHttpInterface();
        final Call<LoginResponse> call = httpInterface.updateCid(cid, type);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.body() != null && response.body().getCode() == 1) {
                    Log.e("-----cid---", response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.e("-----cid---", t.toString());
            }
        });
    }
}
