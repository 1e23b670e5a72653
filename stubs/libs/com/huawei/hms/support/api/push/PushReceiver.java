// Stand-in for the Huawei HMS push SDK (not served by the registry): the receiver whose callbacks the app overrides
// (token, pass-through message, event). No HMS runs here, so no broadcast carries anything; a caller (e.g. a test)
// invokes the callbacks.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public enum Event { NOTIFICATION_OPENED }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
