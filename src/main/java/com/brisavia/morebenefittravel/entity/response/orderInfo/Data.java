/*
 * Same shape as the orderDetail Data class: an OrderInfo and a bargainDetail Scenery held side by
 * side behind plain accessors, both null until set.
 */
package com.brisavia.morebenefittravel.entity.response.orderInfo;

import com.brisavia.morebenefittravel.entity.response.bargainDetail.Scenery;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;

public class Data {

    private OrderInfo order;
    private Scenery scenery;

    public Scenery getScenery() {
        return scenery;
    }

    public void setScenery(Scenery scenery) {
        this.scenery = scenery;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
