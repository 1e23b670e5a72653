/*
 * One page of order results: the orders it holds and whether it is the final page.
 */
package com.brisavia.morebenefittravel.entity.response.order;

import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<OrderInfo> list;

    public List<OrderInfo> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
