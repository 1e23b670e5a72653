/*
 * A page of Msg entries, using the message class from msgClassify, plus a flag for the last page.
 */
package com.brisavia.morebenefittravel.entity.response.message;

import com.brisavia.morebenefittravel.entity.response.msgClassify.Msg;
import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<Msg> list;

    public List<Msg> getList() {
        return list;
    }

    public boolean getIsLastPage() {
        return isLastPage;
    }
}
