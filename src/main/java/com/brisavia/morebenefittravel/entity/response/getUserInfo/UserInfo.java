/*
 * Profile fields read back as a reply: nickname, picture, int sex, province and city. This is the
 * same set that PersonInfoReq sends, without username.
 */
package com.brisavia.morebenefittravel.entity.response.getUserInfo;

public class UserInfo {
    private String nickName;
    private String personPic;
    private int sex;
    private String province;
    private String city;

    public String getNickName() {
        return nickName;
    }

    public String getPersonPic() {
        return personPic;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
