/*
 * Envelope with a status code and a list of message-type summaries, where each Data carries its
 * own type.
 */
package com.brisavia.morebenefittravel.entity.response.msgClassify;

import java.util.List;

public class MsgClassifyRes {
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }
}
