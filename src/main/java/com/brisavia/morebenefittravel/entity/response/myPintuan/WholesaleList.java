/*
 * Read-only wholesale list record: an id, add and play times held as longs, a base price, a base
 * quantity and a quantity, a bus type and a mark. The int codes busType and mark are passed
 * through unchanged, and no meaning is given to their values here.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

public class WholesaleList {
    private String id;
    private long addtime;
    private long playtime;
    private int basePrice;
    private int baseQuantity;
    private int quantity;
    private int busType;
    private int mark;

    public String getId() {
        return id;
    }

    public long getAddtime() {
        return addtime;
    }

    public long getPlaytime() {
        return playtime;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getBusType() {
        return busType;
    }

    public int getMark() {
        return mark;
    }
}
