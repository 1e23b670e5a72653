// Stand-in for the Baidu location SDK (not served by the registry): one location report, filled by LocationClient from
// the platform's last known location and Geocoder address. The platform has no administrative codes: the area code is
// taken from the ten Shaanxi cities of the app's city grid by name (西安市 610100 … 商洛市 611000), else it stays null,
// as does the city code.
package com.baidu.location;

import java.util.Arrays;
import java.util.List;

public class BDLocation {
    private static final List<String> SHAANXI_CITIES = Arrays.asList("西安市", "铜川市", "宝鸡市", "咸阳市", "渭南市", "延安市", "汉中市", "榆林市", "安康市", "商洛市");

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
        int index = SHAANXI_CITIES.indexOf(city);
        return index < 0 ? null : String.valueOf(610100 + 100 * index);
    }

    public String getCityCode() {
        return null;
    }
}
