/*
 * Pairs a result code with the list of message entries; both are read-only here.
 */
package com.brisavia.morebenefittravel.entity.response.officialMsg;

import java.util.List;

public class OfficialMsgRes {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }
}
