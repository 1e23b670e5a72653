/*
 * Envelope with an int status code and the homeCount Data counters.
 */
package com.brisavia.morebenefittravel.entity.response.homeCount;

public class HomeCountRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
