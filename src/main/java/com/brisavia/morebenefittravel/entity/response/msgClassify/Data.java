/*
 * Summary for one message type: the type, a total count, an unread count and one Msg.
 * getUnreadCount returns the field spelled unreadCcount.
 */
package com.brisavia.morebenefittravel.entity.response.msgClassify;

public class Data {
    private int type;
    private int count;
    private int unreadCcount;
    private Msg msg;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getUnreadCount() {
        return unreadCcount;
    }

    public Msg getMsg() {
        return msg;
    }
}
