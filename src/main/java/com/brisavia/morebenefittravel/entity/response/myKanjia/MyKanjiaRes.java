/*
 * Envelope with an int status code and a myKanjia Data page.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

public class MyKanjiaRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
