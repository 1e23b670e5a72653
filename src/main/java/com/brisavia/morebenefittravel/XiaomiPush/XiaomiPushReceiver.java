/*
 * Handles Xiaomi push callbacks. onCommandResult stores the arguments of each successful command
 * in fields. A successful registration saves the id under "xiaomiCid" and, if a login "token" is
 * stored, uploads it through updateCid with 3. An arriving notification refreshes the shortcut
 * count. A tapped notification's "data" extra is parsed as JSON, and its type chooses which detail
 * screen opens with its id. The other callbacks call the superclass and then log.
 */
package com.brisavia.morebenefittravel.XiaomiPush;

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
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XiaomiPushReceiver extends PushMessageReceiver {

	/**
	 * These fields hold the arguments of the last successful command of each kind and are written
	 * only in onCommandResult.
	 */
	private String mRegId;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	private String mTopic;
    private Context context;
	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
		this.context=context;
		Log.v("---Xiaomi---", "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Missing arguments become null. For example, ["abc"] gives cmdArg1 "abc" and cmdArg2
		// null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		if ("register".equals(command)) {
			// Only result code 0 counts as success; any other code leaves every field and stored
			// value as it was.
			if (message.getResultCode() == 0L) {
				mRegId=cmdArg1;
				// The id is saved before the login check, so it is kept even when logged out.
				SharedPreferencesUtil.putString("xiaomiCid",cmdArg1);
				if(!SharedPreferencesUtil.getString("token","").equals("")) {
					final Call<LoginResponse> call = Constance.getHttpInterface().updateCid(cmdArg1,3);
					call.enqueue(new Callback<LoginResponse>() {
						@Override
						public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
							if (response.body() != null) {
								if (response.body().getCode() == 1) {
									Log.e("-----cid---",response.body().getMsg());
								}
							}
						}

						@Override
						public void onFailure(Call<LoginResponse> call, Throwable t) {
							Log.e("-----cid---",t.toString());
						}
					});
				}
			} 
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			// accept-time is the only command that uses two arguments: the first goes to the start
			// field and the second to the end field.
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		} else{
			message.getReason();
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		Log.e("---xiaomi---", "onNotificationMessageArrived:"+message.toString());
		// The count refreshes when the notification arrives, before any tap.
		ShortCutUtil shortCutUtil=new ShortCutUtil(context);
		shortCutUtil.getCount();
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		// The "data" extra must be a JSON object with an int "type" and a string "id". Parse
		// errors are caught and logged, and no screen opens.
		String data = message.getExtra().get("data");
		try {
			JSONObject jsonObject=new JSONObject(data);
			// The log line already reads "type" and "id", so a missing key throws JSONException
			// here, before any routing.
			Log.e("---xiaomi---", "onNotificationMessageClicked:"+message.toString()+"--"+jsonObject.getInt("type")+"--"+jsonObject.getString("id"));
			int type=jsonObject.getInt("type");
			String id=jsonObject.getString("id");
			// Types 3, 5, 10 and 11 open PindanDetialActivity with "id". Types 4, 6, 8 and 9 open
			// KanjiaDetailActivity with "id". Types 1, 2 and 7 open OrderDetialActivity with
			// "oid". Any other type opens nothing. For example, {"type":7,"id":"42"} opens the
			// order screen with oid "42".
			switch (type){
				//拼团主推送跳转
				case 3:
				case 5:
				case 10:
				case 11:
					Intent pindanIntent=new Intent(context,PindanDetialActivity.class);
					// The context is a receiver context and not an activity, so Android requires
					// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
					pindanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					pindanIntent.putExtra("id",id);
					context.startActivity(pindanIntent);
					break;
				//砍价主推送跳转
				case 4:
				case 6:
				case 8:
				case 9:
					Intent kanjiaIntent=new Intent(context,KanjiaDetailActivity.class);
					kanjiaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					kanjiaIntent.putExtra("id",id);
					context.startActivity(kanjiaIntent);
					break;
				//订单主推送跳转
				case 1:
				case 2:
				case 7:
					Intent orderIntent=new Intent(context,OrderDetialActivity.class);
					orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The order screen takes its id under the key "oid", unlike the other two
					// screens.
					orderIntent.putExtra("oid",id);
					context.startActivity(orderIntent);
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		super.onReceiveMessage(context, message);
		Log.e("---xiaomi---", "onReceiveMessage:"+message.toString());
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		Log.e("---xiaomi---", "onReceivePassThroughMessage:"+message.toString());
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);
		Log.e("---xiaomi---", "onReceiveRegisterResult:"+message.toString());
	}
	
}
