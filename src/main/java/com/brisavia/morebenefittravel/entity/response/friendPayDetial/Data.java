/*
 * Bundles four objects for one friend-pay detail: an Account, an OrderInfo, a Scenery from
 * bargainDetail and a TicketInfo. Each getter returns its object as is, with no check for absence.
 */
package com.brisavia.morebenefittravel.entity.response.friendPayDetial;

import com.brisavia.morebenefittravel.entity.response.bargainDetail.Scenery;
import com.brisavia.morebenefittravel.entity.response.order.OrderInfo;
import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

public class Data {
    private Account account;
    private OrderInfo order;
    private Scenery scenery;
    private TicketInfo ticket;

    public Account getAccount() {
        return account;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public TicketInfo getTicket() {
        return ticket;
    }
}
