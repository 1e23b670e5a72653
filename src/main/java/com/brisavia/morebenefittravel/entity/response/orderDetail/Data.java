/*
 * Pairs an OrderInfo with a Scenery from the bargainDetail package in one holder. Both start null
 * and are set and read through plain accessors, with nothing linking the two.
 */
package com.brisavia.morebenefittravel.entity.response.orderDetail;

import com.brisavia.morebenefittravel.entity.response.bargainDetail.Scenery;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;

public class Data {


    private OrderInfo order;

    private Scenery scenery;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public void setScenery(Scenery scenery) {
        this.scenery = scenery;
    }
}
