/*
 * Envelope holding an int status code and the UserInfo profile as its data.
 */
package com.brisavia.morebenefittravel.entity.response.getUserInfo;

public class GetUserInfoRes {
    private int code;
    private UserInfo data;

    public int getCode() {
        return code;
    }

    public UserInfo getData() {
        return data;
    }
}
