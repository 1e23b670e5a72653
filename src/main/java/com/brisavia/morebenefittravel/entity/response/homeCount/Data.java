/*
 * Two counters, one for messages and one for orders, held as ints so they read 0 when unset.
 */
package com.brisavia.morebenefittravel.entity.response.homeCount;

public class Data {
    private int messageCount;
    private int orderCount;

    public int getMessageCount() {
        return messageCount;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
