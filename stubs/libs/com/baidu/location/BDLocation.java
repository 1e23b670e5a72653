// Stand-in for the Baidu location SDK (not served by the registry): one location report, filled by LocationClient from
// the platform's last known location and Geocoder address. The platform has no administrative or city codes, so
// those stay null.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getAdCode() {
        return null;
    }

    public String getCityCode() {
        return null;
    }
}
