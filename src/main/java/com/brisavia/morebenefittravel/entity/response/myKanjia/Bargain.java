/*
 * Read-only bargain record with an id and three int quantities named base, plain and true; nothing
 * here relates them to one another.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

public class Bargain {
    private String id;
    private int baseQuantity;
    private int quantity;
    private int trueQuantity;

    public String getId() {
        return id;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTrueQuantity() {
        return trueQuantity;
    }
}
