/*
 * Search-history row stored through LitePal: extending LitePalSupport makes each instance a
 * saveable model whose scenicId and title fields map to table columns.
 */
package com.brisavia.morebenefittravel.entity;

import org.litepal.crud.LitePalSupport;

public class SearchHistory extends LitePalSupport {
    private String scenicId;
    private String title;

    public String getScenicId() {
        return scenicId;
    }

    public String getTitle() {
        return title;
    }

    public void setScenicId(String scenicId) {
        this.scenicId = scenicId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
