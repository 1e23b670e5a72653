/*
 * One page of CouponInfo entries, plus a flag for whether it is the last page.
 */
package com.brisavia.morebenefittravel.entity.response.coupon;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<CouponInfo> list;

    public List<CouponInfo> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
