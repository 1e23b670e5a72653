/*
 * Receives push SDK callbacks and turns some of them into app actions. A new client id is saved to
 * shared preferences and, when a login token is stored, uploaded through HttpInterface.updateCid.
 * Transmitted payloads are parsed as JSON, and their type code picks one of three detail screens,
 * which opens with the carried id. A notification's arrival calls ShortCutUtil.getCount, and the
 * remaining callbacks only log.
 */
package com.brisavia.morebenefittravel.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brisavia.morebenefittravel.Constance;
import com.brisavia.morebenefittravel.activity.KanjiaDetailActivity;
import com.brisavia.morebenefittravel.activity.OrderDetialActivity;
import com.brisavia.morebenefittravel.activity.PindanDetialActivity;
import com.brisavia.morebenefittravel.entity.response.LoginResponse;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;
import com.brisavia.morebenefittravel.util.ShortCutUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }


    /**
     * 客户端成功连接到个推后台后的clientId，在此方法中发给后台服务器
     *
     * @param context
     * @param clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        // Saved before the token check, so the id is kept even when the upload below is skipped.
        SharedPreferencesUtil.putString("cid", clientId);
        String token=SharedPreferencesUtil.getString("token","");
        // An empty token, which is also the default when the key is absent, means no upload.
        if (!token.equals("")) {
            // For example, clientId "abc" becomes GET api/acc/account/cid?cid=abc&mesType=1;
            // enqueue sends it asynchronously and reports through the callback.
            Call<LoginResponse> call = Constance.getHttpInterface().updateCid(clientId, 1);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // Retrofit gives a null body for non-2xx replies, so those are ignored; only
                    // code 1 logs the server message.
                    if (response.body() != null) {
                        if (response.body().getCode()==1) {
                            Log.e("-----cid---", response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    // Network or conversion failures are only logged, and the upload is not
                    // retried here.
                    Log.e("-----cid---", t.toString());
                }
            });
        }
    }


    /**
     * 接收到服务器的推送时调用
     *
     * @param context
     * @param gtTransmitMessage
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Log.e("onReceiveMessageData---", gtTransmitMessage.toString() + "---" + new String(gtTransmitMessage.getPayload()));
        String payLoad= new String(gtTransmitMessage .getPayload());
        try {
            // Expects an object with an integer "type" and a string "Id" (capital I); bad JSON or
            // a missing key throws JSONException, so no screen opens.
            JSONObject object = new JSONObject(payLoad);
            int type=object.getInt("type");
            String id=object.getString("Id");
            // For example, {"type":5,"Id":"42"} opens PindanDetialActivity with extra "id" = "42";
            // any code outside the eleven listed does nothing.
            switch (type){
                case 1:case 2:case 7:
                 Intent i = new Intent(this, OrderDetialActivity.class);
                 // Needed because a service, not an activity, starts the screen, and Android
                 // rejects such a launch without NEW_TASK.
                 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 // The order screen gets the id under "oid", while the other two screens use "id".
                 i.putExtra("oid", id);
                 startActivity(i);
                 break;
                case 3:case 5:case 10:case 11:
                 Intent pindanIntent = new Intent(this, PindanDetialActivity.class);
                 pindanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 pindanIntent.putExtra("id", id);
                 startActivity(pindanIntent);
                 break;
                case 4:case 6:case 8:case 9:
                 Intent kanjiaIntent = new Intent(this, KanjiaDetailActivity.class);
                 kanjiaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 kanjiaIntent.putExtra("id", id);
                 startActivity(kanjiaIntent);
                 break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.e("onReceiveOnlineState---", b + "");
    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("onReceiveCommandResult-", gtCmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("MessageArrived---", gtNotificationMessage.toString() + "--" + gtNotificationMessage.getTitle());
        ShortCutUtil util = new ShortCutUtil(context);
        util.getCount();
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("MessageClicked---", gtNotificationMessage.toString() + "--" + gtNotificationMessage.getTitle());
    }
}
