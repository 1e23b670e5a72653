/*
 * Read-only order payload: ids, title and logo URL, a base price with base and true quantities, a
 * bus type, a min date and a max date as longs, a needCardNo flag, and a nested
 * TicketAndSceneryVo. Each field has a plain getter, and no values are derived.
 */
package com.brisavia.morebenefittravel.entity.response.editOrder;

import com.brisavia.morebenefittravel.entity.response.myKanjia.TicketAndSceneryVo;

public class Info {
    private String id;
    private String ticketsId;
    private String title;
    private String logurl;
    private int basePrice;
    private int baseQuantity;
    private int trueQuantity;
    private int busType;
    private long minDate;
    private long maxDate;
    /**
     * The nested TicketAndSceneryVo has its own title and needCardNo; these are separate fields,
     * and nothing here keeps them in step.
     */
    private int needCardNo;
    private TicketAndSceneryVo ticketAndSceneryVo;

    public String getId() {
        return id;
    }

    public String getTicketsId() {
        return ticketsId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogurl() {
        return logurl;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getBaseQuantity() {
        return baseQuantity;
    }

    public int getTrueQuantity() {
        return trueQuantity;
    }

    public int getBusType() {
        return busType;
    }

    public long getMinDate() {
        return minDate;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public int getNeedCardNo() {
        return needCardNo;
    }

    public TicketAndSceneryVo getTicketAndSceneryVo() {
        return ticketAndSceneryVo;
    }
}
