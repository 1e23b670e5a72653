/*
 * One message with an id, an int message type, a title, content and an add time held as a long,
 * read-only through getters. Both the message pages and the per-type summaries use it.
 */
package com.brisavia.morebenefittravel.entity.response.msgClassify;

public class Msg {
    private String id;
    private int msgType;
    private String title;
    private String content;
    private long addTime;

    public String getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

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
