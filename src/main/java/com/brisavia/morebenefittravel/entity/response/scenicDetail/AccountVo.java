/*
 * Author fields of a Comments entry: a nickname and a picture string, both read-only.
 */
package com.brisavia.morebenefittravel.entity.response.scenicDetail;

public class AccountVo {
    private String nickName;
    private String personPic;

    public String getNickName() {
        return nickName;
    }

    public String getPersonPic() {
        return personPic;
    }
}
