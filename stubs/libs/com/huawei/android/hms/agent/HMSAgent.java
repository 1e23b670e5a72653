// Stand-in for Huawei's HMS agent (not served by the registry): HMS is not available here, so connect() reports
// result code 1 (service missing) to the handler.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public class HMSAgent {
    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(1);
    }
}
