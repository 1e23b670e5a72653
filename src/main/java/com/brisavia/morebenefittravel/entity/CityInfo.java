/*
 * City option that pairs a display name with an area code and adds a selected flag. The name and
 * code are fixed at construction and only the flag can change, so a choice is moved by toggling
 * flags.
 */
package com.brisavia.morebenefittravel.entity;

public class CityInfo {
    private String cityName;
    private String areaCode;
    private boolean select;

    public CityInfo(String cityName, String areaCode, boolean select) {
        this.cityName = cityName;
        this.areaCode = areaCode;
        this.select = select;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
