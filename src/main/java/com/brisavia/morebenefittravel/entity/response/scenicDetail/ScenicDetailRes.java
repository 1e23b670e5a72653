/*
 * Read-only pair of a result code and the scenic detail Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.scenicDetail;

public class ScenicDetailRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
