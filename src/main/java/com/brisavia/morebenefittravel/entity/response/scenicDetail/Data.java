/*
 * Detail payload for one scenic entry. It holds text fields, a lat/lng coordinate pair, an integer
 * score and comment count, and an isActivity value kept as an int. It also holds lists of images,
 * types, video URLs, Comments and ScenicItem entries. Each getter returns the stored value or list
 * directly, so list changes made by a caller stay in this object.
 */
package com.brisavia.morebenefittravel.entity.response.scenicDetail;

import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import java.util.List;

public class Data {
    private String title;
    private String logourl;
    private String place;
    private String preview;
    private String jianjie;
    /**
     * Both coordinates are doubles and stay 0.0 if never filled.
     */
    private double lat;
    private double lng;
    private int score;
    private int commentNum;
    private int isActivity;
    private List<String> sceneryImgs;
    private List<String> types;
    private List<String> videoUrls;
    private List<Comments> comments;
    /**
     * These entries reuse ScenicItem from the home package.
     */
    private List<ScenicItem> ticketAndSceneryVo;

    public String getTitle() {
        return title;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getPlace() {
        return place;
    }

    public String getPreview() {
        return preview;
    }

    public String getJianjie() {
        return jianjie;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getScore() {
        return score;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public List<String> getSceneryImgs() {
        return sceneryImgs;
    }

    public List<String> getTypes() {
        return types;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public List<Comments> getComments() {
        return comments;
    }

    public List<ScenicItem> getTicketAndSceneryVo() {
        return ticketAndSceneryVo;
    }
}
