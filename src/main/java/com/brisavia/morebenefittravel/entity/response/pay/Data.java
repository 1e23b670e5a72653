/*
 * Payment payload: the PayParams held in map plus the barorwhoId string, both read-only.
 */
package com.brisavia.morebenefittravel.entity.response.pay;

public class Data {
    private PayParams map;
    private String barorwhoId;

    public PayParams getMap() {
        return map;
    }

    public String getBarorwhoId() {
        return barorwhoId;
    }
}
