/*
 * Records one help entry on a bargain list: which bargainListId it targets, the amount cut, an
 * advertising string, when it was added, the userId and a nested AccountVo; each setter is
 * declared before its getter.
 */
package com.brisavia.morebenefittravel.entity.response.bargainDetail;

import com.brisavia.morebenefittravel.entity.response.scenicDetail.AccountVo;

public class KanjiaHelp {

    private String id;
    private String bargainListId;
    /**
     * A double, matching cutPrice in the bargainDetail Data class.
     */
    private double cutPrice;
    private String advertising;
    /**
     * A long that reads 0 until set.
     */
    private long addTime;
    private String userId;
    /**
     * Stored by reference, so the AccountVo passed to setAccountVo is the same object getAccountVo
     * returns.
     */
    private AccountVo accountVo;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBargainListId(String bargainListId) {
        this.bargainListId = bargainListId;
    }

    public String getBargainListId() {
        return bargainListId;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCutPrice(double cutPrice) {
        this.cutPrice = cutPrice;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public String getAdvertising() {
        return advertising;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

}
