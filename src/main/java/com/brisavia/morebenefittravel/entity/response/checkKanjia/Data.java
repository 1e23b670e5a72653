/*
 * Carries an int findone and a bargainListId string through plain accessors; findone reads 0 and
 * bargainListId null until their setters run.
 */
package com.brisavia.morebenefittravel.entity.response.checkKanjia;

public class Data {
    private int findone;
    private String bargainListId;

    public int getFindone() {
        return findone;
    }

    public void setFindone(int findone) {
        this.findone = findone;
    }

    public String getBargainListId() {
        return bargainListId;
    }

    public void setBargainListId(String bargainListId) {
        this.bargainListId = bargainListId;
    }
}
