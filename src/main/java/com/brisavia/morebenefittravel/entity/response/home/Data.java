/*
 * One page of ScenicItem entries for the home list, plus a last-page flag.
 */
package com.brisavia.morebenefittravel.entity.response.home;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<ScenicItem> list;

    public List<ScenicItem> getList() {
        return list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }
}
