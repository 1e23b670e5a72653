/*
 * Request body for a contact with id, name, mobile, ID card and default flag, filled through
 * setters. Here isDefault is a String, while the ContactInfo response carries it as an int.
 */
package com.brisavia.morebenefittravel.entity.request;

public class ContactReq {
    private String id;
    private String username;
    private String mobile;
    private String idCard;
    private String isDefault;

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
