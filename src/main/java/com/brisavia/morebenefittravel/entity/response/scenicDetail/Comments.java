/*
 * One comment: the author's AccountVo, its text, an integer score and a photo list. getPhotos
 * returns the stored list itself, not a copy.
 */
package com.brisavia.morebenefittravel.entity.response.scenicDetail;

import java.util.List;

public class Comments {
    private AccountVo accountVo;
    private String content;
    private int score;
    private List<String> photos;

    public AccountVo getAccountVo() {
        return accountVo;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public List<String> getPhotos() {
        return photos;
    }
}
