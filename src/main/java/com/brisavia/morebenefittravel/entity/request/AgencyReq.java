/*
 * Request body holding a mobile number and the beizhu text, filled through setters only.
 */
package com.brisavia.morebenefittravel.entity.request;

public class AgencyReq {
    private String mobile;
    private String beizhu;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }
}
