/*
 * One page of PintuanInfo entries, plus a flag that marks the last page.
 */
package com.brisavia.morebenefittravel.entity.response.myPintuan;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<PintuanInfo> list;

    public List<PintuanInfo> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
