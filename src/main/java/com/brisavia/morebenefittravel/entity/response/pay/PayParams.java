/*
 * Holds a payment's parameters as plain strings: app, partner and prepay ids, a nonce, a time
 * stamp and a signature, plus two further strings. params is the only field with a setter, so it
 * is the one value callers can replace after the object is filled.
 */
package com.brisavia.morebenefittravel.entity.response.pay;

public class PayParams {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String alipayString;
    private String params;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipayString() {
        return alipayString;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
