/*
 * Envelope carrying an int status code, a message string and this package's Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

public class BargainDetailRes {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }
}
