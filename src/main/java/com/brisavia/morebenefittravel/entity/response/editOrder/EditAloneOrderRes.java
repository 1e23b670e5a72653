/*
 * Envelope whose data is a TicketInfo object itself rather than a wrapper from this package, next
 * to an int status code.
 */
package com.brisavia.morebenefittravel.entity.response.editOrder;

import com.brisavia.morebenefittravel.entity.response.tickets.TicketInfo;

public class EditAloneOrderRes {
    private int code;
    private TicketInfo data;

    public int getCode() {
        return code;
    }

    public TicketInfo getData() {
        return data;
    }
}
