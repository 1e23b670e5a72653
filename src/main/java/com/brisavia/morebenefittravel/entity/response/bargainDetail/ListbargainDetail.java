/*
 * Wrapper around a single list of KanjiaHelp entries, exposed through its getter.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

import java.util.List;

public class ListbargainDetail {
    private List<KanjiaHelp> list;

    public List<KanjiaHelp> getList() {
        return list;
    }
}
