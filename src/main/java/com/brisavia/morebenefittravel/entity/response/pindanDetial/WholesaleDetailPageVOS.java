/*
 * Bundles an AccountVo from the scenicDetail package and a WholesaleDetail from myPintuan with a
 * playTime and a wholesaleId, each behind a plain getter and setter. It is the element type of the
 * wholesaleDetailPageVOS list in this package's Data.
 */
package com.brisavia.morebenefittravel.entity.response.pindanDetial;

import com.brisavia.morebenefittravel.entity.response.myPintuan.WholesaleDetail;
import com.brisavia.morebenefittravel.entity.response.scenicDetail.AccountVo;

public class WholesaleDetailPageVOS {

    private AccountVo accountVo;
    private WholesaleDetail wholesaleDetail;
    /**
     * playTime is a primitive long, so an unset one reads 0 rather than null, while the object
     * fields start null.
     */
    private long playTime;
    private String wholesaleId;

    public void setWholesaleDetail(WholesaleDetail wholesaleDetail) {
        this.wholesaleDetail = wholesaleDetail;
    }

    public WholesaleDetail getWholesaleDetail() {
        return wholesaleDetail;
    }

    public void setAccountVo(AccountVo accountVo) {
        this.accountVo = accountVo;
    }

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setWholesaleId(String wholesaleId) {
        this.wholesaleId = wholesaleId;
    }

    public String getWholesaleId() {
        return wholesaleId;
    }


}
