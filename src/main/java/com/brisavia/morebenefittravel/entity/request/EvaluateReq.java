/*
 * Request body for a review: an int score, tid, text content and a list of photo strings.
 */
package com.brisavia.morebenefittravel.entity.request;

import java.util.List;

public class EvaluateReq {
    private int score;
    private String tid;
    private String content;
    private List<String> photos;

    public void setScore(int score) {
        this.score = score;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The list is stored by reference, so later edits to it change this request's photos.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
