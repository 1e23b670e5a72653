/*
 * Envelope that pairs an int status code with this package's Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.buyNotes;

public class BuyNotesRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
