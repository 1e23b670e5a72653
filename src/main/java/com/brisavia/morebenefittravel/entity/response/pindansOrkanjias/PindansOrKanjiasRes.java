/*
 * Reuses Channels from the tickets package, so each entry has the same id, price and select flag.
 */
package com.brisavia.morebenefittravel.entity.response.pindansOrkanjias;

import com.brisavia.morebenefittravel.entity.response.tickets.Channels;
import java.util.List;

public class PindansOrKanjiasRes {
    private int code;
    private List<Channels> data;

    public int getCode() {
        return code;
    }

    public List<Channels> getData() {
        return data;
    }
}
