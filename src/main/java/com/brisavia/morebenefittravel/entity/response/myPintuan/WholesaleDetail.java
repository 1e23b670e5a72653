/*
 * Read-only detail record with its own id, an int quantity and a wholesaleListId string, all
 * exposed through getters.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

public class WholesaleDetail {
    private String id;
    private int quantity;
    private String wholesaleListId;

    public String getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getWholesaleListId() {
        return wholesaleListId;
    }
}
