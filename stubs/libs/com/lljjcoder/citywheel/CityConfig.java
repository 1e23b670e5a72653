// Stand-in for the lljjcoder city picker (not served by the registry): the picker's preset province/city/district.
// The picker's lists never wrap around, which is what the *Cyclic(false) options ask for.
package com.lljjcoder.citywheel;

public class CityConfig {
    public String province;
    public String city;
    public String district;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}
