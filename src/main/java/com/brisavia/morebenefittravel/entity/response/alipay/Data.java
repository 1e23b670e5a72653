/*
 * Holds a payment response: scenery order id and count strings plus a payment invocation string,
 * each with a plain getter and setter.
 */
package com.brisavia.morebenefittravel.entity.response.alipay;

public class Data {
    private String sceneryOrderId;
    /**
     * Held as a String, so any numeric use needs parsing by the caller.
     */
    private String sceneryOrdCount;

    public String getSceneryOrderId() {
        return sceneryOrderId;
    }

    public void setSceneryOrderId(String sceneryOrderId) {
        this.sceneryOrderId = sceneryOrderId;
    }

    public String getSceneryOrdCount() {
        return sceneryOrdCount;
    }

    public void setSceneryOrdCount(String sceneryOrdCount) {
        this.sceneryOrdCount = sceneryOrdCount;
    }

    /*
     * 调起支付宝
     */
    private String alipayString;

    public String getAlipayString() {
        return alipayString;
    }

    public void setAlipayString(String alipayString) {
        this.alipayString = alipayString;
    }

}
