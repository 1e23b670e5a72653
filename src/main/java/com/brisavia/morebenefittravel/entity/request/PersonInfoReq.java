/*
 * Profile-update request body with nickname, picture, sex, province, city and username, each
 * filled by its setter.
 */
package com.brisavia.morebenefittravel.entity.request;

public class PersonInfoReq {
    private String nickName;
    private String personPic;
    /**
     * Primitive, unlike PayReq's Integer channel, so a sex that was never set still reads 0.
     */
    private int sex;
    private String province;
    private String city;
    private String username;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonPic(String personPic) {
        this.personPic = personPic;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
