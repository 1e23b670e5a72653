// Stand-in for Huawei's HMS agent (not served by the registry): receives the connect result code (0 = connected).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
