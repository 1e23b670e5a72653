/*
 * Envelope with an int status code and an evaluate Data page.
 */
package com.brisavia.morebenefittravel.entity.response.evaluate;

public class EvaluateRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
