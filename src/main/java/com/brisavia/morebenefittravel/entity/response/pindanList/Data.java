/*
 * Wraps the list of PindanInfo entries and nothing else.
 */
package com.brisavia.morebenefittravel.entity.response.pindanList;

import java.util.List;

public class Data {
    private List<PindanInfo> list;

    public List<PindanInfo> getList() {
        return list;
    }
}
