/*
 * Envelope carrying a status code, a message and an Info order payload from the same package.
 */
package com.brisavia.morebenefittravel.entity.response.editOrder;

public class EditOrderRes {
    private int code;
    private String msg;
    private Info data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Info getData() {
        return data;
    }
}
