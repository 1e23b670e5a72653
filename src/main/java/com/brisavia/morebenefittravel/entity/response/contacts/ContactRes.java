/*
 * Envelope with an int status code and a contacts Data page.
 */
package com.brisavia.morebenefittravel.entity.response.contacts;

public class ContactRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
