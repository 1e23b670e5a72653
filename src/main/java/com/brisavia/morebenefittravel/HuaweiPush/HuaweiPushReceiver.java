/*
 * Handles Huawei push callbacks. onToken saves the device token under "huaweiCid" and, if a login
 * "token" is stored, sends it to the backend through updateCid with 2 as the second argument.
 * onPushMsg refreshes the shortcut count, then decodes the pass-through payload as UTF-8 and logs
 * it. onEvent passes the event to the superclass first and then logs the extras.
 */
package com.brisavia.morebenefittravel.HuaweiPush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ShortCutUtil;

import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 自定义的广播接收器
 */
public class HuaweiPushReceiver extends PushReceiver {

    private Context context;

    //华为获取token，发给自己的后台
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        this.context=context;
        // extras must not be null here, or getString throws before the token is saved.
        String belongId = extras.getString("belongId");
        Log.e("---huawei---", "belongId:"+belongId);
        Log.e("---huawei---", "Token:"+token);
        // The token is saved before the login check, so it is kept even when no user is logged in.
        SharedPreferencesUtil.putString("huaweiCid",token);
        if(!SharedPreferencesUtil.getString("token","").equals("")) {
            // Xiaomi registrations send the same call with 3 as the second argument.
            final Call<LoginResponse> call = Constance.getHttpInterface().updateCid(token,2);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.body() != null) {
                        // A log line is written only for code 1; a null body or any other code is
                        // ignored.
                        if (response.body().getCode() == 1) {
                            Log.e("-----cid---",response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // A failed upload is only logged and is not retried.
                    Log.e("-----cid---",t.toString());
                }
            });
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        String content = null;
        // The count is refreshed before the payload is decoded, so it runs even if decoding fails.
        ShortCutUtil shortCutUtil=new ShortCutUtil(context);
        shortCutUtil.getCount();

        try {
            // 透传消息的内容为二进制数据，如果需要获取消息中的内容，需要将二进制数据转为String对象
            content = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("---huawei----", "收到PUSH透传消息,消息内容为:" + content);
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.e("---huawei----", "收到消息,消息内容为:" + extras.toString());
    }
}
