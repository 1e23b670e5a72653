/*
 * Envelope with an int status code and a message Data page.
 */
package com.brisavia.morebenefittravel.entity.response.message;

public class MessageRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
