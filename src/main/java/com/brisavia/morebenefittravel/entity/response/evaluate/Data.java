/*
 * A page of Comments from the scenicDetail package plus a last-page flag, read through
 * isLastPage() rather than the getIsLastPage() name used by the other page classes.
 */
package com.brisavia.morebenefittravel.entity.response.evaluate;

import com.brisavia.morebenefittravel.entity.response.scenicDetail.Comments;
import java.util.List;

public class Data {
    private boolean isLastPage;
    private List<Comments> list;

    public boolean isLastPage() {
        return isLastPage;
    }

    public List<Comments> getList() {
        return list;
    }
}
