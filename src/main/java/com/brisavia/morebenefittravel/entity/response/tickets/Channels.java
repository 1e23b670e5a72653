/*
 * One channel entry: id, type, integer price, base quantity and busType, all read-only, plus a
 * select flag.
 */
package com.brisavia.morebenefittravel.entity.response.tickets;

public class Channels {
    private String id;
    private int type;
    private int price;
    private int baseQuantity;
    private int busType;
    /**
     * The only field with a setter; it starts false until setSelect changes it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public int getBusType() {
        return busType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
