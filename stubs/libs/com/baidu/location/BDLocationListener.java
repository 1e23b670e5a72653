// Stand-in for the Baidu location SDK (not served by the registry): receives LocationClient's reports.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
