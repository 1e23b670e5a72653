/*
 * Minimal account view with a nickname and a profile picture string.
 */
package com.brisavia.morebenefittravel.entity.response.friendPayDetial;

public class Account {
    private String nickName;
    private String personPic;

    public String getNickName() {
        return nickName;
    }

    public String getPersonPic() {
        return personPic;
    }
}
