/*
 * Envelope with an int status code and a myPintuan Data page.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

public class MyPintuanRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
