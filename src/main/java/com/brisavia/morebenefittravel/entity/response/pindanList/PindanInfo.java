/*
 * Holds one record of a pindanList response as plain mutable fields, with a getter and setter for
 * each and a nested AccountVo object. No accessor validates, converts or copies anything. Each
 * setter stores its argument as given, and each getter returns the stored value or reference.
 * Callers therefore share the same AccountVo instance.
 */
package com.brisavia.morebenefittravel.entity.response.pindanList;

import com.brisavia.morebenefittravel.entity.response.scenicDetail.AccountVo;

public class PindanInfo {

    /**
     * Null until setAccountVo is called. getAccountVo hands back that same object, so changes made
     * through it show up in this record.
     */
    private AccountVo accountVo;
    /**
     * addtime and playtime are plain longs with no unit enforced here. An unset one reads as 0,
     * the same as a real zero.
     */
    private long addtime;
    private int baseQuantity;
    /**
     * Stored as a double, so any amount derived from it carries binary floating-point rounding.
     * Nothing in this class combines it with baseQuantity or quantity.
     */
    private double basePrice;
    private String id;
    private int isdelete;
    private int mark;
    private long playtime;
    private String ticketsId;
    private String userId;
    private String wholesale;
    private String wholesaleId;
    private int quantity;

    /**
     * Declared apart from the other fields but handled the same way. It reads as 0 until
     * setBusType is called.
     */
    private int busType;

    public int getBusType() {
        return busType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public void setId(String id) {
         this.id = id;
     }
     public String getId() {
         return id;
     }

    public void setTicketsId(String ticketsId) {
         this.ticketsId = ticketsId;
     }
     public String getTicketsId() {
         return ticketsId;
     }

    public void setWholesaleId(String wholesaleId) {
         this.wholesaleId = wholesaleId;
     }
     public String getWholesaleId() {
         return wholesaleId;
     }

    public void setAddtime(long addtime) {
         this.addtime = addtime;
     }
     public long getAddtime() {
         return addtime;
     }

    public void setPlaytime(long playtime) {
         this.playtime = playtime;
     }
     public long getPlaytime() {
         return playtime;
     }

    public void setUserId(String userId) {
         this.userId = userId;
     }
     public String getUserId() {
         return userId;
     }

    public void setBaseQuantity(int baseQuantity) {
         this.baseQuantity = baseQuantity;
     }
     public int getBaseQuantity() {
         return baseQuantity;
     }

    public void setBasePrice(double basePrice) {
         this.basePrice = basePrice;
     }
     public double getBasePrice() {
         return basePrice;
     }

    public void setMark(int mark) {
         this.mark = mark;
     }
     public int getMark() {
         return mark;
     }

    public void setIsdelete(int isdelete) {
         this.isdelete = isdelete;
     }
     public int getIsdelete() {
         return isdelete;
     }

    public void setWholesale(String wholesale) {
         this.wholesale = wholesale;
     }
     public String getWholesale() {
         return wholesale;
     }

    public void setAccountVo(AccountVo accountVo) {
         this.accountVo = accountVo;
     }
     public AccountVo getAccountVo() {
         return accountVo;
     }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }
}
