/*
 * Holds two ints, cnt and mark, through plain accessors; both read 0 until set, and the class is
 * no java.util.Map.
 */
package com.brisavia.morebenefittravel.entity.response.getUserInfo;

public class Map {
    private int cnt;
    private int mark;

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
}
