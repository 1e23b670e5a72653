/*
 * Read-only pair of a result code and the Data that holds the PindanInfo list.
 */
package com.brisavia.morebenefittravel.entity.response.pindanList;

public class PindanListRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
