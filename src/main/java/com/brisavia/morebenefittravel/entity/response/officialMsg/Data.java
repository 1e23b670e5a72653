/*
 * Read-only holder of one message's title, content and add time; no method here assigns its
 * fields.
 */
package com.brisavia.morebenefittravel.entity.response.officialMsg;

public class Data {
    private String title;
    private String content;
    private long addTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAddTime() {
        return addTime;
    }
}
