/*
 * Read-only pair of a result code and this package's payment Data payload.
 */
package com.brisavia.morebenefittravel.entity.response.pay;

public class PayRes {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }
}
