/*
 * Wraps a single order page; unlike its siblings it carries no code.
 */
package com.brisavia.morebenefittravel.entity.response.order;

public class OrderRes {
    private Data data;

    public Data getData() {
        return data;
    }
}
