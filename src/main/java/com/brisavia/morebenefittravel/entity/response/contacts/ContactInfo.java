/*
 * One contact as returned in a contact list: id, name, mobile, ID card and an int default flag,
 * read-only through getters. Implementing Serializable lets a whole instance pass through Java
 * serialization.
 */
package com.brisavia.morebenefittravel.entity.response.contacts;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private String id;
    private String username;
    private String mobile;
    private String idCard;
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
