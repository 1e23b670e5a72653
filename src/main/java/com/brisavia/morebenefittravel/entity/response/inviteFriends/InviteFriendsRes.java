/*
 * Envelope with an int status code and this package's Data payload, both read through getters.
 */
package com.brisavia.morebenefittravel.entity.response.inviteFriends;

public class InviteFriendsRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
