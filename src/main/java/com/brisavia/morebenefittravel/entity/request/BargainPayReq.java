/*
 * Groups four private strings describing a bargain payment request and its booking contact.
 */
package com.brisavia.morebenefittravel.entity.request;

public class BargainPayReq {
    private String bargainList;     //砍价信息id
    private String bookingPeople;   //联系人
    private String bookingCar;      //身份证
    private String bookingMobile;   //手机号


}
