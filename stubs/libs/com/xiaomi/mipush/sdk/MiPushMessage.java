// Stand-in for the Xiaomi push SDK (not served by the registry): a push message with its extra key/value pairs.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final Map<String, String> extra;

    public MiPushMessage(Map<String, String> extra) {
        this.extra = extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
