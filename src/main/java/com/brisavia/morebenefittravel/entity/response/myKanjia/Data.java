/*
 * One page of KanjiaInfo entries, plus a flag that marks the last page.
 */
package com.brisavia.morebenefittravel.entity.response.myKanjia;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<KanjiaInfo> list;

    public List<KanjiaInfo> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
