/*
 * One page of ContactInfo entries, with a flag that marks whether it is the last page.
 */
package com.brisavia.morebenefittravel.entity.response.contacts;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<ContactInfo> list;

    public List<ContactInfo> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
