/*
 * Login request body that pairs a mobile number with a code, filled through setters only.
 */
package com.brisavia.morebenefittravel.entity.request;

public class LoginRequest {
    private String mobile;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
