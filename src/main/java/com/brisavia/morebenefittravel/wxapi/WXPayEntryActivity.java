/*
 * Receives the result of a WeChat payment, shows a toast for success, cancel or failure, and then
 * closes. On success, an extData value that begins with "1-" opens InviteFriendsActivity with the
 * rest of that string as the id. If the SDK cannot handle the incoming intent, the activity
 * finishes at once.
 */
package com.brisavia.morebenefittravel.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.brisavia.morebenefittravel.activity.BaseActivity;
import com.brisavia.morebenefittravel.activity.InviteFriendsActivity;
import com.brisavia.morebenefittravel.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调。extData 为支付时设置的 "类型-id"（类型1为发起拼单）或 "-1-friendPay"
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // handleIntent passes a recognised intent on to onReq or onResp. A false result means
        // there is nothing to handle, so the screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.show(this, "支付成功");
                // The cast is safe only inside the pay-type branch checked above.
                String extData = ((PayResp) baseResp).extData;
                // 发起拼单支付成功后去邀请好友
                if (extData != null && extData.startsWith("1-")) {
                    Intent intent = new Intent(this, InviteFriendsActivity.class);
                    // substring(2) drops the "1-" prefix, so "1-42" passes the id "42".
                    intent.putExtra("id", extData.substring(2));
                    startActivity(intent);
                }
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show(this, "支付取消");
            } else {
                ToastUtil.show(this, "支付失败");
            }
        }
        // Runs for every response, including non-payment types, so the screen always closes after
        // a result.
        finish();
    }
}
