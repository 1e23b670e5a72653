// Stand-in for the Getui push SDK (not served by the registry): the push service the app declares. No Getui server is
// reachable here, so it connects nowhere and binds nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
