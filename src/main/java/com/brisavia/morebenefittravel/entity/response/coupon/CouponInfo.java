/*
 * Read-only coupon record: id, face value, maximum money, an end time held as a long, and int
 * codes for used, overdue and type. The int codes are passed through as given, and no meanings are
 * fixed here.
 */
package com.brisavia.morebenefittravel.entity.response.coupon;

public class CouponInfo {
    private String id;
    private int faceValue;
    private int maxMoney;
    private long endTime;
    private int isItUsed;
    private int isOverdue;
    private int type;

    public String getId() {
        return id;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public int getMaxMoney() {
        return maxMoney;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsItUsed() {
        return isItUsed;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public int getType() {
        return type;
    }
}
