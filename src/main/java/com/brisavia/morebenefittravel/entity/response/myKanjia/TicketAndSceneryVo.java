/*
 * Ticket-and-scenery summary that Info nests: title, logo URL, an end time held as an int, and a
 * needCardNo flag, all read-only.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

public class TicketAndSceneryVo {
    private String title;
    private String logourl;
    private int endTime;
    private int needCardNo;

    public String getTitle() {
        return title;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getNeedCardNo() {
        return needCardNo;
    }
}
