/*
 * Envelope with an int status code and this package's Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.bargain;

public class AddBargainRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
