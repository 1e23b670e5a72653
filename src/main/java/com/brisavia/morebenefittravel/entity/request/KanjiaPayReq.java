/*
 * Wraps a single bargainList string as a payment request, read and written through one getter and
 * setter.
 */
package com.brisavia.morebenefittravel.entity.request;

public class KanjiaPayReq {
    private String bargainList;

    public String getBargainList() {
        return bargainList;
    }

    public void setBargainList(String bargainList) {
        this.bargainList = bargainList;
    }
}
