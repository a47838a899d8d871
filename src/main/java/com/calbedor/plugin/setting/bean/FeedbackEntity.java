/*
 * Holds one feedback record: the submitted text and time, the reply text and time, an int answered
 * marker, and any attached image URLs. Every field has a plain getter and setter, except the image
 * list. That list can only grow through addImageUrl.
 */
package com.calbedor.plugin.setting.bean;

import java.util.ArrayList;

/**
 * 意见反馈实体
 *
 */
public class FeedbackEntity {
    private int id;
    private String feedcontent;
    private String answercontent;
    private int isanswer;
    private String answertime;
    private String feedtime;
    private ArrayList<String> imageUrls;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFeedcontent() {
        return feedcontent;
    }

    public void setFeedcontent(String feedcontent) {
        this.feedcontent = feedcontent;
    }

    public String getAnswercontent() {
        return answercontent;
    }

    public void setAnswercontent(String answercontent) {
        this.answercontent = answercontent;
    }

    public int getIsanswer() {
        return isanswer;
    }

    public void setIsanswer(int isanswer) {
        this.isanswer = isanswer;
    }

    public String getAnswertime() {
        return answertime;
    }

    public void setAnswertime(String answertime) {
        this.answertime = answertime;
    }

    public String getFeedtime() {
        return feedtime;
    }

    public void setFeedtime(String feedtime) {
        this.feedtime = feedtime;
    }

    public ArrayList<String> getImageUrls(){
        return imageUrls;
    }

    /**
     * Creates the list with room for four entries on the first call. Until then getImageUrls
     * returns null rather than an empty list, so callers must check for null. Duplicate and null
     * URLs are stored as given.
     */
    public void addImageUrl(String imageUrl){
        if (imageUrls == null){
            imageUrls = new ArrayList<>(4);
        }
        imageUrls.add(imageUrl);
    }
}
