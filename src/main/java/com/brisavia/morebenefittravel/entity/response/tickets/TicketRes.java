/*
 * Read-only pair of a result code and a list of TicketInfo entries.
 */
package com.brisavia.morebenefittravel.entity.response.tickets;

import java.util.List;

public class TicketRes {
    private int code;
    private List<TicketInfo> data;

    public int getCode() {
        return code;
    }

    public List<TicketInfo> getData() {
        return data;
    }
}
