/*
 * Status code plus a Data payload from the checkKanjia package, each read through a getter.
 */
package com.brisavia.morebenefittravel.entity.response.checkKanjia;

public class CheckKanjiaRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
