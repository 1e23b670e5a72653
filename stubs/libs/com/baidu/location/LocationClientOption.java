// Stand-in for the Baidu location SDK (not served by the registry): the options LocationClient reads (scan span and
// whether to look up the address). Mode, coordinate type and device direction are accepted; the platform source
// decides those.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Battery_Saving }

    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
