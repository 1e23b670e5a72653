/*
 * Envelope with an int status code and a home Data page.
 */
package com.brisavia.morebenefittravel.entity.response.home;

public class HomeScenisRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
